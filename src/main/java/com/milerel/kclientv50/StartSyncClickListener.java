package com.milerel.kclientv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CSincronizarServerDlg;

/**
 * Dismisses the dialog before opening the sync screen; its result arrives with request code 4.
 */
class StartSyncClickListener implements View.OnClickListener {
    final KClientDlg.ClickDialogHost host;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(host.activity, CSincronizarServerDlg.class);
        ((Activity) host.activity).startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_SYNC_SERVER_CONFIG);
    }

    StartSyncClickListener(KClientDlg.ClickDialogHost host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
