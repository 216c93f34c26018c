/*
 * Defines the string keys that name decoder settings: a lowercase cdsdk_perf_ family, CamelCase
 * keys for output formatting, and per-symbology keys shaped as CDSDK_SYM_<symbology>_<option>. The
 * stored or matched key is the string value on the right, not the constant's name. Each field is a
 * static final String set from a literal, so it is a compile-time constant that the compiler
 * copies into every class that reads it; changing a value needs those classes recompiled.
 */
package com.quasavex.util;

/**
 * This class has all the static Strings used as resource keys to identify particular settings.
 */
@SuppressWarnings("WeakerAccess")
public class CortexDecoderKeys {
    //General perf definitions
    public static final String CDSDK_PERF_PARSE_GS1 = "cdsdk_perf_parse_gs1";
    /**
     * These keys share the lowercase cdsdk_perf_ prefix with the multicode, contrast and undefined
     * keys. If a value is edited, a setting saved under the old string is no longer found under
     * the new one.
     */
    public static final String CDSDK_PERF_PARSE_DL = "cdsdk_perf_parse_dl";
    public static final String CDSDK_PERF_PARSE_UDI = "cdsdk_perf_parse_udi";
    public static final String CDSDK_PERF_MULTICODE = "cdsdk_perf_multicode";
    public static final String CDSDK_PERF_LOW_CONTRAST = "cdsdk_perf_low_contrast";
    public static final String CDSDK_PERF_UNDEFINED = "cdsdk_perf_undefined";

    //Format Output control strings
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_SMR = "CDSDK_PERF_StrMatchReplace_String";
    /**
     * Each output configuration key ends in _String. Keys are matched exactly, case included, so
     * these CamelCase values can't be changed to the lowercase style above.
     */
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_GS1 = "CDSDK_PERF_GS1Parsing_String";
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_DLP = "CDSDK_PERF_DataParsing_DLParsing_String";
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_UDI = "CDSDK_PERF_UDIParsing_String";
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_ISO = "CDSDK_PERF_ISOParsing_String";
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_ISO1 = "CDSDK_PERF_ISO1Parsing_String";
    /**
     * Shares its CDSDK_PERF_DataFormatting_ segment with the formatting option key below, which
     * ends in _Enable instead.
     */
    public static final String CDSDK_FORMAT_OUTPUT_CONFIG_STRING_DFT = "CDSDK_PERF_DataFormatting_String";

    /**
     * The two output option keys use different casing, lowercase here and CamelCase next, and each
     * must keep its own spelling.
     */
    public static final String CDSDK_FORMAT_OUTPUT_OPTION_VALIDATION = "cdsdk_format_output_option_validation";
    public static final String CDSDK_FORMAT_OUTPUT_OPTION_FORMATTING = "CDSDK_PERF_DataFormatting_Enable";



    //DPM performance
    public static final String CDSDK_PERF_DPM = "CDSDK_PERF_DPM";

    // 1D Barcodes

    //Composite Codes
    public static final String CDSDK_SYM_CC_ENABLE = "CDSDK_SYM_CompositeCode_Enable";
    /**
     * The three component keys and the general composite enable key all share the
     * CDSDK_SYM_CompositeCode_ segment.
     */
    public static final String CDSDK_SYM_CCA_ENABLE = "CDSDK_SYM_CompositeCode_ComponentAEnable";
    public static final String CDSDK_SYM_CCB_ENABLE = "CDSDK_SYM_CompositeCode_ComponentBEnable";
    public static final String CDSDK_SYM_CCC_ENABLE = "CDSDK_SYM_CompositeCode_ComponentCEnable";
    //EAN/UPC
    public static final String CDSDK_SYM_EAN13_ENABLE = "CDSDK_SYM_EAN13_Enable";
    /**
     * The four supplement suffixes here recur under EAN8, UPCE and UPCA, so each symbology holds
     * its own copy of every supplement option rather than one shared key.
     */
    public static final String CDSDK_SYM_EAN13_SUPPLEMENT_2_DIGIT = "CDSDK_SYM_EAN13_Supplement2Digit";
    public static final String CDSDK_SYM_EAN13_SUPPLEMENT_5_DIGIT = "CDSDK_SYM_EAN13_Supplement5Digit";
    /**
     * StripCheckDigit appears for EAN13, EAN8, UPCE and UPCA, each under its own segment.
     */
    public static final String CDSDK_SYM_EAN13_STRIP_CHAR = "CDSDK_SYM_EAN13_StripCheckDigit";
    public static final String CDSDK_SYM_EAN13_REQUIRE_SUPPLEMENT = "CDSDK_SYM_EAN13_SupplementRequired";
    public static final String CDSDK_SYM_EAN13_ADDSPACE = "CDSDK_SYM_EAN13_SupplementAddSpace";

    public static final String CDSDK_SYM_EAN8_ENABLE = "CDSDK_SYM_EAN8_Enable";
    public static final String CDSDK_SYM_EAN8_STRIP_CHAR = "CDSDK_SYM_EAN8_StripCheckDigit";
    /**
     * EAN8 and UPCA each have a ConvertToEAN13 key, and the two values differ only in their
     * symbology segment.
     */
    public static final String CDSDK_SYM_EAN8_TO_EAN13 = "CDSDK_SYM_EAN8_ConvertToEAN13";
    public static final String CDSDK_SYM_EAN8_SUPPLEMENT_2_DIGIT = "CDSDK_SYM_EAN8_Supplement2Digit";
    public static final String CDSDK_SYM_EAN8_SUPPLEMENT_5_DIGIT = "CDSDK_SYM_EAN8_Supplement5Digit";
    public static final String CDSDK_SYM_EAN8_REQUIRE_SUPPLEMENT = "CDSDK_SYM_EAN8_SupplementRequired";
    public static final String CDSDK_SYM_EAN8_ADDSPACE = "CDSDK_SYM_EAN8_SupplementAddSpace";


    public static final String CDSDK_SYM_UPCE_ENABLE = "CDSDK_SYM_UPCE_Enable";
    /**
     * System1 and Expansion exist only under UPCE in this class.
     */
    public static final String CDSDK_SYM_UPCE_SYSTEM1 = "CDSDK_SYM_UPCE_System1";
    public static final String CDSDK_SYM_UPCE_EXPANSION = "CDSDK_SYM_UPCE_Expansion";
    public static final String CDSDK_SYM_UPCE_STRIP_CHAR = "CDSDK_SYM_UPCE_StripCheckDigit";
    /**
     * UPCE and UPCA each have a system-number strip key whose value repeats the symbology name
     * inside the option, as in StripUPCESysNumberDigit.
     */
    public static final String CDSDK_SYM_UPCE_STRIP_NUM_SYS = "CDSDK_SYM_UPCE_StripUPCESysNumberDigit";
    public static final String CDSDK_SYM_UPCE_SUPPLEMENT_2_DIGIT = "CDSDK_SYM_UPCE_Supplement2Digit";
    public static final String CDSDK_SYM_UPCE_SUPPLEMENT_5_DIGIT = "CDSDK_SYM_UPCE_Supplement5Digit";
    public static final String CDSDK_SYM_UPCE_REQUIRE_SUPPLEMENT = "CDSDK_SYM_UPCE_SupplementRequired";
    public static final String CDSDK_SYM_UPCE_ADDSPACE = "CDSDK_SYM_UPCE_SupplementAddSpace";

    public static final String CDSDK_SYM_UPCA_ENABLE = "CDSDK_SYM_UPCA_Enable";
    public static final String CDSDK_SYM_UPCA_STRIP_CHAR = "CDSDK_SYM_UPCA_StripCheckDigit";
    public static final String CDSDK_SYM_UPCA_STRIP_NUM_SYS = "CDSDK_SYM_UPCA_StripUPCASysNumberDigit";
    public static final String CDSDK_SYM_UPCA_SUPPLEMENT_2_DIGIT = "CDSDK_SYM_UPCA_Supplement2Digit";
    public static final String CDSDK_SYM_UPCA_SUPPLEMENT_5_DIGIT = "CDSDK_SYM_UPCA_Supplement5Digit";
    public static final String CDSDK_SYM_UPCA_TO_EAN13 = "CDSDK_SYM_UPCA_ConvertToEAN13";
    public static final String CDSDK_SYM_UPCA_REQUIRE_SUPPLEMENT = "CDSDK_SYM_UPCA_SupplementRequired";
    public static final String CDSDK_SYM_UPCA_ADDSPACE = "CDSDK_SYM_UPCA_SupplementAddSpace";


    /**
     * Each key in this block is a lone _Enable key with no further options in this class.
     */
    public static final String CDSDK_SYM_KOREAPOST_ENABLE = "CDSDK_SYM_KoreaPost_Enable";
    public static final String CDSDK_SYM_ROYAL_MAIL_ENABLE = "CDSDK_SYM_RoyalMail_Enable";
    public static final String CDSDK_SYM_JAPANPOST_ENABLE = "CDSDK_SYM_JapanPost_Enable";
    public static final String CDSDK_SYM_PLESSEY_ENABLE = "CDSDK_SYM_Plessey_Enable";
    public static final String CDSDK_SYM_USPS_POSTNET_ENABLE = "CDSDK_SYM_USPSPostnet_Enable";
    public static final String CDSDK_SYM_CANADAPOST_ENABLE = "CDSDK_SYM_CanadaPost_Enable";
    public static final String CDSDK_SYM_DUTCHPOST_ENABLE = "CDSDK_SYM_DutchPost_Enable";
    public static final String CDSDK_SYM_TLP_ENABLE = "CDSDK_SYM_Telepen_Enable";
    public static final String CDSDK_SYM_UPU_ENABLE = "CDSDK_SYM_UPU_Enable";
    public static final String CDSDK_SYM_AUSTRALIAPOST_ENABLE = "CDSDK_SYM_AustraliaPost_Enable";
    public static final String CDSDK_SYM_USPS_PLANET_ENABLE = "CDSDK_SYM_USPSPlanet_Enable";
    public static final String CDSDK_SYM_USPS_INTELLIGENTMAIL_ENABLE = "CDSDK_SYM_USPSIntelligentMail_Enable";

    //Code 128
    public static final String CDSDK_SYM_C128_ENABLE = "CDSDK_SYM_Code128_Enable";
    /**
     * The MinimumLength suffix is used by the Code128, Code39, Code93 and MSIPlessey keys.
     */
    public static final String CDSDK_SYM_C128_MINLENGTH = "CDSDK_SYM_Code128_MinimumLength";

    //Code 11
    public static final String CDSDK_SYM_C11_ENABLE = "CDSDK_SYM_Code11_Enable";
    /**
     * Code11 pairs a Checksum key with a separate StripChecksum key, as MSIPlessey does below.
     */
    public static final String CDSDK_SYM_C11_CHECKSUM = "CDSDK_SYM_Code11_Checksum";
    public static final String CDSDK_SYM_C11_STRIPCHECKSUM = "CDSDK_SYM_Code11_StripChecksum";

    //Code 39
    public static final String CDSDK_SYM_C39_ENABLE = "CDSDK_SYM_Code39_Enable";
    /**
     * Code39 has the most keys of the CodeNN groups, five including enable.
     */
    public static final String CDSDK_SYM_C39_CHECKSUM = "CDSDK_SYM_Code39_Checksum";
    public static final String CDSDK_SYM_C39_FULL_ASCII = "CDSDK_SYM_Code39_FullASCII";
    public static final String CDSDK_SYM_C39_SEND_STARTSTOP = "CDSDK_SYM_Code39_StripStartStopChar";
    public static final String CDSDK_SYM_C39_MINLENGTH = "CDSDK_SYM_Code39_MinimumLength";

    //Code 32
    public static final String CDSDK_SYM_C32_ENABLE = "CDSDK_SYM_Code32_Enable";


    //Code 93
    public static final String CDSDK_SYM_C93_ENABLE = "CDSDK_SYM_Code93_Enable";
    public static final String CDSDK_SYM_C93_MINLENGTH = "CDSDK_SYM_Code93_MinimumLength";

    //Code 49
    public static final String CDSDK_SYM_C49_ENABLE = "CDSDK_SYM_Code49_Enable";


    //Codabar
    public static final String CDSDK_SYM_CBAR_ENABLE = "CDSDK_SYM_Codabar_Enable";
    public static final String CDSDK_SYM_CBAR_CHECKSUM = "CDSDK_SYM_Codabar_Checksum";
    public static final String CDSDK_SYM_CBAR_STRIP_STARTSTOP = "CDSDK_SYM_Codabar_StripStartStopChar";
    public static final String CDSDK_SYM_CBAR_MINLENGTH = "CDSDK_SYM_Codabar_MinimunLength";

    //MSI Plessey
    public static final String CDSDK_SYM_MSI_PLE_ENABLE = "CDSDK_SYM_MSIPlessey_Enable";
    /**
     * The four MSIPlessey keys cover enable, minimum length, checksum and checksum stripping.
     */
    public static final String CDSDK_SYM_MSI_PLE_MINLENGTH = "CDSDK_SYM_MSIPlessey_MinimumLength";
    public static final String CDSDK_SYM_MSI_PLE_CHECKSUM = "CDSDK_SYM_MSIPlessey_Checksum";
    public static final String CDSDK_SYM_MSI_PLE_STRIP_CHEKCSUM = "CDSDK_SYM_MSIPlessey_StripChecksum";

    //Matrix 2 of 5
    public static final String CDSDK_SYM_M25_ENABLE = "CDSDK_SYM_Matrix2Of5_Enable";
    /**
     * Each 2-of-5 family below has its own Checksum key; there is no shared 2-of-5 checksum
     * setting.
     */
    public static final String CDSDK_SYM_M25_CHECKSUM = "CDSDK_SYM_Matrix2Of5_Checksum";

    //Straight 2 of 5 Industrial
    public static final String CDSDK_SYM_S25_ENABLE = "CDSDK_SYM_Straight2Of5_Enable";
    public static final String CDSDK_SYM_S25_CHECKSUM = "CDSDK_SYM_Straight2Of5_Checksum";

    //Straight 2 of 5 IATA
    public static final String CDSDK_SYM_IATA25_ENABLE = "CDSDK_SYM_Iata2Of5_Enable";
    public static final String CDSDK_SYM_IATA25_CHECKSUM = "CDSDK_SYM_Iata2Of5_Checksum";
    public static final String CDSDK_SYM_IATA25_MINLENGTH = "CDSDK_SYM_Iata2Of5_MinimunLength";

    //Interleaved 2 of 5
    public static final String CDSDK_SYM_I25_ENABLE = "CDSDK_SYM_Interleaved2Of5_Enable";
    public static final String CDSDK_SYM_I25_CHECKSUM = "CDSDK_SYM_Interleaved2Of5_Checksum";
    /**
     * Interleaved2Of5 has the most options in the 2-of-5 group, adding quiet zone, length and
     * partial-decode rejection keys to its checksum key.
     */
    public static final String CDSDK_SYM_I25_ALLOW_SHORT_QUIETZONE = "CDSDK_SYM_Interleaved2Of5_QuietZone";
    public static final String CDSDK_SYM_I25_LENGTH = "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone";
    public static final String CDSDK_SYM_I25_REJECT_PARTIAL = "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode";

    //Hong Kong 2 of 5
    public static final String CDSDK_SYM_HK25_ENABLE = "CDSDK_SYM_HongKong2Of5_Enable";
    public static final String CDSDK_SYM_HK25_CHECKSUM = "CDSDK_SYM_HongKong2Of5_Checksum";

    //NEC 2 of 5
    public static final String CDSDK_SYM_NEC25_ENABLE = "CDSDK_SYM_NEC2Of5_Enable";
    public static final String CDSDK_SYM_NEC25_CHECKSUM = "CDSDK_SYM_NEC2Of5_Checksum";

    //GS1 DataBar
    public static final String CDSDK_SYM_DB14_ENABLE = "CDSDK_SYM_GS1DataBar14_Enable";
    /**
     * All five DataBar variant keys use the GS1DataBar14_ segment, so the expanded and limited
     * keys are named under that one symbology.
     */
    public static final String CDSDK_SYM_DB14_EXPANDED = "CDSDK_SYM_GS1DataBar14_ExpandedDecoding";
    public static final String CDSDK_SYM_DB14_LIMITED = "CDSDK_SYM_GS1DataBar14_LimitedDecoding";
    public static final String CDSDK_SYM_DB14_OMNITRUNCATED = "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding";
    public static final String CDSDK_SYM_DB14_STACKED = "CDSDK_SYM_GS1DataBar14_StackedDecoding";
    public static final String CDSDK_SYM_DB14_EXPANDED_STACKED = "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding";

    // 2D/Stacked Barcodes

    // QR Code
    public static final String CDSDK_SYM_QR_ENABLE = "CDSDK_SYM_QR_ENABLE";
    public static final String CDSDK_SYM_QR_POLARITY = "CDSDK_SYM_QR_Mirror";
    public static final String CDSDK_SYM_QR_MIRROR = "CDSDK_SYM_QR_Polarity";
    public static final String CDSDK_SYM_QR_MODEL1_ENABLE = "CDSDK_SYM_QR_Model1";

    // PDF417
    public static final String CDSDK_SYM_PDF417_ENABLE = "CDSDK_SYM_PDF417_Enable";
    /**
     * MicroPDF417 sits in the PDF417 group but has its own segment and enable key.
     */
    public static final String CDSDK_SYM_MICRO_PDF_ENABLE = "CDSDK_SYM_MicroPDF417_Enable";

    // MAXICODE
    public static final String CDSDK_SYM_MAXICODE_ENABLE = "CDSDK_SYM_MaxiCode_Enable";

    // DataMatrix
    public static final String CDSDK_SYM_DM_ENABLE = "CDSDK_SYM_DataMatrix_Enable";
    /**
     * The mirror key suffixes differ: DataMatrix uses _Mirror, while Aztec, GridMatrix and DotCode
     * use _MirrorDecoding. Code that builds keys from a pattern can't rely on one ending.
     */
    public static final String CDSDK_SYM_DM_MIRROR = "CDSDK_SYM_DataMatrix_Mirror";
    /**
     * DataMatrix, Aztec, GridMatrix, GoCode and DotCode all use the same _Polarity ending.
     */
    public static final String CDSDK_SYM_DM_POLARITY = "CDSDK_SYM_DataMatrix_Polarity";
    public static final String CDSDK_SYM_DM_RECT_DECODING = "CDSDK_SYM_DataMatrix_RectDecoding";

    // CODABLOCK
    public static final String CDSDK_SYM_CBLK_ENABLE = "CDSDK_SYM_CodaBlock_Enable";

    // AZTEC
    public static final String CDSDK_SYM_AZ_ENABLE = "CDSDK_SYM_Aztec_Enable";
    public static final String CDSDK_SYM_AZ_MIRROR = "CDSDK_SYM_Aztec_MirrorDecoding";
    public static final String CDSDK_SYM_AZ_POLARITY = "CDSDK_SYM_Aztec_Polarity";

    // MICRO QR
    public static final String CDSDK_SYM_MICRO_QR_ENABLE = "CDSDK_SYM_MicroQR_Enable";

    // PHARMACODE (Pharmaceutical Binary code)
    public static final String CDSDK_SYM_PHARMA_ENABLE = "CDSDK_SYM_PharmaCode_Enable";
    /**
     * ReverseDecoding appears for PharmaCode and BC412, each under its own segment.
     */
    public static final String CDSDK_SYM_PHARMA_REV_DECODE = "CDSDK_SYM_PharmaCode_ReverseDecoding";
    /**
     * These four keys form two Minimum/Maximum pairs, one for values and one for bar counts, and
     * each bound has its own key.
     */
    public static final String CDSDK_SYM_PHARMA_MIN_VAL = "CDSDK_SYM_PharmaCode_MinimumValue";
    public static final String CDSDK_SYM_PHARMA_MAX_VAL = "CDSDK_SYM_PharmaCode_MaximumValue";
    public static final String CDSDK_SYM_PHARMA_MIN_NUMBARS = "CDSDK_SYM_PharmaCode_MinimumBars";
    public static final String CDSDK_SYM_PHARMA_MAX_NUMBARS = "CDSDK_SYM_PharmaCode_MaximumBars";

    // GRID MATRIX
    public static final String CDSDK_SYM_GM_ENABLE = "CDSDK_SYM_GridMatrix_Enable";
    public static final String CDSDK_SYM_GM_MIRROR = "CDSDK_SYM_GridMatrix_MirrorDecoding";
    public static final String CDSDK_SYM_GM_POLARITY = "CDSDK_SYM_GridMatrix_Polarity";

    // GO CODE
    public static final String CDSDK_SYM_GC_ENABLE = "CDSDK_SYM_GoCode_Enable";
    /**
     * GoCode has a polarity key but no mirror key.
     */
    public static final String CDSDK_SYM_GC_POLARITY = "CDSDK_SYM_GoCode_Polarity";

    // BC412
    public static final String CDSDK_SYM_BC412_ENABLE = "CDSDK_SYM_BC412_Enable";
    public static final String CDSDK_SYM_BC412_REVERSEDECODING = "CDSDK_SYM_BC412_ReverseDecoding";

    // TRIOPTIC
    public static final String CDSDK_SYM_TRI_ENABLE = "CDSDK_SYM_Trioptic_Enable";
    /**
     * Trioptic's only option besides enable is its start/stop strip key.
     */
    public static final String CDSDK_SYM_TRI_STARTSTOP = "CDSDK_SYM_Trioptic_StripStartStopChar";

    // DOTCODE
    public static final String CDSDK_SYM_DC_ENABLE = "CDSDK_SYM_DotCode_Enable";
    public static final String CDSDK_SYM_DC_MIRROR = "CDSDK_SYM_DotCode_MirrorDecoding";
    public static final String CDSDK_SYM_DC_POLARITY = "CDSDK_SYM_DotCode_Polarity";

    // HAN XIN
    public static final String CDSDK_SYM_HX_ENABLE = "CDSDK_SYM_HanXin_Enable";
}
