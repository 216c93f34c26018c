/*
 * Shows one non-cancellable popup on a CMyFormDlg that holds either a spinning indeterminate
 * progress indicator or one or two lines of styled text. createDialog builds the dialog and its
 * views on first use and keeps them in instance fields, so showHourGlass and showStatus switch the
 * same popup between its two modes and call show() only when it was just built. dismiss closes the
 * popup and drops every view, so the next show call rebuilds it. showStatus styles each text line
 * from its arguments or from the shared static defaults, then falls back to fixed colours, sizes
 * and centering.
 */
package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CMyStatusWindow {
        /**
         * A non-null dialog marks the popup as existing; createDialog, dismiss and both show
         * methods all test this field.
         */
        AlertDialog dialog = null;
        LinearLayout layout = null;
        ProgressBar progressBar = null;
        TextView text1 = null;
        TextView text2 = null;

        /**
         * Static, so shared by every instance; showStatus copies these over its style arguments
         * when useDefaults is false. Colour values "-2" or "" select the built-in colour, sizes of
         * 0 or less fall back to 21 or 15, and alignment 1 means left, 3 means right, anything
         * else centered.
         */
        public static String m_dfBackgroundColor = "-2";

        public static String m_dfText1Font = "";
        public static int m_dfText1FontSize = 21;
        public static int m_dfText1FontProperties = 0;
        public static String m_dfText1FontColor = "";
        public static int m_dfText1Alignment = 2;

        public static String m_dfText2Font = "";
        public static int m_dfText2FontSize = 15;
        public static int m_dfText2FontProperties = 0;
        public static String m_dfText2FontColor = "";
        public static int m_dfText2Alignment = 2;
        
        //----------------------------------------------------------------

        // Returns true if the dialog already existed, false if it was just created
        private boolean createDialog(CMyFormDlg f) {
                // Reusing the existing dialog keeps the views already added, and the true result
                // tells callers not to call show() again.
                if (dialog != null)
                        return true;

                //
                // Create a LinearLayout to hold the dialog's stuff
                //
                layout = new LinearLayout(f);
                layout.setOrientation(LinearLayout.VERTICAL);  
                layout.setPadding(0,0,0,0);
                layout.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams layoutp =
                        new LinearLayout.LayoutParams
                        (
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                layoutp.gravity = Gravity.CENTER;

                // The same layoutp object is also given to progressBar below, so both share
                // centered WRAP_CONTENT sizing.
                layout.setLayoutParams(layoutp);

                //
                // Add a progressBar
                //
                progressBar = new ProgressBar(f);
                progressBar.setIndeterminate(true);
                progressBar.setPadding(15,15,15,15); 
                progressBar.setLayoutParams(layoutp); 

                //
                // Add 2 textViews
                //
                LinearLayout.LayoutParams textp =
                        new LinearLayout.LayoutParams
                        (
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                textp.gravity = Gravity.CENTER;
                text1 = new TextView(f);
                text1.setText("");
                // This black text colour only lasts until showStatus sets its own colour;
                // showHourGlass hides both text views.
                text1.setTextColor(Color.parseColor("#000000"));
                text1.setTextSize(21.0f);
                text1.setLayoutParams(textp);
                text1.setPadding(15,15,15,15); 

                text2 = new TextView(f);
                text2.setText("");
                text2.setTextColor(Color.parseColor("#000000"));
                text2.setTextSize(15.0f);
                text2.setLayoutParams(textp);
                text2.setPadding(15,15,15,15); 

                //
                // Add the views to the layout
                //                          
                layout.addView(progressBar);
                layout.addView(text1);
                layout.addView(text2);

                AlertDialog.Builder b = new AlertDialog.Builder(f);
                b.setCancelable(false); // do not allow it to be cancelled
                b.setView(layout);
                this.dialog = b.create();
                // Setting the view again with zero spacing removes the dialog's default inset
                // around the custom layout.
                this.dialog.setView(layout,0,0,0,0);
                // With FLAG_NOT_FOCUSABLE the popup window does not take key input focus from the
                // form underneath.
                if (f.m_notFocusable == true) {
                        if (dialog.getWindow() != null)
                                dialog.getWindow().setFlags
                                (
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                );
                }

                // Size the window to its content
                if (dialog.getWindow() != null)
                {
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        // The current attributes are copied first so that only width and height
                        // change and every other window setting is kept.
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setAttributes(lp);
                }

                return false;
        }

        public void dismiss()
        {
                if (dialog != null)
                {
                        dialog.dismiss();
                        // Nulling the views as well as the dialog ensures the next createDialog
                        // builds a fresh set against whatever form is passed then.
                        dialog = null;
                        layout = null;
                        progressBar = null;
                        text1 = null;
                        text2 = null;
                }
        }

        public boolean showHourGlass(CMyFormDlg f)
        { 
                boolean visible = createDialog(f);

                // Hourglass mode shows only the spinner; text left from an earlier showStatus
                // stays set but hidden.
                progressBar.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);

                // A popup that already existed is already on screen, so show() runs only after a
                // fresh build.
                if (visible == false)
                        dialog.show(); 

                return visible;
        }

        public boolean showStatus
        (
                CMyFormDlg f,
                String text1Str,
                String text2Str, 
                int pleft, // unused
                int ptop, // unused
                int pright, // unused
                int pbottom, // unused
                boolean useDefaults,
                String resourceColor,
                String dfBackgroundColor,
                String dfText1Font,
                int    dfText1FontSize,
                int    dfText1FontProperties,
                String dfText1FontColor,
                int    dfText1Alignment,
                String dfText2Font,
                int    dfText2FontSize,
                int    dfText2FontProperties,
                String dfText2FontColor,
                int    dfText2Alignment
        )
        {
                // Each call restyles the views, whether they are new or reused, so a second
                // showStatus fully replaces the first one's look.
                boolean visible = createDialog(f);

                // When useDefaults is false, the style arguments passed in are ignored and the
                // static m_df values are used in their place.
                if (useDefaults == false)
                {
                        dfBackgroundColor = m_dfBackgroundColor;

                        dfText1Font = m_dfText1Font;
                        dfText1FontSize = m_dfText1FontSize;
                        dfText1FontProperties = m_dfText1FontProperties;
                        dfText1FontColor = m_dfText1FontColor;
                        dfText1Alignment = m_dfText1Alignment;

                        dfText2Font = m_dfText2Font;
                        dfText2FontSize = m_dfText2FontSize;
                        dfText2FontProperties = m_dfText2FontProperties;
                        dfText2FontColor = m_dfText2FontColor;
                        dfText2Alignment = m_dfText2Alignment;
                }

                progressBar.setVisibility(View.GONE);
                // An empty string hides its line, so passing "" for text2Str gives a one-line
                // popup; text1Str and text2Str must not be null, since equals is called on them.
                text1.setVisibility(text1Str.equals("")?View.GONE:View.VISIBLE);
                text2.setVisibility(text2Str.equals("")?View.GONE:View.VISIBLE);

                text1.setText(text1Str);
                text2.setText(text2Str);

                // Background "-2" or "" gives opaque black 0xff000000; any other value goes
                // through CUtil.ParseColor together with resourceColor.
                if (dfBackgroundColor.equals("-2") || dfBackgroundColor.equals(""))
                        layout.setBackgroundColor(0xff000000);
                else
                        layout.setBackgroundColor(CUtil.ParseColor(dfBackgroundColor, resourceColor));

                // Bad values are clamped before ApplyFont, for example a size of 0 becomes 21 and
                // properties of -1 become 0.
                if (dfText1FontSize <= 0)
                        dfText1FontSize = 21;
                if (dfText1FontProperties < 0)
                        dfText1FontProperties = 0;
                CUtil.ApplyFont(f, text1, dfText1Font, dfText1FontSize, dfText1FontProperties, resourceColor);

                // The default white text pairs with the default black background set above.
                if (dfText1FontColor.equals("-2") || dfText1FontColor.equals(""))
                        text1.setTextColor(0xffffffff);
                else
                        text1.setTextColor(CUtil.ParseColor(dfText1FontColor, resourceColor));
                // Alignment 3 gives right and vertically centered; 2, or any value other than 1
                // and 3, centers the text both ways.
                if (dfText1Alignment == 1)
                        text1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                else if (dfText1Alignment == 3)
                        text1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                else
                        text1.setGravity(Gravity.CENTER);

                // The second line follows the same rules as the first, but its fallback size is
                // 15.
                if (dfText2FontSize <= 0)
                        dfText2FontSize = 15;
                if (dfText2FontProperties < 0)
                        dfText2FontProperties = 0;
                CUtil.ApplyFont(f, text2, dfText2Font, dfText2FontSize, dfText2FontProperties, resourceColor);
                if (dfText2FontColor.equals("-2") || dfText2FontColor.equals(""))
                        text2.setTextColor(0xffffffff);
                else
                        text2.setTextColor(CUtil.ParseColor(dfText2FontColor, resourceColor));
                if (dfText2Alignment == 1)
                        text2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                else if (dfText2Alignment == 3)
                        text2.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                else
                        text2.setGravity(Gravity.CENTER);

                // A reused popup stays on screen and shows the new text and style in place.
                if (visible == false)
                        dialog.show();

                // Returns true when the popup already existed before this call and false when this
                // call built and showed it.
                return visible;
                }
}
