// Stand-in for com.mellerix.bhtsdk.barcode's NotificationSettings (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

import java.util.Objects;

public class NotificationSettings {
    public enum UsageType {
        RINGTONE(0), MEDIA(1), ALARM(2);

        private final int id;

        UsageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public Led led = new Led();
    public Sound sound = new Sound();
    public Vibrate vibrate = new Vibrate();

    public static class Led {
        public boolean enabled = true;
    }

    public static class Sound {
        public boolean enabled = true;
        public String goodDecodeFilePath = "";
        public UsageType usageType = UsageType.RINGTONE;
    }

    public static class Vibrate {
        public boolean enabled = false;
    }

    static void requireNonNull(NotificationSettings settings) {
        Objects.requireNonNull(settings, "settings must not be null.");
    }
}
