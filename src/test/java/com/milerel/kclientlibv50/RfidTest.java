package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.milerel.kclientv50.KClientDlgTest;

import device.sdk.RFIDManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: a form connects the PointMobile reader (stand-in), inventories into its tag event, writes a tag, disconnects. */
@RunWith(RobolectricTestRunner.class)
public class RfidTest
{
    static final String E = "\"\"";

    /** The page's actions on click of control 1..; "S_(12)" is the page's tag event. */
    static CMyFormDlg openPage(String... rows) throws Exception
    {
        String[] all = new String[rows.length + 2];
        all[0] = ITEMS;
        all[1] = "Update MFPAG Set PAGEVN = 'S_(12)' Where PAGIDJ = 1";
        System.arraycopy(rows, 0, all, 2, rows.length);
        KClientDlgTest.makeProject("RFID", all);
        return KClientDlgTest.openFirstPage("RFID");
    }

    static void click(CMyFormDlg page, int control, String message) throws InterruptedException
    {
        page.containerItems.findControlByKey(control).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().contains(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !page.busy2);
    }

    /** Shows the error of the action before it, or "ok". */
    static String[] report(int page, int control, int order)
    {
        return new String[] {action(page, control, "X1", order, 368), action(page, control, "X1", order + 1, 5, "ERRORMSG"),
                action(page, control, "X1", order + 2, 25), action(page, control, "X1", order + 3, 5, "\"ok\""),
                action(page, control, "X1", order + 4, 369)};
    }

    static String[] rows(String[]... groups)
    {
        return java.util.Arrays.stream(groups).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    @Test
    public void inventoryReachesTagEvent() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Start', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Write', 'X1'"),
                // connect: type 15 (PointMobile), no plugin, internal reader
                action(1, 1, "X1", 1, 660, "15", E, E, E, "0", E, "0"),
                // inventory: tag id, rssi, -, -, antenna into VAR(1..3); EPC id returned, duplicates filtered
                action(1, 1, "X1", 2, 664, "VAR(1)", "VAR(2)", "", "", "VAR(3)", "", "", E, "0", "-1", E, "0", "0", "1", "-1", "0", "0")},
                report(1, 1, 3), new String[] {
                // each tag: a row
                action(1, -2, "S_(12)", 1, 22, "\"Insert Into ITEMS(NAME) Values('tag')\""),
                // stop, then write AABB at USER word 0 of the first tag
                action(1, 2, "X1", 1, 665, E),
                action(1, 2, "X1", 2, 667, "3", "0", "\"AABB\"", E, E, "VAR(4)", "", "", "", "", "", "", "0", "0", E, "0", "0")},
                report(1, 2, 3), new String[] {action(1, 2, "X1", 8, 661, E)}));
        click(page, 1, "ok");
        assertEquals(100, CDadosCarregados.m_rfidDevice);

        RFIDManager reader = RFIDManager.getInstance();
        reader.feedPacket("3000E2001234567890AB1234,S=-52,A=1");
        reader.feedPacket("3000E2001234567890AB1234,S=-50,A=1");
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("1") && "1".equals(CDadosCarregados.m_variaveis[3]));
        reader.feedPacket("3000E200ABCDEF0000111234,S=-61,A=2");
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("2") && "2".equals(CDadosCarregados.m_variaveis[3]));
        assertEquals("E200ABCDEF000011", CDadosCarregados.m_variaveis[1]);
        assertEquals(-61.0, Double.parseDouble(CDadosCarregados.m_variaveis[2].trim()), 0);

        // the stand-in's tags answer no access command: the write times out, then the reader is let go
        click(page, 2, "Error writing TAG!\r\nTimeout trying to write data to tag!");
        assertEquals(0, CDadosCarregados.m_rfidDevice);
        assertNull(CDadosCarregados.m_rfidAPIInterface);
        assertFalse(reader.IsOpened());
    }

    /** The NordicID NUR reader (stand-in) connects by IP, says so, and lets go. */
    @Test
    public void nordicNurConnects() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'NUR', 'X1'"),
                action(1, 1, "X1", 1, 511, "2", "\"127.0.0.1\"", "4333"),
                action(1, 1, "X1", 2, 513, "VAR(1)"),
                action(1, 1, "X1", 3, 512),
                action(1, 1, "X1", 4, 513, "VAR(2)")}, report(1, 1, 5)));
        click(page, 1, "ok");
        assertEquals("1", CDadosCarregados.m_variaveis[1].trim());
        assertEquals("0", CDadosCarregados.m_variaveis[2].trim());
        assertNull(CDadosCarregados.m_nordicIDNUR);
    }

    /** Without a reader every RFID action fails "Not connected!"; an unknown device type is refused. */
    @Test
    public void refusesWithoutReader() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Read', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Type', 'X1'"),
                action(1, 1, "X1", 1, 666, "3", "0", "2", E, E, "VAR(1)", "", "", "", "", "VAR(2)", "", "0", "0", E, "0", "0"),
                action(1, 2, "X1", 1, 660, "7", E, E, E, "0", E, "0")}, report(1, 1, 2), report(1, 2, 2)));
        click(page, 1, "Not connected!");
        click(page, 2, "Invalid or unsupported device type specified!");
        assertEquals(0, CDadosCarregados.m_rfidDevice);
    }
}
