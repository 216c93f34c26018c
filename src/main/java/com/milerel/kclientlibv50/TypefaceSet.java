package com.milerel.kclientlibv50;

import android.graphics.Typeface;

/**
 * Holds the four style variants of one font family; unset variants stay null.
 */
class TypefaceSet {
    Typeface regular = null;
    Typeface bold = null;
    Typeface italic = null;
    Typeface boldItalic = null;
}
