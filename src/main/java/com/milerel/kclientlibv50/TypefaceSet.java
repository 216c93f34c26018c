package com.milerel.kclientlibv50;

import android.graphics.Typeface;

/**
 * Holds the four style variants of one font family; unset variants stay null.
 */
class TypefaceSet {
    Typeface regularFont = null;
    Typeface boldFont = null;
    Typeface italicFont = null;
    Typeface boldItalicFont = null;
}
