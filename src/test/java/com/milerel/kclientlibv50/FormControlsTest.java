package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static com.milerel.kclientv50.KClientDlgTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.milerel.kclientv50.KClientDlgTest;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** A page shows its controls as the control table (MFPGD) describes them, and the user works them. */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest
{
    @Test
    public void pageShowsItsControls() throws Exception
    {
        File project = KClientDlgTest.makeProject("FORMS",
                control(1, 1, 1, ", PGDTXT", ", 'Name'"),
                // a number with 2 decimals kept in VAR(2), 5 at first
                control(1, 2, 2, ", PGDSTP, PGDDEC, PGDSVR, PGDDFV", ", '2', '2', '2', '5'"),
                // combo and list box with their fixed answers (MFPGR: value, caption)
                control(1, 3, 6, ", PGDOPT", ", '2'"),
                control(1, 4, 8, ", PGDOPT", ", '2'"),
                "Insert Into MFPGR(PGRIDJ, PGRIDC, PGRPOS, PGRRSP, PGRSCR) Values(1, 3, 1, 'R', 'Red'), (1, 3, 2, 'B', 'Blue'),"
                        + " (1, 4, 1, '1', 'One'), (1, 4, 2, '2', 'Two')",
                // a check box kept in VAR(3)
                control(1, 5, 3, ", PGDSTP, PGDTXT, PGDSVR", ", '1', 'Done', '3'"),
                // a list box of table ITEMS: caption NAME (PGDCCL), value CODE (PGDDFD), as a combo reads them
                control(1, 6, 8, ", PGDTPC, PGDCTB, PGDCCL, PGDDFD", ", '2', 'ITEMS', 'NAME', 'CODE'"),
                "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 0, 'ITEMS');"
                        + " Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCSIZ, TBCKEY, TBCORD) Values(1, 'NAME', 1, 50, 0, 1), (1, 'CODE', 1, 9, 0, 2)",
                KClientDlgTest.REFRESH_ON_OPEN);
        KClientDlgTest.data(project, "Create Table ITEMS(NAME NTEXT, CODE NTEXT)", "Insert Into ITEMS Values('Tea', 'T1')");
        CMyFormDlg page = KClientDlgTest.openFirstPage("FORMS");
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("Name", "5", "Done")));

        EditText edit = (EditText) page.containerItems.findControlByKey(2).GetTopLevelUIElement();
        edit.setText("3.14159");
        assertEquals("3.14", edit.getText().toString());
        assertEquals("3.14", CDadosCarregados.m_variaveis[2]);

        Spinner combo = (Spinner) page.containerItems.findControlByKey(3).GetTopLevelUIElement();
        ListView list = (ListView) page.containerItems.findControlByKey(4).GetTopLevelUIElement();
        idleUntil(() -> combo.getAdapter() != null && list.getAdapter() != null);
        assertEquals("Red", combo.getAdapter().getItem(0));
        assertEquals("Blue", combo.getAdapter().getItem(1));
        assertEquals(2, list.getCount());
        ListView items = (ListView) page.containerItems.findControlByKey(6).GetTopLevelUIElement();
        idleUntil(() -> items.getCount() == 1);
        assertEquals("Tea", ((CMyListBox) page.containerItems.findControlByKey(6)).captions[0]);
        shadowOf(items).performItemClick(0);
        assertEquals("T1", page.containerItems.findControlByKey(6).GetValue());

        CompoundButton check = (CompoundButton) page.containerItems.findControlByKey(5).GetTopLevelUIElement();
        check.performClick();
        assertTrue(check.isChecked());
        assertEquals("1", CDadosCarregados.m_variaveis[3]);
    }

    /**
     * With data: the page's opening event refreshes it (33), so its combo, list box, radio group, grid and a field
     * read from the table (NAME where CODE is "P2") show the rows; a button inserts a row (22) and refreshes the grid.
     */
    @Test
    public void refreshActionFillsDataControls() throws Exception
    {
        String table = ", '2', 'PRODUCTS', 'NAME', 'CODE'";
        File project = KClientDlgTest.makeProject("SHOP", KClientDlgTest.REFRESH_ON_OPEN,
                "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 0, 'PRODUCTS');"
                        + " Insert Into MFTBC(TBCIDO, TBCCOL, TBCTYP, TBCSIZ, TBCKEY, TBCORD) Values(1, 'CODE', 1, 9, 0, 1), (1, 'NAME', 1, 50, 0, 2)",
                control(1, 1, 6, ", PGDTPC, PGDCTB, PGDCCL, PGDDFD", table),
                control(1, 2, 8, ", PGDTPC, PGDCTB, PGDCCL, PGDDFD", table),
                control(1, 3, 4, ", PGDTPC, PGDCTB, PGDCCL, PGDDFD", table),
                control(1, 4, 9, ", PGDTPC", ", '2'"),
                "Insert Into MFPTD(PTDIDC, PTDPAR, PTDORD, PTDIDP, PTDSCI, PTDTXT, PTDWDT) Values(4, 0, 1, 'PRODUCTS', 'NAME', 'Product', '150')",
                control(1, 5, 1, ", PGDSID, PGDSFS, PGDSFD, PGDSFC", ", 'PRODUCTS', 'NAME', 'CODE', '\"P2\"'"),
                control(1, 6, 5, ", PGDTXT, PGDEVN", ", 'Add', 'X1'"),
                action(1, 6, "X1", 1, 22, "\"Insert Into PRODUCTS(CODE, NAME) Values('P4', 'Jam')\""),
                action(1, 6, "X1", 2, 33, "CTRL(4)"));
        KClientDlgTest.data(project, "Create Table PRODUCTS(CODE NTEXT, NAME NTEXT)", "Insert Into PRODUCTS Values('P1', 'Tea'), ('P2', 'Milk'), ('P3', 'Bread')");
        CMyFormDlg page = KClientDlgTest.openFirstPage("SHOP");
        CMyListCtrl grid = (CMyListCtrl) page.containerItems.findControlByKey(4);
        idleUntil(() -> grid.getRowCount() == 3 && !page.eventRunning);
        assertEquals("Milk", grid.getCellText(1, 0));
        assertEquals(3, ((Spinner) page.containerItems.findControlByKey(1).GetTopLevelUIElement()).getAdapter().getCount());
        assertEquals(List.of("Tea", "Milk", "Bread"), List.of(((CMyListBox) page.containerItems.findControlByKey(2)).captions));
        assertEquals(List.of("Tea", "Milk", "Bread"), List.of(((CMyRadioGroup) page.containerItems.findControlByKey(3)).captions));
        assertEquals("Milk", page.containerItems.findControlByKey(5).GetCaption());

        page.containerItems.findControlByKey(6).GetTopLevelUIElement().performClick();
        idleUntil(() -> grid.getRowCount() == 4);
        assertEquals("Jam", grid.getCellText(3, 0));
    }

    /** A list box whose table does not exist: the refresh makes it the action's error, and the page stays open. */
    @Test
    public void refreshReportsWhatFails() throws Exception
    {
        KClientDlgTest.makeProject("BROKEN", KClientDlgTest.REFRESH_ON_OPEN,
                control(1, 1, 8, ", PGDTPC, PGDCTB, PGDCCL, PGDDFD", ", '2', 'NOTABLE', 'NAME', 'CODE'"),
                action(1, -2, "X4", 2, 5, "ERRORMSG"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("BROKEN");
        idleUntil(() -> shownMessage().startsWith("Error refreshing controls!"));
        assertTrue(shownMessage(), shownMessage().contains("Error refreshing ListBox"));
        assertFalse(page.isFinishing());
    }

    /** A read-only edit takes a caption a script sets; a number below its minimum is cleared when the field is left. */
    @Test
    public void editsKeepSetCaptionAndClearValuesBelowMinimum() throws Exception
    {
        KClientDlgTest.makeProject("EDITS",
                control(1, 1, 2, ", PGDEDT, PGDDFV", ", '3', 'Old'"),
                control(1, 2, 2, ", PGDSTP, PGDMNV", ", '2', '0'"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("EDITS");
        CKControl readOnly = page.containerItems.findControlByKey(1);
        readOnly.SetCaption("New");
        assertEquals("New", ((EditText) readOnly.GetTopLevelUIElement()).getText().toString());

        EditText number = (EditText) page.containerItems.findControlByKey(2).GetTopLevelUIElement();
        number.setText("-5");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        assertEquals("", number.getText().toString());
    }

    /**
     * A list box with fixed answers and a table it cannot read, one whose remote configuration is missing (FAR) or one that
     * does not exist (NOTABLE): the failed refresh leaves it empty.
     */
    @Test
    public void failedTableRefreshLeavesListBoxEmpty() throws Exception
    {
        String[][] tables = {{"FAR", "Error reading the tables"}, {"NOTABLE", "Error filling a combo box"}};
        for (String[] table : tables)
        {
            KClientDlgTest.makeProject(table[0], KClientDlgTest.REFRESH_ON_OPEN,
                    "Insert Into MFTAB(TABIDO, TABIDP, TABTAB) Values(1, 1, 'FAR'); Insert Into MFODB(ODBIDP, ODBTYP, ODBNUM) Values(1, 1, 1)",
                    control(1, 1, 8, ", PGDOPT, PGDTPC, PGDCTB, PGDCCL, PGDDFD", ", '2', '2', '" + table[0] + "', 'NAME', 'CODE'"),
                    "Insert Into MFPGR(PGRIDJ, PGRIDC, PGRPOS, PGRRSP, PGRSCR) Values(1, 1, 1, 'R', 'Red'), (1, 1, 2, 'B', 'Blue')",
                    action(1, -2, "X4", 2, 5, "ERRORMSG"));
            CMyFormDlg page = KClientDlgTest.openFirstPage(table[0]);
            idleUntil(() -> shownMessage().startsWith("Error refreshing controls!"));
            assertTrue(shownMessage(), shownMessage().contains(table[1]));
            CKControl box = page.containerItems.findControlByKey(1);
            box.SetValue("B");
            assertEquals(0, box.GetCount());
            FormEventsTest.clickOk();
            idleUntil(() -> !page.eventRunning);
        }
    }

    /** A filled list box whose view is made again on the same view, as a looper row's rebind does: it keeps its items and choice. */
    @Test
    public void listBoxKeepsItemsWhenItsViewIsMadeAgain() throws Exception
    {
        KClientDlgTest.makeProject("AGAIN", KClientDlgTest.REFRESH_ON_OPEN,
                control(1, 1, 8, ", PGDOPT", ", '2'"),
                "Insert Into MFPGR(PGRIDJ, PGRIDC, PGRPOS, PGRRSP, PGRSCR) Values(1, 1, 1, 'R', 'Red'), (1, 1, 2, 'B', 'Blue')");
        CMyFormDlg page = KClientDlgTest.openFirstPage("AGAIN");
        CMyListBox box = (CMyListBox) page.containerItems.findControlByKey(1);
        ListView list = (ListView) box.GetTopLevelUIElement();
        idleUntil(() -> list.getCount() == 2 && !page.eventRunning);
        shadowOf(list).performItemClick(1);
        box.CreateGraphicObject(page.containerItems.layout, 0, page, list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Blue", list.getAdapter().getItem(1));
        assertEquals("B", box.GetValue());
    }

    /** An item chosen from code, then the user taps another: the change event runs for the user's choice. */
    @Test
    public void listBoxChangeRunsAfterChoiceFromCode() throws Exception
    {
        KClientDlgTest.makeProject("CHOSEN", KClientDlgTest.REFRESH_ON_OPEN,
                control(1, 1, 8, ", PGDOPT, PGDEVN", ", '2', 'X6'"),
                "Insert Into MFPGR(PGRIDJ, PGRIDC, PGRPOS, PGRRSP, PGRSCR) Values(1, 1, 1, 'R', 'Red'), (1, 1, 2, 'B', 'Blue')",
                action(1, 1, "X6", 1, 5, "\"Changed\""));
        // a touch screen, as a phone's: the list selects nothing by itself
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        CMyFormDlg page = KClientDlgTest.openFirstPage("CHOSEN");
        CKControl box = page.containerItems.findControlByKey(1);
        ListView list = (ListView) box.GetTopLevelUIElement();
        idleUntil(() -> list.getCount() == 2 && !page.eventRunning);
        box.SetValue("R");
        shadowOf(list).performItemClick(1);
        idleUntil(() -> shownMessage().equals("Changed"));
        FormEventsTest.clickOk();
        idleUntil(() -> !page.eventRunning);
    }
}
