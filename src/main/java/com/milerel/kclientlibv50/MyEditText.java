/*
 * EditText that honours its form's m_keyboardDisabled flag and ignores touches while the form's
 * eventRunning flag is set. From API 21 the soft keyboard is turned off at construction; on older
 * versions onTouchEvent briefly makes onCheckIsTextEditor return false around the base touch
 * handling.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MyEditText extends EditText {
    boolean acceptInput=true;
    CMyFormDlg form;

    public MyEditText(CMyFormDlg form, Context contx) {
        super(contx);

        this.form=form;

        if (Build.VERSION.SDK_INT >= 21) {

            // The soft keyboard is not shown when the form has the keyboard disabled.

            setShowSoftInputOnFocus(!form.m_keyboardDisabled);

        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // Keep the keyboard from going fullscreen.

        outAttrs.imeOptions |= 0x2000000;// EditorInfo.IME_FLAG_NO_FULLSCREEN;

        return connection;
    }

    public boolean onTouchEvent(MotionEvent event) {

        if (form.eventRunning==true)
            return true;

        if (Build.VERSION.SDK_INT>=21){

            return super.onTouchEvent(event);

        }
        else{

            // Disable keyboard if the form has it disabled.

            if (form.m_keyboardDisabled==true)
                acceptInput=false;

            boolean result=super.onTouchEvent(event);

            // Restored right after so the field still counts as a text editor outside that touch.
            acceptInput=true;

            return result;

        }

    }

    @Override
    public boolean onCheckIsTextEditor() {
        return acceptInput;
    }

}
