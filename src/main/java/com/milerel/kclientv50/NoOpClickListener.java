package com.milerel.kclientv50;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final KClientDlg.ProjectDialogHost host;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    NoOpClickListener(KClientDlg.ProjectDialogHost host) {
        this.host = host;
    }
}
