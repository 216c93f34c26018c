package com.milerel.kclientlibv50;

import android.graphics.Bitmap;

// A class to allow passing a Bitmap in and out of a function
public class BitmapP
{
    /**
     * Callers may replace m_bitmap so the new bitmap is visible to the caller after the call.
     */
    public Bitmap m_bitmap;
    public BitmapP(Bitmap bitmap)
    {
        m_bitmap = bitmap;
    }
}
