package com.milerel.kclientv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CUtil;

/**
 * Opens the system picker for any openable file; its result arrives with request code 15.
 */
class PickFileClickListener implements View.OnClickListener {
    final KClientDlg.ClickDialogHost host;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            ((Activity) host.activity).startActivityForResult(intent, CDadosCarregados.REQUEST_PICK_FILE);

        } catch (Exception e) {
            // A missing picker app or other launch failure is shown as a message instead of
            // crashing.
            CUtil.MessageBox(e.getMessage(), host.context);
        }
    }

    PickFileClickListener(KClientDlg.ClickDialogHost host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
