package com.milerel.kclientv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CDataBaseConnection;
import com.milerel.kclientlibv50.CDataBaseRecordset;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cds.CDS.Yeti.R;

/** The start lists the projects built from the shipped schema; the user opens, deletes, imports one. */
@RunWith(RobolectricTestRunner.class)
public class KClientDlgTest
{
    /** A data table ITEMS(NAME) of the project (MFTAB, MFTBC): opening the project creates it. */
    public static final String ITEMS = "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 0, 'ITEMS');"
            + " Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCSIZ, TBCKEY, TBCORD) Values(1, 'NAME', 1, 50, 0, 1)";

    /** The row of a control: page, id, type, then its own columns and values (", PGDTXT", ", 'Hi'"). */
    public static String control(int page, int id, int type, String columns, String values)
    {
        return "Insert Into MFPGD(PGDIDJ, PGDPID, PGDSEC, PGDIDC, PGDTIP, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDFOR" + columns
                + ") Values(" + page + ", 0, 0, " + id + ", " + type + ", 10, " + (60 * id) + ", 200, 50, " + id + values + ")";
    }

    /** An action of MFACT; the parameters are joined with the action separator. */
    public static String action(int page, int control, String event, int order, int code, String... parameters)
    {
        return "Insert Into MFACT(ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR) Values(" + page + ", " + control + ", '" + event
                + "', " + order + ", " + code + ", '" + String.join(CDadosCarregados.SEP_ACTION_PARAM, parameters).replace("'", "''") + "')";
    }

    /** The page's opening event X4 refreshes all its controls (code 33): how a page fills its data controls. */
    public static final String REFRESH_ON_OPEN = "Update MFPAG Set PAGEVN = 'X4' Where PAGIDJ = 1; " + action(1, -2, "X4", 1, 33);

    /** Builds the project file from schema/project.sql (480x800, page 1 first) and the rows given; null: no page. */
    public static File makeProject(File file, String... rows) throws Exception
    {
        file.getParentFile().mkdirs();
        CDataBaseConnection db = new CDataBaseConnection();
        assertTrue(db.Connect(file.getPath(), "", 1000, false, true));
        db.m_preventSQLInjection = false;
        CDataBaseRecordset rs = new CDataBaseRecordset(db);
        String schema = new String(KClientDlgTest.class.getResourceAsStream("/schema/project.sql").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(rs.m_errorMsg, rs.Execute(schema));
        assertTrue(rs.m_errorMsg, rs.Execute("Insert Into MFTER(TERPAR, TERVAL) Values('TER_TEDWDT', '480'), ('TER_TEDHGT', '800')"));
        if (rows != null)
        {
            assertTrue(rs.m_errorMsg, rs.Execute("Insert Into MFPAG(PAGIDJ, PAGFPG, PAGTIT, PAGWDT, PAGHGT, PAGFSC) Values(1, 1, 'Main', 480, 800, 1)"));
            for (String row : rows)
                assertTrue(rs.m_errorMsg + "\n" + row, rs.Execute(row));
        }
        db.Disconnect();
        return file;
    }

    /** Rows already on the device: the statements run on the project's data file (P.KDB beside P.KPR). */
    public static void data(File project, String... statements)
    {
        CDataBaseConnection db = new CDataBaseConnection();
        assertTrue(db.Connect(new File(project.getParentFile(), project.getName().replace(".KPR", ".KDB")).getPath(), "", 1000, false, true));
        CDataBaseRecordset rs = new CDataBaseRecordset(db);
        for (String sql : statements)
            assertTrue(rs.m_errorMsg, rs.Execute(sql));
        db.Disconnect();
    }

    /** <filesDir>/name/name.KPR */
    public static File makeProject(String name, String... rows) throws Exception
    {
        return makeProject(new File(RuntimeEnvironment.getApplication().getFilesDir(), name + "/" + name + ".KPR"), rows);
    }

    /** The user starts the app, picks the project in the list and opens it: its first page. */
    public static CMyFormDlg openFirstPage(String name)
    {
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        chooseInList(main, name, DialogInterface.BUTTON_POSITIVE);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), form.getComponent().getClassName());
        CMyFormDlg page = Robolectric.buildActivity(CMyFormDlg.class, form).setup().get();
        idle();
        return page;
    }

    /** The first page closes (its actions finish it): the start gets its result and closes the project. */
    public static void firstPageClosed(CMyFormDlg page) throws InterruptedException
    {
        idleUntil(page::isFinishing);
        shadowOf(CDadosCarregados.m_kclientDlg).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        idle();
    }

    static void chooseInList(KClientDlg main, String name, int button)
    {
        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(name))
                shadowOf(list).performItemClick(i);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The first column of the first row of a query on the open project's data. */
    public static String query(String sql)
    {
        CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
        assertTrue(rs.m_errorMsg, rs.Execute(sql) && rs.MoveFirst());
        return rs.GetFieldValueString(0);
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds (the actions run on worker threads that wait for it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5))
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** The message of the dialog on top, or "" when none shows. */
    public static String shownMessage()
    {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The texts of the visible text views of the activity. */
    public static List<String> texts(Activity activity)
    {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    static final String LABEL = control(1, 1, 1, ", PGDTXT", ", 'Hello'");

    @Test
    public void listsAndOpensProject() throws Exception
    {
        makeProject("DEMO", LABEL);
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        assertTrue(CDadosCarregados.m_kclientDlg == main);

        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        assertEquals(1, list.getCount());
        assertEquals("DEMO", list.getItemAtPosition(0));

        chooseInList(main, "DEMO", DialogInterface.BUTTON_POSITIVE);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("PAGIDJ", -1));
        assertEquals(CDadosCarregados.m_lauchTimeStamp, form.getLongExtra("m_lauchTimeStamp", 0));
        assertEquals(480, CDadosCarregados.m_terminalWidthMainProject);
        assertEquals("DEMO", CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "LAST_PRJ", null));

        CMyFormDlg page = Robolectric.buildActivity(CMyFormDlg.class, form).setup().get();
        idle();
        assertTrue(texts(page).toString(), texts(page).contains("Hello"));
    }

    @Test
    public void deletesProject() throws Exception
    {
        makeProject("OLD", LABEL);
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        chooseInList(main, "OLD", DialogInterface.BUTTON_NEUTRAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(main.getFilesDir(), "OLD").exists());
        assertEquals(View.GONE, main.findViewById(R.id.KClientDlg_ProjectList).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.KClientDlg_NoProjects).getVisibility());
    }

    @Test
    public void importsProjectFile() throws Exception
    {
        File picked = makeProject(new File(RuntimeEnvironment.getApplication().getCacheDir(), "SHOP.KPR"), LABEL);
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        // no project yet: the menu offers the ways to get one
        ShadowDialog.getLatestDialog().findViewById(R.id.KClientDlgMenu_PickFile).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        assertEquals(1, list.getCount());
        assertEquals("SHOP", list.getItemAtPosition(0));
        assertTrue(new File(main.getFilesDir(), "SHOP/SHOP.KPR").length() == picked.length());
    }

    /** What the start refuses: a file that is no project, a project without pages, a page of an earlier launch. */
    @Test
    public void refusesWhatIsNoProject() throws Exception
    {
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.writeString(notes.toPath(), "hello");
        makeProject("EMPTY", (String[]) null);
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        main.findViewById(R.id.KClientDlg_Menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.KClientDlgMenu_PickFile).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        idle();
        assertTrue(shownMessage(), shownMessage().contains("is not a project file"));
        assertFalse(new File(main.getFilesDir(), "notes").exists());

        chooseInList(main, "EMPTY", DialogInterface.BUTTON_POSITIVE);
        assertTrue(shownMessage(), shownMessage().startsWith("Error reading the first page"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Intent stale = new Intent(main, CMyFormDlg.class).putExtra("PAGIDJ", 1).putExtra("m_lauchTimeStamp", 1L);
        CMyFormDlg old = Robolectric.buildActivity(CMyFormDlg.class, stale).create().get();
        assertTrue(old.isFinishing());
        assertEquals(-103, shadowOf(old).getResultCode());
    }
}
