package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idle;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.milerel.kclientv50.KClientDlgTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cds.CDS.Yeti.R;

/** The rest of the controls: grid, tabs, scroll area, drawing pad, browser, chart, image, shape; input dialogs; rotation. */
@RunWith(RobolectricTestRunner.class)
public class PageControlsTest
{
    /** A control inside container parent (tab or scroll area), in its section (1-based). */
    static String inside(int parent, int section, int id, String text)
    {
        return control(1, id, 1, ", PGDTXT", ", '" + text + "'").replace("Values(1, 0, 0,", "Values(1, " + parent + ", " + section + ",");
    }

    /**
     * The grid (table ITEMS, mode 2: columns from MFPTD), charts of the table (mode 2) and of a query (mode 3), a tab
     * control with two tabs shown of three and a scroll area with a section.
     */
    @Test
    public void gridChartsTabsAndScrollAreaShowTheirContents() throws Exception
    {
        File project = KClientDlgTest.makeProject("GRID", KClientDlgTest.ITEMS,
                control(1, 1, 9, ", PGDTPC", ", '2'"),
                "Insert Into MFPTD(PTDIDC, PTDPAR, PTDORD, PTDIDP, PTDSCI, PTDTXT, PTDIPT, PTDWDT, PTDVAR) Values(1, 0, 1, 'ITEMS', 'NAME', 'Item', '1', '150', '7')",
                control(1, 2, 16, "", ""),
                "Insert Into MFPTD(PTDIDC, PTDPAR, PTDORD, PTDTXT, PTDVSB) Values(2, 0, 1, 'First', '1'), (2, 0, 2, 'Hidden', '0'), (2, 0, 3, 'Second', '1')",
                inside(2, 1, 21, "On one"), inside(2, 3, 22, "On two"),
                control(1, 3, 15, "", ""),
                "Insert Into MFPTD(PTDIDC, PTDPAR, PTDORD, PTDWDT, PTDVSB) Values(3, 0, 1, '300', '1')",
                inside(3, 1, 31, "Scrolled"),
                control(1, 4, 12, ", PGDSTP, PGDTPC, PGDCTB, PGDCCL", ", '1', '2', 'ITEMS', 'NAME'"),
                control(1, 5, 12, ", PGDSTP, PGDTPC, PGDSQA", ", '2', '3', '\"Select ''Sold'', 15, ''''\"'"),
                KClientDlgTest.REFRESH_ON_OPEN);
        // rows already in the data file: opening the project brings the table to its definition and keeps them
        KClientDlgTest.data(project, "Create Table ITEMS(NAME NTEXT)", "Insert Into ITEMS Values('Tea'), ('Milk')");

        CMyFormDlg page = KClientDlgTest.openFirstPage("GRID");
        CMyListCtrl grid = (CMyListCtrl) page.containerItems.findControlByKey(1);
        idleUntil(() -> grid.getRowCount() == 2);
        assertEquals("Tea", grid.getCellText(0, 0));
        assertEquals("Milk", grid.getCellText(1, 0));
        assertEquals(2, grid.mainList.getAdapter().getCount());
        // the user taps a row: the column's variable (PTDVAR) takes its value
        shadowOf(grid.mainList).performItemClick(1);
        assertEquals("Milk", CDadosCarregados.m_variaveis[7]);
        CMyChart table = (CMyChart) page.containerItems.findControlByKey(4), query = (CMyChart) page.containerItems.findControlByKey(5);
        assertEquals(List.of("Tea", "Milk"), List.of(table.labelStrings));
        assertEquals(List.of("Sold", "15"), List.of(query.labelStrings[0], query.valueStrings[0]));

        // a hidden tab (PTDVSB 0) gets no header
        CMyTabCtrl tabs = (CMyTabCtrl) page.containerItems.findControlByKey(2);
        assertEquals(3, tabs.m_nTabs);
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("On one", page.containerItems.findControlByKey(21).GetCaption());
        tabs.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, tabs.viewPager.getCurrentItem());
        // its value is the tab's number from 1, as SetValue takes it (the second shown is the third): the hidden one can't be chosen
        assertEquals("3", tabs.GetValue());
        assertTrue(texts(page).toString(), texts(page).contains("On two"));
        tabs.SetValue("2");
        assertEquals(1, tabs.viewPager.getCurrentItem());
        tabs.SetValue("1");
        idle();
        assertEquals(0, tabs.viewPager.getCurrentItem());

        CMyScrollArea scroll = (CMyScrollArea) page.containerItems.findControlByKey(3);
        assertEquals(1, scroll.contentLayout.getChildCount());
        assertTrue(texts(page).toString(), texts(page).contains("Scrolled"));
    }

    static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drawing pad (the user draws), web browser (made and given its address: no page renders here), chart (androidplot,
     * made, no data source), image and shape; the status window (254) shows, 255 closes it.
     */
    @Test
    public void drawingBrowserChartImageShape() throws Exception
    {
        KClientDlgTest.makeProject("DRAW",
                control(1, 1, 7, "", ""),
                control(1, 2, 14, ", PGDPTH", ", 'http://127.0.0.1/start.html'"),
                control(1, 3, 12, ", PGDSTP", ", '2'"),
                // an image file of the project's folder, stretched to 100 x 50
                control(1, 4, 11, ", PGDIM1, PGDSTC, PGDIMW, PGDIMH", ", 'logo.png', '2', '100', '50'"),
                control(1, 5, 10, ", PGDSTP, PGDLHG", ", '2', '3'"),
                control(1, 6, 5, ", PGDTXT, PGDEVN", ", 'Status', 'X1'"),
                action(1, 6, "X1", 1, 254, "\"Working\"", "\"\""),
                control(1, 7, 5, ", PGDTXT, PGDEVN", ", 'Done', 'X1'"),
                action(1, 7, "X1", 1, 255));
        try (FileOutputStream png = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DRAW/logo.png")))
        {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        CMyFormDlg page = KClientDlgTest.openFirstPage("DRAW");

        View pad = page.containerItems.findControlByKey(1).GetTopLevelUIElement();
        pad.layout(0, 0, 200, 50);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 30);
        touch(pad, MotionEvent.ACTION_UP, 60, 30);
        assertTrue(((MyImageView) pad).dirty);

        WebView web = (WebView) page.containerItems.findControlByKey(2).GetTopLevelUIElement();
        assertEquals("http://127.0.0.1/start.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/start.html", page.containerItems.findControlByKey(2).GetValue());

        CMyChart chart = (CMyChart) page.containerItems.findControlByKey(3);
        assertNotNull(chart.GetTopLevelUIElement());
        assertTrue(chart.GetTopLevelUIElement().getParent() == page.containerItems.layout);
        CMyImage image = (CMyImage) page.containerItems.findControlByKey(4);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DRAW/logo.png").getPath(), image.valuePath);
        assertTrue(image.imageView.getBackground().getCurrent() instanceof BitmapDrawable);
        CMyShape shape = (CMyShape) page.containerItems.findControlByKey(5);
        assertEquals(2, shape.shapeType);
        assertNotNull(shape.GetTopLevelUIElement().getParent());

        page.containerItems.findControlByKey(6).GetTopLevelUIElement().performClick();
        idleUntil(() -> page.statusWindow != null && page.statusWindow.dialog != null);
        android.app.AlertDialog status = page.statusWindow.dialog;
        assertTrue(status.isShowing());
        assertEquals("Working", page.statusWindow.text1.getText().toString());
        assertEquals(View.VISIBLE, page.statusWindow.text1.getVisibility());
        idleUntil(() -> !page.eventRunning);
        page.containerItems.findControlByKey(7).GetTopLevelUIElement().performClick();
        idleUntil(() -> !status.isShowing());
    }

    /** The three input dialogs an action (39) opens: the number and the text go to the edits, the date to a variable; Cancel keeps. */
    @Test
    public void inputDialogsFillEditsAndVariables() throws Exception
    {
        KClientDlgTest.makeProject("INPUT",
                control(1, 1, 2, ", PGDSTP", ", '2'"),
                control(1, 2, 2, ", PGDSTP, PGDDFV", ", '1', 'old'"),
                control(1, 3, 5, ", PGDTXT, PGDEVN", ", 'Ask', 'X1'"),
                // type, min, max, decimals, destination, ... (14 parameters)
                action(1, 3, "X1", 1, 39, "2", "", "100", "2", "CTRL(1)", "0", "0", "0", "0", "0", "0", "", "\"Number\"", "0"),
                action(1, 3, "X1", 2, 39, "1", "", "", "", "CTRL(2)", "0", "0", "0", "0", "0", "0", "", "\"Text\"", "0"),
                action(1, 3, "X1", 3, 39, "3", "", "", "", "VAR(5)", "0", "0", "0", "0", "0", "0", "", "\"Date\"", "0"),
                action(1, 3, "X1", 4, 39, "1", "", "", "", "CTRL(2)", "0", "0", "0", "0", "0", "0", "", "\"Again\"", "0"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("INPUT");
        page.containerItems.findControlByKey(3).GetTopLevelUIElement().performClick();

        CTeclNum number = (CTeclNum) answer(page, CTeclNum.class);
        ((EditText) number.findViewById(R.id.CTeclNum_Edit)).setText("250.456");
        number.findViewById(R.id.CTeclNum_btnOK).performClick();
        deliver(page, number);

        CTeclAlNum text = (CTeclAlNum) answer(page, CTeclAlNum.class);
        assertEquals("old", ((EditText) text.findViewById(R.id.CTeclAlNum_Edit)).getText().toString());
        ((EditText) text.findViewById(R.id.CTeclAlNum_Edit)).setText("Tea");
        text.findViewById(R.id.CTeclAlNum_btnOK).performClick();
        deliver(page, text);

        CTeclDateTime date = (CTeclDateTime) answer(page, CTeclDateTime.class);
        date.datePicker.updateDate(2026, 11, 24);
        date.findViewById(R.id.CTeclDateTime_btnOK).performClick();
        deliver(page, date);

        CTeclAlNum again = (CTeclAlNum) answer(page, CTeclAlNum.class);
        ((EditText) again.findViewById(R.id.CTeclAlNum_Edit)).setText("Milk");
        again.findViewById(R.id.CTeclAlNum_btnCancel).performClick();
        deliver(page, again);
        idleUntil(() -> !page.eventRunning);

        // the number as the dialog rounds it, then held to the maximum 100
        assertEquals("100", page.containerItems.findControlByKey(1).GetValue());
        assertEquals("Tea", page.containerItems.findControlByKey(2).GetValue());
        assertEquals("20261224", CDadosCarregados.m_variaveis[5]);
    }

    /** Waits for the page to start the dialog of that class, and starts it. */
    static Activity answer(CMyFormDlg page, Class<? extends Activity> dialog) throws InterruptedException
    {
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(dialog.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(dialog, intent).setup().get();
    }

    static void deliver(CMyFormDlg page, Activity dialog)
    {
        assertTrue(dialog.isFinishing());
        shadowOf(page).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /** Turning the device: the controls take their second geometry (PGDXP2..), or the first one scaled; turning back restores. */
    @Test
    public void rotationMovesControlsToTheirSecondGeometry() throws Exception
    {
        KClientDlgTest.makeProject("TURN",
                control(1, 1, 1, ", PGDTXT, PGDXP2, PGDYP2, PGDWD2, PGDHG2", ", 'Moved', '300', '20', '150', '40'"),
                control(1, 2, 1, ", PGDTXT", ", 'Scaled'"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("TURN");
        View moved = page.containerItems.findControlByKey(1).GetTopLevelUIElement();
        assertEquals(page.PixelToTerminalUnit(10, 1), ((AbsoluteLayout.LayoutParams) moved.getLayoutParams()).x);

        RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(page.getResources().getConfiguration());
        assertEquals(1, page.currentIndex);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) moved.getLayoutParams();
        assertEquals(page.PixelToTerminalUnit(300, 1), lp.x);
        assertEquals(page.PixelToTerminalUnit(20, 2), lp.y);
        assertEquals(page.PixelToTerminalUnit(150, 1), lp.width);
        CKControl scaled = page.containerItems.findControlByKey(2);
        assertEquals(page.scaleHorizontal(10), scaled.GetX());

        RuntimeEnvironment.setQualifiers("+port");
        page.onConfigurationChanged(page.getResources().getConfiguration());
        assertEquals(0, page.currentIndex);
        assertEquals(page.PixelToTerminalUnit(10, 1), ((AbsoluteLayout.LayoutParams) moved.getLayoutParams()).x);
    }

    /** A script sizes and moves controls: each reads back what it was given, and a check box shows where its row puts it. */
    @Test
    public void setSizesAndPositionsReadBack() throws Exception
    {
        KClientDlgTest.makeProject("SIZES",
                control(1, 1, 3, ", PGDSTP, PGDTXT", ", '1', 'Done'"),
                control(1, 2, 14, ", PGDPTH", ", 'http://127.0.0.1/start.html'"),
                control(1, 3, 10, ", PGDSTP", ", '1'"),
                control(1, 4, 11, "", ""),
                control(1, 5, 4, "", ""));
        CMyFormDlg page = KClientDlgTest.openFirstPage("SIZES");
        View check = page.containerItems.findControlByKey(1).GetTopLevelUIElement();
        assertEquals(page.PixelToTerminalUnit(10, 1), ((AbsoluteLayout.LayoutParams) check.getLayoutParams()).x);
        assertEquals(page.PixelToTerminalUnit(60, 2), ((AbsoluteLayout.LayoutParams) check.getLayoutParams()).y);
        for (int key = 1; key <= 5; key++)
        {
            CKControl c = page.containerItems.findControlByKey(key);
            c.SetWidth(120);
            c.SetHeight(70);
            assertEquals("control " + key, 120, c.GetWidth());
            assertEquals("control " + key, 70, c.GetHeight());
            if (key <= 2)
            {
                c.SetX(33);
                c.SetY(44);
                assertEquals("control " + key, 33, c.GetX());
                assertEquals("control " + key, 44, c.GetY());
            }
        }
    }

    /** Action 531 reads a browser's page into a variable; a page whose script never answers (none runs here) gives "" and the event goes on. */
    @Test
    public void readingAPageThatNeverAnswersEnds() throws Exception
    {
        KClientDlgTest.makeProject("WEBREAD",
                control(1, 1, 14, ", PGDPTH", ", 'http://127.0.0.1/start.html'"),
                control(1, 2, 5, ", PGDTXT, PGDEVN", ", 'Read', 'X1'"),
                action(1, 2, "X1", 1, 531, "CTRL(1)", "VAR(5)"));
        CMyFormDlg page = KClientDlgTest.openFirstPage("WEBREAD");
        CDadosCarregados.m_variaveis[5] = "old";
        page.containerItems.findControlByKey(2).GetTopLevelUIElement().performClick();
        idleUntil(() -> "".equals(CDadosCarregados.m_variaveis[5]));
        idleUntil(() -> !page.eventRunning);
    }
}
