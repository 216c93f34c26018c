/*
 * Absolute-position container for a form, with an optional stroke border inset by one pixel,
 * forced measured sizes, and touch handling that freezes input while the form's eventRunning flag
 * is set. When looper is set the layout acts as a list row and reports finger releases to it.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class MyAbsoluteLayout extends AbsoluteLayout {
    boolean drawBorder=false;
    int fixedWidth=-1,fixedHeight=-1;
    CMyLooper looper=null;
    Paint p=null;
    CMyFormDlg f;
    CMyContainerItems containerItems;

    public MyAbsoluteLayout(CMyFormDlg f, CMyContainerItems c, Context contx) {

        super(contx);

        this.f=f;
        this.containerItems=c;

        // Setting a listener, even an empty one, makes the layout clickable, so its onTouchEvent
        // receives the whole gesture and the ACTION_UP check there can run.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }

        });

    }

    public void SetBorderColor(int color) {
        if (p == null) {
            p = new Paint();
            p.setStyle(Paint.Style.STROKE);
        }
        p.setColor(color);
    }

    protected void onDraw(Canvas canvas) {

        if (drawBorder==true){

            // A border enabled without SetBorderColor uses a default Paint, drawn as a black
            // hairline stroke.
            if (p==null){
                p=new Paint();
                p.setStyle(Paint.Style.STROKE);
            }

            canvas.drawRect(1, 1, this.getWidth()-1, this.getHeight()-1, p);

        }

        // Draw object contents

        super.onDraw(canvas);

    }

    // Used on Listviews
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Returning true while a form event runs takes touches away from the children and sends
        // them to onTouchEvent, which also swallows them.
        if (f.eventRunning==true)
            return true;

        // On release, the list is moved to this item's adapter position. looper is set only when the
        // layout is a list row.
        if (looper!=null && event.getAction()==MotionEvent.ACTION_UP)
            looper.PositionList(looper.MyLooperGrid.getChildAdapterPosition(this), false);

        // Leave normal treatment

        return super.onInterceptTouchEvent(event);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A positive fixed size replaces the parent's spec with an exact one; the default -1 or 0
        // keeps the parent's constraint.
        if (fixedWidth>0)
            widthMeasureSpec=MeasureSpec.makeMeasureSpec(fixedWidth,MeasureSpec.EXACTLY);

        if (fixedHeight>0)
            heightMeasureSpec=MeasureSpec.makeMeasureSpec(fixedHeight,MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    // Used on listviews
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (f.eventRunning==true)
            return true;

        if (looper!=null && event.getAction()==MotionEvent.ACTION_UP)
            looper.PositionList(looper.MyLooperGrid.getChildAdapterPosition(this), false);


        // Leave normal treatment

        return super.onTouchEvent(event);

    }

}
