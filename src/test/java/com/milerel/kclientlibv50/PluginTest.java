package com.milerel.kclientlibv50;

import static com.milerel.kclientlibv50.RfidTest.E;
import static com.milerel.kclientlibv50.RfidTest.click;
import static com.milerel.kclientlibv50.RfidTest.openPage;
import static com.milerel.kclientlibv50.RfidTest.report;
import static com.milerel.kclientlibv50.RfidTest.rows;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.IApiService;
import com.obsatro.navui.api.IApiServiceCallback;
import com.obsatro.navui.api.IApiSession;
import com.symbol.zebrahud.ZebraHud;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The navigation app's actions, the HUD library and a reader plug-in jar, where no device or app is. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
    static File plugin(String name) throws Exception
    {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file)))
        {
            out.putNextEntry(new JarEntry("com/acme/Reader.class"));
            out.write(new byte[] {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE});
        }
        return file;
    }

    /** Robolectric's DexClassLoader defines no class from a jar (no ART), so the plug-in's load fails: its error path. */
    @Test
    public void readerPluginJar() throws Exception
    {
        String jar = plugin("plug.jar").getPath();
        CMyFormDlg page = openPage(rows(new String[] {control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Plug', 'X1'"),
                action(1, 1, "X1", 1, 660, "100", "\"" + jar + "\"", "\"com.acme.Reader\"", E, "1", "\"00:11:22:33:44:55\"", "0")},
                report(1, 1, 2)));
        click(page, 1, "Error executing method in file!\r\nDidn't find class");
        assertEquals(0, CDadosCarregados.m_rfidDevice);
        assertNull(CDadosCarregados.m_rfidAPIInterface);
        assertFalse(CDadosCarregados.m_loadedJars.containsKey(jar));
    }

    /** No navigation app here: Initialize fails (not installed) and keeps no client; with a service for the action it binds. */
    @Test
    public void navigationAppBind() throws Exception
    {
        CMyFormDlg page = openPage(rows(new String[] {control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Nav', 'X1'"),
                action(1, 1, "X1", 1, 171)}, report(1, 1, 2)));
        click(page, 1, "Error initializing navigation app!\r\nNavApp not installed");
        assertNull(CDadosCarregados.m_tomtomNavappClient);
        // the test's own package answers the action with a binder
        Application app = RuntimeEnvironment.getApplication();
        ComponentName nav = new ComponentName(app, "NavService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(nav);
        shadowOf(app.getPackageManager()).addIntentFilterForService(nav, new IntentFilter("com.obsatro.navui.api.START_API_SERVICE"));
        int[] level = {0};
        IApiSession session = new IApiSession.Stub()
        {
            public void addCallback(IApiServiceCallback callback) {}
            public void close() {}
            public int getApiLevel() { return level[0]; }
            public void internalRequest(int requestId, ApiMessage message) {}
            public void request(ApiMessage message) {}
        };
        shadowOf(app).setComponentNameAndServiceForBindService(nav, new IApiService.Stub()
        {
            public IApiSession getSession() { return session; }
            public IApiSession getSession2(int apiLevel) { level[0] = apiLevel; return session; }
        });
        click(page, 1, "ok");
        // connected: the client asked the service for its session, and is kept
        assertEquals(com.obsatro.navapp.Build.Version.API_LEVEL, level[0]);
        CDadosCarregados.m_tomtomNavappClient.close();
        CDadosCarregados.m_tomtomNavappClient = null;
    }

    /** The HUD library loaded as its plug-in file and called through KJarManager; no HUD service: never connected. */
    @Test
    public void hudPluginWithoutService() throws Exception
    {
        ShadowBuild.setBrand("Zebra");
        Application app = RuntimeEnvironment.getApplication();
        String apk = plugin("zebrahudinterface.apk").getPath();
        KJarManager.loadJar(app, apk);
        assertFalse(CDadosCarregados.m_loadedJars.get(apk) instanceof ParentSwapClassLoader);
        Object hud = KJarManager.loadInstance(app, apk, "com.symbol.zebrahud.ZebraHud");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] connected = {null};
        ZebraHud.EventListener listener = new ZebraHud.EventListener()
        {
            public void onConnected(Boolean c) { connected[0] = c; }
            public void onCameraImage(Bitmap image) {}
            public void onImageUpdated(byte[] checksum) {}
        };
        KJarManager.invokeMethod(hud, "init", new Object[] {app}, new Class[] {Application.class}, null);
        KJarManager.invokeMethod(hud, "onResume", new Object[] {activity, listener}, new Class[] {Activity.class, ZebraHud.EventListener.class}, null);
        idle();
        assertEquals(false, connected[0]);
        assertEquals(false, KJarManager.invokeMethod(hud, "isConnected", null, new Class[0], null));
        // drawn for the HUD all the same (its layout from the library's resources), sent nowhere
        assertTrue(((byte[]) KJarManager.invokeMethod(hud, "showMessage", new Object[] {"Hi", "There"}, new Class[] {String.class, String.class}, null)).length > 0);
        KJarManager.invokeMethod(hud, "deinit", new Object[] {app}, new Class[] {Application.class}, null);
        KJarManager.unloadJar(app, apk);
        assertFalse(CDadosCarregados.m_loadedJars.containsKey(apk));
    }
}
