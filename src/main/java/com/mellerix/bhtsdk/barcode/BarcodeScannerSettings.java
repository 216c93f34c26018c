/*
 * Holds a complete barcode scanner configuration as four public, mutable groups (scan,
 * notification, decode, editing) and converts it to and from a flat Map whose keys are dotted
 * paths such as "decode.symbologies.itf.lengthMin". convertFromMap builds a fresh instance,
 * reading every key with a fallback so that a sparse or empty map still yields a fully populated
 * configuration, and turns integer ids back into enum constants. convertToMap writes the same keys
 * back and stores each enum by its getId() value. getMap wraps convertToMap behind a
 * Utils.isSystemApp() check, while requireNonNull and checkValidity each validate an instance and
 * return it so calls can be chained. The two converters share nothing but the key strings, so
 * those strings must stay identical on both sides for a value to survive a round trip.
 */
package com.mellerix.bhtsdk.barcode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Each group field is created by its own initializer, so a newly constructed instance has no null
 * groups. The fields are public and can still be reassigned to null by callers, which is why
 * requireNonNull walks every group before the instance is used.
 */
public class BarcodeScannerSettings {

    /**
     * Settings related to barcode scanning.
     */
    public ScanSettings scan = new ScanSettings();

    /**
     * Settings related to notification (sound, vibration and LED).
     */
    public NotificationSettings notification = new NotificationSettings();

    /**
     * Settings related to barcode decoding.
     */
    public DecodeSettings decode = new DecodeSettings();

    /**
     * Settings related to barcode data editing.
     */
    public DataEditingSettings editing = new DataEditingSettings();

    /**
     * Builds a new instance and copies each entry of m into the matching field, one key at a time.
     * A missing key takes the literal fallback written beside it, so an empty map yields a
     * complete set of defaults. A key present with a value of the wrong boxed type, such as a Long
     * where an Integer is cast, throws ClassCastException. A key mapped to null reaches the
     * primitive cast as null and throws NullPointerException, because getOrDefault returns the
     * stored null rather than the fallback. String fields accept a null value unchanged.
     */
    static BarcodeScannerSettings convertFromMap(Map<String, Object> m) {
        BarcodeScannerSettings s = new BarcodeScannerSettings();

        // Integer ids 0 to 5 select the trigger mode, and a missing key reads as 0, giving
        // AUTO_OFF. An id outside 0 to 5 matches no case, so the field keeps whatever value the
        // new ScanSettings instance was created with, and no error is raised. Every later switch
        // in this method follows the same rule for unknown ids.
        switch ((int) m.getOrDefault("scan.triggerMode", 0)) {
            case 0:
                s.scan.triggerMode = ScanSettings.TriggerMode.AUTO_OFF;
                break;
            case 1:
                s.scan.triggerMode = ScanSettings.TriggerMode.MOMENTARY;
                break;
            case 2:
                s.scan.triggerMode = ScanSettings.TriggerMode.ALTERNATE;
                break;
            case 3:
                s.scan.triggerMode = ScanSettings.TriggerMode.CONTINUOUS;
                break;
            case 4:
                s.scan.triggerMode = ScanSettings.TriggerMode.TRIGGER_RELEASE;
                break;
            case 5:
                s.scan.triggerMode = ScanSettings.TriggerMode.ONE_SHOT;
                break;
        }

        // Ids 0, 1 and 2 map to AUTO, ALWAYS_ON and OFF, and an absent key falls back to id 0, so
        // AUTO is the default light mode.
        switch ((int) m.getOrDefault("scan.lightMode", 0)) {
            case 0:
                s.scan.lightMode = ScanSettings.LightMode.AUTO;
                break;
            case 1:
                s.scan.lightMode = ScanSettings.LightMode.ALWAYS_ON;
                break;
            case 2:
                s.scan.lightMode = ScanSettings.LightMode.OFF;
                break;
        }

        // Marker mode uses the same three-id pattern: 0 gives NORMAL, 1 gives AHEAD and 2 gives
        // OFF, with 0 used when the key is missing.
        switch ((int) m.getOrDefault("scan.markerMode", 0)) {
            case 0:
                s.scan.markerMode = ScanSettings.MarkerMode.NORMAL;
                break;
            case 1:
                s.scan.markerMode = ScanSettings.MarkerMode.AHEAD;
                break;
            case 2:
                s.scan.markerMode = ScanSettings.MarkerMode.OFF;
                break;
        }

        // Only ids 0 and 1 are mapped here, so the side light defaults to OFF and any id other
        // than 1 leaves OFF or the initial value in place.
        switch ((int) m.getOrDefault("scan.sideLightMode", 0)) {
            case 0:
                s.scan.sideLightMode = ScanSettings.SideLightMode.OFF;
                break;
            case 1:
                s.scan.sideLightMode = ScanSettings.SideLightMode.ON;
                break;
        }

        // Sound and LED notification default to enabled when their keys are absent, while
        // vibration defaults to disabled, as the fallbacks on the next lines show.
        s.notification.sound.enabled = (boolean) m.getOrDefault("notification.sound.enabled", true);

        // The ids for the audio usage type run 0 for RINGTONE, 1 for MEDIA and 2 for ALARM. The
        // value is stored separately from the enabled flag, so it keeps its value even while sound
        // notification is turned off.
        switch ((int) m.getOrDefault("notification.sound.usageType", 0)) {
            case 0:
                s.notification.sound.usageType = NotificationSettings.UsageType.RINGTONE;
                break;
            case 1:
                s.notification.sound.usageType = NotificationSettings.UsageType.MEDIA;
                break;
            case 2:
                s.notification.sound.usageType = NotificationSettings.UsageType.ALARM;
                break;
        }

        // The path is copied as given without any check that a file exists at that location.
        s.notification.sound.goodDecodeFilePath = (String) m.getOrDefault("notification.sound.goodDecodeFilePath", "");

        s.notification.vibrate.enabled = (boolean) m.getOrDefault("notification.vibrate.enabled", false);

        s.notification.led.enabled = (boolean) m.getOrDefault("notification.led.enabled", true);

        // Both decode values are plain ints copied without a range check here. A missing interval
        // key yields 10 and a missing decode level yields 4.
        s.decode.sameBarcodeIntervalTime = (int) m.getOrDefault("decode.sameBarcodeIntervalTime", 10);

        s.decode.decodeLevel = (int) m.getOrDefault("decode.decodeLevel", 4);

        // Inversion handling has three ids: 0 for DISABLED, 1 for AUTO and 2 for INVERSION_ONLY.
        // Point scan and reverse mode below each have only two ids, and a missing key gives
        // DISABLED in all three switches.
        switch ((int) m.getOrDefault("decode.invertMode", 0)) {
            case 0:
                s.decode.invertMode = DecodeSettings.InvertMode.DISABLED;
                break;
            case 1:
                s.decode.invertMode = DecodeSettings.InvertMode.AUTO;
                break;
            case 2:
                s.decode.invertMode = DecodeSettings.InvertMode.INVERSION_ONLY;
                break;
        }
        switch ((int) m.getOrDefault("decode.pointScanMode", 0)) {
            case 0:
                s.decode.pointScanMode = DecodeSettings.PointScanMode.DISABLED;
                break;
            case 1:
                s.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
                break;
        }
        switch ((int) m.getOrDefault("decode.reverseMode", 0)) {
            case 0:
                s.decode.reverseMode = DecodeSettings.ReverseMode.DISABLED;
                break;
            case 1:
                s.decode.reverseMode = DecodeSettings.ReverseMode.ENABLED;
                break;
        }

        // The map keys spell this symbology "ean13upcA" with a lower-case u, while the Java field
        // is ean13UpcA. Keep the key spelling as written, since convertToMap writes the same
        // lower-case form and a change on one side alone would make the value fall back to its
        // default on every read.
        s.decode.symbologies.ean13UpcA.enabled = (boolean) m.getOrDefault("decode.symbologies.ean13upcA.enabled", true);
        s.decode.symbologies.ean13UpcA.addOn.enabled = (boolean) m.getOrDefault("decode.symbologies.ean13upcA.addOn.enabled", false);
        // The add-on keys end in "addOn2digit", "addOn5digit" and "onlyWithAddon", with lower-case
        // letters that differ from the field names. Both add-on lengths default to accepted, while
        // add-on reading itself and the add-on-only requirement default to off.
        s.decode.symbologies.ean13UpcA.addOn.addOn2Digit = (boolean) m.getOrDefault("decode.symbologies.ean13upcA.addOn.addOn2digit", true);
        s.decode.symbologies.ean13UpcA.addOn.addOn5Digit = (boolean) m.getOrDefault("decode.symbologies.ean13upcA.addOn.addOn5digit", true);
        s.decode.symbologies.ean13UpcA.addOn.onlyWithAddOn = (boolean) m.getOrDefault("decode.symbologies.ean13upcA.addOn.onlyWithAddon", false);
        // Both character filters default to empty strings and are copied verbatim, whatever their
        // length.
        s.decode.symbologies.ean13UpcA.firstCharacter = (String) m.getOrDefault("decode.symbologies.ean13upcA.firstCharacter", "");
        s.decode.symbologies.ean13UpcA.secondCharacter = (String) m.getOrDefault("decode.symbologies.ean13upcA.secondCharacter", "");

        // EAN-8 and UPC-E below repeat the EAN-13/UPC-A block field for field, with identical
        // fallbacks and the same lower-case "digit" and "Addon" key spellings.
        s.decode.symbologies.ean8.enabled = (boolean) m.getOrDefault("decode.symbologies.ean8.enabled", true);
        s.decode.symbologies.ean8.addOn.enabled = (boolean) m.getOrDefault("decode.symbologies.ean8.addOn.enabled", false);
        s.decode.symbologies.ean8.addOn.addOn2Digit = (boolean) m.getOrDefault("decode.symbologies.ean8.addOn.addOn2digit", true);
        s.decode.symbologies.ean8.addOn.addOn5Digit = (boolean) m.getOrDefault("decode.symbologies.ean8.addOn.addOn5digit", true);
        s.decode.symbologies.ean8.addOn.onlyWithAddOn = (boolean) m.getOrDefault("decode.symbologies.ean8.addOn.onlyWithAddon", false);
        s.decode.symbologies.ean8.firstCharacter = (String) m.getOrDefault("decode.symbologies.ean8.firstCharacter", "");
        s.decode.symbologies.ean8.secondCharacter = (String) m.getOrDefault("decode.symbologies.ean8.secondCharacter", "");

        s.decode.symbologies.upcE.enabled = (boolean) m.getOrDefault("decode.symbologies.upcE.enabled", true);
        s.decode.symbologies.upcE.addOn.enabled = (boolean) m.getOrDefault("decode.symbologies.upcE.addOn.enabled", false);
        s.decode.symbologies.upcE.addOn.addOn2Digit = (boolean) m.getOrDefault("decode.symbologies.upcE.addOn.addOn2digit", true);
        s.decode.symbologies.upcE.addOn.addOn5Digit = (boolean) m.getOrDefault("decode.symbologies.upcE.addOn.addOn5digit", true);
        s.decode.symbologies.upcE.addOn.onlyWithAddOn = (boolean) m.getOrDefault("decode.symbologies.upcE.addOn.onlyWithAddon", false);
        s.decode.symbologies.upcE.firstCharacter = (String) m.getOrDefault("decode.symbologies.upcE.firstCharacter", "");
        s.decode.symbologies.upcE.secondCharacter = (String) m.getOrDefault("decode.symbologies.upcE.secondCharacter", "");

        // ITF starts disabled and defaults to a length range of 4 to 99. The lower bound of 4 is
        // the same number convertToMap substitutes for a zero lengthMin on an interleaved 2 of 5
        // multi-line entry, so both paths agree on the minimum.
        s.decode.symbologies.itf.enabled = (boolean) m.getOrDefault("decode.symbologies.itf.enabled", false);
        s.decode.symbologies.itf.lengthMin = (int) m.getOrDefault("decode.symbologies.itf.lengthMin", 4);
        s.decode.symbologies.itf.lengthMax = (int) m.getOrDefault("decode.symbologies.itf.lengthMax", 99);
        s.decode.symbologies.itf.verifyCheckDigit = (boolean) m.getOrDefault("decode.symbologies.itf.verifyCheckDigit", false);

        // STF defaults to a minimum length of 3, the same value convertToMap substitutes for a
        // zero STANDARD2OF5 multi-line lengthMin. It is the only linear symbology here, besides
        // Codabar, with a start/stop character setting.
        s.decode.symbologies.stf.enabled = (boolean) m.getOrDefault("decode.symbologies.stf.enabled", false);
        s.decode.symbologies.stf.lengthMin = (int) m.getOrDefault("decode.symbologies.stf.lengthMin", 3);
        s.decode.symbologies.stf.lengthMax = (int) m.getOrDefault("decode.symbologies.stf.lengthMax", 99);
        s.decode.symbologies.stf.verifyCheckDigit = (boolean) m.getOrDefault("decode.symbologies.stf.verifyCheckDigit", false);
        s.decode.symbologies.stf.startStopCharacter = (String) m.getOrDefault("decode.symbologies.stf.startStopCharacter", "");

        // Codabar defaults to a length range of 4 to 99, matching the substitute of 4 used for a
        // zero CODABAR multi-line lengthMin in convertToMap.
        s.decode.symbologies.codabar.enabled = (boolean) m.getOrDefault("decode.symbologies.codabar.enabled", false);
        s.decode.symbologies.codabar.lengthMin = (int) m.getOrDefault("decode.symbologies.codabar.lengthMin", 4);
        s.decode.symbologies.codabar.lengthMax = (int) m.getOrDefault("decode.symbologies.codabar.lengthMax", 99);
        s.decode.symbologies.codabar.verifyCheckDigit = (boolean) m.getOrDefault("decode.symbologies.codabar.verifyCheckDigit", false);
        s.decode.symbologies.codabar.startStopCharacter = (String) m.getOrDefault("decode.symbologies.codabar.startStopCharacter", "");

        // Code 39, Code 93, Code 128 and MSI all default to disabled with a length range of 1 to
        // 99. Only Code 39 among these three reads a check digit flag; Code 93 and Code 128 have
        // none.
        s.decode.symbologies.code39.enabled = (boolean) m.getOrDefault("decode.symbologies.code39.enabled", false);
        s.decode.symbologies.code39.lengthMin = (int) m.getOrDefault("decode.symbologies.code39.lengthMin", 1);
        s.decode.symbologies.code39.lengthMax = (int) m.getOrDefault("decode.symbologies.code39.lengthMax", 99);
        s.decode.symbologies.code39.verifyCheckDigit = (boolean) m.getOrDefault("decode.symbologies.code39.verifyCheckDigit", false);

        s.decode.symbologies.code93.enabled = (boolean) m.getOrDefault("decode.symbologies.code93.enabled", false);
        s.decode.symbologies.code93.lengthMin = (int) m.getOrDefault("decode.symbologies.code93.lengthMin", 1);
        s.decode.symbologies.code93.lengthMax = (int) m.getOrDefault("decode.symbologies.code93.lengthMax", 99);

        s.decode.symbologies.code128.enabled = (boolean) m.getOrDefault("decode.symbologies.code128.enabled", false);
        s.decode.symbologies.code128.lengthMin = (int) m.getOrDefault("decode.symbologies.code128.lengthMin", 1);
        s.decode.symbologies.code128.lengthMax = (int) m.getOrDefault("decode.symbologies.code128.lengthMax", 99);

        s.decode.symbologies.msi.enabled = (boolean) m.getOrDefault("decode.symbologies.msi.enabled", false);
        s.decode.symbologies.msi.lengthMin = (int) m.getOrDefault("decode.symbologies.msi.lengthMin", 1);
        s.decode.symbologies.msi.lengthMax = (int) m.getOrDefault("decode.symbologies.msi.lengthMax", 99);
        // MSI takes a count of check digits to verify rather than a boolean, defaulting to 1. The
        // value is copied without bounds checking.
        s.decode.symbologies.msi.numberOfCheckDigitVerification = (int)
                m.getOrDefault("decode.symbologies.msi.numberOfCheckDigitVerification", 1);

        // The GS1 DataBar variants and GS1 Composite all default to disabled. Only the plain and
        // Expanded variants carry a stacked flag, and only Expanded has a length range, defaulting
        // to 1 to 99.
        s.decode.symbologies.gs1DataBar.enabled = (boolean) m.getOrDefault("decode.symbologies.gs1DataBar.enabled", false);
        s.decode.symbologies.gs1DataBar.stacked = (boolean) m.getOrDefault("decode.symbologies.gs1DataBar.stacked", false);

        s.decode.symbologies.gs1DataBarLimited.enabled = (boolean) m.getOrDefault("decode.symbologies.gs1DataBarLimited.enabled", false);

        s.decode.symbologies.gs1DataBarExpanded.enabled = (boolean) m.getOrDefault("decode.symbologies.gs1DataBarExpanded.enabled", false);
        s.decode.symbologies.gs1DataBarExpanded.lengthMin = (int) m.getOrDefault("decode.symbologies.gs1DataBarExpanded.lengthMin", 1);
        s.decode.symbologies.gs1DataBarExpanded.lengthMax = (int) m.getOrDefault("decode.symbologies.gs1DataBarExpanded.lengthMax", 99);
        s.decode.symbologies.gs1DataBarExpanded.stacked = (boolean) m.getOrDefault("decode.symbologies.gs1DataBarExpanded.stacked", false);

        s.decode.symbologies.gs1Composite.enabled = (boolean) m.getOrDefault("decode.symbologies.gs1Composite.enabled", false);

        // QR Code is enabled by default, unlike most linear symbologies above. Its split mode has
        // four ids, from 0 for DISABLED to 3 for NON_EDIT, with BATCH_EDIT at 2.
        s.decode.symbologies.qrCode.enabled = (boolean) m.getOrDefault("decode.symbologies.qrCode.enabled", true);
        switch ((int) m.getOrDefault("decode.symbologies.qrCode.splitMode", 0)) {
            case 0:
                s.decode.symbologies.qrCode.splitMode = Symbologies.SplitModeQr.DISABLED;
                break;
            case 1:
                s.decode.symbologies.qrCode.splitMode = Symbologies.SplitModeQr.EDIT;
                break;
            case 2:
                s.decode.symbologies.qrCode.splitMode = Symbologies.SplitModeQr.BATCH_EDIT;
                break;
            case 3:
                s.decode.symbologies.qrCode.splitMode = Symbologies.SplitModeQr.NON_EDIT;
                break;
        }
        // Model 1 and Model 2 each carry their own enabled flag and version range. The fallbacks
        // are 1 to 22 for Model 1 and 1 to 40 for Model 2, and both submodels default to enabled.
        s.decode.symbologies.qrCode.model1.enabled = (boolean) m.getOrDefault("decode.symbologies.qrCode.model1.enabled", true);
        s.decode.symbologies.qrCode.model1.versionMin = (int) m.getOrDefault("decode.symbologies.qrCode.model1.versionMin", 1);
        s.decode.symbologies.qrCode.model1.versionMax = (int) m.getOrDefault("decode.symbologies.qrCode.model1.versionMax", 22);
        s.decode.symbologies.qrCode.model2.enabled = (boolean) m.getOrDefault("decode.symbologies.qrCode.model2.enabled", true);
        s.decode.symbologies.qrCode.model2.versionMin = (int) m.getOrDefault("decode.symbologies.qrCode.model2.versionMin", 1);
        s.decode.symbologies.qrCode.model2.versionMax = (int) m.getOrDefault("decode.symbologies.qrCode.model2.versionMax", 40);

        // Micro QR defaults to enabled with versions 1 to 4, while SQRC below defaults to disabled
        // with versions 1 to 40.
        s.decode.symbologies.microQr.enabled = (boolean) m.getOrDefault("decode.symbologies.microQr.enabled", true);
        s.decode.symbologies.microQr.versionMin = (int) m.getOrDefault("decode.symbologies.microQr.versionMin", 1);
        s.decode.symbologies.microQr.versionMax = (int) m.getOrDefault("decode.symbologies.microQr.versionMax", 4);

        s.decode.symbologies.sqrc.enabled = (boolean) m.getOrDefault("decode.symbologies.sqrc.enabled", false);
        s.decode.symbologies.sqrc.versionMin = (int) m.getOrDefault("decode.symbologies.sqrc.versionMin", 1);
        s.decode.symbologies.sqrc.versionMax = (int) m.getOrDefault("decode.symbologies.sqrc.versionMax", 40);

        // The keys use "iQrCode" with a capital Q, while the Java field is iqrCode. convertToMap
        // writes the capitalised form, so both sides must keep this spelling for the value to
        // round-trip.
        s.decode.symbologies.iqrCode.enabled = (boolean) m.getOrDefault("decode.symbologies.iQrCode.enabled", false);
        // The split mode for this symbology has only three ids, and id 2 means NON_EDIT here. The
        // same id 2 means BATCH_EDIT for QR Code above, so the two switches cannot share a
        // mapping.
        switch ((int) m.getOrDefault("decode.symbologies.iQrCode.splitMode", 0)) {
            case 0:
                s.decode.symbologies.iqrCode.splitMode = Symbologies.SplitModeIqr.DISABLED;
                break;
            case 1:
                s.decode.symbologies.iqrCode.splitMode = Symbologies.SplitModeIqr.EDIT;
                break;
            case 2:
                s.decode.symbologies.iqrCode.splitMode = Symbologies.SplitModeIqr.NON_EDIT;
                break;
        }
        // Square and rectangle forms are both enabled by default, with version ranges of 1 to 61
        // and 1 to 15 respectively.
        s.decode.symbologies.iqrCode.square.enabled = (boolean) m.getOrDefault("decode.symbologies.iQrCode.square.enabled", true);
        s.decode.symbologies.iqrCode.square.versionMin = (int) m.getOrDefault("decode.symbologies.iQrCode.square.versionMin", 1);
        s.decode.symbologies.iqrCode.square.versionMax = (int) m.getOrDefault("decode.symbologies.iQrCode.square.versionMax", 61);
        s.decode.symbologies.iqrCode.rectangle.enabled = (boolean) m.getOrDefault("decode.symbologies.iQrCode.rectangle.enabled", true);
        s.decode.symbologies.iqrCode.rectangle.versionMin = (int) m.getOrDefault("decode.symbologies.iQrCode.rectangle.versionMin", 1);
        s.decode.symbologies.iqrCode.rectangle.versionMax = (int) m.getOrDefault("decode.symbologies.iQrCode.rectangle.versionMax", 15);

        // Data Matrix is disabled overall by default, yet both of its forms default to enabled.
        // Whether a form is actually read therefore depends on the outer flag as well as its own.
        // Code number ranges default to 1 to 24 for square and 1 to 6 for rectangle.
        s.decode.symbologies.dataMatrix.enabled = (boolean) m.getOrDefault("decode.symbologies.dataMatrix.enabled", false);
        s.decode.symbologies.dataMatrix.square.enabled = (boolean) m.getOrDefault("decode.symbologies.dataMatrix.square.enabled", true);
        s.decode.symbologies.dataMatrix.square.codeNumberMin = (int) m.getOrDefault("decode.symbologies.dataMatrix.square.codeNumberMin", 1);
        s.decode.symbologies.dataMatrix.square.codeNumberMax = (int) m.getOrDefault("decode.symbologies.dataMatrix.square.codeNumberMax", 24);
        s.decode.symbologies.dataMatrix.rectangle.enabled = (boolean) m.getOrDefault("decode.symbologies.dataMatrix.rectangle.enabled", true);
        s.decode.symbologies.dataMatrix.rectangle.codeNumberMin = (int) m.getOrDefault("decode.symbologies.dataMatrix.rectangle.codeNumberMin", 1);
        s.decode.symbologies.dataMatrix.rectangle.codeNumberMax = (int) m.getOrDefault("decode.symbologies.dataMatrix.rectangle.codeNumberMax", 6);

        // MicroPDF417, PDF417 and MaxiCode expose only an enabled flag, and each defaults to
        // disabled.
        s.decode.symbologies.microPdf417.enabled = (boolean) m.getOrDefault("decode.symbologies.microPdf417.enabled", false);

        s.decode.symbologies.pdf417.enabled = (boolean) m.getOrDefault("decode.symbologies.pdf417.enabled", false);

        s.decode.symbologies.maxiCode.enabled = (boolean) m.getOrDefault("decode.symbologies.maxiCode.enabled", false);

        // Aztec follows the same layout as Data Matrix: it is off overall by default while both
        // sub-forms default to on. The layer ranges are 1 to 32 for full range and 1 to 4 for
        // compact.
        s.decode.symbologies.aztecCode.enabled = (boolean) m.getOrDefault("decode.symbologies.aztecCode.enabled", false);
        s.decode.symbologies.aztecCode.fullRange.enabled = (boolean) m.getOrDefault("decode.symbologies.aztecCode.fullRange.enabled", true);
        s.decode.symbologies.aztecCode.fullRange.layerMin = (int) m.getOrDefault("decode.symbologies.aztecCode.fullRange.layerMin", 1);
        s.decode.symbologies.aztecCode.fullRange.layerMax = (int) m.getOrDefault("decode.symbologies.aztecCode.fullRange.layerMax", 32);
        s.decode.symbologies.aztecCode.compact.enabled = (boolean) m.getOrDefault("decode.symbologies.aztecCode.compact.enabled", true);
        s.decode.symbologies.aztecCode.compact.layerMin = (int) m.getOrDefault("decode.symbologies.aztecCode.compact.layerMin", 1);
        s.decode.symbologies.aztecCode.compact.layerMax = (int) m.getOrDefault("decode.symbologies.aztecCode.compact.layerMax", 4);

        // Multi-line mode is off by default. Each of its three entries is read independently
        // below, even while the mode itself is disabled.
        s.decode.multiLineMode.enabled = (boolean) m.getOrDefault("decode.multiLineMode.enabled", false);

        // Ids 0 to 9 select the first entry's symbology, and 0, which is also the fallback, gives
        // NONE. The second and third entries use the identical table, so adding a symbology type
        // means extending all three switches.
        switch ((int) m.getOrDefault("decode.multiLineMode.1st.symbologyType", 0)) {
            case 0:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.NONE;
                break;
            case 1:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN13UPCA;
                break;
            case 2:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN8;
                break;
            case 3:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.UPCE;
                break;
            case 4:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5;
                break;
            case 5:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5;
                break;
            case 6:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODABAR;
                break;
            case 7:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE39;
                break;
            case 8:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE93;
                break;
            case 9:
                s.decode.multiLineMode.symbology1st.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE128;
                break;
        }
        // The character fields of every multi-line entry default to empty strings, whatever
        // symbology is chosen, and the length range defaults to 1 to 99. Nothing here adjusts
        // lengthMin per symbology; that happens only when writing in convertToMap.
        s.decode.multiLineMode.symbology1st.firstCharacter = (String) m.getOrDefault("decode.multiLineMode.1st.firstCharacter", "");
        s.decode.multiLineMode.symbology1st.secondCharacter = (String) m.getOrDefault("decode.multiLineMode.1st.secondCharacter", "");
        s.decode.multiLineMode.symbology1st.startStopCharacter = (String) m.getOrDefault("decode.multiLineMode.1st.startStopCharacter", "");
        s.decode.multiLineMode.symbology1st.lengthMin = (int) m.getOrDefault("decode.multiLineMode.1st.lengthMin", 1);
        s.decode.multiLineMode.symbology1st.lengthMax = (int) m.getOrDefault("decode.multiLineMode.1st.lengthMax", 99);
        s.decode.multiLineMode.symbology1st.verifyCheckDigit = (boolean) m.getOrDefault("decode.multiLineMode.1st.verifyCheckDigit", false);

        // Same id table as the first entry, and a missing key again yields NONE.
        switch ((int) m.getOrDefault("decode.multiLineMode.2nd.symbologyType", 0)) {
            case 0:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.NONE;
                break;
            case 1:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN13UPCA;
                break;
            case 2:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN8;
                break;
            case 3:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.UPCE;
                break;
            case 4:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5;
                break;
            case 5:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5;
                break;
            case 6:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODABAR;
                break;
            case 7:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE39;
                break;
            case 8:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE93;
                break;
            case 9:
                s.decode.multiLineMode.symbology2nd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE128;
                break;
        }
        s.decode.multiLineMode.symbology2nd.firstCharacter = (String) m.getOrDefault("decode.multiLineMode.2nd.firstCharacter", "");
        s.decode.multiLineMode.symbology2nd.secondCharacter = (String) m.getOrDefault("decode.multiLineMode.2nd.secondCharacter", "");
        s.decode.multiLineMode.symbology2nd.startStopCharacter = (String) m.getOrDefault("decode.multiLineMode.2nd.startStopCharacter", "");
        s.decode.multiLineMode.symbology2nd.lengthMin = (int) m.getOrDefault("decode.multiLineMode.2nd.lengthMin", 1);
        s.decode.multiLineMode.symbology2nd.lengthMax = (int) m.getOrDefault("decode.multiLineMode.2nd.lengthMax", 99);
        s.decode.multiLineMode.symbology2nd.verifyCheckDigit = (boolean) m.getOrDefault("decode.multiLineMode.2nd.verifyCheckDigit", false);

        // Third entry, using the same id table and the same fallbacks as the two before it.
        switch ((int) m.getOrDefault("decode.multiLineMode.3rd.symbologyType", 0)) {
            case 0:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.NONE;
                break;
            case 1:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN13UPCA;
                break;
            case 2:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.EAN8;
                break;
            case 3:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.UPCE;
                break;
            case 4:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5;
                break;
            case 5:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5;
                break;
            case 6:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODABAR;
                break;
            case 7:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE39;
                break;
            case 8:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE93;
                break;
            case 9:
                s.decode.multiLineMode.symbology3rd.symbologyType = MultiLineSymbology.MultiLineSymbologyType.CODE128;
                break;
        }
        s.decode.multiLineMode.symbology3rd.firstCharacter = (String) m.getOrDefault("decode.multiLineMode.3rd.firstCharacter", "");
        s.decode.multiLineMode.symbology3rd.secondCharacter = (String) m.getOrDefault("decode.multiLineMode.3rd.secondCharacter", "");
        s.decode.multiLineMode.symbology3rd.startStopCharacter = (String) m.getOrDefault("decode.multiLineMode.3rd.startStopCharacter", "");
        s.decode.multiLineMode.symbology3rd.lengthMin = (int) m.getOrDefault("decode.multiLineMode.3rd.lengthMin", 1);
        s.decode.multiLineMode.symbology3rd.lengthMax = (int) m.getOrDefault("decode.multiLineMode.3rd.lengthMax", 99);
        s.decode.multiLineMode.symbology3rd.verifyCheckDigit = (boolean) m.getOrDefault("decode.multiLineMode.3rd.verifyCheckDigit", false);

        // Editing flags are read per symbology. Every check digit report flag defaults to true,
        // while the conversions to EAN-13 and UPC-A default to false.
        s.editing.ean13.reportCheckDigit = (boolean) m.getOrDefault("editing.ean13.reportCheckDigit", true);

        s.editing.upcA.reportCheckDigit = (boolean) m.getOrDefault("editing.upcA.reportCheckDigit", true);
        s.editing.upcA.addLeadingZero = (boolean) m.getOrDefault("editing.upcA.addLeadingZero", true);

        s.editing.ean8.reportCheckDigit = (boolean) m.getOrDefault("editing.ean8.reportCheckDigit", true);
        s.editing.ean8.convertToEan13 = (boolean) m.getOrDefault("editing.ean8.convertToEan13", false);

        s.editing.upcE.reportCheckDigit = (boolean) m.getOrDefault("editing.upcE.reportCheckDigit", true);
        s.editing.upcE.addLeadingZero = (boolean) m.getOrDefault("editing.upcE.addLeadingZero", false);
        s.editing.upcE.convertToUpcA = (boolean) m.getOrDefault("editing.upcE.convertToUpcA", false);
        // This flag defaults to true but is meaningful alongside convertToUpcA, which itself
        // defaults to false.
        s.editing.upcE.reportNumberSystemCharacterOfConvertedUpcA =
                (boolean) m.getOrDefault("editing.upcE.reportNumberSystemCharacterOfConvertedUpcA", true);

        s.editing.code39.reportCheckDigit = (boolean) m.getOrDefault("editing.code39.reportCheckDigit", true);
        // Code 39 defaults to dropping its start/stop characters, while Codabar below defaults to
        // reporting them.
        s.editing.code39.reportStartStopCharacter = (boolean) m.getOrDefault("editing.code39.reportStartStopCharacter", false);

        s.editing.codabar.reportCheckDigit = (boolean) m.getOrDefault("editing.codabar.reportCheckDigit", true);
        s.editing.codabar.reportStartStopCharacter = (boolean) m.getOrDefault("editing.codabar.reportStartStopCharacter", true);
        // The key ends in "Uppercase" with a lower-case c, unlike the Java field
        // convertToUpperCase. convertToMap uses the same key text, so keep both unchanged.
        s.editing.codabar.convertToUpperCase = (boolean) m.getOrDefault("editing.codabar.convertToUppercase", false);

        s.editing.itf.reportCheckDigit = (boolean) m.getOrDefault("editing.itf.reportCheckDigit", true);

        s.editing.stf.reportCheckDigit = (boolean) m.getOrDefault("editing.stf.reportCheckDigit", true);

        // Only ids 0 and 1 are mapped for each SQRC decode choice. A missing key gives NONE for
        // the incorrect-key case and PUBLIC_AND_PRIVATE_DATA for the correct-key case.
        switch ((int) m.getOrDefault("editing.sqrc.incorrectKeyDecode", 0)) {
            case 0:
                s.editing.sqrc.incorrectKeyDecode = DataEditingSettings.IncorrectKeyDecode.NONE;
                break;
            case 1:
                s.editing.sqrc.incorrectKeyDecode = DataEditingSettings.IncorrectKeyDecode.ONLY_PUBLIC_DATA;
                break;
        }
        switch ((int) m.getOrDefault("editing.sqrc.correctKeyDecode", 0)) {
            case 0:
                s.editing.sqrc.correctKeyDecode = DataEditingSettings.CorrectKeyDecode.PUBLIC_AND_PRIVATE_DATA;
                break;
            case 1:
                s.editing.sqrc.correctKeyDecode = DataEditingSettings.CorrectKeyDecode.ONLY_PRIVATE_DATA;
                break;
        }
        // The result is a new instance on every call and holds no reference to m, so later changes
        // to the map do not affect it.
        return s;
    }

    /**
     * Fails fast with NullPointerException when the instance or any of its four groups is null,
     * delegating the deeper checks to each group's own static requireNonNull. It returns the same
     * object so a caller can validate and use it in one expression.
     */
    static BarcodeScannerSettings requireNonNull(BarcodeScannerSettings settings) {
        // The top-level check must run first, because the next four lines dereference settings to
        // reach its groups. Without it a null argument would fail there without this message.
        Objects.requireNonNull(settings, "settings must not be null.");
        ScanSettings.requireNonNull(settings.scan);
        NotificationSettings.requireNonNull(settings.notification);
        DecodeSettings.requireNonNull(settings.decode);
        DataEditingSettings.requireNonNull(settings.editing);
        return settings;
    }

    /**
     * Writes every setting into m under the key convertFromMap reads, overwriting any existing
     * entries with those keys and leaving other entries untouched. Enums are stored as getId()
     * values, so a round trip holds only if each getId returns the number its matching case in
     * convertFromMap uses. A null enum field throws NullPointerException at its getId call, and
     * entries already put before that point remain in m.
     */
    void convertToMap(Map<String, Object> m) {
        m.put("scan.triggerMode", scan.triggerMode.getId());
        m.put("scan.lightMode", scan.lightMode.getId());
        m.put("scan.markerMode", scan.markerMode.getId());
        m.put("scan.sideLightMode", scan.sideLightMode.getId());

        // Booleans, ints and strings are stored boxed, matching the boolean, int and String casts
        // convertFromMap applies on the way back.
        m.put("notification.sound.enabled", notification.sound.enabled);
        m.put("notification.sound.usageType", notification.sound.usageType.getId());
        m.put("notification.sound.goodDecodeFilePath", notification.sound.goodDecodeFilePath);

        m.put("notification.vibrate.enabled", notification.vibrate.enabled);

        m.put("notification.led.enabled", notification.led.enabled);

        // Both numbers are written exactly as held, with no clamping to a range.
        m.put("decode.sameBarcodeIntervalTime", decode.sameBarcodeIntervalTime);
        m.put("decode.decodeLevel", decode.decodeLevel);
        m.put("decode.invertMode", decode.invertMode.getId());
        m.put("decode.pointScanMode", decode.pointScanMode.getId());
        m.put("decode.reverseMode", decode.reverseMode.getId());

        // These keys keep the lower-case "ean13upcA" and "digit"/"Addon" spellings that
        // convertFromMap expects, even though the fields are named differently.
        m.put("decode.symbologies.ean13upcA.enabled", decode.symbologies.ean13UpcA.enabled);
        m.put("decode.symbologies.ean13upcA.addOn.enabled", decode.symbologies.ean13UpcA.addOn.enabled);
        m.put("decode.symbologies.ean13upcA.addOn.addOn2digit", decode.symbologies.ean13UpcA.addOn.addOn2Digit);
        m.put("decode.symbologies.ean13upcA.addOn.addOn5digit", decode.symbologies.ean13UpcA.addOn.addOn5Digit);
        m.put("decode.symbologies.ean13upcA.addOn.onlyWithAddon", decode.symbologies.ean13UpcA.addOn.onlyWithAddOn);
        m.put("decode.symbologies.ean13upcA.firstCharacter", decode.symbologies.ean13UpcA.firstCharacter);
        m.put("decode.symbologies.ean13upcA.secondCharacter", decode.symbologies.ean13UpcA.secondCharacter);

        m.put("decode.symbologies.ean8.enabled", decode.symbologies.ean8.enabled);
        m.put("decode.symbologies.ean8.addOn.enabled", decode.symbologies.ean8.addOn.enabled);
        m.put("decode.symbologies.ean8.addOn.addOn2digit", decode.symbologies.ean8.addOn.addOn2Digit);
        m.put("decode.symbologies.ean8.addOn.addOn5digit", decode.symbologies.ean8.addOn.addOn5Digit);
        m.put("decode.symbologies.ean8.addOn.onlyWithAddon", decode.symbologies.ean8.addOn.onlyWithAddOn);
        m.put("decode.symbologies.ean8.firstCharacter", decode.symbologies.ean8.firstCharacter);
        m.put("decode.symbologies.ean8.secondCharacter", decode.symbologies.ean8.secondCharacter);

        m.put("decode.symbologies.upcE.enabled", decode.symbologies.upcE.enabled);
        m.put("decode.symbologies.upcE.addOn.enabled", decode.symbologies.upcE.addOn.enabled);
        m.put("decode.symbologies.upcE.addOn.addOn2digit", decode.symbologies.upcE.addOn.addOn2Digit);
        m.put("decode.symbologies.upcE.addOn.addOn5digit", decode.symbologies.upcE.addOn.addOn5Digit);
        m.put("decode.symbologies.upcE.addOn.onlyWithAddon", decode.symbologies.upcE.addOn.onlyWithAddOn);
        m.put("decode.symbologies.upcE.firstCharacter", decode.symbologies.upcE.firstCharacter);
        m.put("decode.symbologies.upcE.secondCharacter", decode.symbologies.upcE.secondCharacter);

        m.put("decode.symbologies.itf.enabled", decode.symbologies.itf.enabled);
        m.put("decode.symbologies.itf.lengthMin", decode.symbologies.itf.lengthMin);
        m.put("decode.symbologies.itf.lengthMax", decode.symbologies.itf.lengthMax);
        m.put("decode.symbologies.itf.verifyCheckDigit", decode.symbologies.itf.verifyCheckDigit);

        m.put("decode.symbologies.stf.enabled", decode.symbologies.stf.enabled);
        m.put("decode.symbologies.stf.lengthMin", decode.symbologies.stf.lengthMin);
        m.put("decode.symbologies.stf.lengthMax", decode.symbologies.stf.lengthMax);
        m.put("decode.symbologies.stf.verifyCheckDigit", decode.symbologies.stf.verifyCheckDigit);
        m.put("decode.symbologies.stf.startStopCharacter", decode.symbologies.stf.startStopCharacter);

        m.put("decode.symbologies.codabar.enabled", decode.symbologies.codabar.enabled);
        m.put("decode.symbologies.codabar.lengthMin", decode.symbologies.codabar.lengthMin);
        m.put("decode.symbologies.codabar.lengthMax", decode.symbologies.codabar.lengthMax);
        m.put("decode.symbologies.codabar.verifyCheckDigit", decode.symbologies.codabar.verifyCheckDigit);
        m.put("decode.symbologies.codabar.startStopCharacter", decode.symbologies.codabar.startStopCharacter);

        m.put("decode.symbologies.code39.enabled", decode.symbologies.code39.enabled);
        m.put("decode.symbologies.code39.lengthMin", decode.symbologies.code39.lengthMin);
        m.put("decode.symbologies.code39.lengthMax", decode.symbologies.code39.lengthMax);
        m.put("decode.symbologies.code39.verifyCheckDigit", decode.symbologies.code39.verifyCheckDigit);

        m.put("decode.symbologies.code93.enabled", decode.symbologies.code93.enabled);
        m.put("decode.symbologies.code93.lengthMin", decode.symbologies.code93.lengthMin);
        m.put("decode.symbologies.code93.lengthMax", decode.symbologies.code93.lengthMax);

        m.put("decode.symbologies.code128.enabled", decode.symbologies.code128.enabled);
        m.put("decode.symbologies.code128.lengthMin", decode.symbologies.code128.lengthMin);
        m.put("decode.symbologies.code128.lengthMax", decode.symbologies.code128.lengthMax);

        m.put("decode.symbologies.msi.enabled", decode.symbologies.msi.enabled);
        m.put("decode.symbologies.msi.lengthMin", decode.symbologies.msi.lengthMin);
        m.put("decode.symbologies.msi.lengthMax", decode.symbologies.msi.lengthMax);
        m.put("decode.symbologies.msi.numberOfCheckDigitVerification", decode.symbologies.msi.numberOfCheckDigitVerification);

        m.put("decode.symbologies.gs1DataBar.enabled", decode.symbologies.gs1DataBar.enabled);
        m.put("decode.symbologies.gs1DataBar.stacked", decode.symbologies.gs1DataBar.stacked);

        m.put("decode.symbologies.gs1DataBarLimited.enabled", decode.symbologies.gs1DataBarLimited.enabled);

        m.put("decode.symbologies.gs1DataBarExpanded.enabled", decode.symbologies.gs1DataBarExpanded.enabled);
        m.put("decode.symbologies.gs1DataBarExpanded.lengthMin", decode.symbologies.gs1DataBarExpanded.lengthMin);
        m.put("decode.symbologies.gs1DataBarExpanded.lengthMax", decode.symbologies.gs1DataBarExpanded.lengthMax);
        m.put("decode.symbologies.gs1DataBarExpanded.stacked", decode.symbologies.gs1DataBarExpanded.stacked);

        m.put("decode.symbologies.gs1Composite.enabled", decode.symbologies.gs1Composite.enabled);

        m.put("decode.symbologies.qrCode.enabled", decode.symbologies.qrCode.enabled);
        // Split mode is written as its id, so the QR and iQR split modes each rely on their own id
        // tables, which differ at id 2.
        m.put("decode.symbologies.qrCode.splitMode", decode.symbologies.qrCode.splitMode.getId());
        m.put("decode.symbologies.qrCode.model1.enabled", decode.symbologies.qrCode.model1.enabled);
        m.put("decode.symbologies.qrCode.model1.versionMin", decode.symbologies.qrCode.model1.versionMin);
        m.put("decode.symbologies.qrCode.model1.versionMax", decode.symbologies.qrCode.model1.versionMax);
        m.put("decode.symbologies.qrCode.model2.enabled", decode.symbologies.qrCode.model2.enabled);
        m.put("decode.symbologies.qrCode.model2.versionMin", decode.symbologies.qrCode.model2.versionMin);
        m.put("decode.symbologies.qrCode.model2.versionMax", decode.symbologies.qrCode.model2.versionMax);

        m.put("decode.symbologies.microQr.enabled", decode.symbologies.microQr.enabled);
        m.put("decode.symbologies.microQr.versionMin", decode.symbologies.microQr.versionMin);
        m.put("decode.symbologies.microQr.versionMax", decode.symbologies.microQr.versionMax);

        m.put("decode.symbologies.sqrc.enabled", decode.symbologies.sqrc.enabled);
        m.put("decode.symbologies.sqrc.versionMin", decode.symbologies.sqrc.versionMin);
        m.put("decode.symbologies.sqrc.versionMax", decode.symbologies.sqrc.versionMax);

        // The key is written as "iQrCode" to match convertFromMap, even though the field it reads
        // is iqrCode.
        m.put("decode.symbologies.iQrCode.enabled", decode.symbologies.iqrCode.enabled);
        m.put("decode.symbologies.iQrCode.splitMode", decode.symbologies.iqrCode.splitMode.getId());
        m.put("decode.symbologies.iQrCode.square.enabled", decode.symbologies.iqrCode.square.enabled);
        m.put("decode.symbologies.iQrCode.square.versionMin", decode.symbologies.iqrCode.square.versionMin);
        m.put("decode.symbologies.iQrCode.square.versionMax", decode.symbologies.iqrCode.square.versionMax);
        m.put("decode.symbologies.iQrCode.rectangle.enabled", decode.symbologies.iqrCode.rectangle.enabled);
        m.put("decode.symbologies.iQrCode.rectangle.versionMin", decode.symbologies.iqrCode.rectangle.versionMin);
        m.put("decode.symbologies.iQrCode.rectangle.versionMax", decode.symbologies.iqrCode.rectangle.versionMax);

        m.put("decode.symbologies.dataMatrix.enabled", decode.symbologies.dataMatrix.enabled);
        m.put("decode.symbologies.dataMatrix.square.enabled", decode.symbologies.dataMatrix.square.enabled);
        m.put("decode.symbologies.dataMatrix.square.codeNumberMin", decode.symbologies.dataMatrix.square.codeNumberMin);
        m.put("decode.symbologies.dataMatrix.square.codeNumberMax", decode.symbologies.dataMatrix.square.codeNumberMax);
        m.put("decode.symbologies.dataMatrix.rectangle.enabled", decode.symbologies.dataMatrix.rectangle.enabled);
        m.put("decode.symbologies.dataMatrix.rectangle.codeNumberMin", decode.symbologies.dataMatrix.rectangle.codeNumberMin);
        m.put("decode.symbologies.dataMatrix.rectangle.codeNumberMax", decode.symbologies.dataMatrix.rectangle.codeNumberMax);

        m.put("decode.symbologies.microPdf417.enabled", decode.symbologies.microPdf417.enabled);

        m.put("decode.symbologies.pdf417.enabled", decode.symbologies.pdf417.enabled);

        m.put("decode.symbologies.maxiCode.enabled", decode.symbologies.maxiCode.enabled);

        m.put("decode.symbologies.aztecCode.enabled", decode.symbologies.aztecCode.enabled);
        m.put("decode.symbologies.aztecCode.fullRange.enabled", decode.symbologies.aztecCode.fullRange.enabled);
        m.put("decode.symbologies.aztecCode.fullRange.layerMin", decode.symbologies.aztecCode.fullRange.layerMin);
        m.put("decode.symbologies.aztecCode.fullRange.layerMax", decode.symbologies.aztecCode.fullRange.layerMax);
        m.put("decode.symbologies.aztecCode.compact.enabled", decode.symbologies.aztecCode.compact.enabled);
        m.put("decode.symbologies.aztecCode.compact.layerMin", decode.symbologies.aztecCode.compact.layerMin);
        m.put("decode.symbologies.aztecCode.compact.layerMax", decode.symbologies.aztecCode.compact.layerMax);

        m.put("decode.multiLineMode.enabled", decode.multiLineMode.enabled);

        // Each multi-line entry writes its symbology id and then its fields, with lengthMin
        // adjusted below when it is zero.
        m.put("decode.multiLineMode.1st.symbologyType", decode.multiLineMode.symbology1st.symbologyType.getId());
        m.put("decode.multiLineMode.1st.firstCharacter", decode.multiLineMode.symbology1st.firstCharacter);
        m.put("decode.multiLineMode.1st.secondCharacter", decode.multiLineMode.symbology1st.secondCharacter);
        m.put("decode.multiLineMode.1st.startStopCharacter", decode.multiLineMode.symbology1st.startStopCharacter);
        // Because || binds tighter than ?:, the inner test reads (ITF or CODABAR) ? 4 :
        // (STANDARD2OF5 ? 3 : 1). For example, lengthMin 0 with CODABAR writes 4, with
        // STANDARD2OF5 writes 3, and with CODE128 or NONE writes 1. A nonzero value such as 7 is
        // written as 7 whatever the type. These substitutes match the ITF, STF and Codabar
        // lengthMin fallbacks in convertFromMap. Only zero is replaced; a negative value passes
        // through.
        m.put("decode.multiLineMode.1st.lengthMin", (decode.multiLineMode.symbology1st.lengthMin == 0) ?
                /* 無効値が渡された場合は適切な値を設定する */
                ((decode.multiLineMode.symbology1st.symbologyType == MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5) ||
                        (decode.multiLineMode.symbology1st.symbologyType == MultiLineSymbology.MultiLineSymbologyType.CODABAR) ? 4 :
                        ((decode.multiLineMode.symbology1st.symbologyType == MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5) ?
                                3 : 1)) :
                /* 符号種別毎の有効値をそのまま設定する */
                decode.multiLineMode.symbology1st.lengthMin);
        // lengthMax is written as held, with no substitution for zero, unlike lengthMin above.
        m.put("decode.multiLineMode.1st.lengthMax", decode.multiLineMode.symbology1st.lengthMax);
        m.put("decode.multiLineMode.1st.verifyCheckDigit", decode.multiLineMode.symbology1st.verifyCheckDigit);

        m.put("decode.multiLineMode.2nd.symbologyType", decode.multiLineMode.symbology2nd.symbologyType.getId());
        m.put("decode.multiLineMode.2nd.firstCharacter", decode.multiLineMode.symbology2nd.firstCharacter);
        m.put("decode.multiLineMode.2nd.secondCharacter", decode.multiLineMode.symbology2nd.secondCharacter);
        m.put("decode.multiLineMode.2nd.startStopCharacter", decode.multiLineMode.symbology2nd.startStopCharacter);
        // Second entry, applying the same zero-lengthMin substitution: 4 for ITF or CODABAR, 3 for
        // STANDARD2OF5, otherwise 1.
        m.put("decode.multiLineMode.2nd.lengthMin", (decode.multiLineMode.symbology2nd.lengthMin == 0) ?
                /* 無効値が渡された場合は適切な値を設定する */
                ((decode.multiLineMode.symbology2nd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5) ||
                        (decode.multiLineMode.symbology2nd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.CODABAR) ? 4 :
                        ((decode.multiLineMode.symbology2nd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5) ?
                                3 : 1)) :
                /* 符号種別毎の有効値をそのまま設定する */
                decode.multiLineMode.symbology2nd.lengthMin);
        m.put("decode.multiLineMode.2nd.lengthMax", decode.multiLineMode.symbology2nd.lengthMax);
        m.put("decode.multiLineMode.2nd.verifyCheckDigit", decode.multiLineMode.symbology2nd.verifyCheckDigit);

        m.put("decode.multiLineMode.3rd.symbologyType", decode.multiLineMode.symbology3rd.symbologyType.getId());
        m.put("decode.multiLineMode.3rd.firstCharacter", decode.multiLineMode.symbology3rd.firstCharacter);
        m.put("decode.multiLineMode.3rd.secondCharacter", decode.multiLineMode.symbology3rd.secondCharacter);
        m.put("decode.multiLineMode.3rd.startStopCharacter", decode.multiLineMode.symbology3rd.startStopCharacter);
        // Third entry, with the same substitution rule. Any change to the substitute numbers has
        // to be made in all three expressions.
        m.put("decode.multiLineMode.3rd.lengthMin", (decode.multiLineMode.symbology3rd.lengthMin == 0) ?
                /* 無効値が渡された場合は適切な値を設定する */
                ((decode.multiLineMode.symbology3rd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.INTERLEAVED2OF5) ||
                        (decode.multiLineMode.symbology3rd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.CODABAR) ? 4 :
                        ((decode.multiLineMode.symbology3rd.symbologyType == MultiLineSymbology.MultiLineSymbologyType.STANDARD2OF5) ?
                                3 : 1)) :
                /* 符号種別毎の有効値をそのまま設定する */
                decode.multiLineMode.symbology3rd.lengthMin);
        m.put("decode.multiLineMode.3rd.lengthMax", decode.multiLineMode.symbology3rd.lengthMax);
        m.put("decode.multiLineMode.3rd.verifyCheckDigit", decode.multiLineMode.symbology3rd.verifyCheckDigit);

        // The editing flags are written one to one, with no substitution, under the same keys
        // convertFromMap reads.
        m.put("editing.ean13.reportCheckDigit", editing.ean13.reportCheckDigit);

        m.put("editing.upcA.reportCheckDigit", editing.upcA.reportCheckDigit);
        m.put("editing.upcA.addLeadingZero", editing.upcA.addLeadingZero);

        m.put("editing.ean8.reportCheckDigit", editing.ean8.reportCheckDigit);
        m.put("editing.ean8.convertToEan13", editing.ean8.convertToEan13);

        m.put("editing.upcE.reportCheckDigit", editing.upcE.reportCheckDigit);
        m.put("editing.upcE.addLeadingZero", editing.upcE.addLeadingZero);
        m.put("editing.upcE.convertToUpcA", editing.upcE.convertToUpcA);
        m.put("editing.upcE.reportNumberSystemCharacterOfConvertedUpcA", editing.upcE.reportNumberSystemCharacterOfConvertedUpcA);

        m.put("editing.code39.reportCheckDigit", editing.code39.reportCheckDigit);
        m.put("editing.code39.reportStartStopCharacter", editing.code39.reportStartStopCharacter);

        m.put("editing.codabar.reportCheckDigit", editing.codabar.reportCheckDigit);
        m.put("editing.codabar.reportStartStopCharacter", editing.codabar.reportStartStopCharacter);
        // The key text "convertToUppercase" must match the key read in convertFromMap, even though
        // it differs from the field name.
        m.put("editing.codabar.convertToUppercase", editing.codabar.convertToUpperCase);

        m.put("editing.itf.reportCheckDigit", editing.itf.reportCheckDigit);

        m.put("editing.stf.reportCheckDigit", editing.stf.reportCheckDigit);

        // Both SQRC choices are written as ids. Reading them back maps only ids 0 and 1, so any
        // other getId value would not round-trip.
        m.put("editing.sqrc.incorrectKeyDecode", editing.sqrc.incorrectKeyDecode.getId());
        m.put("editing.sqrc.correctKeyDecode", editing.sqrc.correctKeyDecode.getId());
    }

    /**
     * Returns a new HashMap on each call, so the caller may modify it freely. The map is filled
     * only when Utils.isSystemApp() returns true; otherwise the caller receives an empty map
     * rather than null or an exception.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> m = new HashMap<>();
        if (Utils.isSystemApp())
            convertToMap(m);
        // An empty result here does not mean every setting is at its default. Passing it to
        // convertFromMap would still produce defaults, because every key falls back.
        return m;
    }

    /**
     * Validates only the decode group against the given scanner type, leaving scan, notification
     * and editing unchecked. It returns this, so a caller can chain it after requireNonNull or
     * construction.
     */
    BarcodeScannerSettings checkValidity(BarcodeScannerInfo.BarcodeScannerType type) {
        // This call assumes decode is non-null. Running requireNonNull first ensures that, since
        // this method dereferences the field directly.
        decode.checkValidity(type);
        return this;
    }
}
