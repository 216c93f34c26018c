package com.milerel.kclientlibv50;

import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milerel.kclientv50.KClientDlgTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No licence (no key, no licence file anywhere): the project runs in demo mode and closes after 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest
{
    static final String LABEL = control(1, 1, 1, ", PGDTXT", ", 'Hello'");

    @After
    public void endDemo()
    {
        CDadosCarregados.m_demoMode = false;
        CDadosCarregados.m_useASR = false;
    }

    /** The terminal set to demo mode (KClient.ini, as a user's terminal may be): the first page warns and closes after 10 minutes. */
    @Test
    public void demoProjectClosesAfterItsTime() throws Exception
    {
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "KClient.ini").toPath(), "[KConfig]\r\nDemoMode=Y\r\n");
        KClientDlgTest.makeProject("DEMO", LABEL);
        CMyFormDlg page = KClientDlgTest.openFirstPage("DEMO");
        assertTrue(CDadosCarregados.m_demoMode);
        assertEquals("You are running a demonstration project! This project will be closed in 10 minutes!", shownMessage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(page.isFinishing());
        assertEquals(5, shadowOf(page).getResultCode());
        assertEquals("The demo time has expired and the project was closed!", shownMessage());
    }

    /**
     * A project that listens (speech recognition) needs the licences KC50 and KCV or KCA: with no licence file, and no licence server
     * configured, the check refuses, and the project runs in demo mode.
     */
    @Test
    public void voiceProjectWithoutLicenceRunsInDemoMode() throws Exception
    {
        KClientDlgTest.makeProject("VOICE", LABEL);
        CDadosCarregados.m_useASR = true;
        CMyFormDlg page = KClientDlgTest.openFirstPage("VOICE");
        assertEquals("License for Kalipso Client 5.0 not found or invalid!", CDadosCarregados.checkLicenses(page));
        assertFalse(CDadosCarregados.licenseFound);
        assertTrue(CDadosCarregados.m_demoMode);
        assertTrue(shownMessage(), shownMessage().startsWith("The project will be executed in demo mode and will be closed in 10 minutes!"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(page.isFinishing());
    }
}
