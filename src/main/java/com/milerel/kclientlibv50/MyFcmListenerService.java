package com.milerel.kclientlibv50;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milerel.kclientv50.KClientDlg;
import cds.CDS.Yeti.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages. Messages that arrive with no open form are stored in
 * LostPushNotifications.KDB under the data path and read back later.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Example: O'Neil becomes O''Neil.
     */
    private static String QuoteSql(String s){

        // Double single quotes so the value can be placed inside an SQL string literal.

        return s==null ? null : s.replace("'", "''");

    }

    public static void DeleteAllLostMessages(){

        String s;

        s= CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\LostPushNotifications.KDB");

        if (!CUtil.FileExists(s)){
            return;
        }

        CDataBaseConnection con=new CDataBaseConnection();

        if (!con.Connect(s, "", 1000, false, false))
            return;

        CDataBaseRecordset record=new CDataBaseRecordset(con);

        record.Execute("Delete From LostMessages");

        record.FreeMemory();
        con.Disconnect();

    }

    public static void DeleteLostMessage(String ID){

        // Deletes 1 message from local database.

        // If ID is empty, then we delete the first received message ID, otherwise we delete the message with ID in the parameter.

        String s;

        s= CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\LostPushNotifications.KDB");

        if (!CUtil.FileExists(s)){
            return;
        }

        CDataBaseConnection con=new CDataBaseConnection();

        if (!con.Connect(s, "", 1000, false, false))
            return;

        CDataBaseRecordset record=new CDataBaseRecordset(con);

        // RowID order is insertion order, so this deletes the oldest message.
        if (ID.length()==0){

            if (record.Execute("Select RowID From LostMessages Order By RowID Limit 1")){

                record.MoveFirst();

                if (!record.IsEOF()){

                    // Delete first message received.

                    record.Execute("Delete From LostMessages Where RowID="+record.GetFieldValueString(0));

                }

            }

        }
        else{

            // Delete the message with the provided ID.

            record.Execute("Delete From LostMessages Where MessageID='"+QuoteSql(ID)+"'");

        }

        record.FreeMemory();
        con.Disconnect();

    }

    /**
     * Returns null when the file, the query, or the row is missing. It also returns null when
     * Content is empty or cannot be decoded. The sender, date and time outputs are filled only
     * when a row is found.
     */
    public static RemoteMessage GetLostMessage(String ID, StringP sender, StringP date, StringP time){

        // Searches for 1 lost message on the local database that was received while the app was not running. We can search for a specific message providing its ID. If ID is empty, then we return the first message received.

        Parcel p;

        String s = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\LostPushNotifications.KDB");

        if (!CUtil.FileExists(s)){
            return null;
        }

        CDataBaseConnection con=new CDataBaseConnection();

        if (!con.Connect(s, "", 1000, false, false))
            return null;

        CDataBaseRecordset record=new CDataBaseRecordset(con);

        if (ID.length()==0){

            // Select the first received message.

            if (!record.Execute("Select MessageID, Sender, Content, Date, Time From LostMessages Order By RowID Limit 1")) {

                con.Disconnect();

                return null;

            }

        }
        else{

            // Select the message with the provided ID.

            if (!record.Execute("Select MessageID, Sender, Content, Date, Time From LostMessages Where MessageID='"+QuoteSql(ID)+"'")){

                con.Disconnect();

                return null;

            }

        }

        record.MoveFirst();

        if (record.IsEOF()){

            con.Disconnect();

            record.FreeMemory();

            return null;

        }

        RemoteMessage result=null;

        sender.m_str=(record.GetFieldValueString(1));
        date.m_str=(record.GetFieldValueString(3));
        time.m_str=(record.GetFieldValueString(4));

        // Create a new RemoteMessage with the information from the local lost message table.

        try {

            s = record.GetFieldValueString(2);

            if (!s.equals("")) {

                byte[] b = Base64.decode(s, Base64.DEFAULT);

                if (b != null && b.length > 0) {

                    p = Parcel.obtain();
                    // The bytes were written by writeToParcel in saveLostMessage. The data
                    // position must be reset before the message is read back.
                    p.unmarshall(b, 0, b.length);
                    p.setDataPosition(0);

                    result = RemoteMessage.CREATOR.createFromParcel(p);

                    try {
                        p.recycle();
                    } catch (Exception e) {
                    }

                }

            }

        }catch (Exception e){}

        record.FreeMemory();
        con.Disconnect();

        return result;

    }

    /**
     * Returns the number of IDs. list is cleared first, so it stays "" on any failure.
     */
    public static int GetLostMessageIDList(StringP list, String separator){

        // Returns a list of received messages IDs that were stored on the device local database while the app was not running.

        String path=CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\LostPushNotifications.KDB");

        list.m_str="";

        if (!CUtil.FileExists(path))
            return 0;

        CDataBaseConnection con=new CDataBaseConnection();

        if (!con.Connect(path, "", 1000, false, false))
            return 0;

        CDataBaseRecordset record=new CDataBaseRecordset(con);

        if (!record.Execute("Select MessageID From LostMessages Order By RowID")){
            con.Disconnect();
            return 0;
        }

        record.MoveFirst();

        int count=0;
        while (!record.IsEOF()){

            if (count>0)
                list.m_str+=separator;

            list.m_str+=record.GetFieldValueString(0);

            count++;
            record.MoveNext();

        }

        record.FreeMemory();
        con.Disconnect();

        return count;


    }

    /**
     * Sets the data path from the context because the app may not be running. Without that,
     * m_kalipsoPath may not be set yet.
     */
    public static void saveLostMessage(Context context, RemoteMessage m){

        // Stores received message to the local database. Called when no form is open, so the message can be shown to the user later.

        Parcel p;

        String path;

        // Make sure the data path is set

        CDadosCarregados.m_kalipsoPath=context.getFilesDir().getPath();

        path=CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\LostPushNotifications.KDB");

        CDataBaseConnection con=new CDataBaseConnection();

        if (!con.Connect(path, "", 1000, false, false))
            return;

        CDataBaseRecordset record=new CDataBaseRecordset(con);

        // Make sure the table exists. If not create it.

        record.Execute("Create Table LostMessages(MessageID TEXT, Sender TEXT, Content TEXT, Date TEXT, Time TEXT)");

        // Save information on the database

        String w="";

        w=m.getMessageId();
        if (w==null) w="";
        // A message without an ID gets the tick count as its key.
        if (w.equals(""))
            w=CUtil.LongToString(CUtil.GetTickCount());

        StringP date=new StringP(""),time=new StringP("");

        CUtil.GetCurrentDateTime(date,time);

        p= Parcel.obtain();
        m.writeToParcel(p,0);
        String content= Base64.encodeToString(p.marshall(),0);
        p.recycle();

        // Removes any row with the same ID first, so a message that is delivered again is stored
        // only once.
        record.Execute("Delete From LostMessages Where MessageID='"+QuoteSql(w)+"'");

        // Prepare the content from the RemoteMessage

        w= "Insert Into LostMessages(MessageID, Sender, Content, Date, Time) Values('"
                + QuoteSql(w)
                + "', '"
                + QuoteSql(m.getFrom())
                + "', '"
                + content
                + "', '"
                + date.m_str
                + "', '"
                + time.m_str
                + "')";

        record.Execute(w);

        record.FreeMemory();
        con.Disconnect();

    }

    /**
     * Data-only messages (no notification part) are not shown.
     */
    public static void sendNotification(Context c, RemoteMessage m) {

        if (m==null)
            return;

        if (m.getNotification()==null) {
            return;
        }

        m.getData();

        Uri sounduri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

            // Create notification channel (Used for Oreo and newer)

            if (CDadosCarregados.m_notificationChannelIDPush.equals("")){

                CDadosCarregados.m_notificationChannelIDPush = "NotificationMessage_Push";

                String channelDescription = CDadosCarregados.m_codProjecto;
                NotificationChannel channel = new NotificationChannel(CDadosCarregados.m_notificationChannelIDPush, channelDescription, NotificationManager.IMPORTANCE_DEFAULT);

                NotificationManager nManager = c.getSystemService(NotificationManager.class);
                nManager.createNotificationChannel(channel);

            }

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(c,CDadosCarregados.m_notificationChannelIDPush)
                .setSmallIcon(R.drawable.ic_notification_k)
                .setColor(ContextCompat.getColor(c,R.color.ic_notification_icon_colorAccent))
                .setContentTitle("").setContentText("");

        String w;
        int id;

        // Set title

        w=m.getNotification().getTitle();
        if (w!=null)
            builder.setContentTitle(w);

        // Set body

        w=m.getNotification().getBody();
        if (w!=null) {
            builder.setContentText(w);// Seta o mensagem da notificação
            // Multi-line or long bodies (over 40 characters) use the expanded style so the whole
            // text can be shown.
            if (w.contains("\r") || w.contains("\n") || w.length()>40)
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(w));// Seta mensagem expandida na notificação
        }


        // Set icon

        w=m.getNotification().getIcon();
        if (w!=null){

            // The sender set an icon name. The icon must be included with the client's apk

            try {
                // A name that is not found gives 0 and the default icon is kept.
                id = c.getResources().getIdentifier(w, "drawable", c.getPackageName());
                if (id > 0)
                    builder.setSmallIcon(id);// Seta o ícone
            }catch (Exception e){}

        }


        // Set sound

        String s=m.getNotification().getSound();

        // Any sound value turns on the default notification sound; the name itself is not used.
        if (s!=null)
            builder.setSound(sounduri);

        try{

            builder.setAutoCancel(true);

            Intent intent = new Intent(c, KClientDlg.class);

            PendingIntent pintent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(pintent);

        }catch (Exception e){}

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(c.NOTIFICATION_SERVICE);
        // The id is always 0, so a new notification with the same tag replaces the earlier one.
        notificationManager.notify(m.getNotification().getTag(), 0, builder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Hands the message to the open form, or stores it locally when no form is open.

        if (CDadosCarregados.m_topForm != null) {

            // Wait until the previous message has been taken by the form.

            while (CDadosCarregados.GCM_NOTIFICATION_MESSAGE!=null)
                CUtil.Sleep(250);

            // Only one message is held at a time; the loop above waits until the form clears it.
            CDadosCarregados.GCM_NOTIFICATION_MESSAGE=remoteMessage;
            CDadosCarregados.GCM_NOTIFICATION_NOTIFY=true;

            Intent intent = new Intent("GCM_Message_Received");

            LocalBroadcastManager.getInstance(CDadosCarregados.m_topForm).sendBroadcast(intent);

        }
        else{
            saveLostMessage(getApplicationContext(),remoteMessage);
        }

    }



}
