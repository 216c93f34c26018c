package com.quasavex.util;

/**
 * This class is used to encapsulate the barcode common information data.
 */
public class Result {
     /**
      * Fields are public and mutable; data holds the raw bytes behind text.
      */
     public byte[] data;
     public String text;
     public String format;

    public Result(byte[] data, String text, String format) {
        this.data = data;
        this.text = text;
        this.format = format;
    }

    @Override
    public String toString() {
        // A null text or format prints as "null".
        return "Barcode: " + this.text + " ;;  SymbologyType: " + this.format;
    }
}
