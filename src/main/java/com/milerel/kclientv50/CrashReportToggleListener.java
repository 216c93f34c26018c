package com.milerel.kclientv50;

import android.widget.CompoundButton;

import com.microsoft.appcenter.crashes.Crashes;
import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CDataBaseRecordset;
import com.milerel.kclientlibv50.CUtil;

/**
 * Stores the crash-report choice as SCR = 1 or 0 in MFTER, then applies it.
 */
class CrashReportToggleListener implements CompoundButton.OnCheckedChangeListener {
    final KClientDlg.ClickDialogHost host;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
        // Insert Or Replace keeps a single SCR row however often the switch is toggled.
        if (!rs.Execute("Insert Or Replace Into MFTER(TERPAR, TERVAL) Values('SCR', '" + (checked ? "1" : "0") + "')"))
            CUtil.MessageBox("Error updating table MFTER!\r\n" + rs.m_errorMsg, host.activity);

        else {
            // Reporting is only started when turning on; when turning off it is just disabled if
            // it was ever started.
            if (checked)
                KClientDlg.startCrashReporting(host.activity);

            if (KClientDlg.crashReportingStarted)
                Crashes.setEnabled(checked);
        }
    }

    CrashReportToggleListener(KClientDlg.ClickDialogHost host) {
        this.host = host;
    }
}
