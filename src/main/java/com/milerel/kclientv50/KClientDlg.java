package com.milerel.kclientv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CDataBaseConnection;
import com.milerel.kclientlibv50.CDataBaseRecordset;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CODBC_ClientApp;
import com.milerel.kclientlibv50.CSincronizar;
import com.milerel.kclientlibv50.CSincronizarDlg;
import com.milerel.kclientlibv50.CSplashInicioDlg;
import com.milerel.kclientlibv50.CUtil;
import com.milerel.kclientlibv50.KClientExceptionHandler;
import com.milerel.kclientlibv50.KResourceManager;
import com.milerel.kclientlibv50.projectListArrayAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cds.CDS.Yeti.R;

/**
 * Main activity: sets up the process, lists the projects (folders P of the files folder holding
 * P/P.KPR) and opens the one chosen; the project then runs in CMyFormDlg.
 */
public class KClientDlg extends Activity
{
    static boolean crashReportingStarted = false;

    /** Host of the menu dialogs' listeners; activity is this KClientDlg. */
    static class ClickDialogHost
    {
        Context activity;
        Context context;
    }

    /** Host of the project dialog's listeners. */
    static class ProjectDialogHost
    {
        Context activity;
    }

    final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CDadosCarregados.m_kclientDlg = this;
        InitGlobalData(this, this);
        setContentView(R.layout.kclientdlg);

        ListView projectList = (ListView) findViewById(R.id.KClientDlg_ProjectList);
        projectList.setOnItemClickListener((parent, view, position, id) -> showProjectDialog((String) parent.getItemAtPosition(position)));
        findViewById(R.id.KClientDlg_Menu).setOnClickListener(v -> showMenuDialog(false));

        // SCR = 1 in the terminal database: crash reporting was switched on in the menu
        if (CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "SCR", null).equals("1"))
            startCrashReporting(this);

        refreshProjectList(this);
    }

    @Override
    protected void onDestroy()
    {
        if (CDadosCarregados.m_kclientDlg == this)
            CDadosCarregados.m_kclientDlg = null;
        super.onDestroy();
    }

    /**
     * Process set-up, also run by the services when the process starts for them (activity null):
     * paths, serial number, the database client, the crash handler, then the terminal data.
     */
    public static void InitGlobalData(Context context, Activity activity)
    {
        CDadosCarregados.m_projectContext = context;
        CDadosCarregados.m_androidMainActivity = activity;
        CDadosCarregados.m_kalipsoPath = context.getFilesDir().getPath();
        CDadosCarregados.m_serialNumber = CUtil.GetSerialNumber("3.0.0");
        CDadosCarregados.m_serialNumberAndVersion = CDadosCarregados.m_serialNumber + " " + CDadosCarregados.K_VERSION;
        CDadosCarregados.m_deviceScale = context.getResources().getDisplayMetrics().density;
        CDadosCarregados.m_isKClient = true;

        if (CDadosCarregados.m_myODBC == null)
            CDadosCarregados.m_myODBC = new CODBC_ClientApp();

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof KClientExceptionHandler))
            Thread.setDefaultUncaughtExceptionHandler(new KClientExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));

        CDadosCarregados.InitData(context, activity);
    }

    /**
     * Opens, without UI, the project on top of m_projectsToOpenStack (entries SEP_ACTION_PARAM +
     * name) and takes it off the stack. Returns false when it could not be opened.
     */
    public static boolean OpenProject(Context context, String parentPrefix)
    {
        String stack = CDadosCarregados.m_projectsToOpenStack;
        int pos = stack.lastIndexOf(CDadosCarregados.SEP_ACTION_PARAM);
        if (pos < 0)
            return false;

        String projectName = stack.substring(pos + 1);
        CDadosCarregados.m_projectsToOpenStack = stack.substring(0, pos);

        String projectPath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\" + projectName);
        Handler handler = new Handler(Looper.getMainLooper());

        CDataBaseConnection project = new CDataBaseConnection();
        if (!project.Connect(CUtil.NormalizeDirSeparator(projectPath + "\\" + projectName + ".KPR"), "", 1000, false, true))
        {
            CUtil.MessageBox("", "Error opening the project " + projectName + "!", context, handler);
            return false;
        }

        CDataBaseConnection data = new CDataBaseConnection();
        if (!data.Connect(CUtil.NormalizeDirSeparator(projectPath + "\\" + projectName + ".KDB"), "", 1000, false, false))
        {
            project.Disconnect();
            CUtil.MessageBox("", "Error opening the data of the project " + projectName + "!", context, handler);
            return false;
        }

        // the data tables as the project defines them (MFTAB, MFTBC, MFIND)
        if (!CSincronizar.createOrUpdateTables(project, data, false, context, handler))
        {
            project.Disconnect();
            data.Disconnect();
            return false;
        }

        CDadosCarregados.m_codProjecto = projectName;
        CDadosCarregados.m_projectPath = projectPath;
        CDadosCarregados.m_dbcProject = project;
        CDadosCarregados.m_dbcData = data;
        // the actions cached are those of the project open before
        CDadosCarregados.m_actionLoader.ClearCache();
        // its variables start empty and as text, as the looper's temporary ones do
        Arrays.fill(CDadosCarregados.m_variaveis, "");
        Arrays.fill(CDadosCarregados.m_variaveisString, true);

        CDataBaseRecordset rs = new CDataBaseRecordset(project);
        CDadosCarregados.m_terminalWidthMainProject = CUtil.StringToInt(CUtil.GetProjectParam(rs, "TER_TEDWDT", null));
        CDadosCarregados.m_terminalHeightMainProject = CUtil.StringToInt(CUtil.GetProjectParam(rs, "TER_TEDHGT", null));
        CDadosCarregados.m_terminalUpperBarHeightMainProject = CUtil.StringToInt(CUtil.GetProjectParam(rs, "TER_TEDUPB", null));
        CDadosCarregados.m_terminalLowerBarHeightMainProject = CUtil.StringToInt(CUtil.GetProjectParam(rs, "TER_TEDLOB", null));
        rs.FreeMemory();

        KResourceManager.InitializeResources();

        // the services reopen the last project when the process starts for them
        CDataBaseRecordset terminal = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
        CUtil.SetProjectParam(terminal, "LAST_PRJ", projectName, false);
        terminal.FreeMemory();

        // every form intent carries it; a form of an earlier launch closes itself
        CDadosCarregados.m_lauchTimeStamp = System.currentTimeMillis();
        return true;
    }

    /** The user's choice: opens the project, then its splash if it has one, then its first page. */
    static void openProject(Context context, String projectName)
    {
        CDadosCarregados.m_projectsToOpenStack += CDadosCarregados.SEP_ACTION_PARAM + projectName;
        openTopProject((Activity) context);
    }

    static void openTopProject(Activity activity)
    {
        if (!OpenProject(activity, null))
            return;

        CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        boolean hasSplash = !CUtil.GetProjectParam(rs, "PRJ_SPLASH", null).equals("");
        rs.FreeMemory();

        if (hasSplash)
            activity.startActivityForResult(new Intent(activity, CSplashInicioDlg.class), CDadosCarregados.REQUEST_OPEN_SPLASH);
        else
            openFirstForm(activity);
    }

    /** First page: the one marked PAGFPG = 1, else the lowest page id. */
    static void openFirstForm(Activity activity)
    {
        CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        if (!rs.Execute("Select PAGIDJ From MFPAG Order By PAGFPG Desc, PAGIDJ Asc") || !rs.MoveFirst())
        {
            CUtil.MessageBox("Error reading the first page of the project!\r\n" + rs.m_errorMsg, activity);
            rs.FreeMemory();
            CDadosCarregados.ProjectClosed(activity, new Handler(Looper.getMainLooper()));
            return;
        }
        int pageId = CUtil.StringToInt(rs.GetFieldValueString(0));
        rs.FreeMemory();

        Intent intent = new Intent(activity, CMyFormDlg.class);
        intent.putExtra("PAGIDJ", pageId);
        intent.putExtra("FIRST_FORM", true);
        intent.putExtra("SUB_PROJECT", "");
        intent.putExtra("m_lauchTimeStamp", CDadosCarregados.m_lauchTimeStamp);
        activity.startActivityForResult(intent, CDadosCarregados.REQUEST_OPEN_PROJECT);
    }

    /** Lists the folders P of the files folder that hold P/P.KPR. */
    static void refreshProjectList(Context context)
    {
        KClientDlg dlg = (KClientDlg) context;
        ArrayList<String> names = new ArrayList<>();
        File[] folders = new File(CDadosCarregados.m_kalipsoPath).listFiles();
        if (folders != null)
            for (File folder : folders)
                if (new File(folder, folder.getName() + ".KPR").isFile())
                    names.add(folder.getName());
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);

        String[] icons = new String[names.size()];
        Arrays.fill(icons, "");
        ListView projectList = (ListView) dlg.findViewById(R.id.KClientDlg_ProjectList);
        projectList.setAdapter(new projectListArrayAdapter(dlg, icons, names.toArray(new String[0])));
        projectList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        dlg.findViewById(R.id.KClientDlg_NoProjects).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        // without projects, the ways to get one are offered at once
        if (names.isEmpty() && !dlg.isFinishing())
            dlg.showMenuDialog(true);
    }

    /** Menu: sync settings, project file, crash reports switch, exit; the retry form when no project is there. */
    void showMenuDialog(boolean noProjects)
    {
        ClickDialogHost host = new ClickDialogHost();
        host.activity = this;
        host.context = this;

        View view = getLayoutInflater().inflate(R.layout.kclientdlgmenu, null);
        AlertDialog dialog = new AlertDialog.Builder(this, CDadosCarregados.m_alertDialogTheme)
                .setTitle(noProjects ? getString(R.string.KClientDlg_NoProjects) : getString(R.string.KClientDlg_Menu))
                .setView(view).create();

        Switch crashReport = (Switch) view.findViewById(R.id.KClientDlgMenu_CrashReport);
        crashReport.setChecked(CUtil.GetProjectParam(new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC), "SCR", null).equals("1"));
        crashReport.setOnCheckedChangeListener(new CrashReportToggleListener(host));

        if (noProjects)
        {
            view.findViewById(R.id.KClientDlgMenu_Sync).setOnClickListener(new StartSyncRetryClickListener(host, dialog));
            view.findViewById(R.id.KClientDlgMenu_PickFile).setOnClickListener(new PickFileRetryClickListener(host, dialog));
            view.findViewById(R.id.KClientDlgMenu_Exit).setOnClickListener(new CloseActivityClickListener(host, dialog));
        }
        else
        {
            view.findViewById(R.id.KClientDlgMenu_Sync).setOnClickListener(new StartSyncClickListener(host, dialog));
            view.findViewById(R.id.KClientDlgMenu_PickFile).setOnClickListener(new PickFileClickListener(host, dialog));
            view.findViewById(R.id.KClientDlgMenu_Exit).setOnClickListener(new ExitClickListener(host, dialog));
        }
        dialog.show();
    }

    /** Per project: open or delete. */
    void showProjectDialog(String projectName)
    {
        ProjectDialogHost host = new ProjectDialogHost();
        host.activity = this;
        new AlertDialog.Builder(this, CDadosCarregados.m_alertDialogTheme)
                .setTitle(projectName)
                .setPositiveButton("Open", new ProjectActionListener(host, projectName))
                .setNeutralButton("Delete", new DeleteProjectConfirmListener(host, projectName))
                .setNegativeButton("Cancel", new NoOpClickListener(host))
                .show();
    }

    /** App Center crash reports, started once per process. */
    static void startCrashReporting(Context context)
    {
        if (crashReportingStarted)
            return;
        AppCenter.start(((Activity) context).getApplication(), Crashes.class);
        crashReportingStarted = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case CDadosCarregados.REQUEST_OPEN_SYNC_SERVER_CONFIG:
                // settings saved: run the full synchronization
                if (resultCode == RESULT_FIRST_USER)
                    startActivityForResult(new Intent(this, CSincronizarDlg.class), CDadosCarregados.REQUEST_OPEN_SYNC);
                break;

            case CDadosCarregados.REQUEST_OPEN_SYNC:
                refreshProjectList(this);
                break;

            case CDadosCarregados.REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null)
                    importProjectFile(data.getData());
                refreshProjectList(this);
                break;

            case CDadosCarregados.REQUEST_OPEN_SPLASH:
                openFirstForm(this);
                break;

            case CDadosCarregados.REQUEST_OPEN_PROJECT:
            case CDadosCarregados.REQUEST_OPEN_FORM:
                CDadosCarregados.ProjectClosed(this, uiHandler);
                // an action may have pushed another project to open next
                if (!CDadosCarregados.m_projectsToOpenStack.equals(""))
                    openTopProject(this);
                else
                    refreshProjectList(this);
                break;
        }
    }

    /** A picked P.KPR (project) or P.KZR (its resources) goes to the files folder as P/P.KPR or P/P.KZR. */
    void importProjectFile(Uri uri)
    {
        String fileName = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                fileName = cursor.getString(0);
        }
        catch (Exception ignored)
        {
        }
        fileName = fileName == null ? "" : new File(fileName).getName();

        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toUpperCase();
        if (dot <= 0 || !(extension.equals("KPR") || extension.equals("KZR")))
        {
            CUtil.MessageBox("The file " + fileName + " is not a project file (.KPR or .KZR)!", this);
            return;
        }

        String projectName = fileName.substring(0, dot);
        File folder = new File(CDadosCarregados.m_kalipsoPath, projectName);
        folder.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(folder, projectName + "." + extension)))
        {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
        catch (Exception e)
        {
            CUtil.MessageBox("Error importing the project file " + fileName + "!\r\n" + e.getMessage(), this);
            return;
        }

        if (extension.equals("KZR"))
        {
            String error = CSincronizar.ExtractProjectImages(projectName, projectName);
            if (!error.equals(""))
                CUtil.MessageBox(error, this);
        }
    }
}
