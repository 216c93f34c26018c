package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.milerel.kclientv50.KClientDlgTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A service runs a procedure of the project (actions of page -1 under its name) in the background. */
@RunWith(RobolectricTestRunner.class)
public class KServiceTest
{
    @Test
    public void serviceRunsProcedure() throws Exception
    {
        KClientDlgTest.makeProject("JOBS", ITEMS, control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Quit', 'X1'"), action(1, 1, "X1", 1, 16),
                action(-1, -1, "STOCK", 1, 22, "\"Insert Into ITEMS(NAME) Values('Job')\""));
        // the user works in the project and leaves it: the service finds no project open and opens the last one
        CMyFormDlg page = KClientDlgTest.openFirstPage("JOBS");
        page.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        KClientDlgTest.firstPageClosed(page);
        assertNull(CDadosCarregados.m_dbcProject);

        Intent start = new Intent().putExtra("serviceID", 0).putExtra("subProject", "").putExtra("procName", "STOCK");
        Robolectric.buildService(KFinalService1.class, start).create().startCommand(0, 1);
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("1") && CDadosCarregados.serviceSlots[0] == null);
    }
}
