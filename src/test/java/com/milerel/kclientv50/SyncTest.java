package com.milerel.kclientv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CDataBaseConnection;
import com.milerel.kclientlibv50.CDataBaseRecordset;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CSincronizarDlg;
import com.milerel.kclientlibv50.CSincronizarServerDlg;
import com.milerel.kclientlibv50.CUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import misserver.MisServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cds.CDS.Yeti.R;

/** Sync against the server stand-in (stubs/misserver) on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MisServer server;

    @After
    public void stop()
    {
        server.stop();
    }

    /** The menu opens the settings, Test reaches the stand-in, Save stores them and KClientDlg then runs the full sync. */
    @Test
    public void settingsSavedAndTested() throws Exception
    {
        server = MisServer.start(0, tmp.getRoot().getPath(), "pw");
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        Intent intent = openSettings(main);
        Activity settings = Robolectric.buildActivity(CSincronizarServerDlg.class, intent).setup().get();
        assertEquals("9000", text(settings, R.id.CSincronizarServerDlg_EditPort));
        type(settings, "127.0.0.1", "" + server.getPort(), "pw", "7");

        settings.findViewById(R.id.CSincronizarServerDlg_ButtonTest).performClick();
        assertEquals("Successfully contacted MISCommunicator!", latestMessage());
        settings.findViewById(R.id.CSincronizarServerDlg_SaveText).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("7", CDadosCarregados.m_terNum);
        CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
        assertTrue(rs.Execute("Select SYNSRV, SYNPRT, SYNTIP From MFSYN Where SYNNUM = 1") && rs.MoveFirst());
        assertEquals("127.0.0.1 " + server.getPort() + " 3", rs.GetFieldValueString(0) + " " + rs.GetFieldValueString(1) + " " + rs.GetFieldValueString(2));

        shadowOf(main).receiveResult(intent, Activity.RESULT_FIRST_USER, null);
        assertEquals(CSincronizarDlg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The full sync (request 3) brings DEMO from the stand-in's folder into the project list. */
    @Test
    public void fullSyncBringsProject() throws Exception
    {
        KClientDlg main = serve("DEMO");
        fullSync(main);
        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        assertEquals(1, list.getCount());
        assertEquals("DEMO", list.getItemAtPosition(0));
    }

    /** A second full sync installs only what the server now holds: OLD, deleted on both sides, stays away; DEMO keeps its rows. */
    @Test
    public void secondFullSyncInstallsOnlyNewFiles() throws Exception
    {
        KClientDlg main = serve("OLD", "DEMO");
        File demo = new File(tmp.getRoot(), "files/DEMO/DEMO.KDB");
        Files.write(demo.toPath(), new byte[0]);
        fullSync(main);
        File data = new File(main.getFilesDir(), "DEMO/DEMO.KDB");
        sql(data, "Create Table T(X)", "Insert Into T Values('mine')");
        KClientDlgTest.chooseInList(main, "OLD", DialogInterface.BUTTON_NEUTRAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CUtil.ApagaDir(new File(tmp.getRoot(), "files/OLD").getPath(), true);
        demo.delete();

        fullSync(main);
        assertEquals(1, ((ListView) main.findViewById(R.id.KClientDlg_ProjectList)).getCount());
        assertEquals("[mine]", rows(data, "Select X From T").toString());
    }

    /** DEMO.KDF that a full sync brings (a delete, two inserts) is applied to DEMO's data and removed. */
    @Test
    public void fullSyncAppliesReceivedData() throws Exception
    {
        KClientDlg main = serve("DEMO");
        Files.write(new File(tmp.getRoot(), "files/DEMO.KDF").toPath(),
                "\u0002K\bITEMS\u0003\r\n\u0002A\bITEMS\b1\bTea\u0003\r\n\u0002A\bITEMS\b2\bCake\u0003\r\n".getBytes(StandardCharsets.ISO_8859_1));
        fullSync(main);
        assertEquals("[1 Tea Y, 2 Cake Y]", rows(new File(main.getFilesDir(), "DEMO/DEMO.KDB"), "Select * From ITEMS").toString());
        assertFalse(new File(main.getFilesDir(), "ToPDA/DEMO.KDF").exists());
    }

    /**
     * The in-form sync (code 3, export list ITEMS, import list CUS) sends the device's new ITEMS row
     * to the stand-in's database and brings its CUS rows back.
     */
    @Test
    public void formSyncSendsAndReceivesRows() throws Exception
    {
        server = MisServer.start(0, tmp.getRoot().getPath());
        sql(new File(tmp.getRoot(), "db/shop.db"), "Create Table ITEMS(ID Integer Primary Key, NAME Text)", "Create Table CUS(ID Integer, NAME Text)",
                "Insert Into CUS Values(7, 'Ana')");
        KClientDlgTest.makeProject("DEMO", syncRow(), ITEMS, "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(2, 1, 'CUS')",
                "Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCKEY, TBCORD, TBCTPC, TBCTPD) Values(2, 'ID', 2, 1, 1, 1, 1), (2, 'NAME', 1, 0, 2, 1, 1)",
                "Insert Into MFODB(ODBIDP, ODBTYP, ODBODB, ODBNUM) Values(1, 1, 'shop', 0)",
                KClientDlgTest.control(1, 1, 5, ", PGDEVN", ", 'X1'"),
                KClientDlgTest.action(1, 1, "X1", 1, 22, "\"Insert Into ITEMS(ID, NAME, M_SYN) Values(3, 'Rui', 'N')\""),
                KClientDlgTest.action(1, 1, "X1", 2, 3, "\"SYN(1)\"", "1", "1", "\"\"", "ITEMS", "CUS"), KClientDlgTest.action(1, 1, "X1", 3, 16));
        CMyFormDlg form = KClientDlgTest.openFirstPage("DEMO");
        views(form.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(0).performClick();
        idleUntil(form::isFinishing);
        File data = new File(form.getFilesDir(), "DEMO/DEMO.KDB");
        assertEquals("[7 Ana Y]", rows(data, "Select * From CUS").toString());
        assertEquals("[3 Rui]", rows(new File(tmp.getRoot(), "db/shop.db"), "Select * From ITEMS").toString());
        assertEquals("[3 Rui Y]", rows(data, "Select * From ITEMS").toString());
    }

    /**
     * A button's insert action (code 6) on the remote table REM asks the stand-in for the key first:
     * ID 1, which the stand-in's rows hold, is refused; ID 2 is inserted in the stand-in's database.
     */
    @Test
    public void formActionRunsRemoteSql() throws Exception
    {
        server = MisServer.start(0, tmp.getRoot().getPath());
        remote("Create Table REM(ID Integer, NAME Text)", "Insert Into REM Values(1, 'Ana')");
        CMyFormDlg form = openRemoteForm();
        List<EditText> edits = views(form.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        Button send = views(form.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(0);

        edits.get(1).setText("Rui");
        edits.get(0).setText("1");
        send.performClick();
        edits.get(0).setText("2");
        send.performClick();
        idleUntil(() -> remoteRows().size() == 2);
        assertEquals("[1 Ana, 2 Rui]", remoteRows().toString());
    }

    /** Rules: a sync without settings stops; a wrong password is refused at the handshake; the stand-in refuses licence queries. */
    @Test
    public void refusals() throws Exception
    {
        server = MisServer.start(0, tmp.getRoot().getPath());
        CMyFormDlg form = openRemoteForm();
        KClientDlg main = CDadosCarregados.m_kclientDlg;

        CSincronizarDlg sync = Robolectric.buildActivity(CSincronizarDlg.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Server not configured!\n", text(sync, R.id.CSincronizarDlg_Log));
        assertFalse(sync.isFinishing());

        Activity settings = Robolectric.buildActivity(CSincronizarServerDlg.class, openSettings(main)).setup().get();
        type(settings, "127.0.0.1", "" + server.getPort(), "bad", "1");
        settings.findViewById(R.id.CSincronizarServerDlg_ButtonTest).performClick();
        assertEquals("Unable to contact MISCommunicator!\r\nInvalid communication password!", latestMessage());

        Method hasLicense = CDadosCarregados.class.getDeclaredMethod("hasLicense", CMyFormDlg.class, String.class);
        hasLicense.setAccessible(true);
        assertEquals(false, hasLicense.invoke(null, form, "KC50"));
    }

    /** A data table ITEMS(ID key, NAME) of the project, sent and received by sync, in the database of MFODB 1. */
    static final String ITEMS = "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 1, 'ITEMS');"
            + " Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCKEY, TBCORD, TBCTPC, TBCTPD) Values(1, 'ID', 2, 1, 1, 1, 1), (1, 'NAME', 1, 0, 2, 1, 1)";

    /** Starts the stand-in serving the projects named (DEMO with ITEMS) and KClientDlg with sync profile 1 pointing at it. */
    KClientDlg serve(String... projects) throws Exception
    {
        server = MisServer.start(0, tmp.getRoot().getPath());
        for (String p : projects)
        {
            KClientDlgTest.makeProject(p, ITEMS);
            Files.move(new File(RuntimeEnvironment.getApplication().getFilesDir(), p).toPath(), tmp.getRoot().toPath().resolve("files/" + p));
        }
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        assertTrue(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC).Execute(syncRow()));
        return main;
    }

    /** The user saves the settings: the full sync runs to its end and the list comes back. */
    static void fullSync(KClientDlg main) throws Exception
    {
        shadowOf(main).receiveResult(openSettings(main), Activity.RESULT_FIRST_USER, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CSincronizarDlg sync = Robolectric.buildActivity(CSincronizarDlg.class, intent).setup().get();
        idleUntil(sync::isFinishing);
        assertEquals(text(sync, R.id.CSincronizarDlg_Log), Activity.RESULT_OK, shadowOf(sync).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** MFSYN row 1: TCP to the stand-in, no password, no encryption. */
    String syncRow()
    {
        return "Insert Into MFSYN(SYNNUM, SYNTIP, SYNPRT, SYNTMO, SYNTNT, SYNSRV, SYNMPW, SYNENC) Values(1, 3, " + server.getPort() + ", 10, 1, '127.0.0.1', '', 0)";
    }

    /**
     * DEMO whose page 1 holds edits writing REM.ID and REM.NAME and a button inserting a REM record; REM is
     * remote: DSN shop through sync profile 1 (the stand-in), also the profile of the licence queries.
     */
    CMyFormDlg openRemoteForm() throws Exception
    {
        KClientDlgTest.makeProject("DEMO");
        CDataBaseConnection db = new CDataBaseConnection();
        db.Connect(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DEMO/DEMO.KPR").getPath(), "", 1000, false, true);
        CDataBaseRecordset rs = new CDataBaseRecordset(db);
        String pgd = "Insert Into MFPGD(PGDIDJ, PGDPID, PGDSEC, PGDIDC, PGDTIP, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDFOR, PGDTID, PGDTFD, PGDEVN) Values(1, 0, 0, ";
        for (String sql : new String[] { syncRow(),
                "Insert Into MFTER(TERPAR, TERVAL) Values('VOICE_COMM_PRF', 'SYN(1)')",
                "Insert Into MFODB(ODBIDP, ODBTYP, ODBODB, ODBNUM, ODBUAQ) Values(1, 1, 'shop', 1, '1')",
                "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 1, 'REM')",
                "Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCKEY) Values(1, 'ID', 2, 1), (1, 'NAME', 1, 0)",
                pgd + "2, 2, 10, 60, 200, 40, 2, 'REM', 'ID', '')",
                pgd + "3, 2, 10, 110, 200, 40, 3, 'REM', 'NAME', '')",
                pgd + "4, 5, 10, 160, 200, 40, 4, '', '', 'X1')",
                "Insert Into MFACT(ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR) Values(1, 4, 'X1', 1, 6, 'TBL(REM)')" })
            assertTrue(rs.m_errorMsg, rs.Execute(sql));
        db.Disconnect();

        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.KClientDlg_ProjectList)).performItemClick(0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(CMyFormDlg.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The menu's Sync button (the settings screen, request 4). */
    static Intent openSettings(KClientDlg main)
    {
        main.findViewById(R.id.KClientDlg_Menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.KClientDlgMenu_Sync).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CSincronizarServerDlg.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity settings, String server, String port, String password, String terminal)
    {
        ((TextView) settings.findViewById(R.id.CSincronizarServerDlg_EditServer)).setText(server);
        ((TextView) settings.findViewById(R.id.CSincronizarServerDlg_EditPort)).setText(port);
        ((TextView) settings.findViewById(R.id.CSincronizarServerDlg_EditPassword)).setText(password);
        ((TextView) settings.findViewById(R.id.CSincronizarServerDlg_EditTerminal)).setText(terminal);
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestMessage()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs the main looper while background work (sync, actions) goes on, for at most 30 s. */
    static void idleUntil(BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static <T> List<T> views(View view, Class<T> type, List<T> found)
    {
        if (type.isInstance(view))
            found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            views(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    void remote(String... sql) throws Exception
    {
        sql(new File(tmp.getRoot(), "db/shop.db"), sql);
    }

    List<String> remoteRows()
    {
        return rows(new File(tmp.getRoot(), "db/shop.db"), "Select ID, NAME From REM Order By ID");
    }

    static void sql(File db, String... sql) throws Exception
    {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db))
        {
            for (String s : sql)
                c.createStatement().execute(s);
        }
    }

    /** The rows of a query on an SQLite file, the columns of each joined by blanks. */
    static List<String> rows(File db, String query)
    {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); ResultSet r = c.createStatement().executeQuery(query))
        {
            while (r.next())
            {
                StringBuilder row = new StringBuilder(r.getString(1));
                for (int i = 2; i <= r.getMetaData().getColumnCount(); i++)
                    row.append(' ').append(r.getString(i));
                rows.add(row.toString());
            }
        }
        catch (Exception e)
        {
            rows.add(e.toString());
        }
        return rows;
    }

    /**
     * A received UTF-8 KDF (with BOM) of several rows is applied whole, also where a four-byte character (U+1F375) starts on
     * the last byte of the reader's 10000-byte buffer.
     */
    @Test
    public void fullSyncAppliesUtf8DataWholly() throws Exception
    {
        KClientDlg main = serve("DEMO");
        StringBuilder kdf = new StringBuilder();
        for (int i = 1; i <= 6; i++)
            kdf.append("\u0002A\bITEMS\b").append(i).append("\bTea\u0003\r\n");
        String last = "\u0002A\bITEMS\b8\b";
        kdf.append("\u0002A\bITEMS\b7\b");
        kdf.append("x".repeat(9999 - kdf.length() - 3 - last.length())).append("\u0003\r\n").append(last).append("\uD83C\uDF75\u0003\r\n");
        Files.write(new File(tmp.getRoot(), "files/DEMO.KDF").toPath(), ("\uFEFF" + kdf).getBytes(StandardCharsets.UTF_8));
        fullSync(main);
        File data = new File(main.getFilesDir(), "DEMO/DEMO.KDB");
        assertEquals("[8]", rows(data, "Select Count(*) From ITEMS").toString());
        assertEquals("[\uD83C\uDF75]", rows(data, "Select NAME From ITEMS Where ID = 8").toString());
    }
}
