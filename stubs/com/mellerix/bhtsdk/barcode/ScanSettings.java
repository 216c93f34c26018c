// Stand-in for com.mellerix.bhtsdk.barcode's ScanSettings (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

import java.util.Objects;

public class ScanSettings {
    public enum LightMode {
        AUTO(0), ALWAYS_ON(1), OFF(2);

        private final int id;

        LightMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum MarkerMode {
        NORMAL(0), AHEAD(1), OFF(2);

        private final int id;

        MarkerMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum SideLightMode {
        OFF(0), ON(1);

        private final int id;

        SideLightMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum TriggerMode {
        AUTO_OFF(0), MOMENTARY(1), ALTERNATE(2), CONTINUOUS(3), TRIGGER_RELEASE(4), ONE_SHOT(5);

        private final int id;

        TriggerMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public LightMode lightMode = LightMode.AUTO;
    public MarkerMode markerMode = MarkerMode.NORMAL;
    public SideLightMode sideLightMode = SideLightMode.OFF;
    public TriggerMode triggerMode = TriggerMode.AUTO_OFF;

    static void requireNonNull(ScanSettings settings) {
        Objects.requireNonNull(settings, "settings must not be null.");
    }
}
