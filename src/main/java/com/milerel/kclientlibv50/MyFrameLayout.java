/*
 * FrameLayout with an optional stroke border drawn inset by one pixel and a touchEnabled switch
 * that makes it consume every touch without handling it.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {

    boolean drawBorder=false;
    /**
     * When false, onTouchEvent returns true, so touches reaching this layout are not passed on to
     * views behind it.
     */
    boolean touchEnabled=true;
    Paint p=null;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public void SetBorderColor(int color){
        if (p==null){
            p=new Paint();
            p.setStyle(Paint.Style.STROKE);
        }
        p.setColor(color);
    }

    protected void onDraw(Canvas canvas) {

        if (drawBorder==true){

            // Without SetBorderColor the lazily created Paint draws a black hairline.
            if (p==null){
                p=new Paint();
                p.setStyle(Paint.Style.STROKE);
            }

            canvas.drawRect(1, 1, this.getWidth()-1, this.getHeight()-1, p);

        }

        // Draw object contents

        super.onDraw(canvas);

    }

    public boolean onTouchEvent(MotionEvent event) {

        // Swallow touches while touch is disabled.

        if (!touchEnabled) return true;

        // Leave normal treatment

        return super.onTouchEvent(event);

    }

}
