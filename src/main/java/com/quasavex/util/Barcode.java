package com.quasavex.util;

/**
 * This is a container class for storing barcode objects, compared by text and format.
 */

public class Barcode {
    private String text;
    private String format;

    public Barcode(String text, String format) {
        this.text = text;
        this.format = format;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnVal = false;

        if (object != null && object instanceof Barcode) {
            // Both text and format must match. The other object's fields are dereferenced first,
            // so a null text or format there throws NullPointerException instead of returning
            // false.
            returnVal = ((Barcode) object).text.equals(this.text) && ((Barcode) object).format.equals(this.format);
        }

        return returnVal;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, format);
    }
}
