/*
 * Job service that, when started, reopens the last used project if none is open and then promotes
 * itself to a foreground service. Its notification is built from the intent's NotificationTitle
 * and NotificationBody extras. The project state, the notification channel id and the project code
 * come from shared CDadosCarregados fields. The job scheduling callbacks only report the job as
 * running or stop the foreground state.
 */
package com.milerel.kclientlibv50;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.milerel.kclientv50.KClientDlg;
import cds.CDS.Yeti.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KLocationSensorService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // While a project update is running, no project is opened; the notification is still
        // posted.
        if (CDadosCarregados.m_projectUpdateInProgress) {  // actualização do projecto em curso
            // nothing to open while the update runs
        }


        else if (CDadosCarregados.m_dbcProject == null) {

            // With no project connection loaded, global data is initialised before the main
            // connection is read for the LAST_PRJ parameter.
            KClientDlg.InitGlobalData(this, CDadosCarregados.m_androidMainActivity);

            CDataBaseRecordset rsKalipsoMain = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
            String lastPrjCode = CUtil.GetProjectParam(rsKalipsoMain, "LAST_PRJ", null);
            // Opens nothing when no last project was recorded.
            if (lastPrjCode.equals("")) {  // não existe último projecto para abrir
                // nothing to open
            } else {
                // The last project code is pushed as the project open stack, prefixed with
                // SEP_ACTION_PARAM, and opened with no parent prefix.
                CDadosCarregados.m_projectsToOpenStack = CDadosCarregados.SEP_ACTION_PARAM+lastPrjCode;
                KClientDlg.OpenProject(this, null /*parentPrefix*/);
            }
        }

        // mensagem Notification
        try {
            String accao = intent.getStringExtra("NotificationTitle");
            String msg = intent.getStringExtra("NotificationBody");

            if (accao==null) accao = "";
            if (msg==null) msg = "";

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                // On API 26+ the channel is created only while no channel id is set, so it is made
                // once; it is named after the current project code and has its sound turned off.
                if (CDadosCarregados.m_notificationChannelId.equals("")) {
                    CDadosCarregados.m_notificationChannelId = "LocationSensorService";

                    String notificationChannelName = CDadosCarregados.m_codProjecto;
                    NotificationChannel mNotificationChannel = new NotificationChannel(CDadosCarregados.m_notificationChannelId,
                            notificationChannelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationChannel.setSound(null, null);

                    NotificationManager mNotificationService = getSystemService(NotificationManager.class);
                    mNotificationService.createNotificationChannel(mNotificationChannel);
                }
            }

            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, CDadosCarregados.m_notificationChannelId)
                    .setSmallIcon(R.drawable.ic_launcher_k);

            mNotificationBuilder.setContentTitle(accao);
            mNotificationBuilder.setContentText(msg);

            mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

            // Messages with line breaks or longer than 40 characters, e.g. 41, get the expandable
            // big-text style so the whole text can be shown.
            if (msg.contains("\r") || msg.contains("\n") || msg.length()>40) {
                mNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            }

            Intent intentToOpenKClient = new Intent(this, KClientDlg.class);
            // Tapping the notification opens KClientDlg.
            PendingIntent pendingIntentToOpenKClient = PendingIntent.getActivity(this, 0, intentToOpenKClient, PendingIntent.FLAG_MUTABLE);
            mNotificationBuilder.setContentIntent(pendingIntentToOpenKClient);

            // The service runs in the foreground under notification id 10001, and from API 29 it
            // uses the types declared in the manifest; any failure in this block is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(10001, mNotificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            } else {
                startForeground(10001, mNotificationBuilder.build());
            }
        } catch (Exception ex) {
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning true tells the scheduler the job keeps running after this returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Removes the foreground state and its notification; returning false asks that the job not
        // be rescheduled.
        stopForeground(true);
        return false;
    }
}
