/*
 * CheckBox that, when drawBorder is set, strokes a rectangle inset by one pixel with Paint p
 * before drawing its normal box and label.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

    /**
     * No color is set on p here, so the border is black unless p is recolored.
     */
    Paint p=new Paint();
    boolean drawBorder=false;

    StateListDrawable stateDrawable=null;
    int[] checkedStates;
    int[] uncheckedStates;
    BitmapDrawable checkedImage=null,uncheckedImage=null;
    double scaleX=1,scaleY=1;


    public MyCheckBox(Context context) {
        super(context);

        // Border is drawn as an outline

        p.setStyle(Paint.Style.STROKE);

    }

    protected void onDraw(Canvas canvas) {

        // Draw border

        if (drawBorder==true) {
            canvas.drawRect(1, 1, this.getWidth() - 1, this.getHeight() - 1, p);
        }

        // Draw object content

        super.onDraw(canvas);
    }

}
