package com.milerel.kclientv50;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CUtil;

/**
 * Asks for a second confirmation before deleting a project folder with all its data.
 */
class DeleteProjectConfirmListener implements DialogInterface.OnClickListener {
    final KClientDlg.ProjectDialogHost host;
    final String projectName;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(host.activity, CDadosCarregados.m_alertDialogTheme);
        dialogBuilder.setIcon(android.R.drawable.ic_menu_help);
        dialogBuilder.setTitle("Do you confirm?");
        dialogBuilder.setMessage("You have chosen to delete the project " + projectName + "!\r\n\r\nNote: You will loose all data associated with this project.");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Delete Project", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // Removes the project directory under the base path recursively, then refreshes
                // the list so it disappears.
                CUtil.ApagaDir(CUtil.CompleteDir(CDadosCarregados.m_kalipsoPath, false) + projectName, true);
                KClientDlg.refreshProjectList(host.activity);
            }
        });

        // Cancel leaves the project untouched.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // Do nothing
            }
        });

        dialogBuilder.show();
    }

    DeleteProjectConfirmListener(KClientDlg.ProjectDialogHost host, String projectName) {
        this.host = host;
        this.projectName = projectName;
    }
}
