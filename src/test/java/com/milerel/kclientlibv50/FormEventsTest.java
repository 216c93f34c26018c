package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static com.milerel.kclientv50.KClientDlgTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.milerel.kclientv50.KClientDlgTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A click runs the control's actions (MFACT): SQL on the data, a variable, a message, another page. */
@RunWith(RobolectricTestRunner.class)
public class FormEventsTest
{
    /** "a" + b as the expression parser reads it (tokens joined by the depth-1 delimiter). */
    static String concat(String a, String b)
    {
        return a + "\u0011101+\u0011101" + b;
    }

    static void makeProject() throws Exception
    {
        KClientDlgTest.makeProject("EVENTS", ITEMS,
                "Insert Into MFPAG(PAGIDJ, PAGFPG, PAGTIT, PAGWDT, PAGHGT, PAGFSC) Values(2, 0, 'Second', 480, 800, 1)",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Go', 'X1'"),
                control(1, 2, 1, ", PGDTXT, PGDEVN", ", 'Fail', 'X1'"),
                control(2, 1, 5, ", PGDTXT, PGDEVN", ", 'Close', 'X1'"),
                // page 2 opened for a value (VAR(2)); its button closes returning "Milk" (23)
                control(1, 3, 1, ", PGDTXT, PGDEVN", ", 'Ask', 'X1'"),
                action(1, 3, "X1", 1, 1, "2", "0", "", "VAR(2)"),
                action(1, 3, "X1", 2, 5, concat("\"Got \"", "VAR(2)")),
                control(2, 2, 5, ", PGDTXT, PGDEVN", ", 'Return', 'X1'"),
                action(2, 2, "X1", 1, 23, "\"Milk\""),
                action(1, 1, "X1", 1, 22, "\"Insert Into ITEMS(NAME) Values('Tea')\""),
                // for each record of the query: VAR(1) = NAME
                action(1, 1, "X1", 2, 70, "\"Select NAME From ITEMS\"", "VAR(1)"),
                action(1, 1, "X1", 3, 71),
                action(1, 1, "X1", 4, 5, concat("\"Item: \"", "VAR(1)")),
                action(1, 1, "X1", 5, 1, "2", "0"),
                action(2, 1, "X1", 1, 16),
                // on error (368 ... 369): a message
                action(1, 2, "X1", 1, 22, "\"Insert Into NOTABLE Values(1)\""),
                action(1, 2, "X1", 2, 368),
                action(1, 2, "X1", 3, 5, "\"Failed\""),
                action(1, 2, "X1", 4, 369));
    }

    static void clickOk()
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void clickRunsActions() throws Exception
    {
        makeProject();
        CMyFormDlg first = KClientDlgTest.openFirstPage("EVENTS");
        first.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().equals("Item: Tea"));
        assertEquals("Tea", CDadosCarregados.m_variaveis[1]);
        assertEquals("1", query("Select Count(*) From ITEMS"));
        clickOk();

        ShadowActivity shadow = shadowOf(first);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(2, next.getIntExtra("PAGIDJ", 0));
        CMyFormDlg second = Robolectric.buildActivity(CMyFormDlg.class, next).setup().get();
        assertTrue(texts(second).contains("Close"));

        second.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        idleUntil(second::isFinishing);
        assertEquals(CEventRunner.RESULT_CLOSE_FORM, shadowOf(second).getResultCode());
        shadow.receiveResult(next, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        idleUntil(() -> !first.eventRunning);
    }

    /** Closing with values (23): the opener's list goes on after its open-form action, with the value in its target. */
    @Test
    public void closeWithValuesLetsOpenerGoOn() throws Exception
    {
        makeProject();
        CMyFormDlg first = KClientDlgTest.openFirstPage("EVENTS");
        first.containerItems.findControlByKey(3).GetTopLevelUIElement().performClick();
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        CMyFormDlg second = Robolectric.buildActivity(CMyFormDlg.class, next).setup().get();
        second.containerItems.findControlByKey(2).GetTopLevelUIElement().performClick();
        idleUntil(second::isFinishing);
        shadowOf(first).receiveResult(next, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        idleUntil(() -> shownMessage().equals("Got Milk"));
        clickOk();
        idleUntil(() -> !first.eventRunning);
    }

    /**
     * A number read by "for each record" (70) compares as a number (15 > 9, not as text), and a
     * variable never set (VAR(8)) is empty, not "null".
     */
    @Test
    public void forEachKeepsNumbersAndUnsetVariablesAreEmpty() throws Exception
    {
        KClientDlgTest.makeProject("SUM", control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Sum', 'X1'"),
                action(1, 1, "X1", 1, 70, "\"Select Sum(QTY) From (Select 7 As QTY Union All Select 8)\"", "VAR(1)"),
                action(1, 1, "X1", 2, 71),
                action(1, 1, "X1", 3, 31, "VAR(1)\u0011301>\u00113019"),
                action(1, 1, "X1", 4, 5, concat("\"Big\"", "VAR(8)")),
                action(1, 1, "X1", 5, 32));
        CMyFormDlg page = KClientDlgTest.openFirstPage("SUM");
        page.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().equals("Big"));
        assertEquals("15", CDadosCarregados.m_variaveis[1]);
        clickOk();
        idleUntil(() -> !page.eventRunning);
    }

    /** A failing SQL action sets the error that an on-error block (368) reads; the data stay as they were. */
    @Test
    public void failedSqlRunsOnErrorBlock() throws Exception
    {
        makeProject();
        CMyFormDlg first = KClientDlgTest.openFirstPage("EVENTS");
        first.containerItems.findControlByKey(2).GetTopLevelUIElement().performClick();
        idleUntil(() -> shownMessage().equals("Failed"));
        clickOk();
        idleUntil(() -> !first.eventRunning);
        assertEquals("0", query("Select Count(*) From ITEMS"));
    }

    /** After a project is closed, the next one opened runs its own actions (same page, control and event). */
    @Test
    public void nextProjectRunsItsOwnActions() throws Exception
    {
        for (String name : new String[] {"ONE", "TWO"})
        {
            KClientDlgTest.makeProject(name, control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Go', 'X1'"),
                    action(1, 1, "X1", 1, 5, "\"" + name + "\""), action(1, 1, "X1", 2, 16));
            CMyFormDlg page = KClientDlgTest.openFirstPage(name);
            page.containerItems.findControlByKey(1).GetTopLevelUIElement().performClick();
            idleUntil(() -> shownMessage().equals(name));
            clickOk();
            KClientDlgTest.firstPageClosed(page);
        }
    }
}
