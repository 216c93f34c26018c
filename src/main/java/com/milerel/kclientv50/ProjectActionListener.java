package com.milerel.kclientv50;

import android.content.DialogInterface;

/**
 * Opens the chosen project when its dialog button is pressed.
 */
class ProjectActionListener implements DialogInterface.OnClickListener {
    final KClientDlg.ProjectDialogHost host;
    final String projectName;

    ProjectActionListener(KClientDlg.ProjectDialogHost host, String projectName) {
        this.host = host;
        this.projectName = projectName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        KClientDlg.openProject(host.activity, projectName);
    }
}
