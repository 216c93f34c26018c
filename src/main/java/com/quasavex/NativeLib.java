/*
 * Declares the integer item codes, bit values, status codes and JNI entry points for a native
 * barcode decoding library, plus instance methods that load three native libraries. The CRD_
 * methods share one int handle: CRD_Create returns an int, and every other CRD_ call takes a
 * handle as its first argument. The P_ constants are int item codes of the kind passed as nItem to
 * CRD_Set and CRD_Get, the V_ constants are values for those items, and the ERR_ and status
 * constants are plain ints. The class has no static initializer, so no native call can work until
 * a loader method has loaded the library that implements it.
 */
package com.quasavex;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Most natives are instance methods and five are static. JNI binds these to functions with
 * different second arguments, a class for the static ones and an object for the instance ones.
 * Even the static natives need a loader to have run first, and the loaders are instance methods,
 * so an instance must exist before any decoding call.
 */
public class NativeLib {

	/** @name Parameter definitions for the input image */
	// @{
    public static final int P_IMAGE_ADDRESS                             = 0;        /**< Integer (4-byte): Pointer (hex)     	*/
	public static final int P_IMAGE_WIDTH                    		    = 1;        /**< Integer (4-byte)                             */
	public static final int P_IMAGE_HEIGHT                              = 2;        /**< Integer (4-byte)                             */
	public static final int P_IMAGE_BUF_WIDTH                           = 3;        /**< Integer (4-byte)                             */
	// @}

	/** @name Parameter definitions for license public */
	// @{

	public static final int P_PERFORMANCE_LICENSE_MASK                  = 0x22;     /**< Integer (4-byte): Enable performance bits    */
	/**
	 * The source lists these entries out of numeric order: 0x22 comes before 0x21, and 0x08 and
	 * 0x09 follow both. When adding an item, check for collisions by value rather than by position
	 * in the file.
	 */
	public static final int P_TIME_EXPIRATION                           = 0x21;     /**< String (time stamp)                          */
	/**
	 * A string item does not fit the int overload of CRD_Set. Its value has to go through the
	 * ByteBuffer overload.
	 */
	public static final int P_CONFIG_OEM_KEY                            = 0x09;     /**< String: OEM Configuration Key                */
	public static final int P_EMS_ENABLE_LICENSE                        = 0x08;     /**< Integer (4-byte)                             */
	public static final int P_VERIFICATION_TYPE                         = 0x23;     /**< Integer (4-byte)                             */
	/**
	 * 0x29 and 0x2A are adjacent codes. Each item is a 4-byte int, so it can hold at most 32
	 * on/off flags.
	 */
	public static final int P_SYMBOLOGY_LICENSE_MASK                    = 0x29;     /**< Integer (4-byte): Enable symbologies         */
	public static final int P_SYMBOLOGY_EX_LICENSE_MASK                 = 0x2A;     /**< Integer (4-byte): Enable symbologies         */

	// @}

	public static final int P_DECODE_TIME_LIMIT                         = 0x136;    /**< Integer (4-byte)                             */
	public static final int P_SECURITY_LEVEL                            = 0x137;    /**< Integer (4-byte)                             */
	/**
	 * 0x138 is 312, the same value as P_DPM_TIMING_FACTOR. Setting either name writes the same
	 * item, and whichever call comes last wins.
	 */
	public static final int P_TIME_OUT_FACTOR                           = 0x138;    /**< Integer (4-byte)                             */
	public static final int P_TARGET_TOLERANCE_PERCENT                  = 0x139;    /**< Integer (4-byte)                             */
	/**
	 * An array item cannot be written through the single-int CRD_Set. Reading it as a whole needs
	 * a getter that returns more than one int, such as the byte[] form.
	 */
	public static final int P_TARGET_LOCATION                           = 0x13A;    /**< Array of Integers                            */

	/** @name Parameter definitions for operation mode */
	// @{
	public static final int P_OPERATION_MODE                            = 0x12C;    /**< Integer (4-byte)                             */
	public static final int P_STOP_DECODE                               = 0x12D;    /**< Integer (4-byte)                             */
	public static final int P_REJECT_PARTIAL_I25                        = 0x128;    /**< Integer (4-byte)                             */
	//@}

    /** @name Parameter definitions for callback control: same data type for all */
    //@{
    public static final int P_CALLBACK_RESULT                          = 0x0A;     /** Integer (4-byte)                             */
    public static final int P_CALLBACK_PROGRESS                        = 0x0B;     /** Integer (4-byte)                             */
    public static final int P_CALLBACK_STATUS                          = 0x0C;     /** Integer (4-byte)                             */
    //@}

	/** @name Parameter definitions for decoding control */
	//@{
	public static final int P_ENABLE_GC                                 = 0x64;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DM                                 = 0x65;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_QR                                 = 0x66;     /**< Integer (4-byte)                             */
	/**
	 * This has the same value as P_ENABLE_QR. Both names address a single item, so a later set
	 * through either name replaces an earlier set through the other.
	 */
	public static final int P_ENABLE_QR_2005                            = 0x66;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_AZ                                 = 0x67;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_MAXICODE                           = 0x68;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_PDF                                = 0x69;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_MICRO_PDF                          = 0x6A;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_CCA                                = 0x6B;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_CCB                                = 0x6C;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_CCC                                = 0x6D;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_C128                               = 0x6E;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_C39                                = 0x6F;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_C93                                = 0x70;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_I25                                = 0x71;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_CBAR                               = 0x72;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_UPCA                               = 0x73;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_UPCE                               = 0x74;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_EAN13                              = 0x75;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_EAN8                               = 0x76;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DB_14                              = 0x77;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DB_14_STACKED                      = 0x78;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DB_LIMITED                         = 0x79;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DB_EXPANDED                        = 0x7A;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_DB_EXPANDED_STACKED                = 0x7B;     /**< Integer (4-byte)                             */
	/**
	 * The three group codes 0x7C to 0x7E are separate item codes from the per-symbology ones. This
	 * class defines no link between them, so setting a group item does not touch the individual
	 * constants here.
	 */
	public static final int P_ENABLE_ALL_1D                             = 0x7C;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_ALL_2D                             = 0x7D;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_ALL                                = 0x7E;     /**< Integer (4-byte)                             */
	public static final int P_ENABLE_HX                                 = 0x7F;
	public static final int P_ENABLE_MICRO_QR                           = 0x80;
	public static final int P_ENABLE_QR_MODEL1                          = 0x81;
	public static final int P_ENABLE_GM                                 = 0x82;
	public static final int P_ENABLE_CUSTOM_NC                          = 0x83;
	public static final int P_ENABLE_CUSTOM_02                          = 0x84;
	public static final int P_ENABLE_DC                                 = 0x85;
	/**
	 * The source declares these out of order, but every code from 0x8C (P_ENABLE_C11) to 0xA5
	 * (P_ENABLE_BC412) is taken, 26 in all. No constant here uses 0xA6.
	 */
	public static final int P_ENABLE_AUSTRA_POST                        = 0x9D;
	public static final int P_ENABLE_BC412                              = 0xA5;
	public static final int P_ENABLE_CANADA_POST                        = 0xA4;
	public static final int P_ENABLE_DUTCH_POST                         = 0x9E;
	public static final int P_ENABLE_INTEL_MAIL                         = 0x9B;
	public static final int P_ENABLE_IATA25                             = 0xA3;
	public static final int P_ENABLE_JAPAN_POST                         = 0x9F;
	public static final int P_ENABLE_KOREA_POST                         = 0xA1;
	public static final int P_ENABLE_NEC25                              = 0xA2;
	public static final int P_ENABLE_PLANET                             = 0x9A;
	public static final int P_ENABLE_POSTNET                            = 0x99;
	public static final int P_ENABLE_ROYAL_MAIL                         = 0xA0;
	public static final int P_ENABLE_S25                                = 0x94;
	public static final int P_ENABLE_HK25                               = 0x98;
	public static final int P_ENABLE_UPU                                = 0x9C;
	public static final int P_ENABLE_C16K                               = 0x96;
	public static final int P_ENABLE_C49                                = 0x95;
	public static final int P_ENABLE_M25                                = 0x93;
	public static final int P_ENABLE_PHA                                = 0x92;
	public static final int P_ENABLE_C32                                = 0x8D;
	public static final int P_ENABLE_C11                                = 0x8C;
	public static final int P_ENABLE_CBLK                               = 0x97;
	public static final int P_ENABLE_MSI_PLE                            = 0x8F;
	public static final int P_ENABLE_PLE                                = 0x8E;
	public static final int P_ENABLE_TLP                                = 0x90;
	public static final int P_ENABLE_TRI                                = 0x91;
	/**
	 * 0x63 is 99. It is the lowest code in the enable family, just under P_ENABLE_GC.
	 */
	public static final int P_ENABLE_QR_CONFIG_CODE                     = 0x63;
	// @}

	/** @name Parameter definitions for Supplemental */
	//@{
	public static final int P_SUPPLEMENT_REQUIRED_UPCA                  = 0x122;    /**< Integer (4-byte)                             */
	public static final int P_SUPPLEMENT_REQUIRED_UPCE                  = 0x123;    /**< Integer (4-byte)                             */
	public static final int P_SUPPLEMENT_REQUIRED_EAN13                 = 0x124;    /**< Integer (4-byte)                             */
	public static final int P_SUPPLEMENT_REQUIRED_EAN8                  = 0x125;    /**< Integer (4-byte)                             */
	//@}
	/** @name Parameter definitions for misc functions */
	//@{
	public static final int P_AGC_ROI_LEFT                              = 0x12E;    /**< Integer (4-byte)                             */
	public static final int P_AGC_ROI_TOP                               = 0x12F;    /**< Integer (4-byte)                             */
	public static final int P_AGC_ROI_WIDTH                             = 0x130;    /**< Integer (4-byte)                             */
	public static final int P_AGC_ROI_HEIGHT                            = 0x131;    /**< Integer (4-byte)                             */
	public static final int P_BC_ROI_LEFT                               = 0x132;    /**< Integer (4-byte)                             */
	public static final int P_BC_ROI_TOP                                = 0x133;    /**< Integer (4-byte)                             */
	public static final int P_BC_ROI_WIDTH                              = 0x134;    /**< Integer (4-byte)                             */
	public static final int P_BC_ROI_HEIGHT                             = 0x135;    /**< Integer (4-byte)                             */
	//@}

	/** @name Parameter definitions for image control */
	//@{
	public static final int P_LOW_CONTRAST             = 0x163;    /**< Integer (4-byte): Enable Low Contrast        */
	public static final int P_CELL_IMAGE               = 0x161;    /**< Integer (4-byte): Enable Get Cell Image      */
	//@}

	/** @name Parameter definitions for result status */
	//@{
	public static final int P_VERSION_STRING = 399; /**< String: version text string */
	/**
	 * Result codes are written partly in decimal and partly in hex, but they form one run from 398
	 * to 430. For example, corners 0x190 is 400, center 0x191 is 401, and linkage 0x196 is 406,
	 * interleaved with 402 to 405 and 407 to 409 here.
	 */
	public static final int P_RESULT_SYMBOL_TYPE= 402; /**< Integer: symbol type                         */
	public static final int P_RESULT_QUALITY     = 407; /**< Integer: symbol quality                      */
	/**
	 * 499 is 0x1F3, one below P_MIN_LENGTH_C39 at 500. It is a different code from
	 * P_DM_FOCUS_QUALITY at 0x107.
	 */
	public static final int P_RESULT_FOCUS_QUALITY= 499; /**< Integer: focus quality                       */
	public static final int P_RESULT_LENGTH      = 403; /**< Integer: result length                       */
	/**
	 * When read through CRD_Get2 the value arrives as a byte[], which carries no charset. Turning
	 * it into text needs a charset the caller chooses.
	 */
	public static final int P_RESULT_STRING      = 404; /**< String or byte array: result                 */
	public static final int P_RESULT_SYMBOL_MODIFIER = 405;
	public static final int P_RESULT_ECC_ERROR   = 408;
	public static final int P_RESULT_ECC_ERASURE = 409;
	/**
	 * 412 is also 0x19C, the only hex code in the 0x19A to 0x19E timing run not given a hex name.
	 */
	public static final int P_RESULT_SYMBOL_TYPE_EX = 412;
	public static final int P_RESULT_DECODE_OUTPUT_FORMAT = 419;
	public static final int P_RESULT_STATUS      = 420;
	public static final int P_RESULT_NUM_CODEWORDS = 421;
	/**
	 * 428 to 430 close the result run directly after the codeword-count items at 0x1A6 to 0x1AB
	 * (422 to 427).
	 */
	public static final int P_RESULT_STRUC_APPEND_POSITION = 428;
	public static final int P_RESULT_STRUC_APPEND_TOTAL = 429;
	public static final int P_RESULT_STRUC_APPEND_PARITY = 430;
	//@}

	/** @name Reserved parameters */
	//@{
	public static final int P_CODE_RESERVED_4  = 0x162;    /**< Integer (4-byte): Reserved                   */
	public static final int P_CODE_RESERVED_5  = 0x164;    /**< Integer (4-byte): Reserved                   */
	public static final int P_CODE_RESERVED_6  = 0x165;    /**< Integer (4-byte): Reserved                   */
	public static final int P_CODE_RESERVED_11 = 0x166;    /**< Integer (4-byte): Reserved                   */
	//@}

	/** @name Reserved parameters */
	//@{
	public static final int P_CODE_RESERVED_7 = 0x19F;    /**< Integer (4-byte): Reserved         */
	public static final int P_CODE_RESERVED_8 = 0x1A0;    /**< Integer (4-byte): Reserved         */
	public static final int P_CODE_RESERVED_9 = 0x1A1;    /**< Integer (4-byte): Reserved         */
	public static final int P_CODE_RESERVED_10= 0x1A2;    /**< Integer (4-byte): Reserved         */
	//@}

	/** @name Parameter definitions for size and location of a found code */
	// @{
	public static final int P_RESULT_LINKAGE     = 0x196; /**< Integer */
	/**
	 * This array item and P_RESULT_CENTER are the lowest numbered codes in the result run after
	 * the version items.
	 */
	public static final int P_RESULT_CORNERS     = 0x190; /**< Array of integers */
	public static final int P_RESULT_CENTER      = 0x191; /**< Array of integers */
	/**
	 * 0x19A is 410 and 0x19B is 411. The per-symbol locate and decode times follow at 413 and 414.
	 */
	public static final int P_RESULT_DELTA_TIME  = 0x19A; /**< Integer: time to locate and decode one found symbol */
	public static final int P_RESULT_TOTAL_TIME  = 0x19B; /**< Integer: total time */
	public static final int P_RESULT_DECODE_TIME = 0x19E; /**< Integer: to decode only the current symbol   */

	/**
	 * 0x19D is 413, so locate time is numbered one below decode time (0x19E, 414), even though the
	 * source lists it second.
	 */
	public static final int P_RESULT_LOCATE_TIME = 0x19D; /**< Integer: to locate only the current symbol   */


	/**
	 * 0x1A6 to 0x1AB are 422 to 427. The two array items come first, then four integer counts.
	 */
	public static final int P_RESULT_CODEWORDS_BEFORE_ECC = 0x1A6; /**< Array of integers   */
	public static final int P_RESULT_CODEWORDS_AFTER_ECC = 0x1A7; /**< Array of integers   */
	public static final int P_RESULT_NUM_CODEWORDS_BLOCKS = 0x1A8; /**< Integer: denotes the number of blocks  */
	public static final int P_RESULT_NUM_CODEWORDS_LONG_BLOCKS = 0x1A9; /**< Integer: denotes the number of long codeword blocks   */
	public static final int P_RESULT_NUM_DATA_CODEWORDS = 0x1AA; /**< Integer: denotes the number of data codewords  */
	public static final int P_RESULT_NUM_EC_CODEWORDS = 0x1AB; /**< Integer: denotes the number of EC codewords   */
	// @}


	/** @name Parameter definitions for Multi-Code */
	// @{
	public static final int P_MULTI_ALIGNED                   			= 0x171;    /**< Integer (4-byte)         */
	public static final int P_NO_CR8000_SPEEDUP                   		= 0x16F;    /**< Integer (4-byte)         */
	public static final int P_MULTICODE_SPEED                   		= 0x13B;    /**< Integer (4-byte)         */
	public static final int P_NATIVE_DUAL_FIELD                   		= 0x170;    /**< Integer (4-byte)         */
	public static final int P_QUICK_DECODE                   			= 0x16E;    /**< Integer (4-byte)         */
	// @}


	/** @name Parameter definitions for Checksum Control */
	// @{
	public static final int P_CHECKSUM_C39              = 0xC8;     /**< 0(false), 1(true), 2(check but not strip)    */
	public static final int P_CHECKSUM_I25              = 0xC9;     /**< 0(false), 1(true), 2(check but not strip)    */
	public static final int P_CHECKSUM_CBAR             = 0xCA;     /**< 0(false), 1(true), 2(check but not strip)    */
	/**
	 * 0x202 to 0x206 are 514 to 518, above the minimum-length items at 500 to 511.
	 */
	public static final int P_CHECKSUM_S25              = 0x202;
	public static final int P_CHECKSUM_IATA25           = 0x203;
	public static final int P_CHECKSUM_M25              = 0x204;
	public static final int P_CHECKSUM_NEC25            = 0x205;
	public static final int P_CHECKSUM_HK25             = 0x206;
	public static final int P_CHECKSUM_C11              = 0xEF;
	public static final int P_CHECKSUM_C25              = 0xF0;     /**< 0(false), 1(true), 2(check but not strip)    */
	public static final int P_CHECKSUM_MSI_PLE          = 0xF1;     /**< Integer (4-byte)                             */
	// @}

	public static final int V_SYMB_AUSTRA_POST                   = 0x8000;
	public static final int V_SYMB_CANADA_POST                   = 0x1000000;
	public static final int V_SYMB_DUTCH_POST                    = 0x10000;
	public static final int V_SYMB_HK25                          = 0x200000;
	public static final int V_SYMB_IATA25                        = 0x800000;
	public static final int V_SYMB_INTEL_MAIL                    = 0x4000;
	public static final int V_SYMB_JAPAN_POST                    = 0x20000;
	public static final int V_SYMB_KOREA_POST                    = 0x100000;
	public static final int V_SYMB_NEC25                         = 0x400000;
	public static final int V_SYMB_POSTNET                       = 0x1000;
	public static final int V_SYMB_PLANET                        = 0x2000;
	public static final int V_SYMB_ROYAL_MAIL                    = 0x40000;
	public static final int V_SYMB_S25                           = 0x100;
	public static final int V_SYMB_UPU                           = 0x80000;

	/**
	 * Values repeat across these constants. GC and C11 are both 1, QR and PLE are 4, C39 and C16K
	 * are 1024, CBAR equals POSTNET at 4096, and HX equals CANADA_POST at 0x1000000. A bit value
	 * alone therefore cannot be mapped back to a single name.
	 */
	public static final int V_SYMB_C11                          = 1;
	public static final int V_SYMB_C32                          = 2;
	public static final int V_SYMB_MSI_PLE                      = 8;
	public static final int V_SYMB_PLE                          = 4;
	public static final int V_SYMB_QR_2005                      = 4;
	public static final int V_SYMB_QR                           = 4;
	public static final int V_SYMB_GC                           = 1;
	public static final int V_SYMB_DM                           = 2;
	public static final int V_SYMB_AZ                           = 8;
	public static final int V_SYMB_MC                           = 16;
	public static final int V_SYMB_TLP                          = 0x10;
	public static final int V_SYMB_TRI                          = 0x20;
	public static final int V_SYMB_MPDF                         = 64;
	public static final int V_SYMB_PHA                          = 64;
	public static final int V_SYMB_PDF                          = 32;
	public static final int V_SYMB_M25                          = 128;
	/**
	 * 16777216 is 1 << 24, the same bit as V_SYMB_CANADA_POST (0x1000000).
	 */
	public static final int V_SYMB_HX                           = 16777216;
	public static final int V_SYMB_C16K                         = 1024;
	public static final int V_SYMB_C49                          = 512;
	public static final int V_SYMB_C128                         = 8192;
	public static final int V_SYMB_C39                          = 1024;
	public static final int V_SYMB_C93                          = 16384;
	public static final int V_SYMB_I25                          = 2048;
	public static final int V_SYMB_CBAR                         = 4096;
	public static final int V_SYMB_CBLK                         = 2048;
	public static final int V_SYMB_UPCA                         = 32768;
	public static final int V_SYMB_UPCE                         = 65536;
	public static final int V_SYMB_EAN13                        = 131072;
	public static final int V_SYMB_EAN8                         = 262144;
	public static final int V_SYMB_DB_14                        = 524288;
	public static final int V_SYMB_DB_14_STA                    = 1048576;
	public static final int V_SYMB_DB_LIM                       = 2097152;
	public static final int V_SYMB_DB_EXP                       = 4194304;
	public static final int V_SYMB_DB_EXP_STA                   = 8388608;
	public static final int V_SYMB_CCA                          = 128;
	public static final int V_SYMB_CCB                          = 256;
	public static final int V_SYMB_CCC                          = 512;
	/**
	 * A value of 0 adds no bit when OR-ed into a mask, and mask & 0 is always 0. It cannot be
	 * detected by a bit test.
	 */
	public static final int V_SYMB_EXTENDED                     = 0;
	/**
	 * 33554432 is 1 << 25. Three names here (MQR, QR_MICRO, BC412) share it. The following
	 * constants take bits 26 to 31 in turn.
	 */
	public static final int V_SYMB_MQR                          = 33554432;
	public static final int V_SYMB_QR_MICRO                     = 33554432;
	public static final int V_SYMB_BC412                        = 33554432;
	public static final int V_SYMB_QR_MODEL1                    = 67108864;
	public static final int V_SYMB_GM                           = 134217728;
	public static final int V_SYMB_CUSTOM_NC                    = 1073741824;
	public static final int V_SYMB_CUSTOM_02                    = 536870912;
	public static final int V_SYMB_DC                           = 268435456;
	/**
	 * 0x80000000 is bit 31, which in a Java int is Integer.MIN_VALUE (-2147483648). Test it with
	 * (mask & V_SYMB_PRO1) != 0, because a check like mask > 0 fails whenever this bit is set.
	 */
	public static final int V_SYMB_PRO1                         = 0x80000000;
	/**
	 * On/off values for integer items.
	 */
	public static final int V_TRUE                              = 1;
	public static final int V_FALSE                             = 0;

	/**
	 * Unlike the P_ item at 801, this is a plain size of 2000, not an item code. Passing it as
	 * nItem would address a different item.
	 */
	public static final int FORMAT_OUTPUT_CONFIG_STRING_LEN = 2000;
	/**
	 * Format-output item codes run from 800 to 811 without gaps.
	 */
	public static final int P_FORMAT_OUTPUT_OPTION = 800; /**< Integer (4-byte): FormatOutput Option             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_LEN = 801; /**< Integer (4-byte): FormatOutput Config String length         */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING = 802; /**< String: FormatOutput Config string             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_DLP = 803; /**< String: FormatOutput DLP Config string  */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_DFT = 804; /**< String: FormatOutput DFT Config string      */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_SMR = 805; /**< String: FormatOutput SMR Config string             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_GSP = 806; /**< String: FormatOutput GSP Config string             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_UDI = 807; /**< String: FormatOutput UDI Config string             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_ISO = 808; /**< String: FormatOutput ISO Config string             */
	public static final int P_FORMAT_OUTPUT_CONFIG_STRING_ISO1 = 809; /**< String: FormatOutput ISO_v1 Config string             */
	public static final int P_FORMAT_OUTPUT_OPTION_FORMATTING = 810; /**< Integer (4-byte): FormatOutput OPTION_FORMATTING FLAG             */
	public static final int P_FORMAT_OUTPUT_OPTION_VALIDATION = 811; /**< Integer (4-byte): FormatOutput OPTION_VALIDATION FLAG             */
	/**
	 * 0x15F and 0x160 start the DPM-related part of the 0x15E to 0x174 run.
	 */
	public static final int P_BASIC_ETCH_DPM = 0x15F;
	public static final int P_BASIC_DOTS_DPM = 0x160;
	public static final int P_DM_RECT = 0xCD;
	public static final int P_DM_RECT_EXTENDED = 0xE1;
	/**
	 * P_UPC_SUPPLEMENT and P_UPC_SUPPLEMENT_ENABLE_ALL are both 0xCE, so they are one item under
	 * two names.
	 */
	public static final int P_UPC_SUPPLEMENT = 0xCE;
	public static final int P_UPC_SUPPLEMENT_ENABLE_ALL = 0xCE;
	public static final int P_UPC_E_EXPANSION = 0xCF;
	/**
	 * Polarity items take 0xD0 for linear codes, then DM, QR, AZ, GC, HX, GM and DC at 0xD1 to
	 * 0xD7, with a reserved slot at 0xD8.
	 */
	public static final int P_POLARITY_LINEAR = 0xD0;
	public static final int P_POLARITY_DM = 0xD1;
	public static final int P_POLARITY_QR = 0xD2;
	public static final int P_POLARITY_AZ = 0xD3;
	public static final int P_POLARITY_GC = 0xD4;
	public static final int P_POLARITY_HX = 0xD5;
	public static final int P_POLARITY_RESERVED1 = 0xD6;
	/**
	 * This has the same value as P_POLARITY_RESERVED1 (0xD6), so both names reach the same item.
	 */
	public static final int P_POLARITY_GM = 0xD6;
	public static final int P_POLARITY_DC = 0xD7;
	public static final int P_POLARITY_RESERVED3 = 0xD8;
	/**
	 * Mirror codes follow the polarity order shifted by 8. P_POLARITY_DM 0xD1 + 8 = 0xD9, and 0xD8
	 * + 8 = 0xE0 matches P_MIRROR_RESERVED3. P_MIRROR_RESERVED3 is declared before GM and DC but
	 * holds the highest value.
	 */
	public static final int P_MIRROR_DM = 0xD9;
	public static final int P_MIRROR_QR = 0xDA;
	public static final int P_MIRROR_AZ = 0xDB;
	public static final int P_MIRROR_GC = 0xDC;
	public static final int P_MIRROR_HX = 0xDD;
	public static final int P_MIRROR_RESERVED3 = 0xE0;
	public static final int P_MIRROR_GM = 0xDE;
	public static final int P_MIRROR_DC = 0xDF;
	/**
	 * 0xCB and 0xCC lie between the checksum items and P_DM_RECT at 0xCD.
	 */
	public static final int P_I25_LENGTH = 0xCC;
	public static final int P_FULL_ASCII_C39 = 0xCB;
	public static final int P_SEND_STARTSTOP_C39 = 0x105;
	public static final int P_SEND_STARTSTOP_TRI = 0x106;
	public static final int P_STRIP_STARTSTOP_CBAR = 0x104;
	/**
	 * 0xF2 is 242, directly below the pharma items that start at decimal 243.
	 */
	public static final int P_STRIPCHAR_MSI_PLE = 0xF2;
	public static final int P_STRIPCHAR_C11 = 0xF9;
	public static final int P_BOOKLAND_TO_ISBN = 0xFC;
	public static final int P_BOOKLAND_TO_ISSN = 0xFD;
	/**
	 * The UPC and EAN strip and convert items fill 0xFA to 0x103 with no gaps.
	 */
	public static final int P_STRIP_NUM_SYS_UPCA = 0xFE;
	public static final int P_STRIP_NUM_SYS_UPCE = 0xFF;
	public static final int P_STRIP_CHAR_UPCA = 0x100;
	public static final int P_STRIP_CHAR_UPCE = 0x101;
	public static final int P_STRIP_CHAR_EAN13 = 0x102;
	public static final int P_STRIP_CHAR_EAN8 = 0x103;
	public static final int P_UPCA_TO_EAN13 = 0xFA;
	public static final int P_EAN8_TO_EAN13 = 0xFB;
	/**
	 * 500 is 0x1F4, so the minimum-length codes run 0x1F4 to 0x1F7 and then jump to 0x1FE and
	 * 0x1FF (510 and 511). Codes 504 to 509 are not used here.
	 */
	public static final int P_MIN_LENGTH_C39 = 500;
	public static final int P_MIN_LENGTH_CBAR = 0x1F5;
	public static final int P_MIN_LENGTH_C128 = 0x1F6;
	public static final int P_MIN_LENGTH_C93 = 0x1F7;
	public static final int P_MIN_LENGTH_IATA25 = 0x1FE;
	public static final int P_MIN_LENGTH_MSI = 0x1FF;
	/**
	 * The supplement items form four blocks of four, with 2-digit at 0x116, 5-digit at 0x11A,
	 * add-space at 0x11E and required at 0x122. Each block is ordered UPCA, UPCE, EAN13, EAN8.
	 * Block base + index gives the code, for example 0x11A + 3 = 0x11D for the EAN8 5-digit item.
	 */
	public static final int P_SUPPLEMENT_2_DIGIT_UPCA = 0x116;
	public static final int P_SUPPLEMENT_2_DIGIT_UPCE = 0x117;
	public static final int P_SUPPLEMENT_2_DIGIT_EAN13 = 0x118;
	public static final int P_SUPPLEMENT_2_DIGIT_EAN8 = 0x119;
	public static final int P_SUPPLEMENT_5_DIGIT_UPCA = 0x11A;
	public static final int P_SUPPLEMENT_5_DIGIT_UPCE = 0x11B;
	public static final int P_SUPPLEMENT_5_DIGIT_EAN13 = 0x11C;
	public static final int P_SUPPLEMENT_5_DIGIT_EAN8 = 0x11D;
	public static final int P_SUPPLEMENT_ADD_SPACE_UPCA = 0x11E;
	public static final int P_SUPPLEMENT_ADD_SPACE_UPCE = 0x11F;
	public static final int P_SUPPLEMENT_ADD_SPACE_EAN13 = 0x120;
	public static final int P_SUPPLEMENT_ADD_SPACE_EAN8 = 0x121;
	/**
	 * 0x18E is 398, so the length item directly precedes P_VERSION_STRING at 399.
	 */
	public static final int P_VERSION_STRING_LENGTH = 0x18E;
	/**
	 * This shares 0x138 with P_TIME_OUT_FACTOR, so one item is reached through two names.
	 */
	public static final int P_DPM_TIMING_FACTOR = 0x138;

	/**
	 * 0x1C to 0x1E follow the reserved run 0x14 to 0x1B. P_SET_DELAY_FOR_BASIC_PLUS, at decimal
	 * 31, is 0x1F and completes the block.
	 */
	public static final int P_AGC_COMPOUND_GAIN_INITIAL = 0x1C;
	public static final int P_AGC_COMPOUND_GAIN = 0x1D;
	public static final int P_AGC_DESIRED_LIGHT = 0x1E;
	public static final int P_CODE_RESERVED_3 = 0x14;
	public static final int P_CODE_RESERVED_12 = 0x15;
	public static final int P_CODE_RESERVED_13 = 0x16;
	public static final int P_CODE_RESERVED_14 = 0x17;
	public static final int P_CODE_RESERVED_15 = 0x18;
	public static final int P_CODE_RESERVED_16 = 0x19;
	public static final int P_CODE_RESERVED_17 = 0x1A;
	public static final int P_CODE_RESERVED_18 = 0x1B;
	public static final int P_SET_DELAY_FOR_BASIC_PLUS = 31;
	/**
	 * Polarity values are signed. Stored in a 4-byte int, -1 is 0xFFFFFFFF, so this value must be
	 * passed as a signed int and must not be masked to fewer bits.
	 */
	public static final int V_POLARITY_LIGHT_ON_DARK = -1;
	public static final int V_POLARITY_EITHER = 0;
	public static final int V_POLARITY_DARK_ON_LIGHT = 1;
	public static final int P_REVERSE_TRIOPTIC = 0x10B;
	/**
	 * 36, 37 and 38 are 0x24 to 0x26, continuing the license codes after P_VERIFICATION_TYPE at
	 * 0x23.
	 */
	public static final int P_EDK_CUSTOMER_ID = 36;
	public static final int P_EMS_ENABLE_GEMALTO = 38;
	public static final int P_EDK_VALIDATE_LICENSE = 37;
	/**
	 * 0x172 and 0x173 fall between P_MULTI_ALIGNED (0x171) and P_HIGH_RES_SINGLE_LENS (0x174).
	 */
	public static final int P_BASIC_INKJET_DPM = 0x172;
	public static final int P_BASIC_HANDHELD_DPM = 0x173;

	/**
	 * Status codes share the int space with the error codes below: 0 for a completed search and
	 * 999 for a quit.
	 */
	public static final int SEARCH_COMPLETED = 0;
	public static final int DECODE_QUIT 		= 999;
	/**
	 * 900 starts the error range.
	 */
	public static final int ERR_INVALID_HANDLE         	= 900;

	/**
	 * 0x385 is 901, so ERR_INSUFFICIENT_MEMORY through ERR_MULTICODE_UNSUPPORTED are 901 to 906.
	 * ERR_EXECUTION_COUNT_EXCEEDED at 0x390 is 912.
	 */
	public static final int ERR_INSUFFICIENT_MEMORY    	= 0x385;
	public static final int ERR_INVALID_PROPERTY        = 0x386;
	public static final int ERR_INVALID_VALUE         	= 0x387;        /**< Error code: invalid property value     */
	public static final int ERR_RESERVED_1       		= 0x388;            	/**< reserved            */

	/**< Error code: no symbology was enabled   */
	public static final int ERR_NO_SYMBOLOGY_ENABLED    = 0x389;

	/**< Error code: multiple code decoding is not supported */
	public static final int ERR_MULTICODE_UNSUPPORTED   = 0x38A;

	/**< Error code: execution count exceeded */
	public static final int ERR_EXECUTION_COUNT_EXCEEDED  = 0x390;
	/**
	 * Despite its position after the error codes, this is an item code: 0x10E, inside the 0xEF to
	 * 0x10F run.
	 */
	public static final int P_SEND_UPC_AIM_MODIFIER   = 0x10E;

	public static final int P_SEND_CBAR_ABC         = 0x109;
	public static final int P_SEND_CBAR_CX          = 0x10A;
	public static final int P_SEND_ECC_CODEWORDS    = 0x10C;
	public static final int P_TELEPEN_OUTPUT_ASCII  = 0x10D;
	public static final int P_BC412_REV_DEC         = 0x10F;
	/**
	 * P_SEND_AIM_SYMB_ID and P_OUTPUT_AIM_SYMB_ID are both 0x108, one item under two names.
	 */
	public static final int P_SEND_AIM_SYMB_ID      = 0x108;
	public static final int P_OUTPUT_AIM_SYMB_ID    = 0x108;
	/**
	 * 243 to 248 are 0xF3 to 0xF8. They sit between P_STRIPCHAR_MSI_PLE (0xF2) and P_STRIPCHAR_C11
	 * (0xF9).
	 */
	public static final int P_PHARMA_MIN_NUM_BARS   = 243;
	public static final int P_PHARMA_MAX_NUM_BARS   = 244;
	public static final int P_PHARMA_MIN_VALUE      = 245;
	public static final int P_PHARMA_MAX_VALUE      = 246;
	public static final int P_PHARMA_REV_DEC        = 247;
	public static final int P_PHARMA_COLOR_BARS     = 248;

	/**
	 * 0x16B sits mid-run, with the DPM items 0x167 to 0x16A below it and 0x16C to 0x16D above it.
	 */
	public static final int	P_LONG_1D 				= 0x16B;
	public static final int P_DPM_DOTPEEN_LD                = 0x168;
	public static final int P_DPM_DOTPEEN2_LD               = 0x16A;
	public static final int P_DPM_LASER_CHEM_ETCH           = 0x169;
	public static final int P_DPM_DOTPEEN_DL        		= 0x167;
	public static final int P_DPM_SMALL_MIRRORED			= 0x16D;
	public static final int P_ENSURE_ROI					= 0x15E;
	public static final int P_ENHANCE_CONTRAST              = 0x16C;
	public static final int P_HIGH_RES_SINGLE_LENS          = 0x174;

	/**
	 * 0x107 is 263, in the 0xEF to 0x10F run. It is separate from P_RESULT_FOCUS_QUALITY at 499.
	 */
	public static final int	P_DM_FOCUS_QUALITY	    = 0x107;

	/**
	 * A Java int[] is passed by reference, so native code can read its elements and also write
	 * values the caller sees after return. The String result is the only other output.
	 */
	public native String getinfo(int[] nParams);

	/**
	 * The int[] gives native code a way to write back to the caller, which a plain int argument
	 * cannot do.
	 */
	public native String update(String pszCodeword, int[] pnHandle);
	
	/**
	 * Overloaded natives map to separate JNI functions whose symbol names include the argument
	 * signature. Each overload needs its own native implementation.
	 */
	public native String activate(String pszCodeword1);

	public native String activate(String pszCodeword1, String pszCodeword2);

	// -------------------------------------------------------------------------
	// Native methods
	// -------------------------------------------------------------------------
	public native int CRD_Create();

	/**
	 * This takes the int from CRD_Create. No handle value is checked on the Java side.
	 */
	public native int CRD_Destroy(int unHandle);

	/**
	 * This receives only the handle, so any license data it uses must come from items already set
	 * on that handle or from native state.
	 */
	public native int CRD_EnableLicenseChecking(int unHandle);

	/**
	 * The handle is the only input, so all items and any image must already be set on it. The
	 * result is an int in the same space as the status and ERR_ codes.
	 */
	public native int CRD_Decode(int unHandle);

	/**
	 * Integer-typed items use this overload. The int is passed as is, including signed values such
	 * as V_POLARITY_LIGHT_ON_DARK.
	 */
	public native int CRD_Set(int unHandle, int nItem, int nVal);

	/**
	 * Java selects this overload whenever the third argument is a ByteBuffer. A literal null also
	 * compiles and picks this overload, because null cannot convert to int.
	 */
	public native int CRD_Set(int unHandle, int nItem, ByteBuffer pszVal);

	/**
	 * This returns one int per call. nIndex is passed through unchanged.
	 */
	public native int CRD_Get(int unHandle, int nItem, int nIndex);

	/**
	 * This returns array and string items as raw bytes. The caller must interpret their layout.
	 */
	public native byte[] CRD_Get2(int unHandle, int nItem, int nIndex);

	/**
	 * This is static, unlike CRD_Get2, so it can be called without an instance once the library
	 * has been loaded.
	 */
	public static native byte[] CRD_GetMulti2(int unHandle, int nItem, int nIndex);

	/**
	 * This is static and takes a count rather than an item code.
	 */
	public static native int CRD_GetMulti(int unHandle, int nCount);

	// -------------------------------------------------------------------------
	public static native int CRD_InitMulti(int unHandle, int pnDataBuf);

	public static native int CRD_DecodeMulti(int unHandle, int pnDataBuf);

	// -------------------------------------------------------------------------
	public native int CRD_InitVerifier(int hHandle, int nLeft, int nTop, int nRight, int nBottom);

	/**
	 * This takes only the handle that was given to CRD_InitVerifier.
	 */
	public native int CRD_FreeVerifier(int hHandle);

	// -------------------------------------------------------------------------
	/**
	 * Loads the <code>libcortexdecoder.so</code> native decoder library.
	 */
	public void loadNativeDecoderLibrary()
	{
		// Catching Exception and Error together covers UnsatisfiedLinkError, which is thrown when
		// the .so is missing or built for another ABI, and SecurityException. A failed load is
		// only logged, so the first native call later throws UnsatisfiedLinkError instead.
		try
		{
			// The info entry comes before the attempt, so a later error entry can be matched to
			// it.
			Log.i(TAG, "Loading native decoder library "
					+ "\"libcortexdecoder.so\"");

			// System.loadLibrary adds the lib prefix and .so suffix, turning "cortexdecoder" into
			// libcortexdecoder.so. Loading the same library again in the same class loader has no
			// effect.
			System.loadLibrary("cortexdecoder");
		}
		catch (Exception | Error e)
		{
			// This error uses the tag "NativeLibError" rather than TAG, so a log filter on TAG
			// alone will miss it.
			Log.e("NativeLibError", "Error loading native decoder library "
					+ "\"libcortexdecoder.so\"" + ":", e);
		}
	}

	/**
	 * Loads the <code>libCodeDecrypt.so</code> native decrypt library.
	 */

	public void loadDecryptNativeLibrary()
	{
		// Each loader catches its own failure, so one library failing to load does not stop the
		// others from being tried.
		try
		{
			Log.i(TAG, "Loading native code decrypt library CodeDecrypt");

			// This resolves to libCodeDecrypt.so. The name is case-sensitive on Android file
			// systems.
			System.loadLibrary("CodeDecrypt");
		}
		catch (Exception|Error e)
		{
			Log.e(TAG, "Error loading native decrypt library "
					+ "\"libCodeDecrypt.so\""
					+ ":",
					e);
		}
	}

	/**
	 * Loads the <code>librus.so</code> native library.
	 */
    public void loadRUSNativeLibrary() {
        // This follows the same pattern as the other loaders: log, load, and on failure log with
        // the throwable attached.
        try {
            Log.i(TAG, "Loading native rus library " + "\"librus.so\"");
            // This resolves to librus.so on Android.
            System.loadLibrary("rus");
        } catch (Exception | Error e) {
            Log.e(TAG, "Error loading native rus library " + "\"librus.so\"" + ":", e);
        }
    }

    /**
     * As a compile-time constant String, TAG is inlined where it is used, so declaring it after
     * the methods that read it is valid.
     */
    private static final String TAG = "NativeLib";

}
