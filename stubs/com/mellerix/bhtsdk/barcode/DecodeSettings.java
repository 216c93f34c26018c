// Stand-in for com.mellerix.bhtsdk.barcode's DecodeSettings (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

import java.nio.charset.Charset;
import java.util.Objects;

public class DecodeSettings {
    public enum InvertMode {
        DISABLED(0), AUTO(1), INVERSION_ONLY(2);

        private final int id;

        InvertMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum PointScanMode {
        DISABLED(0), ENABLED(1);

        private final int id;

        PointScanMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ReverseMode {
        DISABLED(0), ENABLED(1);

        private final int id;

        ReverseMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public Charset charset = Charset.defaultCharset();
    public int decodeLevel = 4;
    public InvertMode invertMode = InvertMode.DISABLED;
    public MultiLineMode multiLineMode = new MultiLineMode();
    public PointScanMode pointScanMode = PointScanMode.DISABLED;
    public ReverseMode reverseMode = ReverseMode.DISABLED;
    public int sameBarcodeIntervalTime = 10;
    public Symbologies symbologies = new Symbologies();

    public static class MultiLineMode {
        public boolean enabled = false;
        public MultiLineSymbology symbology1st = new MultiLineSymbology();
        public MultiLineSymbology symbology2nd = new MultiLineSymbology();
        public MultiLineSymbology symbology3rd = new MultiLineSymbology();
    }

    static void requireNonNull(DecodeSettings settings) {
        Objects.requireNonNull(settings, "settings must not be null.");
    }

    void checkValidity(BarcodeScannerInfo.BarcodeScannerType type) {
    }
}
