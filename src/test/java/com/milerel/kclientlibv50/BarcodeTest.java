package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.datalogic.decode.BarcodeID;
import com.datalogic.decode.DecodeResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.honeywell.aidc.BarcodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.milerel.kclientv50.KClientDlgTest;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.zebra.scannercontrol.fipssupport.Crypto;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RFC5649WrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Scanners reached from form actions, barcode images, pause/resume reaching the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the images; the whole class, as the JNI SQLite library loads in one sandbox only
public class BarcodeTest
{
    static String button(int id)
    {
        return control(1, id, 1, ", PGDTXT, PGDEVN", ", 'B" + id + "', 'X1'");
    }

    static String field(CMyFormDlg page, int key)
    {
        return ((TextView) page.containerItems.findControlByKey(key).GetTopLevelUIElement()).getText().toString();
    }

    /** Clicks a button once the actions before have ended (a click while they run is ignored). */
    static void click(CMyFormDlg page, int key) throws InterruptedException
    {
        finished(page);
        page.containerItems.findControlByKey(key).GetTopLevelUIElement().performClick();
    }

    /** Waits until the running action list has ended (its thread would wait for this test's UI thread otherwise). */
    static void finished(CMyFormDlg page) throws InterruptedException
    {
        idleUntil(() -> !page.eventRunning);
    }

    /** Waits for a message that starts with the text, answers it. */
    static void expectMessage(String text) throws InterruptedException
    {
        idleUntil(() -> shownMessage().startsWith(text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    String[] variables;

    /** The process state (static) lives on between tests: no scanner at the start, the variables as they were at the end. */
    @Before
    public void noScanner()
    {
        CDadosCarregados.m_barcodeDevice = 0;
        CDadosCarregados.m_serialBarcodeScanner = null;
        CDadosCarregados.m_datalogicScanInterface = null;
        variables = CDadosCarregados.m_variaveis.clone();
    }

    @After
    public void restoreVariables()
    {
        System.arraycopy(variables, 0, CDadosCarregados.m_variaveis, 0, variables.length);
    }

    /** Connect (409) the socket scanner, enable it into the field (411); the scanner sends a code; disconnect (410). */
    @Test
    public void socketScannerScansIntoField() throws Exception
    {
        try (ServerSocket scanner = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            scanner.setSoTimeout(10000);
            KClientDlgTest.makeProject("SOCKET", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"), button(3),
                    action(1, 1, "X1", 1, 409, "3", "\"\r\n\"", "1", "\"127.0.0.1\"", "" + scanner.getLocalPort(), "0", "0", "0", "0"),
                    action(1, 1, "X1", 2, 411, "CTRL(2)", ""),
                    action(1, 3, "X1", 1, 410));
            CMyFormDlg page = KClientDlgTest.openFirstPage("SOCKET");
            click(page, 1);
            idleUntil(() -> CDadosCarregados.m_serialBarcodeScanner != null && CDadosCarregados.m_serialBarcodeScanner.scanEnabled);
            assertEquals(14, CDadosCarregados.m_barcodeDevice);

            try (Socket link = scanner.accept())
            {
                link.getOutputStream().write("4006381333931\r\n9780201379624\r".getBytes());
                idleUntil(() -> field(page, 2).equals("4006381333931"));
                link.getOutputStream().write("\n".getBytes());
                idleUntil(() -> field(page, 2).equals("9780201379624"));

                Thread reader = CDadosCarregados.m_serialBarcodeScanner.readerThread;
                click(page, 3);
                idleUntil(() -> CDadosCarregados.m_barcodeDevice == 0 && CDadosCarregados.m_serialBarcodeScanner == null);
                assertEquals(-1, link.getInputStream().read());
                finished(page);
                reader.join();
            }
        }
    }

    /** A Honeywell terminal's reader (422, enabled into the field by 424): an EAN-13 read (code id d) arrives as EAN-13 (1). */
    @Test
    public void honeywellScanArrivesWithItsSymbology() throws Exception
    {
        KClientDlgTest.makeProject("HONEYWELL", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"),
                action(1, 1, "X1", 1, 422), action(1, 1, "X1", 2, 424, "CTRL(2)", "VAR(1)"), action(1, 1, "X1", 3, 5, "\"on\""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("HONEYWELL");
        click(page, 1);
        expectMessage("on");
        finished(page);
        assertTrue(BarcodeReader.feed("4006381333931", "d"));
        idleUntil(() -> field(page, 2).equals("4006381333931"));
        assertEquals("1", CDadosCarregados.m_variaveis[1]);
    }

    /** A page that handles the scan event S_(6), and not S_(12), runs its actions for a scan when no field has the focus. */
    @Test
    public void pageRunsItsScanEvent() throws Exception
    {
        KClientDlgTest.makeProject("SCANEVENT", button(1), button(2), "Update MFPAG Set PAGEVN = 'S_(6)' Where PAGIDJ = 1",
                action(1, 1, "X1", 1, 422), action(1, 1, "X1", 2, 424, "VAR(1)", "VAR(2)"), action(1, 1, "X1", 3, 5, "\"on\""),
                action(1, -2, "S_(6)", 1, 5, "VAR(1)"), action(1, 2, "X1", 1, 410), action(1, 2, "X1", 2, 5, "\"off\""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("SCANEVENT");
        click(page, 1);
        expectMessage("on");
        assertTrue(BarcodeReader.feed("9780201379624", "d"));
        expectMessage("9780201379624");
        // the disconnect runs once the event has ended
        click(page, 2);
        expectMessage("off");
        finished(page);
    }

    /** A Zebra terminal's EMDK scanner (375, enabled into the field by 377) puts a read into the field with its type. */
    @Test
    public void zebraScannerScansIntoField() throws Exception
    {
        KClientDlgTest.makeProject("ZEBRA", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"),
                action(1, 1, "X1", 1, 375, "\"\""), action(1, 1, "X1", 2, 377, "CTRL(2)", "VAR(1)"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("ZEBRA");
        click(page, 1);
        idleUntil(() -> Scanner.feed("4006381333931", ScanDataCollection.LabelType.EAN13));
        idleUntil(() -> field(page, 2).equals("4006381333931"));
        assertEquals("1", CDadosCarregados.m_variaveis[1]);
        assertEquals(1, CDadosCarregados.m_barcodeDevice);
        finished(page);
    }

    /**
     * What the scanner actions refuse: enable with no scanner, a scanner that does not answer the connect, the blocking
     * read on the socket scanner (connected in the background, it keeps trying to reach its peer).
     */
    @Test
    public void scannerErrors() throws Exception
    {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            closedPort = s.getLocalPort();
        }
        KClientDlgTest.makeProject("SCANERR", button(1), button(2), button(3),
                action(1, 1, "X1", 1, 411, "CTRL(2)", ""),
                action(1, 1, "X1", 2, 5, "ERRORMSG"),
                action(1, 2, "X1", 1, 409, "3", "\"\r\n\"", "0", "\"127.0.0.1\"", "" + closedPort, "0", "0", "0", "0"),
                action(1, 2, "X1", 2, 5, "ERRORMSG"),
                action(1, 3, "X1", 1, 409, "3", "\"\r\n\"", "1", "\"127.0.0.1\"", "" + closedPort, "0", "0", "0", "0"),
                action(1, 3, "X1", 2, 413, "VAR(1)", "VAR(2)", "0", "0"),
                action(1, 3, "X1", 3, 5, "ERRORMSG"),
                action(1, 3, "X1", 4, 410));
        CMyFormDlg page = KClientDlgTest.openFirstPage("SCANERR");
        click(page, 1);
        expectMessage("Not connected!");
        click(page, 2);
        expectMessage("Error connecting to scanner!\r\nError connecting the socket!");
        assertEquals(0, CDadosCarregados.m_barcodeDevice);

        click(page, 3);
        expectMessage("This function is not supported in Serial Barcode!");
        finished(page);
        assertEquals(0, CDadosCarregados.m_barcodeDevice);
    }

    /** With no scanner connected, a read (413) opens the camera scan and puts its result and type into the targets. */
    @Test
    public void cameraReadWithoutScanner() throws Exception
    {
        KClientDlgTest.makeProject("CAMERA", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"),
                action(1, 1, "X1", 1, 413, "CTRL(2)", "VAR(1)", "0", "0"),
                action(1, 1, "X1", 2, 368), action(1, 1, "X1", 3, 5, "ERRORMSG"), action(1, 1, "X1", 4, 369));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // only activities the manifest declares start, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CMyFormDlg page = KClientDlgTest.openFirstPage("CAMERA");

        scan(page, Activity.RESULT_OK, "4006381333931", "EAN_13");
        idleUntil(() -> field(page, 2).equals("4006381333931"));
        assertEquals("1", CDadosCarregados.m_variaveis[1]);

        // GS1-128: the symbology identifier and a trailing group separator go, the type is 34
        scan(page, Activity.RESULT_OK, "]C10104006381333931\u001d", "CODE_128");
        idleUntil(() -> field(page, 2).equals("0104006381333931"));
        assertEquals("34", CDadosCarregados.m_variaveis[1]);

        scan(page, Activity.RESULT_CANCELED, null, null);
        expectMessage("User canceled!");
        finished(page);
        assertEquals("0104006381333931", field(page, 2));
    }

    static void scan(CMyFormDlg page, int result, String code, String format) throws InterruptedException
    {
        ShadowActivity shadow = shadowOf(page);
        while (shadow.getNextStartedActivityForResult() != null)
            ;
        click(page, 1);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(11, camera.requestCode);
        assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadow.receiveResult(camera.intent, result, code == null ? null
                : new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format));
    }

    /** The text zxing reads in the image. */
    static String decoded(Bitmap image) throws Exception
    {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.TRY_HARDER, true)).getText();
    }

    /**
     * Code 39, Code 93 and QR into files, EAN-13 into a drawing control (309): each image reads back as its data,
     * and the bars width goes to its target.
     */
    @Test
    public void barcodeImagesDecode() throws Exception
    {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        KClientDlgTest.makeProject("IMAGES", control(1, 1, 7, "", ""), button(2),
                // "ABC": start, 3 characters, stop; each 7 narrow (2) and 3 wide (3 x 2) modules
                action(1, 2, "X1", 1, 309, "\"ABC\"", "2", "2", "3", "10", "5", "40", "", "\"" + dir + "/c39.bmp\"", "0", "0", "0", "VAR(1)"),
                // EAN-13: 95 modules (1), drawn on the control's bitmap from the offset (a quiet zone on each side)
                action(1, 2, "X1", 2, 309, "\"400638133393\"", "9", "1", "0", "50", "5", "40", "CTRL(1)", "\"\"", "0", "0", "0", "VAR(2)"),
                action(1, 2, "X1", 3, 309, "\"HELLO\"", "8", "2", "0", "10", "5", "0", "", "\"" + dir + "/qr.bmp\"", "0", "0", "0", "VAR(3)"),
                action(1, 2, "X1", 4, 309, "\"CODE-93\"", "3", "2", "0", "10", "5", "40", "", "\"" + dir + "/c93.bmp\"", "0", "0", "0", "VAR(4)"),
                action(1, 2, "X1", 5, 5, "\"done\""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("IMAGES");
        click(page, 2);
        expectMessage("done");
        finished(page);

        assertEquals("160", CDadosCarregados.m_variaveis[1]);
        assertEquals("ABC", decoded(BitmapFactory.decodeFile(dir + "/c39.bmp")));
        assertEquals("95", CDadosCarregados.m_variaveis[2]);
        assertEquals("4006381333931", decoded(((CMySignature) page.containerItems.findControlByKey(1)).MySignature.bitmap));
        assertEquals("HELLO", decoded(BitmapFactory.decodeFile(dir + "/qr.bmp")));
        assertEquals("CODE-93", decoded(BitmapFactory.decodeFile(dir + "/c93.bmp")));
    }

    /** Code 128 (type 1) refuses a character it cannot hold: the action's error, no symbol. */
    @Test
    public void code128RefusesWhatItCannotHold() throws Exception
    {
        KClientDlgTest.makeProject("C128ERR", button(1),
                action(1, 1, "X1", 1, 309, "\"caf\u00e9\"", "1", "2", "0", "10", "5", "40", "", "\"\"", "0", "0", "0", "VAR(1)"),
                action(1, 1, "X1", 2, 5, "ERRORMSG"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("C128ERR");
        click(page, 1);
        expectMessage("Invalid data for barcode generation!");
        finished(page);
    }

    /**
     * A Datalogic terminal's scanner (472, enabled into the field by 474): pausing the form hands the scanner back,
     * resuming restores it; its parameters are set (693) and read (694).
     */
    @Test
    public void pauseResumeReachScanner() throws Exception
    {
        KClientDlgTest.makeProject("DATALOGIC", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"), button(3), button(4),
                action(1, 1, "X1", 1, 472),
                action(1, 1, "X1", 2, 474, "CTRL(2)", "VAR(1)"),
                action(1, 1, "X1", 3, 368), action(1, 1, "X1", 4, 5, "ERRORMSG"), action(1, 1, "X1", 5, 369),
                action(1, 3, "X1", 1, 475),
                action(1, 4, "X1", 1, 693, "\"PickListMode\"", "\"1\"", "\"\""),
                action(1, 4, "X1", 2, 694, "\"PickListMode\"", "VAR(3)", "\"\""),
                action(1, 4, "X1", 3, 694, "\"Volume\"", "VAR(4)", "\"\""),
                action(1, 4, "X1", 4, 368), action(1, 4, "X1", 5, 5, "ERRORMSG"), action(1, 4, "X1", 6, 369));
        CMyFormDlg page = KClientDlgTest.openFirstPage("DATALOGIC");
        click(page, 1);
        idleUntil(() -> CDadosCarregados.m_datalogicScanInterface != null
                && CDadosCarregados.m_datalogicScanInterface.barcodeManager != null
                && !CDadosCarregados.m_datalogicScanInterface.barcodeManager.readListeners.isEmpty());
        CDatalogicScanInterface scanner = CDadosCarregados.m_datalogicScanInterface;
        finished(page);

        ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
        assertEquals(1, scanner.barcodeManager.readListeners.size());
        scanner.barcodeManager.readListeners.get(0).onRead(new DecodeResult("4006381333931", BarcodeID.EAN13));
        idleUntil(() -> field(page, 2).equals("4006381333931"));
        assertEquals("1", CDadosCarregados.m_variaveis[1]);

        // disabled: the pause gives the scanner back enabled, the resume disables it again
        click(page, 3);
        idleUntil(() -> scanner.barcodeManager.readListeners.isEmpty());
        finished(page);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
        assertEquals(1, scanner.barcodeManager.readListeners.size());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
        assertTrue(scanner.barcodeManager.readListeners.isEmpty());

        click(page, 4);
        expectMessage("Invalid or unsupported parameter!");
        finished(page);
        assertEquals("1", CDadosCarregados.m_variaveis[3]);
    }

    /** A character that Code 39 and Code 93 cannot hold (above 127) is left out of the image, not drawn as the one before it. */
    @Test
    public void barcodeImagesLeaveOutWhatTheyCannotHold() throws Exception
    {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        KClientDlgTest.makeProject("IMAGES8BIT", button(1),
                action(1, 1, "X1", 1, 309, "\"CAF\u00c9\"", "2", "2", "3", "10", "5", "40", "", "\"" + dir + "/c39e.bmp\"", "0", "0", "0", "VAR(1)"),
                action(1, 1, "X1", 2, 309, "\"CAF\u00c9\"", "3", "2", "0", "10", "5", "40", "", "\"" + dir + "/c93e.bmp\"", "0", "0", "0", "VAR(2)"),
                action(1, 1, "X1", 3, 5, "\"done\""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("IMAGES8BIT");
        click(page, 1);
        expectMessage("done");
        finished(page);

        // start, C, A, F, stop
        assertEquals("160", CDadosCarregados.m_variaveis[1]);
        assertEquals("CAF", decoded(BitmapFactory.decodeFile(dir + "/c39e.bmp")));
        assertEquals("CAF", decoded(BitmapFactory.decodeFile(dir + "/c93e.bmp")));
    }

    /** The Zebra scanner's scan mode (694) in trigger mode, its default, reads as the trigger mode's value. */
    @Test
    public void zebraScanModeReadsAsTrigger() throws Exception
    {
        KClientDlgTest.makeProject("ZEBRAMODE", button(1),
                action(1, 1, "X1", 1, 375, "\"\""), action(1, 1, "X1", 2, 694, "\"ScanMode\"", "VAR(1)", "\"\""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("ZEBRAMODE");
        click(page, 1);
        idleUntil(() -> !CDadosCarregados.m_variaveis[1].isEmpty());
        finished(page);
        assertEquals(BarcodeParameters.ScanMode_Trigger, CDadosCarregados.m_variaveis[1]);
    }

    /**
     * The serial scanner (409, on a device file that a scanner holds open) is disconnected (410) while its reader waits
     * for data: the reader ends with the disconnect, and a new connection reads the next code.
     */
    @Test
    public void serialScannerDisconnectsWhileWaiting() throws Exception
    {
        File port = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ttyS9");
        assertEquals(0, new ProcessBuilder("mkfifo", port.getPath()).start().waitFor());
        try (RandomAccessFile scanner = new RandomAccessFile(port, "rw"))
        {
            KClientDlgTest.makeProject("SERIAL", button(1), control(1, 2, 2, ", PGDSTP", ", '1'"), button(3),
                    action(1, 1, "X1", 1, 409, "1", "\"\r\n\"", "0", "\"" + port + "\"", "0", "7", "2", "0", "1"),
                    action(1, 1, "X1", 2, 411, "CTRL(2)", ""),
                    action(1, 3, "X1", 1, 410));
            CMyFormDlg page = KClientDlgTest.openFirstPage("SERIAL");
            for (int connection = 1; connection <= 2; connection++)
            {
                click(page, 1);
                idleUntil(() -> CDadosCarregados.m_serialBarcodeScanner != null && CDadosCarregados.m_serialBarcodeScanner.scanEnabled);
                Thread reader = CDadosCarregados.m_serialBarcodeScanner.readerThread;
                if (connection == 2)
                {
                    scanner.write("4006381333931\r\n".getBytes());
                    idleUntil(() -> field(page, 2).equals("4006381333931"));
                }
                click(page, 3);
                idleUntil(() -> CDadosCarregados.m_serialBarcodeScanner == null);
                finished(page);
                assertFalse(reader.isAlive());
            }
        }
    }

    /** A Zebra scanner's data key wrapped with a 128-bit application shared key is unwrapped, and the scanner is known to use that key. */
    @Test
    public void zebraCryptoTakesKeyWrappedWith128BitSharedKey()
    {
        Crypto crypto = new Crypto(128);
        Arrays.fill(crypto.shared_key, (byte) 7);
        RFC5649WrapEngine wrap = new RFC5649WrapEngine(new AESEngine());
        wrap.init(true, new KeyParameter(crypto.shared_key));
        assertTrue(crypto.setKeyInfo(wrap.wrap(new byte[16], 0, 16), new byte[16]));
        assertFalse(crypto.defaultSharedKey());
    }
}
