package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.milerel.kclientv50.KClientDlgTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a page shows its controls as the control table (MFPGD) describes them, and the user works them. */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest
{
    @Test
    public void pageShowsItsControls() throws Exception
    {
        KClientDlgTest.makeProject("FORMS",
                control(1, 1, 1, ", PGDTXT", ", 'Name'"),
                // a number with 2 decimals kept in VAR(2), 5 at first
                control(1, 2, 2, ", PGDSTP, PGDDEC, PGDSVR, PGDDFV", ", '2', '2', '2', '5'"),
                // combo and list box with their fixed answers (MFPGR: value, caption)
                control(1, 3, 6, ", PGDOPT", ", '2'"),
                control(1, 4, 8, ", PGDOPT", ", '2'"),
                "Insert Into MFPGR(PGRIDJ, PGRIDC, PGRPOS, PGRRSP, PGRSCR) Values(1, 3, 1, 'R', 'Red'), (1, 3, 2, 'B', 'Blue'),"
                        + " (1, 4, 1, '1', 'One'), (1, 4, 2, '2', 'Two')",
                // a check box kept in VAR(3)
                control(1, 5, 3, ", PGDSTP, PGDTXT, PGDSVR", ", '1', 'Done', '3'"));
        // the fixed answers load with the page only under this setting, which nothing in a project sets yet
        CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios = true;
        CMyFormDlg page = KClientDlgTest.openFirstPage("FORMS");
        CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios = false;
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

        CompoundButton check = (CompoundButton) page.containerItems.findControlByKey(5).GetTopLevelUIElement();
        check.performClick();
        assertTrue(check.isChecked());
        assertEquals("1", CDadosCarregados.m_variaveis[3]);
    }
}
