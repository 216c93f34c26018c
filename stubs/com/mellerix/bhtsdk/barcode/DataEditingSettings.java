// Stand-in for com.mellerix.bhtsdk.barcode's DataEditingSettings (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

import java.util.Objects;

public class DataEditingSettings {
    public enum CorrectKeyDecode {
        PUBLIC_AND_PRIVATE_DATA(0), ONLY_PRIVATE_DATA(1);

        private final int id;

        CorrectKeyDecode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum IncorrectKeyDecode {
        NONE(0), ONLY_PUBLIC_DATA(1);

        private final int id;

        IncorrectKeyDecode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public Codabar codabar = new Codabar();
    public Code39 code39 = new Code39();
    public Ean13 ean13 = new Ean13();
    public Ean8 ean8 = new Ean8();
    public Itf itf = new Itf();
    public Sqrc sqrc = new Sqrc();
    public Stf stf = new Stf();
    public UpcA upcA = new UpcA();
    public UpcE upcE = new UpcE();

    public static class Codabar {
        public boolean convertToUpperCase = false;
        public boolean reportCheckDigit = true;
        public boolean reportStartStopCharacter = true;
    }

    public static class Code39 {
        public boolean reportCheckDigit = true;
        public boolean reportStartStopCharacter = false;
    }

    public static class Ean13 {
        public boolean reportCheckDigit = true;
    }

    public static class Ean8 {
        public boolean convertToEan13 = false;
        public boolean reportCheckDigit = true;
    }

    public static class Itf {
        public boolean reportCheckDigit = true;
    }

    public static class Sqrc {
        public CorrectKeyDecode correctKeyDecode = CorrectKeyDecode.PUBLIC_AND_PRIVATE_DATA;
        public IncorrectKeyDecode incorrectKeyDecode = IncorrectKeyDecode.NONE;
    }

    public static class Stf {
        public boolean reportCheckDigit = true;
    }

    public static class UpcA {
        public boolean addLeadingZero = true;
        public boolean reportCheckDigit = true;
    }

    public static class UpcE {
        public boolean addLeadingZero = false;
        public boolean convertToUpcA = false;
        public boolean reportCheckDigit = true;
        public boolean reportNumberSystemCharacterOfConvertedUpcA = true;
    }

    static void requireNonNull(DataEditingSettings settings) {
        Objects.requireNonNull(settings, "settings must not be null.");
    }
}
