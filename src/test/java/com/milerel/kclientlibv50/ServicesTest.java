package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.milerel.kclientv50.KClientDlg;
import com.milerel.kclientv50.KClientDlgTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import cds.CDS.Yeti.R;

/** The device and service actions run from a form on Robolectric and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
    static String concat(String a, String b)
    {
        return a + "\u0011101+\u0011101" + b;
    }

    static void clickOk()
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void click(CMyFormDlg page, int control, String message) throws InterruptedException
    {
        page.containerItems.findControlByKey(control).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().equals(message));
        clickOk();
        idleUntil(() -> !page.eventRunning);
    }

    static String var(int i)
    {
        return CDadosCarregados.m_variaveis[i];
    }

    /** The store stand-in answers unpaid; the runtime itself (KClient) refuses in-app purchase. */
    @Test
    public void purchaseAnswersUnpaid() throws Exception
    {
        KClientDlgTest.makeProject("SHOP",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Connect', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Buy', 'X1'"),
                action(1, 1, "X1", 1, 696),
                action(1, 1, "X1", 2, 698, "VAR(1)", "VAR(2)"),
                action(1, 1, "X1", 3, 5, concat("\"Code \"", "ERRORCODE")),
                action(1, 2, "X1", 1, 700, "0", "10", "\";\"", "VAR(3)", "VAR(4)", "VAR(5)", "VAR(6)", "VAR(7)"),
                action(1, 2, "X1", 2, 701, "\"gold\"", "VAR(8)", "VAR(9)", "VAR(10)", "VAR(11)"),
                action(1, 2, "X1", 3, 5, "ERRORMSG"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("SHOP");
        click(page, 1, "Code -1");
        assertEquals("0", var(1));
        assertTrue(var(2), var(2).startsWith("InApp Purchases not initialized!"));

        // the same runtime built as the project's own app
        CDadosCarregados.m_isKClient = false;
        try
        {
            click(page, 1, "Code 0");
            assertEquals("1", var(1));
            click(page, 2, "Unable to retrieve product information from server or product does not exist!");
            assertEquals("0", var(3));
            assertEquals("", var(4));
            assertEquals("0", var(8));
        }
        finally
        {
            CDadosCarregados.m_isKClient = true;
        }
    }

    static RemoteMessage message(String id, String title, String body, String key, String value)
    {
        Bundle data = new Bundle();
        data.putString(key, value);
        Bundle b = new Bundle();
        b.putString("messageId", id);
        b.putString("from", "shop-server");
        b.putString("title", title);
        b.putString("body", body);
        b.putString("tag", "orders");
        b.putBundle("data", data);
        return new RemoteMessage(b);
    }

    /**
     * A pushed message raises the form's event S_(13), which reads it, and shows its notification;
     * one that arrives with no form open is kept and read back later by the form.
     */
    @Test
    public void pushedMessageRaisesFormEvent() throws Exception
    {
        KClientDlgTest.makeProject("PUSH",
                "Insert Into MFTER(TERPAR, TERVAL) Values('PUSH_NOTIFICATION_ENABLED', '1'), ('PUSH_NOTIFICATION_SAVE_LOST_MESSAGES', '1')",
                // the page has the event S_(13) (message arrived)
                "Update MFPAG Set PAGEVN = 'S_(13)' Where PAGIDJ = 1",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Lost', 'X1'"),
                action(1, -2, "S_(13)", 1, 541, "VAR(1)", "", "", "", "1", "VAR(2)", "VAR(3)"),
                action(1, 1, "X1", 1, 544, "VAR(4)", "VAR(5)", "\";\""),
                action(1, 1, "X1", 2, 542, "\"\"", "VAR(6)", "", "", "", "VAR(7)", "VAR(8)", "VAR(9)", "VAR(10)"),
                action(1, 1, "X1", 3, 5, "VAR(10)"));
        // a new process: no form open yet
        CDadosCarregados.m_topForm = null;
        Robolectric.buildActivity(KClientDlg.class).setup();
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(message("m1", "Order 7", "Ready while you were away", "order", "7"));

        CMyFormDlg page = KClientDlgTest.openFirstPage("PUSH");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        service.onMessageReceived(message("m2", "Order 8", "Ready", "order", "8"));
        idleUntil(() -> shadowOf(notifications).size() == 1 && !page.eventRunning);
        assertEquals("shop-server", var(1));
        assertEquals("Order 8", var(2));
        assertEquals("Ready", var(3));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Order 8", shadowOf(shown).getContentTitle().toString());

        click(page, 1, "Ready while you were away");
        assertEquals("m1", var(4));
        assertEquals("1", var(5));
        assertEquals("m1", var(6));
        assertEquals("shop-server", var(7));
        assertEquals("orders", var(8));
        assertEquals("Order 7", var(9));
    }

    /** The platform's speech: the page speaks (TextToSpeech) and listens (SpeechRecognizer); what is heard reaches its variables. */
    @Test
    public void pageSpeaksAndListens() throws Exception
    {
        KClientDlgTest.makeProject("TALK",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Talk', 'X1'"),
                action(1, 1, "X1", 1, 569, "\"Stock is low\"", "0", "0"),
                action(1, 1, "X1", 2, 574, "VAR(1)", "VAR(2)", "50"),
                action(1, 1, "X1", 3, 5, concat("\"Code \"", "ERRORCODE")));
        deviceRecognizesSpeech();
        CMyFormDlg page = KClientDlgTest.openFirstPage("TALK");
        page.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        // the device's speech engine comes up
        idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil(() -> shownMessage().equals("Code 0"));
        clickOk();
        idleUntil(() -> !page.eventRunning);
        assertEquals("Stock is low", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("forty two")));
        heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.3f});
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        KClientDlgTest.idle();
        assertTrue(var(1), !"forty two".equals(var(1)));
        heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.87f});
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        KClientDlgTest.idle();
        assertEquals("forty two", var(1));
        assertEquals("87", var(2));
    }

    /** Clicks a control whose action opens a screen and waits (on its worker thread) for it to close: the screen's intent. */
    static Intent clickToScreen(CMyFormDlg page, int control) throws InterruptedException
    {
        ShadowActivity shadow = shadowOf(page);
        while (shadow.getNextStartedActivityForResult() != null)
            ;
        page.containerItems.findControlByKey(control).GetTopLevelUIElement().performClick();
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    /**
     * The vendor engine: its native library and its voices are absent here, so recognition and speech end in
     * their init errors; the voice-signal and voice-training screens still open from the page and close.
     */
    @Test
    public void vendorSpeechWithoutEngine() throws Exception
    {
        KClientDlgTest.makeProject("VOICES", "Insert Into MFTER(TERPAR, TERVAL) Values('VOICE_LANG_TTS', '1'), ('Voice', '1'), ('VOICE_LANG_ASR', '1')",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Speak', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Signal', 'X1'"),
                control(1, 3, 1, ", PGDTXT, PGDEVN", ", 'Train', 'X1'"),
                action(1, 1, "X1", 1, 86, "\"Hello\"", "0", "0", "0", "0"),
                action(1, 1, "X1", 2, 5, "ERRORMSG"),
                action(1, 2, "X1", 1, 316, "\"Signal\"", "\"Heard\"", "\"Threshold\"", "\"Sensitivity\"", "\"Set\"", "\"Exit\""),
                action(1, 3, "X1", 1, 256, "\"Ann\"", "0", "0", "0", "\"Say\"", "\"Done\"", "\"Training\"", "\"Save\"", "\"Cancel\"",
                        "\"Train\"", "\"Finish\"", "\"Yes\"", "\"No\"", "\"Remove\""));
        // a project that uses the vendor's recognition and speech (nothing in the runtime sets these yet)
        CDadosCarregados.m_useASR = true;
        CDadosCarregados.m_useTTS = true;
        try
        {
            CMyFormDlg page = KClientDlgTest.openFirstPage("VOICES");
            assertTrue(CDadosCarregados.m_ASR_TTS != null);
            assertFalse(CDadosCarregados.m_ASR_TTS.asrInitialized);
            click(page, 1, "TTS engine initialization error!");

            Intent signal = clickToScreen(page, 2);
            CVoiceSignal screen = Robolectric.buildActivity(CVoiceSignal.class, signal).setup().get();
            assertEquals("Heard:", ((TextView) screen.findViewById(R.id.CVoiceSignal_stRecognition)).getText().toString());
            screen.findViewById(R.id.CVoiceSignal_btnSetSignal).performClick();
            assertEquals("ASR not initialized!", shownMessage());
            screen.findViewById(R.id.CVoiceSignal_btnExit).performClick();
            assertTrue(screen.isFinishing());
            shadowOf(page).receiveResult(signal, 0, null);
            idleUntil(() -> !page.eventRunning);

            Intent train = clickToScreen(page, 3);
            assertTrue(train.getBooleanExtra("m_uswMode", false));
            CVoiceTrain trainer = Robolectric.buildActivity(CVoiceTrain.class, train).setup().get();
            assertTrue(KClientDlgTest.texts(trainer).toString(), KClientDlgTest.texts(trainer).contains("Save"));
            trainer.findViewById(R.id.CVoiceTrain_btnCancelVT).performClick();
            idleUntil(trainer::isFinishing);
            shadowOf(page).receiveResult(train, 0, null);
            idleUntil(() -> !page.eventRunning);
        }
        finally
        {
            CDadosCarregados.m_useASR = false;
            CDadosCarregados.m_useTTS = false;
            CDadosCarregados.m_demoMode = false;
        }
    }

    /**
     * A page turns on the light sensor and location (kept in the background by KLocationSensorService); the
     * readings reach their variables.
     */
    @Test
    public void sensorReadingsReachTargets() throws Exception
    {
        String sep = CDadosCarregados.SEP_ACTION_PARAM;
        KClientDlgTest.makeProject("SENSE",
                "Update MFPAG Set PAGEVN = 'A_(7)" + sep + "A_(12)' Where PAGIDJ = 1",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Track', 'X1'"),
                action(1, 1, "X1", 1, 548, "7", "1", "0", "VAR(1)"),
                action(1, 1, "X1", 2, 548, "12", "1000", "0", "1", "VAR(2)", "VAR(3)", "", "", "", "VAR(4)", "1", "\"Tracking\"", "\"Van 3\""),
                action(1, 1, "X1", 3, 5, concat("\"Code \"", "ERRORCODE")));
        Application app = RuntimeEnvironment.getApplication();
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(light);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CMyFormDlg page = KClientDlgTest.openFirstPage("SENSE");
        page.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().equals("Code 0"));
        clickOk();

        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(light, new float[] {320.5f}).setTimestamp(1).build());
        assertEquals("320.5", var(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.7223);
        fix.setLongitude(-9.1393);
        fix.setAccuracy(5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        KClientDlgTest.idle();
        assertEquals("-9.1393", var(2));
        assertEquals("38.7223", var(3));
        assertEquals("5", var(4));

        Intent background = shadowOf(app).getNextStartedService();
        assertEquals(KLocationSensorService.class.getName(), background.getComponent().getClassName());
        KLocationSensorService service = Robolectric.buildService(KLocationSensorService.class, background).create().startCommand(0, 1).get();
        assertEquals("Tracking", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle().toString());
    }

    static Application radios()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        return app;
    }

    /** One click starts Bluetooth discovery and NFC; a device found and a tag read reach the page. */
    @Test
    public void bluetoothAndTagReachPage() throws Exception
    {
        String sep = CDadosCarregados.SEP_ACTION_PARAM;
        KClientDlgTest.makeProject("RADIO", ITEMS,
                "Update MFPAG Set PAGEVN = 'S_(15)" + sep + "S_(16)" + sep + "N_(1)" + sep + "N_(3)' Where PAGIDJ = 1",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Scan', 'X1'"),
                action(1, 1, "X1", 1, 577, "VAR(1)", "VAR(2)", "VAR(3)"),
                action(1, 1, "X1", 2, 550, "VAR(25)", "\"\""),
                action(1, 1, "X1", 3, 5, concat("\"Code \"", "ERRORCODE")),
                action(1, -2, "S_(16)", 1, 22, "\"Insert Into ITEMS(NAME) Values('done')\""));
        Application app = radios();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        CMyFormDlg page = KClientDlgTest.openFirstPage("RADIO");
        click(page, 1, "Code 0");

        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer 1");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idleUntil(() -> "Printer 1".equals(var(2)) && !page.eventRunning);
        assertEquals("00:11:22:33:44:55", var(1));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("1"));

        NdefMessage box = new NdefMessage(NdefRecord.createTextRecord("en", "Box 42"));
        page.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {box}));
        idleUntil(() -> var(25) != null && var(25).contains("Box 42"));
    }

    /**
     * The crash-report switch of the start menu is kept in the terminal database (SCR) and read back at the next
     * start. (App Center gets no app secret here, so the reports themselves go nowhere.)
     */
    @Test
    public void crashReportSwitch() throws Exception
    {
        KClientDlgTest.makeProject("CRASH", control(1, 1, 1, ", PGDTXT", ", 'Hello'"));
        Switch report = menuSwitch();
        assertFalse(report.isChecked());
        report.performClick();
        assertEquals("1", CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "SCR", null));

        report = menuSwitch();
        assertTrue(report.isChecked());
        report.performClick();
        assertEquals("0", CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "SCR", null));
        assertFalse(menuSwitch().isChecked());
    }

    /** With App Center started by the crash-report switch, an action switches it off. */
    @Test
    public void appCenterSetEnabledState() throws Exception
    {
        KClientDlgTest.makeProject("CRASH", control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Off', 'X1'"),
                action(1, 1, "X1", 1, 703, "0"),
                action(1, 1, "X1", 2, 5, concat("\"Code \"", "ERRORCODE")));
        menuSwitch().performClick();
        try
        {
            click(KClientDlgTest.openFirstPage("CRASH"), 1, "Code 0");
            assertFalse(com.microsoft.appcenter.AppCenter.isEnabled().get());
        }
        finally
        {
            com.microsoft.appcenter.AppCenter.setEnabled(true).get();
        }
    }

    static Switch menuSwitch()
    {
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        main.findViewById(R.id.KClientDlg_Menu).performClick();
        return (Switch) ShadowDialog.getLatestDialog().findViewById(R.id.KClientDlgMenu_CrashReport);
    }

    /** A page sets the recognition language on a device that gives no language details, then listens; what is heard reaches its variables. */
    @Test
    public void listensAfterSettingLanguage() throws Exception
    {
        KClientDlgTest.makeProject("LANG",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Listen', 'X1'"),
                action(1, 1, "X1", 1, 576, "\"pt-PT\""),
                action(1, 1, "X1", 2, 574, "VAR(1)", "VAR(2)", "50"),
                action(1, 1, "X1", 3, 5, concat("\"Code \"", "ERRORCODE")));
        deviceRecognizesSpeech();
        // a new process: no recognizer yet
        CDadosCarregados.m_nativeASR = null;
        try
        {
            click(KClientDlgTest.openFirstPage("LANG"), 1, "Code 0");

            Bundle heard = new Bundle();
            heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("bom dia")));
            heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f});
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
            KClientDlgTest.idle();
            assertEquals("bom dia", var(1));
        }
        finally
        {
            CDadosCarregados.m_nativeASR = null;
        }
    }

    /** A headset connects while another bonded device has never had its services fetched. */
    @Test
    public void headsetConnectsBesideUnfetchedDevice() throws Exception
    {
        KClientDlgTest.makeProject("HEADSET",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Pair', 'X1'"),
                action(1, 1, "X1", 1, 638, "\"00:11:22:33:44:66\""),
                action(1, 1, "X1", 2, 5, concat("\"Code \"", "ERRORCODE")));
        BluetoothAdapter adapter = radios().getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(java.util.Set.of(headset, adapter.getRemoteDevice("00:11:22:33:44:77")));
        click(KClientDlgTest.openFirstPage("HEADSET"), 1, "Code 0");
    }

    /** The device has a recognition service, and the user lets the app record audio. */
    private static void deviceRecognizesSpeech()
    {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The user-word training screen cannot fetch the trained words (no engine): it closes with that error, in no training mode. */
    @Test
    public void userWordTrainingReportsFetchError() throws Exception
    {
        KClientDlgTest.makeProject("TRAINUSW",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Train', 'X1'"),
                action(1, 1, "X1", 1, 256, "\"Ann\"", "0", "0", "0", "\"Say\"", "\"Done\"", "\"Training\"", "\"Save\"", "\"Cancel\"",
                        "\"Train\"", "\"Finish\"", "\"Yes\"", "\"No\"", "\"Remove\""),
                action(1, 1, "X1", 2, 5, "ERRORMSG"));
        CDadosCarregados.m_useASR = true;
        try
        {
            CMyFormDlg page = KClientDlgTest.openFirstPage("TRAINUSW");
            Intent train = clickToScreen(page, 1);
            CVoiceTrain trainer = Robolectric.buildActivity(CVoiceTrain.class, train).setup().get();
            assertTrue(trainer.isFinishing());
            shadowOf(page).receiveResult(train, 0, null);
            idleUntil(() -> shownMessage().startsWith("Error"));
            String error = shownMessage();
            clickOk();
            idleUntil(() -> !page.eventRunning);
            assertTrue(error, error.startsWith("Error retrieving trained words list"));
        }
        finally
        {
            CDadosCarregados.m_useASR = false;
            CDadosCarregados.m_demoMode = false;
        }
    }
}
