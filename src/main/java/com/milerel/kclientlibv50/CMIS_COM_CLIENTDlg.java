/*
 * Builds an AlertDialog whose content is a vertical stack of large title text, message text and a
 * horizontal determinate progress bar. The bar stays hidden until it gets a non-negative value.
 * The overridden setTitle and setMessage write into these views instead of the dialog's own title
 * and message areas. Both constructors build the views, so the setters can be used right after
 * construction.
 */
package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CMIS_COM_CLIENTDlg extends AlertDialog {

    TextView messageView;
    TextView titleView;
    ProgressBar progressBar;

    public CMIS_COM_CLIENTDlg(Context context) {

        super(context);
        CreateView(context);

    }

    public void CreateView (Context context)

    {

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);

        messageView = new TextView(context);

        // The horizontal style draws a bar with a scale of 0–100 until setMax changes it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setMax(100);

        container.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(progressBar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setView(container);

    }

    public void setProgress (int val)

    {

        // For example, setProgress(-1) hides the bar and setProgress(40) shows it at 40 of the
        // current maximum.
        if ( val<0 )

        {

            //negative value hides the progressbar
            progressBar.setVisibility(View.INVISIBLE);

       }

        else

        {

            //set progressbar position
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(val);

        }

    }

    public CMIS_COM_CLIENTDlg(Context context, int themeResId) {

        super(context, themeResId);
        CreateView(context);

    }

    public void setMax (int val)

    {

        //set scale for progressbar
        progressBar.setMax(val);

   }

    @Override
    public void setMessage (CharSequence message)

    {

        //set the detailed message
        messageView.setText(message);

    }

    @Override
    public void setTitle (CharSequence title)

    {

        //set the title
        titleView.setText(title + "\r\n");

    }

}
