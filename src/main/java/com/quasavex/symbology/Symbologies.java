/*
 * Keeps one settings class per barcode symbology and links stored app preferences to the native
 * decoder's numbered settings through CortexDecoderLibrary.CRD_Set. Each setter writes an int to
 * preferences through PrefUtil and then pushes the same value to the decoder. The is/get methods
 * read preferences only. restoreSavedSettings replays the stored values into the decoder.
 * saveProperties pushes the public fields and never touches preferences, so the fields and the
 * stored preferences are two separate states. Checksum enums use their ordinals as both stored and
 * sent values, while polarity enums go through explicit -1/0/1 mappings.
 */
package com.quasavex.symbology;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quasavex.decoder.CortexDecoderLibrary;
import com.quasavex.util.PrefUtil;

/**
 * Serves only as a namespace. The private constructor near the end blocks instances, so callers
 * use the nested types and the one static field directly.
 */
public final class Symbologies {

    /**
     * Shared, mutable starting checksum for the IATA, NEC, Hong Kong, Straight and Matrix 2 of 5
     * objects. Each of those constructors copies the value current at that moment, so a later
     * change affects only objects built afterwards. Changing it never writes preferences and never
     * calls the decoder.
     */
    public static Symbology2of5PropertiesChecksum checksumProperty = Symbology2of5PropertiesChecksum.Checksum_Disabled;

    /**
     * Single on/off switch for Micro QR, sent to decoder setting 128 and stored under
     * CDSDK_SYM_MicroQR_Enable. The enabled field feeds only saveProperties, while the
     * Context-taking methods work against preferences.
     */
    public static class MicroQRProperties implements SymbologyProperties {
        /**
         * Read only by saveProperties. setEnabled does not update it, so after setEnabled(context,
         * true) this field can still be false.
         */
        public boolean enabled;

        public MicroQRProperties() {
            enabled = false;
        }


        /**
         * Only a stored 1 counts as enabled. Any other number, including the 0 passed as the
         * default argument, reads as false.
         */
        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MicroQR_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Uses the boolean overload of CRD_Set with the stored state and writes nothing back
            // to preferences, so repeated calls just resend the same value.
            CortexDecoderLibrary.CRD_Set(128, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            // Pushes the field, not the stored preference. A caller that sets enabled and calls
            // this changes the decoder, but a later restoreSavedSettings puts the stored value
            // back.
            CortexDecoderLibrary.CRD_Set(128, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            // Micro QR defaults to on, unlike Micro PDF417 and most one-flag classes below. Going
            // through setEnabled updates both the preference and the decoder.
            setEnabled(context, true);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            // Writes the preference first and then the decoder. Both get 1 or 0 from the same
            // flag, so stored and live state agree after the call.
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MicroQR_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(128, (enabled ? 1 : 0));
        }


    }


    /**
     * Same one-flag pattern as Micro QR, using decoder setting 106 and the
     * CDSDK_SYM_MicroPDF417_Enable key. Its default is off.
     */
    public static class MicroPDF417Properties implements SymbologyProperties {

        public boolean enabled;

        public MicroPDF417Properties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MicroPDF417_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Micro PDF417 flag without touching preferences. An unset key
            // arrives at the decoder as false.
            CortexDecoderLibrary.CRD_Set(106, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(106, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            // Defaults to off. setEnabled is still called, so the 0 is both stored and sent rather
            // than left implicit.
            setEnabled(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MicroPDF417_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(106, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Codablock F, using decoder setting 151 and the CDSDK_SYM_CodaBlock_Enable
     * key. It is off by default.
     */
    public static class CodablockFProperties implements SymbologyProperties {
        public boolean enabled;

        public CodablockFProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_CodaBlock_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored Codablock F flag through the boolean overload. Preferences are
            // read, never written.
            CortexDecoderLibrary.CRD_Set(151, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(151, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CodaBlock_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(151, (enabled ? 1 : 0));
        }


    }

    /**
     * Groups four QR settings: enable (102), Model 1 (129), mirror (218) and polarity (210).
     * Polarity is sent as -1, 0 or 1 rather than as an enum ordinal.
     */
    public static class QRProperties implements SymbologyProperties {
        /**
         * Starts at Either. The enum order DarkOnLight, LightOnDark, Either gives ordinals 0, 1,
         * 2, which differ from the decoder values 1, -1, 0, so the code translates through
         * polarityToValue.
         */
        public QRPropertiesPolarity polarity;
        public boolean model1DecodingEnabled;
        public boolean mirrorDecodingEnabled;
        public boolean enabled;

        public QRProperties() {
            polarity = QRPropertiesPolarity.QRPropertiesPolarity_Either;
            model1DecodingEnabled = true;
            mirrorDecodingEnabled = true;
            enabled = false;
        }

        /**
         * Maps Either to 0, DarkOnLight to 1 and LightOnDark to -1. The trailing return 0 is
         * needed because Java does not treat this switch statement as exhaustive. A null polarity
         * throws NullPointerException at the switch and never reaches it.
         */
        private int polarityToValue(QRPropertiesPolarity polarity) {
            switch (polarity) {
                case QRPropertiesPolarity_Either:
                    return 0;
                case QRPropertiesPolarity_DarkOnLight:
                    return 1;
                case QRPropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public QRPropertiesPolarity getPolarity(@NonNull Context context) {
            // Polarity is stored under the key ending in _Mirror, the same key setPolarity writes,
            // so reading and writing agree. The mirror flag lives under the _Polarity key, and the
            // pairs must stay matched if either side is renamed.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_QR_Mirror", 0);

            // Reverses polarityToValue. A stored value outside -1..1 falls back to Either, so any
            // stored number still yields a usable polarity.
            switch (orientation) {
                case 0:
                    return QRPropertiesPolarity.QRPropertiesPolarity_Either;

                case 1:
                    return QRPropertiesPolarity.QRPropertiesPolarity_DarkOnLight;

                case -1:
                    return QRPropertiesPolarity.QRPropertiesPolarity_LightOnDark;
                default:
                    return QRPropertiesPolarity.QRPropertiesPolarity_Either;
            }
        }

        public boolean isEnabled(@NonNull Context context) {
            // The enable key here is spelled QR_ENABLE in capitals, and setEnabled writes exactly
            // this spelling.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_QR_ENABLE", 0) == 1);
        }

        public boolean isMirrorDecodingEnabled(@NonNull Context context) {
            // Reads the _Polarity key, which setMirrorDecodingEnabled also writes. An unset key
            // means mirror decoding is off.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_QR_Polarity", 0) == 1);
        }

        public boolean isModel1DecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_QR_Model1", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays all four stored QR values. Model 1 and mirror are sent as stored even when
            // QR is stored as disabled, unlike saveProperties, which zeroes them in that case.
            CortexDecoderLibrary.CRD_Set(102, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(129, isModel1DecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(218, isMirrorDecodingEnabled(context));
            // Rebuilds the polarity enum from the stored number and maps it back, so a stored 1
            // goes out as 1, and an out-of-range stored 5 goes out as 0 through the Either
            // fallback.
            CortexDecoderLibrary.CRD_Set(210, polarityToValue(getPolarity(context)));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(102, (enabled ? 1 : 0));
            // When QR is off, Model 1 and mirror are forced to 0 whatever their fields hold, but
            // polarity is still sent. Example: enabled false with model1DecodingEnabled true sends
            // 102=0, 129=0 and 218=0.
            if (enabled) {
                CortexDecoderLibrary.CRD_Set(129, (model1DecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(218, (mirrorDecodingEnabled ? 1 : 0));
            } else {
                CortexDecoderLibrary.CRD_Set(129, 0);
                CortexDecoderLibrary.CRD_Set(218, 0);
            }

            // Sends the same -1/0/1 that polarityToValue would produce. A null polarity field
            // throws NullPointerException here after the enable, Model 1 and mirror settings have
            // already been sent.
            switch (polarity) {
                case QRPropertiesPolarity_Either:
                    CortexDecoderLibrary.CRD_Set(210, 0);
                    break;
                case QRPropertiesPolarity_DarkOnLight:
                    CortexDecoderLibrary.CRD_Set(210, 1);
                    break;
                case QRPropertiesPolarity_LightOnDark:
                    CortexDecoderLibrary.CRD_Set(210, -1);
                    break;
            }
        }

        /**
         * Each setter writes its own preference and decoder setting, so the defaults end up both
         * stored and live: QR on, Model 1 on, mirror on, polarity Either.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, true);
            setModel1DecodingEnabled(context, true);
            setMirrorDecodingEnabled(context, true);
            setPolarity(context, QRPropertiesPolarity.QRPropertiesPolarity_Either);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_ENABLE", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(102, (enabled ? 1 : 0));
        }

        public void setMirrorDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Polarity", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(218, (enabled ? 1 : 0));
        }

        public void setModel1DecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Model1", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(129, (enabled ? 1 : 0));
        }

        public void setPolarity(@NonNull Context context, QRPropertiesPolarity polarity) {
            // Stores the mapped -1/0/1 value, not the ordinal, so getPolarity can map it back.
            // Sending the same number keeps the stored and live values equal.
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Mirror", polarityToValue(polarity));

            CortexDecoderLibrary.CRD_Set(210, (polarityToValue(polarity)));
        }
    }

    /**
     * Unlike its siblings, this class implements no interface and has no fields or saveProperties,
     * so all of its state lives in preferences. It covers enable (133), mirror (223) and polarity
     * (215).
     */
    public static class DotCodeProperties {
        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(133, (enabled ? 1 : 0));
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DotCode_Enable", 0) == 1);
        }

        public DotCodePropertiesPolarity getPolarity(@NonNull Context context) {
            // Any stored value other than -1, 0 or 1 falls back to Either, so an unset key gives
            // Either through the 0 default.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DotCode_Polarity", 0);

            switch (orientation) {
                case 0:
                    return DotCodePropertiesPolarity.DotCodePropertiesPolarity_Either;

                case 1:
                    return DotCodePropertiesPolarity.DotCodePropertiesPolarity_DarkOnLight;

                case -1:
                    return DotCodePropertiesPolarity.DotCodePropertiesPolarity_LightOnDark;
                default:
                    return DotCodePropertiesPolarity.DotCodePropertiesPolarity_Either;
            }
        }

        /**
         * Same -1/0/1 mapping as the QR version. This copy works on DotCodePropertiesPolarity,
         * whose ordinals again differ from the sent numbers.
         */
        private int polarityToValue(DotCodePropertiesPolarity polarity) {
            switch (polarity) {
                case DotCodePropertiesPolarity_Either:
                    return 0;
                case DotCodePropertiesPolarity_DarkOnLight:
                    return 1;
                case DotCodePropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public void setPolarity(@NonNull Context context, DotCodePropertiesPolarity polarity) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_Polarity", polarityToValue(polarity));

            // Sends the mapped number to 215 right after storing it, keeping the decoder in step
            // with the preference.
            CortexDecoderLibrary.CRD_Set(215, (polarityToValue(polarity)));
        }

        public boolean isMirrorDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DotCode_MirrorDecoding", 0) == 1);
        }

        public void setMirrorDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_MirrorDecoding", ((enabled ? 1 : 0)));

            CortexDecoderLibrary.CRD_Set(223, ((enabled ? 1 : 0)));
        }

        /**
         * Resends the three stored DotCode values. With nothing stored, the decoder gets off,
         * mirror off and polarity 0 (Either) because of the 0 defaults.
         */
        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(133, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(223, isMirrorDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(215, polarityToValue(getPolarity(context)));
        }

        /**
         * DotCode starts disabled but with mirror decoding on and polarity Either, so turning it
         * on later needs only setEnabled.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setMirrorDecodingEnabled(context, true);
            setPolarity(context, DotCodePropertiesPolarity.DotCodePropertiesPolarity_Either);
        }
    }

    /**
     * Data Matrix settings: enable 101, mirror 217, extended rectangle 225 and polarity 209.
     * Polarity uses the -1/0/1 mapping shared with the other 2D classes.
     */
    public static class DataMatrixProperties implements SymbologyProperties {
        public DataMatrixPropertiesPolarity polarity;
        public boolean mirrorDecodingEnabled;
        public boolean extendedRectEnabled;
        public boolean enabled;

        public DataMatrixProperties() {
            polarity = DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_Either;
            mirrorDecodingEnabled = true;
            enabled = false;
            // The field starts false, while setDefaults stores true for extended rectangles. A
            // fresh object therefore differs from the stored defaults until its fields are set.
            extendedRectEnabled = false;
        }

        private int polarityToValue(DataMatrixPropertiesPolarity polarity) {
            switch (polarity) {
                case DataMatrixPropertiesPolarity_Either:
                    return 0;
                case DataMatrixPropertiesPolarity_DarkOnLight:
                    return 1;
                case DataMatrixPropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public DataMatrixPropertiesPolarity getPolarity(@NonNull Context context) {
            // Reads the Data Matrix polarity key. Unknown stored values map to Either through the
            // default branch.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DataMatrix_Polarity", 0);

            switch (orientation) {
                case 0:
                    return DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_Either;

                case 1:
                    return DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_DarkOnLight;

                case -1:
                    return DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_LightOnDark;
                default:
                    return DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_Either;
            }
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DataMatrix_Enable", 0) == 1);
        }

        public boolean isMirrorDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DataMatrix_Mirror", 0) == 1);
        }

        public boolean isExtendedRectEnabled(@NonNull Context context) {
            // Reads the RectDecoding key that setExtendedRectEnabled writes. An unset key means
            // off.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DataMatrix_RectDecoding", 0) == 1);
        }

        public void setExtendedRectEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_RectDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(225, (enabled ? 1 : 0));
        }

        /**
         * Sends all four stored values. Unlike QR, no setting here depends on the enable flag.
         */
        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(101, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(217, isMirrorDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(225, isExtendedRectEnabled(context));
            CortexDecoderLibrary.CRD_Set(209, polarityToValue(getPolarity(context)));
        }

        @Override
        public void saveProperties() {
            // Every flag goes out as its own field value, with no zeroing when enabled is false,
            // in contrast to QRProperties.saveProperties.
            CortexDecoderLibrary.CRD_Set(101, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(217, (mirrorDecodingEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(225, (extendedRectEnabled ? 1 : 0));

            // Translates the polarity field inline to 0, 1 or -1 for setting 209. A null field
            // throws NullPointerException after the three boolean settings have been sent.
            switch (polarity) {
                case DataMatrixPropertiesPolarity_Either:
                    CortexDecoderLibrary.CRD_Set(209, 0);
                    break;
                case DataMatrixPropertiesPolarity_DarkOnLight:
                    CortexDecoderLibrary.CRD_Set(209, 1);
                    break;
                case DataMatrixPropertiesPolarity_LightOnDark:
                    CortexDecoderLibrary.CRD_Set(209, -1);
                    break;
            }
        }

        /**
         * Data Matrix defaults are all on, including enable, mirror and extended rectangles, with
         * polarity Either. Four setters mean four preference writes and four decoder calls.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, true);
            setMirrorDecodingEnabled(context, true);
            setExtendedRectEnabled(context, true);
            setPolarity(context, DataMatrixPropertiesPolarity.DataMatrixPropertiesPolarity_Either);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(101, (enabled ? 1 : 0));
        }

        public void setMirrorDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Mirror", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(217, (enabled ? 1 : 0));
        }

        public void setPolarity(@NonNull Context context, DataMatrixPropertiesPolarity polarity) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Polarity", polarityToValue(polarity));

            CortexDecoderLibrary.CRD_Set(209, (polarityToValue(polarity)));
        }

    }

    /**
     * Grid Matrix settings: enable 130, mirror 222 and polarity 214. It has the same shape as the
     * Aztec class, but its default is off.
     */
    public static class GridMatrixProperties implements SymbologyProperties {
        public GridMatrixPropertiesPolarity polarity;
        public boolean mirrorDecodingEnabled;
        public boolean enabled;

        public GridMatrixProperties() {
            polarity = GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_Either;
            mirrorDecodingEnabled = true;
            enabled = false;
        }

        private int polarityToValue(GridMatrixPropertiesPolarity polarity) {
            switch (polarity) {
                case GridMatrixPropertiesPolarity_Either:
                    return 0;
                case GridMatrixPropertiesPolarity_DarkOnLight:
                    return 1;
                case GridMatrixPropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public GridMatrixPropertiesPolarity getPolarity(@NonNull Context context) {
            // Unset or unknown stored values map to Either, so the decoder receives 0 for polarity
            // after a restore with nothing stored.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GridMatrix_Polarity", 0);

            switch (orientation) {
                case 0:
                    return GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_Either;

                case 1:
                    return GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_DarkOnLight;

                case -1:
                    return GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_LightOnDark;
                default:
                    return GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_Either;
            }
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GridMatrix_Enable", 0) == 1);
        }

        public boolean isMirrorDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", 0) == 1);
        }

        /**
         * Replays enable, mirror and polarity from preferences. Nothing is written, so it can run
         * after each decoder start without changing stored choices.
         */
        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(130, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(222, isMirrorDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(214, polarityToValue(getPolarity(context)));

        }

        @Override
        public void saveProperties() {
            // Pushes the fields in the same order restoreSavedSettings uses. No flag depends on
            // another, unlike QR.
            CortexDecoderLibrary.CRD_Set(130, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(222, (mirrorDecodingEnabled ? 1 : 0));

            switch (polarity) {
                case GridMatrixPropertiesPolarity_Either:
                    CortexDecoderLibrary.CRD_Set(214, 0);
                    break;
                case GridMatrixPropertiesPolarity_DarkOnLight:
                    CortexDecoderLibrary.CRD_Set(214, 1);
                    break;
                case GridMatrixPropertiesPolarity_LightOnDark:
                    CortexDecoderLibrary.CRD_Set(214, -1);
                    break;
            }
        }

        /**
         * Grid Matrix starts disabled with mirror on and polarity Either.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setMirrorDecodingEnabled(context, true);
            setPolarity(context, GridMatrixPropertiesPolarity.GridMatrixPropertiesPolarity_Either);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(130, (enabled ? 1 : 0));
        }

        public void setMirrorDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(222, (enabled ? 1 : 0));
        }

        public void setPolarity(@NonNull Context context, GridMatrixPropertiesPolarity polarity) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_Polarity", polarityToValue(polarity));

            CortexDecoderLibrary.CRD_Set(214, (polarityToValue(polarity)));
        }
    }

    /**
     * One-flag class for MaxiCode on decoder setting 104, off by default.
     */
    public static class MaxiCodeProperties implements SymbologyProperties {
        public boolean enabled;

        public MaxiCodeProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MaxiCode_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored MaxiCode flag through the boolean overload and writes nothing back.
            CortexDecoderLibrary.CRD_Set(104, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(104, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MaxiCode_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(104, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Han Xin on decoder setting 127, off by default.
     */
    public static class HanXinCodeProperties implements SymbologyProperties {
        public boolean enabled;

        public HanXinCodeProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_HanXin_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Han Xin flag. An unset key arrives as false.
            CortexDecoderLibrary.CRD_Set(127, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(127, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HanXin_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(127, (enabled ? 1 : 0));
        }


    }

    /**
     * GoCode has enable (100) and polarity (212) but no mirror option, and is off by default.
     */
    public static class GoCodeProperties implements SymbologyProperties {
        public GoCodePropertiesPolarity polarity;
        public boolean enabled;

        public GoCodeProperties() {
            polarity = GoCodePropertiesPolarity.GoCodePropertiesPolarity_Either;
            enabled = false;
        }

        private int polarityToValue(GoCodePropertiesPolarity polarity) {
            switch (polarity) {
                case GoCodePropertiesPolarity_Either:
                    return 0;
                case GoCodePropertiesPolarity_DarkOnLight:
                    return 1;
                case GoCodePropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public GoCodePropertiesPolarity getPolarity(@NonNull Context context) {
            // Stored polarity values -1, 0 and 1 map to the three constants, and anything else
            // maps to Either.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GoCode_Polarity", 0);

            switch (orientation) {
                case 0:
                    return GoCodePropertiesPolarity.GoCodePropertiesPolarity_Either;

                case 1:
                    return GoCodePropertiesPolarity.GoCodePropertiesPolarity_DarkOnLight;

                case -1:
                    return GoCodePropertiesPolarity.GoCodePropertiesPolarity_LightOnDark;
                default:
                    return GoCodePropertiesPolarity.GoCodePropertiesPolarity_Either;
            }
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GoCode_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored enable flag and the mapped stored polarity. Polarity goes out even
            // when GoCode is stored as disabled.
            CortexDecoderLibrary.CRD_Set(100, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(212, polarityToValue(getPolarity(context)));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(100, (enabled ? 1 : 0));

            // Inline translation to 0, 1 or -1 for setting 212, matching polarityToValue.
            switch (polarity) {
                case GoCodePropertiesPolarity_Either:
                    CortexDecoderLibrary.CRD_Set(212, 0);
                    break;
                case GoCodePropertiesPolarity_DarkOnLight:
                    CortexDecoderLibrary.CRD_Set(212, 1);
                    break;
                case GoCodePropertiesPolarity_LightOnDark:
                    CortexDecoderLibrary.CRD_Set(212, -1);
                    break;
            }
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setPolarity(context, GoCodePropertiesPolarity.GoCodePropertiesPolarity_Either);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GoCode_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(100, (enabled ? 1 : 0));
        }

        public void setPolarity(@NonNull Context context, GoCodePropertiesPolarity polarity) {
            // Stores the mapped number, not the ordinal. For example, LightOnDark has ordinal 1
            // but is stored and sent as -1.
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GoCode_Polarity", (polarityToValue(polarity)));

            CortexDecoderLibrary.CRD_Set(212, (polarityToValue(polarity)));
        }
    }

    /**
     * Aztec settings: enable 103, mirror 219 and polarity 211. Aztec is on by default.
     */
    public static class AztecProperties implements SymbologyProperties {
        public AztecPropertiesPolarity polarity;
        public boolean mirrorDecodingEnabled;
        public boolean enabled;

        public AztecProperties() {
            polarity = AztecPropertiesPolarity.AztecPropertiesPolarity_Either;
            mirrorDecodingEnabled = true;
            enabled = false;
        }

        private int polarityToValue(AztecPropertiesPolarity polarity) {
            switch (polarity) {
                case AztecPropertiesPolarity_Either:
                    return 0;
                case AztecPropertiesPolarity_DarkOnLight:
                    return 1;
                case AztecPropertiesPolarity_LightOnDark:
                    return -1;
            }

            return 0;
        }

        public AztecPropertiesPolarity getPolarity(@NonNull Context context) {
            // Reads the polarity key written by setPolarity, falling back to Either for unknown or
            // unset values.
            int orientation = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Aztec_Polarity", 0);

            switch (orientation) {
                case 0:
                    return AztecPropertiesPolarity.AztecPropertiesPolarity_Either;

                case 1:
                    return AztecPropertiesPolarity.AztecPropertiesPolarity_DarkOnLight;

                case -1:
                    return AztecPropertiesPolarity.AztecPropertiesPolarity_LightOnDark;
                default:
                    return AztecPropertiesPolarity.AztecPropertiesPolarity_Either;
            }
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Aztec_Enable", 0) == 1);
        }

        public boolean isMirrorDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Aztec_MirrorDecoding", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the three stored Aztec values without touching preferences.
            CortexDecoderLibrary.CRD_Set(103, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(219, isMirrorDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(211, polarityToValue(getPolarity(context)));
        }

        @Override
        public void saveProperties() {
            // Sends the fields as-is. Mirror is not tied to the enable flag here.
            CortexDecoderLibrary.CRD_Set(103, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(219, (mirrorDecodingEnabled ? 1 : 0));

            switch (polarity) {
                case AztecPropertiesPolarity_Either:
                    CortexDecoderLibrary.CRD_Set(211, 0);
                    break;
                case AztecPropertiesPolarity_DarkOnLight:
                    CortexDecoderLibrary.CRD_Set(211, 1);
                    break;
                case AztecPropertiesPolarity_LightOnDark:
                    CortexDecoderLibrary.CRD_Set(211, -1);
                    break;
            }
        }

        public void setDefaults(@NonNull Context context) {
            // Aztec defaults to enabled with mirror on and polarity Either, all stored and sent.
            setEnabled(context, true);
            setMirrorDecodingEnabled(context, true);
            setPolarity(context, AztecPropertiesPolarity.AztecPropertiesPolarity_Either);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(103, (enabled ? 1 : 0));
        }

        public void setMirrorDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_MirrorDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(219, (enabled ? 1 : 0));
        }

        public void setPolarity(@NonNull Context context, AztecPropertiesPolarity polarity) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_Polarity", polarityToValue(polarity));

            CortexDecoderLibrary.CRD_Set(211, polarityToValue(polarity));
        }
    }

    /**
     * One-flag class for PDF417 on decoder setting 105. Unlike Micro PDF417, it is on by default.
     */
    public static class PDF417Properties implements SymbologyProperties {

        public boolean enabled;

        public PDF417Properties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PDF417_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored PDF417 flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(105, isEnabled(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(105, (enabled ? 1 : 0));
        }

        public void setDefaults(@NonNull Context context) {
            setEnabled(context, true);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PDF417_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(105, (enabled ? 1 : 0));
        }

    }

    /**
     * UPC-E has eight flags: enable 116, expansion 207, strip system digit 255, strip check digit
     * 257, 2-digit supplement 279, 5-digit supplement 283, add space 287 and require supplement
     * 291.
     */
    public static class UPCEProperties implements SymbologyProperties {
        public boolean enabled;
        public boolean expansionEnabled;
        public boolean stripUPCESystemNumberDigitEnabled;
        public boolean stripCheckDigitEnabled;
        public boolean supplemental2DigitDecodingEnabled;
        public boolean supplemental5DigitDecodingEnabled;
        public boolean addSpaceEnabled;
        public boolean requireSupplemental;

        public UPCEProperties() {
            enabled = false;
            expansionEnabled = false;
            stripUPCESystemNumberDigitEnabled = false;
            stripCheckDigitEnabled = false;
            supplemental2DigitDecodingEnabled = false;
            supplemental5DigitDecodingEnabled = false;
            addSpaceEnabled = false;
            requireSupplemental = false;
        }


        public boolean isAddSpaceEnabled(@NonNull Context context) {
            // Reads the SupplementAddSpace key. An unset key means no space is added.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_SupplementAddSpace", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_Enable", 0) == 1);
        }

        public boolean isExpansionEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_Expansion", 0) == 1);
        }

        public boolean isRequireSupplemental(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_SupplementRequired", 0) == 1);
        }

        public boolean isStripCheckDigitEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_StripCheckDigit", 0) == 1);
        }

        public boolean isStripUPCESystemNumberDigitEnabled(@NonNull Context context) {
            // Reads the key written by setStripUPCESystemNumberDigitEnabled. Any value other than
            // 1 means the digit is kept.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", 0) == 1);
        }

        public boolean isSupplemental2DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_Supplement2Digit", 0) == 1);
        }

        public boolean isSupplemental5DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCE_Supplement5Digit", 0) == 1);
        }

        /**
         * Resends all eight stored UPC-E flags with the boolean overload. No flag depends on the
         * enable flag.
         */
        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(116, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(207, isExpansionEnabled(context));
            CortexDecoderLibrary.CRD_Set(255, isStripUPCESystemNumberDigitEnabled(context));
            CortexDecoderLibrary.CRD_Set(257, isStripCheckDigitEnabled(context));
            CortexDecoderLibrary.CRD_Set(279, isSupplemental2DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(283, isSupplemental5DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(287, isAddSpaceEnabled(context));
            CortexDecoderLibrary.CRD_Set(291, isRequireSupplemental(context));
        }

        @Override
        public void saveProperties() {
            // The first four settings are converted to 1 or 0.
            CortexDecoderLibrary.CRD_Set(116, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(207, (expansionEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(255, (stripUPCESystemNumberDigitEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(257, (stripCheckDigitEnabled ? 1 : 0));
            // From here on, the supplement flags go through the boolean overload, while the four
            // above are converted to 1 or 0. restoreSavedSettings uses the boolean form for all
            // eight.
            CortexDecoderLibrary.CRD_Set(279, supplemental2DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(283, supplemental5DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(287, addSpaceEnabled);
            CortexDecoderLibrary.CRD_Set(291, requireSupplemental);
        }

        public void setAddSpaceEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_SupplementAddSpace", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(287, (enabled ? 1 : 0));
        }

        /**
         * Every UPC-E option defaults to off, including the symbology itself, so eight preference
         * writes and eight decoder calls follow.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setExpansionEnabled(context, false);
            setStripUPCESystemNumberDigitEnabled(context, false);
            setStripCheckDigitEnabled(context, false);
            setSupplemental2DigitDecodingEnabled(context, false);
            setSupplemental5DigitDecodingEnabled(context, false);
            setAddSpaceEnabled(context, false);
            setRequireSupplemental(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(116, (enabled ? 1 : 0));
        }

        public void setExpansionEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Expansion", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(207, (enabled ? 1 : 0));
        }

        public void setRequireSupplemental(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_SupplementRequired", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(291, (enabled ? 1 : 0));
        }

        public void setStripCheckDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_StripCheckDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(257, (enabled ? 1 : 0));
        }

        public void setStripUPCESystemNumberDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(255, (enabled ? 1 : 0));
        }

        public void setSupplemental2DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Supplement2Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(279, (enabled ? 1 : 0));
        }

        public void setSupplemental5DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Supplement5Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(283, (enabled ? 1 : 0));
        }

    }

    /**
     * UPC-A settings sit one below the matching UPC-E numbers: 254/255 strip system digit, 256/257
     * strip check digit, 278/279, 282/283, 286/287 and 290/291. It adds conversion to EAN-13 on
     * 250.
     */
    public static class UPCAProperties implements SymbologyProperties {
        public boolean enabled;
        public boolean convertToEAN13Enabled;
        public boolean stripUPCASystemNumberDigitEnabled;
        public boolean stripCheckDigitEnabled;
        public boolean supplemental2DigitDecodingEnabled;
        public boolean supplemental5DigitDecodingEnabled;
        public boolean addSpaceEnabled;
        public boolean requireSupplemental;

        public UPCAProperties() {
            enabled = false;
            convertToEAN13Enabled = false;
            stripUPCASystemNumberDigitEnabled = false;
            stripCheckDigitEnabled = false;
            supplemental2DigitDecodingEnabled = false;
            supplemental5DigitDecodingEnabled = false;
            addSpaceEnabled = false;
            requireSupplemental = false;
        }


        public boolean isAddSpaceEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_SupplementAddSpace", 0) == 1);
        }

        public boolean isConvertToEAN13Enabled(@NonNull Context context) {
            // Reads the ConvertToEAN13 key. An unset key means no conversion.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_ConvertToEAN13", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_Enable", 0) == 1);
        }

        public boolean isRequireSupplemental(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_SupplementRequired", 0) == 1);
        }

        public boolean isStripCheckDigitEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_StripCheckDigit", 0) == 1);
        }

        public boolean isStripUPCASystemNumberDigitEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", 0) == 1);
        }

        public boolean isSupplemental2DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_Supplement2Digit", 0) == 1);
        }

        public boolean isSupplemental5DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPCA_Supplement5Digit", 0) == 1);
        }

        /**
         * Sends the eight stored UPC-A flags, starting with enable on 115. Nothing is written back
         * to preferences.
         */
        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(115, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(250, isConvertToEAN13Enabled(context));
            CortexDecoderLibrary.CRD_Set(254, isStripUPCASystemNumberDigitEnabled(context));
            CortexDecoderLibrary.CRD_Set(256, isStripCheckDigitEnabled(context));
            // The supplement settings run in families across the four UPC/EAN classes. The 2-digit
            // supplement is 278 for UPC-A, 279 for UPC-E, 280 for EAN-13 and 281 for EAN-8, and
            // the 5-digit, add-space and require families start at 282, 286 and 290.
            CortexDecoderLibrary.CRD_Set(278, isSupplemental2DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(282, isSupplemental5DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(286, isAddSpaceEnabled(context));
            CortexDecoderLibrary.CRD_Set(290, isRequireSupplemental(context));
        }

        @Override
        public void saveProperties() {
            // Mixes the two CRD_Set overloads as the UPC-E class does: int for the first four
            // settings, boolean for the supplements.
            CortexDecoderLibrary.CRD_Set(115, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(250, (convertToEAN13Enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(254, (stripUPCASystemNumberDigitEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(256, (stripCheckDigitEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(278, supplemental2DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(282, supplemental5DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(286, addSpaceEnabled);
            CortexDecoderLibrary.CRD_Set(290, requireSupplemental);
        }

        public void setAddSpaceEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_SupplementAddSpace", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(286, (enabled ? 1 : 0));
        }

        public void setConvertToEAN13Enabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_ConvertToEAN13", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(250, (enabled ? 1 : 0));
        }

        /**
         * UPC-A is the only one of the four UPC/EAN classes whose default enables the symbology.
         * All of its options stay off.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, true);
            setConvertToEAN13Enabled(context, false);
            setStripUPCASystemNumberDigitEnabled(context, false);
            setStripCheckDigitEnabled(context, false);
            setSupplemental2DigitDecodingEnabled(context, false);
            setSupplemental5DigitDecodingEnabled(context, false);
            setAddSpaceEnabled(context, false);
            setRequireSupplemental(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(115, (enabled ? 1 : 0));
        }

        public void setRequireSupplemental(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_SupplementRequired", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(290, (enabled ? 1 : 0));
        }

        public void setStripCheckDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_StripCheckDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(256, (enabled ? 1 : 0));
        }

        public void setStripUPCASystemNumberDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(254, (enabled ? 1 : 0));
        }

        public void setSupplemental2DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Supplement2Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(278, (enabled ? 1 : 0));
        }

        public void setSupplemental5DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Supplement5Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(282, (enabled ? 1 : 0));
        }
    }

    /**
     * EAN-13 has no conversion or system-digit options: enable 117, strip check digit 258,
     * supplements 280/284, add space 288 and require 292.
     */
    public static class EAN13Properties implements SymbologyProperties {
        public boolean enabled;
        public boolean stripCheckDigitEnabled;
        public boolean supplemental2DigitDecodingEnabled;
        public boolean supplemental5DigitDecodingEnabled;
        public boolean addSpaceEnabled;
        public boolean requireSupplemental;

        public EAN13Properties() {
            enabled = false;
            stripCheckDigitEnabled = false;
            supplemental2DigitDecodingEnabled = false;
            supplemental5DigitDecodingEnabled = false;
            addSpaceEnabled = false;
            requireSupplemental = false;
        }


        public boolean isAddSpaceEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_SupplementAddSpace", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_Enable", 0) == 1);
        }

        public boolean isRequireSupplemental(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_SupplementRequired", 0) == 1);
        }

        public boolean isStripCheckDigitEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_StripCheckDigit", 0) == 1);
        }

        public boolean isSupplemental2DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_Supplement2Digit", 0) == 1);
        }

        public boolean isSupplemental5DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN13_Supplement5Digit", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the six stored EAN-13 flags in the same order that saveProperties sends
            // them.
            CortexDecoderLibrary.CRD_Set(117, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(258, isStripCheckDigitEnabled(context));
            CortexDecoderLibrary.CRD_Set(280, isSupplemental2DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(284, isSupplemental5DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(288, isAddSpaceEnabled(context));
            CortexDecoderLibrary.CRD_Set(292, isRequireSupplemental(context));
        }

        @Override
        public void saveProperties() {
            // Enable and strip are sent as 1/0 ints, and the supplement flags as booleans.
            CortexDecoderLibrary.CRD_Set(117, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(258, (stripCheckDigitEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(280, supplemental2DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(284, supplemental5DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(288, addSpaceEnabled);
            CortexDecoderLibrary.CRD_Set(292, requireSupplemental);
        }

        public void setAddSpaceEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_SupplementAddSpace", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(288, (enabled ? 1 : 0));
        }

        /**
         * All EAN-13 options default to off, including the symbology.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setStripCheckDigitEnabled(context, false);
            setSupplemental2DigitDecodingEnabled(context, false);
            setSupplemental5DigitDecodingEnabled(context, false);
            setAddSpaceEnabled(context, false);
            setRequireSupplemental(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(117, (enabled ? 1 : 0));
        }

        public void setRequireSupplemental(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_SupplementRequired", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(292, (enabled ? 1 : 0));
        }

        public void setStripCheckDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_StripCheckDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(258, (enabled ? 1 : 0));
        }

        public void setSupplemental2DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Supplement2Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(280, (enabled ? 1 : 0));
        }

        public void setSupplemental5DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Supplement5Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(284, (enabled ? 1 : 0));
        }

    }

    /**
     * EAN-8 adds conversion to EAN-13 on 251, next to UPC-A's 250. Its other settings continue the
     * families: 259, 281, 285, 289 and 293.
     */
    public static class EAN8Properties implements SymbologyProperties {

        public boolean enabled;
        public boolean stripCheckDigitEnabled;
        public boolean convertToEAN13Enabled;
        public boolean supplemental2DigitDecodingEnabled;
        public boolean supplemental5DigitDecodingEnabled;
        public boolean addSpaceEnabled;
        public boolean requireSupplemental;


        public EAN8Properties() {
            enabled = false;
            stripCheckDigitEnabled = false;
            convertToEAN13Enabled = false;
            supplemental2DigitDecodingEnabled = false;
            supplemental5DigitDecodingEnabled = false;
            addSpaceEnabled = false;
            requireSupplemental = false;
        }


        public boolean isAddSpaceEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_SupplementAddSpace", 0) == 1);
        }

        public boolean isConvertToEAN13Enabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_ConvertToEAN13", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_Enable", 0) == 1);
        }

        public boolean isRequireSupplemental(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_SupplementRequired", 0) == 1);
        }

        public boolean isStripCheckDigitEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_StripCheckDigit", 0) == 1);
        }

        public boolean isSupplemental2DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_Supplement2Digit", 0) == 1);
        }

        public boolean isSupplemental5DigitDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_EAN8_Supplement5Digit", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(118, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(259, isStripCheckDigitEnabled(context));
            // Conversion is sent between the strip and supplement settings, and saveProperties
            // uses the same order.
            CortexDecoderLibrary.CRD_Set(251, isConvertToEAN13Enabled(context));
            CortexDecoderLibrary.CRD_Set(281, isSupplemental2DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(285, isSupplemental5DigitDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(289, isAddSpaceEnabled(context));
            CortexDecoderLibrary.CRD_Set(293, isRequireSupplemental(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(118, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(259, (stripCheckDigitEnabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(251, (convertToEAN13Enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(281, supplemental2DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(285, supplemental5DigitDecodingEnabled);
            CortexDecoderLibrary.CRD_Set(289, addSpaceEnabled);
            CortexDecoderLibrary.CRD_Set(293, requireSupplemental);
        }

        public void setAddSpaceEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_SupplementAddSpace", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(289, (enabled ? 1 : 0));
        }

        public void setConvertToEAN13Enabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_ConvertToEAN13", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(251, (enabled ? 1 : 0));
        }

        /**
         * All seven EAN-8 options default to off, including enable and conversion.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setStripCheckDigitEnabled(context, false);
            setConvertToEAN13Enabled(context, false);
            setSupplemental2DigitDecodingEnabled(context, false);
            setSupplemental5DigitDecodingEnabled(context, false);
            setAddSpaceEnabled(context, false);
            setRequireSupplemental(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(118, (enabled ? 1 : 0));
        }

        public void setRequireSupplemental(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_SupplementRequired", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(293, (enabled ? 1 : 0));
        }

        public void setStripCheckDigitEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_StripCheckDigit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(259, (enabled ? 1 : 0));
        }

        public void setSupplemental2DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Supplement2Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(281, (enabled ? 1 : 0));
        }

        public void setSupplemental5DigitDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Supplement5Digit", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(285, (enabled ? 1 : 0));
        }

    }

    /**
     * Composite codes have no enable key of their own. On/off is derived from the three component
     * flags A, B and C, sent as settings 107, 108 and 109.
     */
    public static class CompositeCodeProperties implements SymbologyProperties {
        public boolean ccaDecodingEnabled;
        public boolean ccbDecodingEnabled;
        public boolean cccDecodingEnabled;
        /**
         * Used only by saveProperties to decide whether the component fields are sent or zeroed.
         */
        public boolean enabled;

        public CompositeCodeProperties() {
            ccaDecodingEnabled = false;
            ccbDecodingEnabled = false;
            cccDecodingEnabled = false;
            enabled = false;
        }

        public boolean isCcaDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", 0) == 1);
        }

        public boolean isCcbDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", 0) == 1);
        }

        public boolean isCccDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            // Returns true when any component is stored as on. For example, A off, B on and C off
            // reads as enabled. The || operator stops at the first component that reads true.
            return (isCcaDecodingEnabled(context) || isCcbDecodingEnabled(context) || isCccDecodingEnabled(context));
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the three stored component flags. The derived enable state needs no setting
            // of its own.
            CortexDecoderLibrary.CRD_Set(107, isCcaDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(108, isCcbDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(109, isCccDecodingEnabled(context));
        }

        @Override
        public void saveProperties() {
            // When enabled is false, all three components get 0 whatever their fields hold. When
            // it is true, each component sends its own field, so true with all three fields false
            // still sends three zeros.
            if (enabled) {
                CortexDecoderLibrary.CRD_Set(107, (ccaDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(108, (ccbDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(109, (cccDecodingEnabled ? 1 : 0));
            } else {
                CortexDecoderLibrary.CRD_Set(107, 0);
                CortexDecoderLibrary.CRD_Set(108, 0);
                CortexDecoderLibrary.CRD_Set(109, 0);
            }
        }

        public void setCcaDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(107, (enabled ? 1 : 0));
        }

        public void setCcbDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(108, (enabled ? 1 : 0));
        }

        public void setCccDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(109, (enabled ? 1 : 0));
        }

        /**
         * Turns on all three components, which makes isEnabled return true afterwards.
         */
        public void setDefaults(@NonNull Context context) {
            setCcaDecodingEnabled(context, true);
            setCcbDecodingEnabled(context, true);
            setCccDecodingEnabled(context, true);
        }

        /**
         * Writes the same value to all three components, so a previous mix such as A on and B off
         * is lost. After setEnabled(false), isEnabled returns false.
         */
        public void setEnabled(@NonNull Context context, boolean enabled) {
            setCcaDecodingEnabled(context, enabled);
            setCcbDecodingEnabled(context, enabled);
            setCccDecodingEnabled(context, enabled);
        }
    }

    /**
     * Interleaved 2 of 5 uses enable 113, reject partial decode 296, checksum 201, and a single
     * length value on 204 that folds the short-quiet-zone flag into the minimum character count.
     */
    public static class Interleaved2of5Properties  implements SymbologyProperties {
        public Interleaved2of5PropertiesChecksum checksumProperties;
        public boolean enabled;
        /**
         * Has no decoder setting of its own. It only adds one to an even minChars when
         * saveProperties builds the length value.
         */
        public boolean allowShortQuietZone;
        public boolean rejectPartialDecode;
        /**
         * saveProperties expects an even value and replaces odd values with 8 before sending.
         */
        public int minChars;

        public Interleaved2of5Properties() {
            checksumProperties = Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Disabled;
            enabled = false;
            allowShortQuietZone = false;
            rejectPartialDecode = false;
            minChars = 8;
        }


        public Interleaved2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // setChecksumProperties stores the ordinal. Stored 0, 1 and 2 map back to the three
            // constants, and anything else maps to Disabled.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Interleaved2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Disabled;
                case 1:
                    return Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Enabled;
                case 2:
                    return Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter;
                default:
                    return Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Disabled;
            }
        }

        public int getMinChars(@NonNull Context context) {
            // Returns the stored base length, default 8, without the quiet-zone increment. The +1
            // is never stored and is only added when the value is sent.
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
        }


        public boolean isAllowShortQuietZone(@NonNull Context context) {
            // Read by setMinChars when it computes the decoder value, so changing this preference
            // matters only at the next setMinChars or restore.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Interleaved2Of5_QuietZone", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Interleaved2Of5_Enable", 0) == 1);
        }

        public boolean isRejectPartialDecode(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(113, isEnabled(context));
            // Goes through setMinChars rather than CRD_Set so the quiet-zone increment is applied
            // again. This also rewrites the length preference with the same even value. Example: a
            // stored 10 with the quiet zone on sends 11.
            setMinChars(context, getMinChars(context));
            CortexDecoderLibrary.CRD_Set(296, isRejectPartialDecode(context));
            // Sends the ordinal of the stored checksum, relying on the enum order Disabled,
            // Enabled, EnabledStripCheckCharacter to give 0, 1, 2.
            CortexDecoderLibrary.CRD_Set(201, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(113, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(296, (rejectPartialDecode ? 1 : 0));

            // Odd lengths fall back to 8; a short quiet zone adds one to an even length.
            int count = minChars % 2 == 0 ? minChars + (allowShortQuietZone ? 1 : 0) : 8;

            // Worked values: minChars 10 with a short quiet zone sends 11, and without one sends
            // 10. minChars 9 sends 8 whatever the quiet-zone flag.
            CortexDecoderLibrary.CRD_Set(204, count);

            // Sends 0, 1 or 2, the same numbers as the enum ordinals that setChecksumProperties
            // sends. A null field throws NullPointerException after 113, 296 and 204 have been
            // sent.
            switch (checksumProperties) {


                case Interleaved2of5PropertiesChecksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(201, 0);
                    break;
                case Interleaved2of5PropertiesChecksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(201, 1);
                    break;
                case Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(201, 2);
                    break;
            }
        }

        /**
         * Stores whether a short quiet zone is allowed; it takes effect on the next setMinChars call.
         */

        public void setAllowShortQuietZone(@NonNull Context context, boolean enabled) {
            // Only the preference changes here. To update the decoder too, a caller follows with
            // setMinChars(context, getMinChars(context)).
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_QuietZone", (enabled ? 1 : 0));


        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Interleaved2of5PropertiesChecksum value) {
            // The ordinal is both stored and sent, so reordering the enum constants would change
            // both meanings at once. getChecksumProperties depends on the same order.
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(201, value.ordinal());
        }

        /**
         * Set the default properties associated with this symbology.
         */

        public void setDefaults(@NonNull Context context) {
            // Order matters here. The quiet-zone preference is cleared before setMinChars(8) reads
            // it, so 8 rather than 9 reaches the decoder even if the flag had been on.
            setEnabled(context, true);
            setRejectPartialDecode(context, false);
            setAllowShortQuietZone(context, false);
            setMinChars(context, 8);
            setChecksumProperties(context, Interleaved2of5PropertiesChecksum.Interleaved2of5PropertiesChecksum_Disabled);
        }

        /**
         * Set whether or not this symbology is enabled for decoding.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_Enable", (enabled ? 1 : 0));

            // Sends the enable flag straight away, independent of the length or checksum settings.
            CortexDecoderLibrary.CRD_Set(113, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum length. Odd values are replaced by 8; when a short quiet zone is allowed,
         * one is added to the value sent to the decoder.
         */

        public void setMinChars(@NonNull Context context, int value) {
            // Example: value 12 is stored as 12 and sent as 13 if a short quiet zone is allowed,
            // otherwise as 12. Value 7 is stored and sent as 8, with no increment even when the
            // quiet zone is allowed. Negative odd values such as -3 give -3 % 2 == -1 and take the
            // 8 branch, while negative even values pass through.
            if (value % 2 == 0) {
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", value);

                if (isAllowShortQuietZone(context)) {
                    value++;
                }
            } else {
                value = 8;
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
            }

            // Sends the possibly incremented value, which can differ from what was stored. This is
            // why getMinChars never returns the decoder's value.
            CortexDecoderLibrary.CRD_Set(204, value);
        }

        public void setRejectPartialDecode(@NonNull  Context context,boolean enable) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", (enable ? 1 : 0));

            // Reject partial decode is an independent 1/0 on setting 296 and is restored directly
            // by restoreSavedSettings.
            CortexDecoderLibrary.CRD_Set(296, (enable ? 1 : 0));
        }
    }

    /**
     * The constant order is part of the contract. Ordinals 0, 1 and 2 are what gets stored and
     * sent to setting 201.
     */
    public enum Interleaved2of5PropertiesChecksum {
        Interleaved2of5PropertiesChecksum_Disabled,
        Interleaved2of5PropertiesChecksum_Enabled,
        Interleaved2of5PropertiesChecksum_EnabledStripCheckCharacter
    }

    /**
     * One-flag class for Code 32 on decoder setting 141. Its field is initialised at the
     * declaration instead of in a constructor, to the same false.
     */
    public static class Code32Properties implements SymbologyProperties {
        public boolean enabled = false;


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code32_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Code 32 flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(141, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(141, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code32_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(141, (enabled ? 1 : 0));
        }
    }

    /**
     * Code 11 settings: enable 140, strip check digits 249 and checksum mode 239, with the mode
     * sent as an ordinal.
     */
    public static class Code11Properties implements SymbologyProperties {
        public Code11PropertiesChecksum checksumProperties;
        public boolean stripChecksumDigitsEnabled;
        public boolean enabled;

        public Code11Properties() {
            checksumProperties = Code11PropertiesChecksum.Code11PropertiesChecksum_Disabled;
            stripChecksumDigitsEnabled = false;
            enabled = false;
        }


        public Code11PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // Stored 0, 1 and 2 map to Disabled, one check digit and two check digits, and any
            // other number maps to Disabled.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code11_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Code11PropertiesChecksum.Code11PropertiesChecksum_Disabled;
                case 1:
                    return Code11PropertiesChecksum.Code11PropertiesChecksum_Enabled1Digit;
                case 2:
                    return Code11PropertiesChecksum.Code11PropertiesChecksum_Enabled2Digit;
                default:
                    return Code11PropertiesChecksum.Code11PropertiesChecksum_Disabled;
            }
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code11_Enable", 0) == 1);
        }

        public boolean isStripChecksumEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code11_StripChecksum", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored enable and strip flags, then the checksum ordinal. Preferences stay
            // untouched.
            CortexDecoderLibrary.CRD_Set(140, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(249, isStripChecksumEnabled(context));
            CortexDecoderLibrary.CRD_Set(239, getChecksumProperties(context).ordinal());

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(140, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(249, (stripChecksumDigitsEnabled ? 1 : 0));

            // Sends the same 0, 1 or 2 as the enum ordinal. A null field throws
            // NullPointerException after 140 and 249 have been sent.
            switch (checksumProperties) {
                case Code11PropertiesChecksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(239, 0);
                    break;
                case Code11PropertiesChecksum_Enabled1Digit:
                    CortexDecoderLibrary.CRD_Set(239, 1);
                    break;
                case Code11PropertiesChecksum_Enabled2Digit:
                    CortexDecoderLibrary.CRD_Set(239, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Code11PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(239, value.ordinal());
        }

        /**
         * Set the default properties associated with this symbology.
         */

        public void setDefaults(@NonNull Context context) {
            // Code 11 starts disabled with stripping off and no checksum.
            setEnabled(context, false);
            setStripChecksumEnabled(context, false);
            setChecksumProperties(context, Code11PropertiesChecksum.Code11PropertiesChecksum_Disabled);
        }

        /**
         * Set whether or not this symbology is enabled for decoding.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(140, (enabled ? 1 : 0));
        }

        /**
         * Sets whether check digits are removed from the symbol data.
         */

        public void setStripChecksumEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_StripChecksum", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(249, (enabled ? 1 : 0));
        }
    }

    /**
     * The order fixes the numbers sent to 239, so Enabled1Digit must stay second and Enabled2Digit
     * third.
     */
    public enum Code11PropertiesChecksum {
        Code11PropertiesChecksum_Disabled,
        Code11PropertiesChecksum_Enabled1Digit,
        Code11PropertiesChecksum_Enabled2Digit
    }

    /**
     * GS1 DataBar covers five decoding variants, sent as settings 119 to 123. Like the composite
     * class, it derives enable from those variants instead of storing it.
     */
    public static class GS1DataBar14Properties implements SymbologyProperties {
        public boolean omniTruncatedDecodingEnabled;
        public boolean limitedDecodingEnabled;
        public boolean stackedDecodingEnabled;
        public boolean expandedDecodingEnabled;
        public boolean expandedStackDecodingEnabled;
        public boolean ccaDecodingEnabled;
        public boolean ccbDecodingEnabled;
        public boolean cccDecodingEnabled;
        public boolean enabled;

        public GS1DataBar14Properties() {
            omniTruncatedDecodingEnabled = false;
            limitedDecodingEnabled = false;
            stackedDecodingEnabled = false;
            expandedDecodingEnabled = false;
            expandedStackDecodingEnabled = false;
            ccaDecodingEnabled = false;
            ccbDecodingEnabled = false;
            cccDecodingEnabled = false;
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            // Returns true when any of the five variant flags is stored as 1. The || chain stops
            // reading preferences at the first flag that is true.
            return (isOmniTruncatedDecodingEnabled(context) || isLimitedDecodingEnabled(context) || isStackedDecodingEnabled(context) || isExpandedDecodingEnabled(context) || isExpandedStackDecodingEnabled(context));
        }

        public boolean isExpandedDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", 0) == 1);
        }

        public boolean isExpandedStackDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", 0) == 1);
        }


        public boolean isLimitedDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", 0) == 1);
        }

        public boolean isOmniTruncatedDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", 0) == 1);
        }


        public boolean isStackedDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            // Sends in the order 119, 121, 120, 122, 123, matching saveProperties. No preference
            // is written.
            CortexDecoderLibrary.CRD_Set(119, isOmniTruncatedDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(121, isLimitedDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(120, isStackedDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(122, isExpandedDecodingEnabled(context));
            CortexDecoderLibrary.CRD_Set(123, isExpandedStackDecodingEnabled(context));
        }

        @Override
        public void saveProperties() {
            // When enabled is false, all five variants get 0 whatever their fields hold. When it
            // is true, each sends its own field.
            if (enabled) {
                CortexDecoderLibrary.CRD_Set(119, (omniTruncatedDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(121, (limitedDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(120, (stackedDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(122, (expandedDecodingEnabled ? 1 : 0));
                CortexDecoderLibrary.CRD_Set(123, (expandedStackDecodingEnabled ? 1 : 0));
            } else {
                CortexDecoderLibrary.CRD_Set(119, 0);
                CortexDecoderLibrary.CRD_Set(121, 0);
                CortexDecoderLibrary.CRD_Set(120, 0);
                CortexDecoderLibrary.CRD_Set(122, 0);
                CortexDecoderLibrary.CRD_Set(123, 0);
            }
        }

        /**
         * Set the default properties associated with this symbology.
         */

        public void setDefaults(@NonNull Context context) {
            // Turns on all five variants, so isEnabled is true afterwards.
            setOmniTruncatedDecodingEnabled(context, true);
            setLimitedDecodingEnabled(context, true);
            setStackedDecodingEnabled(context, true);
            setExpandedDecodingEnabled(context, true);
            setExpandedStackDecodingEnabled(context, true);
        }

        /**
         * Set whether or not this symbology is enabled for decoding.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            // Fans one value out to all five variants, replacing any earlier mix. Each call writes
            // one preference and one decoder setting.
            setOmniTruncatedDecodingEnabled(context, enabled);
            setLimitedDecodingEnabled(context, enabled);
            setStackedDecodingEnabled(context, enabled);
            setExpandedDecodingEnabled(context, enabled);
            setExpandedStackDecodingEnabled(context, enabled);
        }


        public void setExpandedDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(122, (enabled ? 1 : 0));
        }

        public void setExpandedStackDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(123, (enabled ? 1 : 0));
        }

        public void setLimitedDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(121, (enabled ? 1 : 0));
        }


        public void setOmniTruncatedDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(119, (enabled ? 1 : 0));
        }


        public void setStackedDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(120, (enabled ? 1 : 0));
        }
    }

    /**
     * Code 128 uses enable 110 and minimum length 502, with a default length of 1.
     */
    public static class Code128Properties implements SymbologyProperties {
        public int minChars;
        public boolean enabled;

        public Code128Properties() {
            minChars = 1;
            enabled = false;
        }


        public int getMinChars(@NonNull Context context) {
            // Returns the stored minimum length, or the default argument 1 when nothing is stored.
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code128_MinimumLength", 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code128_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored enable flag and the stored minimum length. The length goes out as a
            // plain int.
            CortexDecoderLibrary.CRD_Set(110, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(502, getMinChars(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(110, (enabled ? 1 : 0));
            // minChars is sent as-is. Unlike Interleaved 2 of 5, there is no parity or range rule
            // here.
            CortexDecoderLibrary.CRD_Set(502, minChars);
        }

        public void setDefaults(@NonNull Context context) {
            // Code 128 defaults to enabled with minimum length 1.
            setEnabled(context, true);
            setMinChars(context, 1);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code128_Enable",(enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(110, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code128_MinimumLength", value);

            CortexDecoderLibrary.CRD_Set(502, value);
        }
    }

    /**
     * BC412 uses enable 165 and reverse decoding 271.
     */
    public static class BC412Properties implements SymbologyProperties {
        public boolean reverseDecodingEnabled;
        public boolean enabled;

        public BC412Properties() {
            reverseDecodingEnabled = false;
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_BC412_Enable", 0) == 1);
        }

        public boolean isReverseDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_BC412_ReverseDecoding", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored enable preference. setEnabled in this class writes only 0 to that
            // key.
            CortexDecoderLibrary.CRD_Set(165, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(271, isReverseDecodingEnabled(context));

        }

        @Override
        public void saveProperties() {
            // Sends 0 for 165 whatever the enabled field holds, matching setEnabled. Only reverse
            // decoding follows its field.
            CortexDecoderLibrary.CRD_Set(165, 0);
            CortexDecoderLibrary.CRD_Set(271, (reverseDecodingEnabled ? 1 : 0));
        }

        /**
         * Set the default properties associated with this symbology.
         */

        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setReverseDecodingEnabled(context, false);
        }

        /**
         * Always stores and sends 0; the given value is ignored.
         */

        public void setEnabled(@NonNull Context context,boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_BC412_Enable", 0);

            CortexDecoderLibrary.CRD_Set(165, 0);
        }

        /**
         * Sets whether reverse decoding is enabled for this symbology.
         */

        public void setReverseDecodingEnabled(@NonNull  Context context,boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_BC412_ReverseDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(271, (enabled ? 1 : 0));
        }
    }

    /**
     * Code 93 uses enable 112 and minimum length 503, with the same shape and defaults as Code
     * 128.
     */
    public static class Code93Properties implements SymbologyProperties {
        public int minChars;
        public boolean enabled;

        public Code93Properties() {
            minChars = 1;
            enabled = false;
        }



        public int getMinChars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code93_MinimumLength", 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code93_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(112, isEnabled(context));
            // Sends the stored minimum length, defaulting to 1 when unset.
            CortexDecoderLibrary.CRD_Set(503, getMinChars(context));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(112, (enabled ? 1 : 0));
            // Sends the field without a range check, as the Code 128 class does.
            CortexDecoderLibrary.CRD_Set(503, minChars);
        }

        public void setDefaults(@NonNull Context context) {
            // Code 93 defaults to enabled with minimum length 1.
            setEnabled(context, true);
            setMinChars(context, 1);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code93_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(112, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code93_MinimumLength", value);

            CortexDecoderLibrary.CRD_Set(503, value);
        }
    }

    /**
     * Codabar uses enable 114, strip start/stop 260, minimum length 501 and checksum 202. Its
     * length default is 4 rather than 1.
     */
    public static class CodabarProperties implements SymbologyProperties {
        public CodabarPropertiesChecksum checksumProperties;
        public boolean stripStartStopCharactersEnabled;
        public boolean enabled;
        public int minChars;

        public CodabarProperties() {
            checksumProperties = CodabarPropertiesChecksum.CodabarPropertiesChecksum_Disabled;
            stripStartStopCharactersEnabled = false;
            enabled = false;
            minChars = 4;
        }


        public CodabarPropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // Stored 0, 1 and 2 map to the three Codabar constants, and anything else maps to
            // Disabled.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Codabar_Checksum", 0);

            switch (checksum) {
                case 0:
                    return CodabarPropertiesChecksum.CodabarPropertiesChecksum_Disabled;
                case 1:
                    return CodabarPropertiesChecksum.CodabarPropertiesChecksum_Enabled;
                case 2:
                    return CodabarPropertiesChecksum.CodabarPropertiesChecksum_EnabledStripCheckCharacter;
                default:
                    return CodabarPropertiesChecksum.CodabarPropertiesChecksum_Disabled;
            }
        }

        public int getMinChars(@NonNull Context context) {
            // Reads the same key that setMinChars writes, defaulting to 4.
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Codabar_MinimunLength", 4);
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Codabar_Enable", 0) == 1);
        }

        public boolean isStripStartStopCharactersEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Codabar_StripStartStopChar", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the four stored Codabar values, converting the checksum to its ordinal.
            CortexDecoderLibrary.CRD_Set(114, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(260, isStripStartStopCharactersEnabled(context));
            CortexDecoderLibrary.CRD_Set(501, getMinChars(context));
            CortexDecoderLibrary.CRD_Set(202, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            // Sends the fields only. A null checksumProperties throws NullPointerException at the
            // switch after the three settings above have been sent.
            CortexDecoderLibrary.CRD_Set(114, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(501, minChars);
            CortexDecoderLibrary.CRD_Set(260, (stripStartStopCharactersEnabled ? 1 : 0));

            switch (checksumProperties) {
                case CodabarPropertiesChecksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(202, 0);
                    break;
                case CodabarPropertiesChecksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(202, 1);
                    break;
                case CodabarPropertiesChecksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(202, 2);
                    break;
            }
        }

        public void setChecksumProperties(@NonNull Context context, CodabarPropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_Checksum", value.ordinal());

            // Sends the ordinal, so the enum order must keep Disabled, Enabled,
            // EnabledStripCheckCharacter as 0, 1, 2.
            CortexDecoderLibrary.CRD_Set(202, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // Codabar defaults to enabled, minimum length 4, no stripping and no checksum.
            setEnabled(context, true);
            setMinChars(context, 4);
            setStripStartStopCharactersEnabled(context, false);
            setChecksumProperties(context, CodabarPropertiesChecksum.CodabarPropertiesChecksum_Disabled);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(114, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_MinimunLength", value);

            CortexDecoderLibrary.CRD_Set(501, value);
        }

        public void setStripStartStopCharactersEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_StripStartStopChar", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(260, (enabled ? 1 : 0));
        }
    }

    /**
     * The ordinals are stored and sent to 202, so the constant order is fixed.
     */
    public enum CodabarPropertiesChecksum {
        CodabarPropertiesChecksum_Disabled,
        CodabarPropertiesChecksum_Enabled,
        CodabarPropertiesChecksum_EnabledStripCheckCharacter
    }

    /**
     * MSI Plessey uses enable 143, strip checksum 242, minimum length 511 and checksum 241, with
     * four checksum modes.
     */
    public static class MSIPlesseyProperties implements SymbologyProperties {
        public MSIPlesseyPropertiesChecksum checksumProperties;
        public boolean stripChecksumEnabled;
        public boolean enabled;
        public int minChars;

        public MSIPlesseyProperties() {
            checksumProperties = MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_Disabled;
            stripChecksumEnabled = false;
            enabled = false;
            minChars = 1;
        }


        public MSIPlesseyPropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // Stored 0 to 3 map to Disabled, Mod10, Mod10_10 and Mod11_10, and anything else maps
            // to Disabled.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MSIPlessey_Checksum", 0);

            switch (checksum) {
                case 0:
                    return MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_Disabled;
                case 1:
                    return MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_EnabledMod10;
                case 2:
                    return MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_EnabledMod10_10;
                case 3:
                    return MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_EnabledMod11_10;
                default:
                    return MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_Disabled;
            }
        }

        public int getMinChars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MSIPlessey_MinimumLength", 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MSIPlessey_Enable", 0) == 1);
        }

        public boolean isStripChecksumEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_MSIPlessey_StripChecksum", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored flags, the length and the checksum ordinal. The ordinal equals the
            // number saveProperties picks.
            CortexDecoderLibrary.CRD_Set(143, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(242, isStripChecksumEnabled(context));
            CortexDecoderLibrary.CRD_Set(511, getMinChars(context));
            CortexDecoderLibrary.CRD_Set(241, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(143, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(511, minChars);
            CortexDecoderLibrary.CRD_Set(242, (stripChecksumEnabled ? 1 : 0));

            // Starts at 0 because Java needs a definite value before CRD_Set and does not treat
            // this switch as exhaustive. The switch then picks 0 to 3.
            int checksum = 0;

            switch (checksumProperties) {
                case MSIPlesseyPropertiesChecksum_Disabled:
                    checksum = 0;
                    break;
                case MSIPlesseyPropertiesChecksum_EnabledMod10:
                    checksum = 1;
                    break;
                case MSIPlesseyPropertiesChecksum_EnabledMod10_10:
                    checksum = 2;
                    break;
                case MSIPlesseyPropertiesChecksum_EnabledMod11_10:
                    checksum = 3;
                    break;
            }

            // Sends the chosen number once after the switch, unlike the siblings, which call
            // CRD_Set inside each case.
            CortexDecoderLibrary.CRD_Set(241, checksum);
        }

        public void setChecksumProperties(@NonNull Context context, MSIPlesseyPropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(241, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // MSI Plessey starts disabled, with length 1, no stripping and no checksum.
            setEnabled(context, false);
            setMinChars(context, 1);
            setStripChecksumEnabled(context, false);
            setChecksumProperties(context, MSIPlesseyPropertiesChecksum.MSIPlesseyPropertiesChecksum_Disabled);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(143, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_MinimumLength", value);

            CortexDecoderLibrary.CRD_Set(511, value);
        }

        /**
         * Sets whether check digits are removed from the symbol data.
         */

        public void setStripChecksumEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_StripChecksum", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(242, (enabled ? 1 : 0));
        }
    }

    /**
     * The ordinals 0 to 3 are the values stored and sent to 241, so the constant order is fixed.
     */
    public enum MSIPlesseyPropertiesChecksum {
        MSIPlesseyPropertiesChecksum_Disabled,
        MSIPlesseyPropertiesChecksum_EnabledMod10,
        MSIPlesseyPropertiesChecksum_EnabledMod10_10,
        MSIPlesseyPropertiesChecksum_EnabledMod11_10
    }

    /**
     * One-flag class for Plessey on decoder setting 142, off by default.
     */
    public static class PlesseyProperties implements SymbologyProperties {
        public boolean enabled;

        public PlesseyProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Plessey_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Plessey flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(142, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(142, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Plessey_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(142, (enabled ? 1 : 0));
        }
    }

    /**
     * Code 39 uses enable 111, full ASCII 203, start/stop handling 261, minimum length 500 and
     * checksum 200. Setting 261 receives the inverse of the strip flag.
     */
    public static class Code39Properties implements SymbologyProperties {
        public Code39PropertiesChecksum checksumProperties;
        public boolean asciiModeEnabled;
        public boolean stripStartStopCharactersEnabled;
        public boolean enabled;
        public int minChars;

        public Code39Properties() {
            checksumProperties = Code39PropertiesChecksum.Code39PropertiesChecksum_Disabled;
            asciiModeEnabled = false;
            // Stripping starts on, in line with the default of 1 in
            // isStripStartStopCharactersEnabled and with setDefaults.
            stripStartStopCharactersEnabled = true;
            enabled = false;
            minChars = 1;
        }


        public Code39PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // Stored 0, 1 and 2 map to the three Code 39 constants, and anything else maps to
            // Disabled.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code39_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Code39PropertiesChecksum.Code39PropertiesChecksum_Disabled;
                case 1:
                    return Code39PropertiesChecksum.Code39PropertiesChecksum_Enabled;
                case 2:
                    return Code39PropertiesChecksum.Code39PropertiesChecksum_EnabledStripCheckCharacter;
                default:
                    return Code39PropertiesChecksum.Code39PropertiesChecksum_Disabled;
            }
        }

        public int getMinChars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code39_MinimumLength", 1);
        }


        public boolean isAsciiModeEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code39_FullASCII", 0) == 1);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code39_Enable", 0) == 1);
        }

        public boolean isStripStartStopCharactersEnabled(@NonNull Context context) {
            // The default is 1 here, not 0, so with nothing stored, stripping counts as on and 0
            // is sent to 261.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code39_StripStartStopChar", 1) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(111, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(203, isAsciiModeEnabled(context));
            // Inverted: a stored strip value of 1 sends 0, and a stored 0 sends 1.
            CortexDecoderLibrary.CRD_Set(261, (isStripStartStopCharactersEnabled(context) ? 0 : 1));
            CortexDecoderLibrary.CRD_Set(500, getMinChars(context));
            // Sends the stored checksum as its ordinal, 0 to 2.
            CortexDecoderLibrary.CRD_Set(200, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(111, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(203, (asciiModeEnabled ? 1 : 0));
            // The decoder flag is the inverse of the strip setting.
            CortexDecoderLibrary.CRD_Set(261, (stripStartStopCharactersEnabled ? 0 : 1));
            CortexDecoderLibrary.CRD_Set(500, minChars);
            // A null checksumProperties throws NullPointerException here after the four settings
            // above have been sent.
            switch (checksumProperties) {
                case Code39PropertiesChecksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(200, 0);
                    break;
                case Code39PropertiesChecksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(200, 1);
                    break;
                case Code39PropertiesChecksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(200, 2);
                    break;
            }
        }

        public void setAsciiModeEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_FullASCII", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(203, (enabled ? 1 : 0));
        }

        public void setChecksumProperties(@NonNull Context context, Code39PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(200, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // Code 39 defaults to enabled, length 1, no full ASCII, stripping on and no checksum.
            setEnabled(context, true);
            setMinChars(context, 1);
            setAsciiModeEnabled(context, false);
            setStripStartStopCharactersEnabled(context, true);
            setChecksumProperties(context, Code39PropertiesChecksum.Code39PropertiesChecksum_Disabled);
        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(111, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_MinimumLength", value);

            CortexDecoderLibrary.CRD_Set(500, value);
        }

        public void setStripStartStopCharactersEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_StripStartStopChar", (enabled ? 1 : 0));

            // Only the decoder value is inverted. The preference keeps the plain flag, so
            // isStripStartStopCharactersEnabled returns what was passed in.
            CortexDecoderLibrary.CRD_Set(261, (enabled ? 0 : 1));
        }
    }

    /**
     * The ordinals are stored and sent to 200, so reordering would change both meanings.
     */
    public enum Code39PropertiesChecksum {
        Code39PropertiesChecksum_Disabled,
        Code39PropertiesChecksum_Enabled,
        Code39PropertiesChecksum_EnabledStripCheckCharacter
    }

    /**
     * IATA 2 of 5 uses enable 163, minimum length 510 and checksum 515. It is the only 2 of 5
     * class here with a length setting.
     */
    public static class IATA2of5Properties implements SymbologyProperties {
        public Symbology2of5PropertiesChecksum checksumProperties;
        public boolean enabled;
        public int minChars;

        public IATA2of5Properties() {
            // Copies the shared static default at construction. Later changes to
            // Symbologies.checksumProperty do not reach this object.
            checksumProperties = Symbologies.checksumProperty;
            enabled = false;
            minChars = 1;
        }


        public Symbology2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            // Maps stored 0, 1 and 2 onto the shared Symbology2of5PropertiesChecksum constants.
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Iata2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
                case 1:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
                case 2:
                    return Symbology2of5PropertiesChecksum.Checksum_EnabledStripCheckCharacter;
                default:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
            }
        }

        public int getMinChars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Iata2Of5_MinimunLength", 1);
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Iata2Of5_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            // Sends the stored flag, the length and the checksum ordinal, with no preference
            // writes.
            CortexDecoderLibrary.CRD_Set(163, isEnabled(context));
            CortexDecoderLibrary.CRD_Set(510, getMinChars(context));
            CortexDecoderLibrary.CRD_Set(515, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(163, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(510, minChars);

            // A null field, possible if the shared static was null at construction, throws
            // NullPointerException after 163 and 510 have been sent.
            switch (checksumProperties) {
                case Checksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(515, 0);
                    break;
                case Checksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(515, 1);
                    break;
                case Checksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(515, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Symbology2of5PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(515, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // IATA 2 of 5 starts disabled, with length 1 and no checksum.
            setEnabled(context, false);
            setMinChars(context, 1);
            setChecksumProperties(context, Symbology2of5PropertiesChecksum.Checksum_Disabled);
        }

        /**
         * Enable this symbology for reading.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(163, (enabled ? 1 : 0));
        }

        /**
         * Sets the minimum symbol length.
         */

        public void setMinChars(@NonNull Context context, int value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_MinimunLength", value);

            CortexDecoderLibrary.CRD_Set(510, value);
        }
    }

    /**
     * NEC 2 of 5 uses enable 162 and checksum 517, with its checksum field seeded from the shared
     * static.
     */
    public static class NEC2of5Properties implements SymbologyProperties {
        public Symbology2of5PropertiesChecksum checksumProperties;
        public boolean enabled;

        public NEC2of5Properties() {
            checksumProperties = Symbologies.checksumProperty;
            enabled = false;
        }


        public Symbology2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_NEC2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
                case 1:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
                case 2:
                    return Symbology2of5PropertiesChecksum.Checksum_EnabledStripCheckCharacter;
                default:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
            }
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_NEC2Of5_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(162, isEnabled(context));
            // Replays the stored enable flag and the checksum ordinal.
            CortexDecoderLibrary.CRD_Set(517, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(162, (enabled ? 1 : 0));

            // Sends 0, 1 or 2 to 517, matching the ordinal that setChecksumProperties would send.
            switch (checksumProperties) {
                case Checksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(517, 0);
                    break;
                case Checksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(517, 1);
                    break;
                case Checksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(517, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Symbology2of5PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_NEC2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(517, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // NEC 2 of 5 starts disabled with no checksum.
            setEnabled(context, false);
            setChecksumProperties(context, Symbology2of5PropertiesChecksum.Checksum_Disabled);
        }

        /**
         * Enable this symbology for reading.
         */

        public void setEnabled(@NonNull Context context,boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_NEC2Of5_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(162, (enabled ? 1 : 0));
        }
    }

    /**
     * Shared by the IATA, NEC, Hong Kong, Straight and Matrix 2 of 5 classes and by the static
     * default. Each class sends the ordinal to its own setting (515, 517, 518, 514 and 516), so
     * the constant order is fixed.
     */
    public enum Symbology2of5PropertiesChecksum {
        Checksum_Disabled,
        Checksum_Enabled,
        Checksum_EnabledStripCheckCharacter
    }

    /**
     * Hong Kong 2 of 5 uses enable 152 and checksum 518.
     */
    public static class HongKong2of5Properties implements SymbologyProperties {
        public boolean enabled;
        public Symbology2of5PropertiesChecksum checksumProperties;

        public HongKong2of5Properties() {
            enabled = false;
            // Seeds the checksum field from the shared static value current at construction.
            checksumProperties = Symbologies.checksumProperty;
        }


        public Symbology2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_HongKong2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
                case 1:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
                case 2:
                    return Symbology2of5PropertiesChecksum.Checksum_EnabledStripCheckCharacter;
                default:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
            }
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_HongKong2Of5_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(152, isEnabled(context));
            // Replays the stored enable flag and the checksum ordinal for 518.
            CortexDecoderLibrary.CRD_Set(518, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(152, (enabled ? 1 : 0));

            switch (checksumProperties) {
                case Checksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(518, 0);
                    break;
                case Checksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(518, 1);
                    break;
                case Checksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(518, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Symbology2of5PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HongKong2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(518, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // Hong Kong 2 of 5 starts disabled with no checksum.
            setEnabled(context, false);
            setChecksumProperties(context, Symbology2of5PropertiesChecksum.Checksum_Disabled);
        }

        /**
         * Enable this symbology for reading.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HongKong2Of5_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(152, (enabled ? 1 : 0));
        }
    }

    /**
     * Straight 2 of 5 uses enable 148 and checksum 514.
     */
    public static class Straight2of5Properties implements SymbologyProperties {
        public Symbology2of5PropertiesChecksum checksumProperties;
        public boolean enabled;

        public Straight2of5Properties() {
            checksumProperties = Symbologies.checksumProperty;
            enabled = false;
        }


        public Symbology2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Straight2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
                case 1:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
                case 2:
                    return Symbology2of5PropertiesChecksum.Checksum_EnabledStripCheckCharacter;
                default:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
            }
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Straight2Of5_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(148, isEnabled(context));
            // Replays the stored enable flag and checksum ordinal. Unset keys give false and
            // Disabled.
            CortexDecoderLibrary.CRD_Set(514, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(148, (enabled ? 1 : 0));

            switch (checksumProperties) {
                case Checksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(514, 0);
                    break;
                case Checksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(514, 1);
                    break;
                case Checksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(514, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Symbology2of5PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Straight2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(514, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // Straight 2 of 5 starts disabled with no checksum.
            setEnabled(context, false);
            setChecksumProperties(context, Symbology2of5PropertiesChecksum.Checksum_Disabled);
        }

        /**
         * Enable this symbology for reading.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Straight2Of5_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(148, (enabled ? 1 : 0));
        }
    }

    /**
     * Matrix 2 of 5 uses enable 147 and checksum 516.
     */
    public static class Matrix2of5Properties implements SymbologyProperties {
        public Symbology2of5PropertiesChecksum checksumProperties;
        public boolean enabled;

        public Matrix2of5Properties() {
            checksumProperties = Symbologies.checksumProperty;
            enabled = false;
        }


        public Symbology2of5PropertiesChecksum getChecksumProperties(@NonNull Context context) {
            int checksum = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Matrix2Of5_Checksum", 0);

            switch (checksum) {
                case 0:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
                case 1:
                    return Symbology2of5PropertiesChecksum.Checksum_Enabled;
                case 2:
                    return Symbology2of5PropertiesChecksum.Checksum_EnabledStripCheckCharacter;
                default:
                    return Symbology2of5PropertiesChecksum.Checksum_Disabled;
            }
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Matrix2Of5_Enable", 0) == 1);
        }


        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(147, isEnabled(context));
            // Replays the stored enable flag and checksum ordinal for 516.
            CortexDecoderLibrary.CRD_Set(516, getChecksumProperties(context).ordinal());
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(147, (enabled ? 1 : 0));

            switch (checksumProperties) {
                case Checksum_Disabled:
                    CortexDecoderLibrary.CRD_Set(516, 0);
                    break;
                case Checksum_Enabled:
                    CortexDecoderLibrary.CRD_Set(516, 1);
                    break;
                case Checksum_EnabledStripCheckCharacter:
                    CortexDecoderLibrary.CRD_Set(516, 2);
                    break;
            }
        }

        /**
         * Checksum type for the selected symbology.
         */

        public void setChecksumProperties(@NonNull Context context, Symbology2of5PropertiesChecksum value) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Matrix2Of5_Checksum", value.ordinal());

            CortexDecoderLibrary.CRD_Set(516, value.ordinal());
        }

        public void setDefaults(@NonNull Context context) {
            // Matrix 2 of 5 starts disabled with no checksum.
            setEnabled(context, false);
            setChecksumProperties(context, Symbology2of5PropertiesChecksum.Checksum_Disabled);
        }

        /**
         * Enable this symbology for reading.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Matrix2Of5_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(147, (enabled ? 1 : 0));
        }
    }

    /**
     * One-flag class for Telepen on decoder setting 144, off by default.
     */
    public static class TelepenProperties implements SymbologyProperties {
        public boolean enabled;

        public TelepenProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Telepen_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Telepen flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(144, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(144, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        /**
         * Symbology must be enabled for usage.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Telepen_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(144, (enabled ? 1 : 0));
        }
    }

    /**
     * Trioptic uses enable 145 and start/stop handling 262. As in Code 39, setting 262 receives
     * the inverse of the strip flag.
     */
    public static class TriopticProperties implements SymbologyProperties {
        public boolean stripStartStopCharactersEnabled;
        public boolean enabled;

        public TriopticProperties() {
            stripStartStopCharactersEnabled = true;
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Trioptic_Enable", 0) == 1);
        }

        public boolean isStripStartStopCharactersEnabled(@NonNull Context context) {
            // Defaults to 1, so with nothing stored, stripping counts as on and 262 receives 0.
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Trioptic_StripStartStopChar", 1) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            CortexDecoderLibrary.CRD_Set(145, isEnabled(context));
            // Inverted as in saveProperties: a stored 1 sends 0.
            CortexDecoderLibrary.CRD_Set(262, (isStripStartStopCharactersEnabled(context) ? 0 : 1));
        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(145, (enabled ? 1 : 0));
            CortexDecoderLibrary.CRD_Set(262, (stripStartStopCharactersEnabled ? 0 : 1));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            // Trioptic starts disabled with stripping on, which sends 0 to 262.
            setStripStartStopCharactersEnabled(context, true);
        }

        /**
         * Symbology must be enabled for usage.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Trioptic_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(145, (enabled ? 1 : 0));
        }

        /**
         * Sets whether start and stop characters are stripped; the decoder receives the inverse flag.
         */

        public void setStripStartStopCharactersEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Trioptic_StripStartStopChar", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(262, (enabled ? 0 : 1));
        }
    }

    /**
     * One-flag class for Code 49 on decoder setting 149, off by default.
     */
    public static class Code49Properties implements SymbologyProperties {
        public boolean enabled;

        public Code49Properties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_Code49_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Code 49 flag.
            CortexDecoderLibrary.CRD_Set(149, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(149, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        /**
         * Symbology must be enabled for usage.
         */

        public void setEnabled(@NonNull Context context,boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code49_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(149, (enabled ? 1 : 0));
        }
    }

    /**
     * Pharmacode uses enable 146, reverse 247, bar-count range 243 (minimum) and 244 (maximum),
     * and value range 245 (minimum) and 246 (maximum). The four range setters clamp to fixed
     * bounds and log.
     */
    public static class PharmacodeProperties implements SymbologyProperties {
        public int minimumBars;
        public int maximumBars;
        public int minimumValue;
        public int maximumValue;
        public boolean reverseDecodingEnabled;
        public boolean enabled;

        public PharmacodeProperties() {
            // The field defaults equal the clamp bounds, bars 4 to 16 and values 15 to 131070.
            // saveProperties sends these fields without clamping.
            minimumBars = 4;
            maximumBars = 16;
            minimumValue = 15;
            maximumValue = 131070;
            reverseDecodingEnabled = false;
            enabled = false;
        }


        public int getMaximumBars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_MaximumBars", 16);
        }

        public int getMaximumValue(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_MaximumValue", 131070);
        }

        public int getMinimumBars(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_MinimumBars", 4);
        }

        public int getMinimumValue(@NonNull Context context) {
            return PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_MinimumValue", 15);
        }

        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_Enable", 0) == 1);
        }

        public boolean isReverseDecodingEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_PharmaCode_ReverseDecoding", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Sends false for 146 and 247 whatever is stored, matching setEnabled and
            // setReverseDecodingEnabled, which also send 0. Only the four range values come from
            // preferences.
            CortexDecoderLibrary.CRD_Set(146, false);
            CortexDecoderLibrary.CRD_Set(243, getMinimumBars(context));
            CortexDecoderLibrary.CRD_Set(245, getMinimumValue(context));
            CortexDecoderLibrary.CRD_Set(244, getMaximumBars(context));
            CortexDecoderLibrary.CRD_Set(246, getMaximumValue(context));
            CortexDecoderLibrary.CRD_Set(247, false);
        }

        @Override
        public void saveProperties() {
            // Sends 0 for enable and reverse whatever the fields hold. The range fields go out
            // unclamped.
            CortexDecoderLibrary.CRD_Set(146, 0);
            CortexDecoderLibrary.CRD_Set(243, minimumBars);
            CortexDecoderLibrary.CRD_Set(245, minimumValue);
            CortexDecoderLibrary.CRD_Set(244, maximumBars);
            CortexDecoderLibrary.CRD_Set(246, maximumValue);
            CortexDecoderLibrary.CRD_Set(247, 0);
        }

        /**
         * Each setter clamps, but the default values already sit at the bounds, so setting the
         * defaults produces no log lines.
         */
        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);
            setMinimumBars(context, 4);
            setMaximumBars(context, 16);
            setMinimumValue(context, 15);
            setMaximumValue(context, 131070);
            setReverseDecodingEnabled(context, false);
        }

        /**
         * Always stores and sends 0; the given value is ignored.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_Enable", 0);

            CortexDecoderLibrary.CRD_Set(146, 0);
        }

        public void setMaximumBars(@NonNull Context context, int value) {
            // Clamps into 4..16 with an error log. For example, 20 logs and stores 16, and 2 logs
            // and stores 4. The clamped value, not the argument, is stored and sent.
            if (value < 4) {
                Log.e("Symbologies",
                        "Maximum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
                value = 4;
            }
            if (value > 16) {
                Log.e("Symbologies",
                        "Maximum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
                value = 16;
            }
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MaximumBars", value);

            CortexDecoderLibrary.CRD_Set(244, value);
        }

        public void setMaximumValue(@NonNull Context context, int value) {
            // Clamps into 15..131070. For example, 200000 logs and becomes 131070, and 10 logs and
            // becomes 15. Values already in range pass silently.
            if (value < 15) {
                Log.e("Symbologies",
                        "Maximum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
                value = 15;
            }
            if (value > 131070) {
                Log.e("Symbologies",
                        "Maximum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
                value = 131070;
            }
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MaximumValue", value);

            CortexDecoderLibrary.CRD_Set(246, value);
        }

        public void setMinimumBars(@NonNull Context context, int value) {
            // Uses the same 4..16 clamp as setMaximumBars but writes the minimum key and setting
            // 243.
            if (value < 4) {
                Log.e("Symbologies",
                        "Minimum bars for Pharmacode is not valid. This value must be greater then or equal to 4. The setting has been changed to 4.");
                value = 4;
            }
            if (value > 16) {
                Log.e("Symbologies",
                        "Minimum bars for Pharmacode is not valid. This value must be less then or equal to 16. The setting has been changed to 16.");
                value = 16;
            }
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MinimumBars", value);

            CortexDecoderLibrary.CRD_Set(243, value);
        }

        public void setMinimumValue(@NonNull Context context, int value) {
            // Uses the same 15..131070 clamp as setMaximumValue but writes the minimum key and
            // setting 245.
            if (value < 15) {
                Log.e("Symbologies",
                        "Minimum value for Pharmacode is not valid. This value must be greater then or equal to 15. The setting has been changed to 15.");
                value = 15;
            }
            if (value > 131070) {
                Log.e("Symbologies",
                        "Minimum value for Pharmacode is not valid. This value must be less then or equal to 131070. The setting has been changed to 131070.");
                value = 131070;
            }
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MinimumValue", value);

            CortexDecoderLibrary.CRD_Set(245, value);
        }

        /**
         * Stores the setting; the decoder always receives 0.
         */

        public void setReverseDecodingEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_ReverseDecoding", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(247, 0);
        }
    }

    /**
     * One-flag class for UPU on decoder setting 156, off by default.
     */
    public static class UPUProperties implements SymbologyProperties {
        public boolean enabled;

        public UPUProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_UPU_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored UPU flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(156, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(156, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPU_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(156, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Korea Post on decoder setting 161, off by default.
     */
    public static class KoreaPostProperties implements SymbologyProperties {
        public boolean enabled;

        public KoreaPostProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_KoreaPost_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Korea Post flag, sending false when unset.
            CortexDecoderLibrary.CRD_Set(161, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(161, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_KoreaPost_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(161, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Royal Mail on decoder setting 160, off by default.
     */
    public static class RoyalMailProperties implements SymbologyProperties {
        public boolean enabled;

        public RoyalMailProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_RoyalMail_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Royal Mail flag.
            CortexDecoderLibrary.CRD_Set(160, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(160, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_RoyalMail_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(160, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Dutch Post on decoder setting 158, off by default.
     */
    public static class DutchPostProperties implements SymbologyProperties {
        public boolean enabled;

        public DutchPostProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_DutchPost_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Dutch Post flag.
            CortexDecoderLibrary.CRD_Set(158, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(158, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        /**
         * Symbology must be enabled for usage.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DutchPost_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(158, (enabled ? 1 : 0));
        }


    }

    /**
     * One-flag class for Japan Post on decoder setting 159, off by default.
     */
    public static class JapanPostProperties implements SymbologyProperties {

        public boolean enabled;

        public JapanPostProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_JapanPost_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Japan Post flag.
            CortexDecoderLibrary.CRD_Set(159, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(159, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_JapanPost_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(159, (enabled ? 1 : 0));
        }


    }


    /**
     * One-flag class for Australia Post on decoder setting 157, off by default.
     */
    public static class AustraliaPostProperties implements SymbologyProperties {

        public boolean enabled;

        public AustraliaPostProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_AustraliaPost_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Australia Post flag.
            CortexDecoderLibrary.CRD_Set(157, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(157, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        /**
         * Symbology must be enabled for usage.
         */

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_AustraliaPost_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(157, (enabled ? 1 : 0));
        }


    }

    /**
     * One-flag class for USPS Intelligent Mail on decoder setting 155, off by default.
     */
    public static class USPSIntelligentMailProperties implements SymbologyProperties {

        public boolean enabled;

        public USPSIntelligentMailProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_USPSIntelligentMail_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Intelligent Mail flag.
            CortexDecoderLibrary.CRD_Set(155, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(155, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context ,boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSIntelligentMail_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(155, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for USPS Planet on decoder setting 154, off by default.
     */
    public static class USPSPlanetProperties implements SymbologyProperties {

        public boolean enabled;

        public USPSPlanetProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_USPSPlanet_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Planet flag.
            CortexDecoderLibrary.CRD_Set(154, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(154, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSPlanet_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(154, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for USPS Postnet on decoder setting 153, off by default.
     */
    public static class USPSPostnetProperties implements SymbologyProperties {

        public boolean enabled;

        public USPSPostnetProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_USPSPostnet_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Postnet flag.
            CortexDecoderLibrary.CRD_Set(153, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(153, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSPostnet_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(153, (enabled ? 1 : 0));
        }

    }

    /**
     * One-flag class for Canada Post on decoder setting 164, off by default.
     */
    public static class CanadaPostProperties implements SymbologyProperties {

        public boolean enabled;

        public CanadaPostProperties() {
            enabled = false;
        }


        public boolean isEnabled(@NonNull Context context) {
            return (PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_SYM_CanadaPost_Enable", 0) == 1);
        }

        public void restoreSavedSettings(@NonNull Context context) {
            // Replays the stored Canada Post flag through the boolean overload.
            CortexDecoderLibrary.CRD_Set(164, isEnabled(context));

        }

        @Override
        public void saveProperties() {
            CortexDecoderLibrary.CRD_Set(164, (enabled ? 1 : 0));
        }


        public void setDefaults(@NonNull Context context) {
            setEnabled(context, false);

        }

        /**
         * Symbology must be enabled for usage.
         */
        public void setEnabled(@NonNull Context context, boolean enabled) {
            PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CanadaPost_Enable", (enabled ? 1 : 0));

            CortexDecoderLibrary.CRD_Set(164, (enabled ? 1 : 0));
        }


    }


    /**
     * Blocks instantiation, so the nested classes are created directly, for example new
     * Symbologies.QRProperties().
     */
    private Symbologies() {
    }

    public enum DLProperties {
        DLProperties_Enabled,
        DLProperties_Disabled
    }

    /**
     * Ordinals 0, 1, 2 differ from the decoder values 1, -1, 0. Only polarityToValue translates
     * between them, so ordinal() must not be sent for these constants.
     */
    public enum GridMatrixPropertiesPolarity {
        GridMatrixPropertiesPolarity_DarkOnLight,
        GridMatrixPropertiesPolarity_LightOnDark,
        GridMatrixPropertiesPolarity_Either
    }

    /**
     * The QR polarity is translated by QRProperties.polarityToValue, with Either as 0, DarkOnLight
     * as 1 and LightOnDark as -1.
     */
    public enum QRPropertiesPolarity {
        QRPropertiesPolarity_DarkOnLight,
        QRPropertiesPolarity_LightOnDark,
        QRPropertiesPolarity_Either
    }

    /**
     * Data Matrix polarity follows the same -1/0/1 mapping in DataMatrixProperties and is stored
     * as the mapped number.
     */
    public enum DataMatrixPropertiesPolarity {
        DataMatrixPropertiesPolarity_DarkOnLight,
        DataMatrixPropertiesPolarity_LightOnDark,
        DataMatrixPropertiesPolarity_Either
    }

    /**
     * DotCode polarity is translated by DotCodeProperties.polarityToValue. Reordering these
     * constants changes no stored or sent value.
     */
    public enum DotCodePropertiesPolarity {
        DotCodePropertiesPolarity_DarkOnLight,
        DotCodePropertiesPolarity_LightOnDark,
        DotCodePropertiesPolarity_Either
    }

    /**
     * Aztec polarity is sent to 211 through the same explicit mapping, never through the ordinal.
     */
    public enum AztecPropertiesPolarity {
        AztecPropertiesPolarity_DarkOnLight,
        AztecPropertiesPolarity_LightOnDark,
        AztecPropertiesPolarity_Either
    }

    /**
     * GoCode polarity is sent to 212 as -1, 0 or 1 by GoCodeProperties.polarityToValue.
     */
    public enum GoCodePropertiesPolarity {
        GoCodePropertiesPolarity_DarkOnLight,
        GoCodePropertiesPolarity_LightOnDark,
        GoCodePropertiesPolarity_Either
    }

}
