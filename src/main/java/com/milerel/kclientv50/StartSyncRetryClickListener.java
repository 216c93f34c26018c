package com.milerel.kclientv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CSincronizarServerDlg;

/**
 * Retry path, same as the first sync start: dismiss, then open the sync screen with request code
 * 4.
 */
class StartSyncRetryClickListener implements View.OnClickListener {
    final KClientDlg.ClickDialogHost host;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(host.activity, CSincronizarServerDlg.class);
        ((Activity) host.activity).startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_SYNC_SERVER_CONFIG);
    }

    StartSyncRetryClickListener(KClientDlg.ClickDialogHost host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
