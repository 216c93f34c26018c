package com.milerel.kclientv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog first, then closes the host activity.
 */
class CloseActivityClickListener implements View.OnClickListener {
    final KClientDlg.ClickDialogHost host;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ((Activity) host.activity).finish();
    }

    CloseActivityClickListener(KClientDlg.ClickDialogHost host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
