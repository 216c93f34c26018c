package com.milerel.kclientv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CDataBaseConnection;
import com.milerel.kclientlibv50.CDataBaseRecordset;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cds.CDS.Yeti.R;

/** Jobs 1-2: the start lists a project built from the shipped schema, and the user opens it. */
@RunWith(RobolectricTestRunner.class)
public class KClientDlgTest
{
    /** Builds <filesDir>/name/name.KPR from schema/project.sql with one page (id 1) holding one label. */
    static void makeProject(String name) throws Exception
    {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        folder.mkdirs();
        CDataBaseConnection db = new CDataBaseConnection();
        assertTrue(db.Connect(new File(folder, name + ".KPR").getPath(), "", 1000, false, true));
        db.m_preventSQLInjection = false;
        CDataBaseRecordset rs = new CDataBaseRecordset(db);
        String schema = new String(KClientDlgTest.class.getResourceAsStream("/schema/project.sql").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(rs.m_errorMsg, rs.Execute(schema));
        assertTrue(rs.m_errorMsg, rs.Execute("Insert Into MFTER(TERPAR, TERVAL) Values('TER_TEDWDT', '480'), ('TER_TEDHGT', '800')"));
        assertTrue(rs.m_errorMsg, rs.Execute("Insert Into MFPAG(PAGIDJ, PAGFPG, PAGTIT, PAGWDT, PAGHGT, PAGFSC) Values(1, 1, 'Main', 480, 800, 1)"));
        assertTrue(rs.m_errorMsg, rs.Execute("Insert Into MFPGD(PGDIDJ, PGDPID, PGDSEC, PGDIDC, PGDTIP, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDTXT, PGDFOR)"
                + " Values(1, 0, 0, 1, 1, 10, 10, 200, 40, 'Hello', 1)"));
        db.Disconnect();
    }

    @Test
    public void listsAndOpensProject() throws Exception
    {
        makeProject("DEMO");
        KClientDlg main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        assertTrue(CDadosCarregados.m_kclientDlg == main);

        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        assertEquals(1, list.getCount());
        assertEquals("DEMO", list.getItemAtPosition(0));

        shadowOf(list).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CMyFormDlg.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("PAGIDJ", -1));
        assertEquals(CDadosCarregados.m_lauchTimeStamp, form.getLongExtra("m_lauchTimeStamp", 0));
        assertEquals(480, CDadosCarregados.m_terminalWidthMainProject);
        assertEquals("DEMO", CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "LAST_PRJ", null));
    }
}
