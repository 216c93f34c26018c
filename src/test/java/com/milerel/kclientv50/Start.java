package com.milerel.kclientv50;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CSplashInicioDlg;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cds.CDS.Yeti.R;

/**
 * The start command: Robolectric plays the device. Projects (folders P holding P/P.KPR) of the folder
 * -Dkclient.projects are put in the app's files folder, KClientDlg starts and its screen is printed;
 * -Dkclient.open=P then opens P as the user does (list, Open) and prints its first page.
 *   mvn test -Dtest=Start -Dkclient.projects=DIR [-Dkclient.open=P]
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        String projects = System.getProperty("kclient.projects", "");
        if (!projects.equals(""))
            copy(new File(projects).getAbsoluteFile(), RuntimeEnvironment.getApplication().getFilesDir());

        Activity main = Robolectric.buildActivity(KClientDlg.class).setup().get();
        print(main);

        String open = System.getProperty("kclient.open", "");
        if (open.equals(""))
            return;
        ListView list = (ListView) main.findViewById(R.id.KClientDlg_ProjectList);
        int found = -1;
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(open))
                found = i;
        if (found < 0)
        {
            System.out.println("Project " + open + " is not in the list.");
            return;
        }
        shadowOf(list).performItemClick(found);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(CSplashInicioDlg.class.getName()))
        {
            shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
            next = shadowOf(main).getNextStartedActivity();
        }
        if (next == null)
            print(main);
        else
            print(Robolectric.buildActivity(CMyFormDlg.class, next).setup().get());
    }

    static void copy(File from, File to) throws Exception
    {
        if (from.isDirectory())
        {
            to.mkdirs();
            for (File f : from.listFiles())
                copy(f, new File(to, f.getName()));
        }
        else
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The texts of the visible views of the activity, then of the dialog shown over it. */
    static void print(Activity activity)
    {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    static void print(View view, String indent)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
