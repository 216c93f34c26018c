// Stand-in for com.mellerix.bhtsdk.barcode's Symbologies (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

public class Symbologies {
    public enum SplitModeIqr {
        DISABLED(0), EDIT(1), NON_EDIT(2);

        private final int id;

        SplitModeIqr(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum SplitModeQr {
        DISABLED(0), EDIT(1), BATCH_EDIT(2), NON_EDIT(3);

        private final int id;

        SplitModeQr(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public AztecCode aztecCode = new AztecCode();
    public Codabar codabar = new Codabar();
    public Code128 code128 = new Code128();
    public Code39 code39 = new Code39();
    public Code93 code93 = new Code93();
    public DataMatrix dataMatrix = new DataMatrix();
    public Ean13UpcA ean13UpcA = new Ean13UpcA();
    public Ean8 ean8 = new Ean8();
    public Gs1Composite gs1Composite = new Gs1Composite();
    public Gs1DataBar gs1DataBar = new Gs1DataBar();
    public Gs1DataBarExpanded gs1DataBarExpanded = new Gs1DataBarExpanded();
    public Gs1DataBarLimited gs1DataBarLimited = new Gs1DataBarLimited();
    public IqrCode iqrCode = new IqrCode();
    public Itf itf = new Itf();
    public MaxiCode maxiCode = new MaxiCode();
    public MicroPdf417 microPdf417 = new MicroPdf417();
    public MicroQr microQr = new MicroQr();
    public Msi msi = new Msi();
    public Pdf417 pdf417 = new Pdf417();
    public QrCode qrCode = new QrCode();
    public Sqrc sqrc = new Sqrc();
    public Stf stf = new Stf();
    public UpcE upcE = new UpcE();

    public static class AztecCode {
        public Compact compact = new Compact();
        public boolean enabled = false;
        public FullRange fullRange = new FullRange();

        public static class Compact {
            public boolean enabled = true;
            public int layerMax = 4;
            public int layerMin = 1;
        }

        public static class FullRange {
            public boolean enabled = true;
            public int layerMax = 32;
            public int layerMin = 1;
        }
    }

    public static class Codabar {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 4;
        public String startStopCharacter = "";
        public boolean verifyCheckDigit = false;
    }

    public static class Code128 {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 1;
    }

    public static class Code39 {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 1;
        public boolean verifyCheckDigit = false;
    }

    public static class Code93 {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 1;
    }

    public static class DataMatrix {
        public boolean enabled = false;
        public Rectangle rectangle = new Rectangle();
        public Square square = new Square();

        public static class Rectangle {
            public int codeNumberMax = 6;
            public int codeNumberMin = 1;
            public boolean enabled = true;
        }

        public static class Square {
            public int codeNumberMax = 24;
            public int codeNumberMin = 1;
            public boolean enabled = true;
        }
    }

    public static class Ean13UpcA {
        public AddOn addOn = new AddOn();
        public boolean enabled = true;
        public String firstCharacter = "";
        public String secondCharacter = "";

        public static class AddOn {
            public boolean addOn2Digit = true;
            public boolean addOn5Digit = true;
            public boolean enabled = false;
            public boolean onlyWithAddOn = false;
        }
    }

    public static class Ean8 {
        public AddOn addOn = new AddOn();
        public boolean enabled = true;
        public String firstCharacter = "";
        public String secondCharacter = "";

        public static class AddOn {
            public boolean addOn2Digit = true;
            public boolean addOn5Digit = true;
            public boolean enabled = false;
            public boolean onlyWithAddOn = false;
        }
    }

    public static class Gs1Composite {
        public boolean enabled = false;
    }

    public static class Gs1DataBar {
        public boolean enabled = false;
        public boolean stacked = false;
    }

    public static class Gs1DataBarExpanded {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 1;
        public boolean stacked = false;
    }

    public static class Gs1DataBarLimited {
        public boolean enabled = false;
    }

    public static class IqrCode {
        public boolean enabled = false;
        public Rectangle rectangle = new Rectangle();
        public SplitModeIqr splitMode = SplitModeIqr.DISABLED;
        public Square square = new Square();

        public static class Rectangle {
            public boolean enabled = true;
            public int versionMax = 15;
            public int versionMin = 1;
        }

        public static class Square {
            public boolean enabled = true;
            public int versionMax = 61;
            public int versionMin = 1;
        }
    }

    public static class Itf {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 4;
        public boolean verifyCheckDigit = false;
    }

    public static class MaxiCode {
        public boolean enabled = false;
    }

    public static class MicroPdf417 {
        public boolean enabled = false;
    }

    public static class MicroQr {
        public boolean enabled = true;
        public int versionMax = 4;
        public int versionMin = 1;
    }

    public static class Msi {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 1;
        public int numberOfCheckDigitVerification = 1;
    }

    public static class Pdf417 {
        public boolean enabled = false;
    }

    public static class QrCode {
        public boolean enabled = true;
        public Model1 model1 = new Model1();
        public Model2 model2 = new Model2();
        public SplitModeQr splitMode = SplitModeQr.DISABLED;

        public static class Model1 {
            public boolean enabled = true;
            public int versionMax = 22;
            public int versionMin = 1;
        }

        public static class Model2 {
            public boolean enabled = true;
            public int versionMax = 40;
            public int versionMin = 1;
        }
    }

    public static class Sqrc {
        public boolean enabled = false;
        public int versionMax = 40;
        public int versionMin = 1;
    }

    public static class Stf {
        public boolean enabled = false;
        public int lengthMax = 99;
        public int lengthMin = 3;
        public String startStopCharacter = "";
        public boolean verifyCheckDigit = false;
    }

    public static class UpcE {
        public AddOn addOn = new AddOn();
        public boolean enabled = true;
        public String firstCharacter = "";
        public String secondCharacter = "";

        public static class AddOn {
            public boolean addOn2Digit = true;
            public boolean addOn5Digit = true;
            public boolean enabled = false;
            public boolean onlyWithAddOn = false;
        }
    }
}
