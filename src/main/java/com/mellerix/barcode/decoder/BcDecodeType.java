package com.mellerix.barcode.decoder;

/**
 * ENUM: BcDecodeType
 * デコードバーコードタイプ
 *
 */
public enum BcDecodeType
{
	Unknown(0),					/** Unknown*/
	/**
	 * Composite_CC_A is 47 and Composite_CC_B is 55, though the comments beside them read CC-A/B
	 * and CC-C; Composite_CC_C is 118. Go by the numbers.
	 */
	Composite_CC_A(47),			/** Composite CC-A/B*/
	Composite_CC_B(55),			/** Composite CC-C*/
	Korean_3_of_5(56),			/** Korean 3 of 5*/
	ISSN(57),					/** ISSN*/
	ISBT_128_Concatenation(63),	/** ISBT 128 Concatenation*/
	ISBT_128(64),				/** ISBT 128*/
	Code_39(65),				/** Code 39*/
	Italian_Pharmacode(66),		/** Italian Pharmacode*/
	French_Pharmacode(67),		/** French Pharmacode*/
	Interleaved_2_of_5(69),		/** Interleaved 2 of 5*/
	Matrix_2_of_5(70),			/** Matrix 2 of 5*/
	Codabar(71),				/** Codabar*/
	Code_93(72),				/** Code 93*/
	Code_128(73),				/** Code 128*/
	UPC_E0(74),					/** UPC-E0*/
	UPC_E0_with_Addon_2(75),	/** UPC-E0 with Addon 2*/
	UPC_E0_with_Addon_5(76),	/** UPC-E0 with Addon 5*/
	EAN8(77),					/** EAN8*/
	EAN8_with_Addon_2(78),		/** EAN8 with Addon 2*/
	EAN8_with_Addon_5(79),		/** EAN8 with Addon 5*/
	EAN13(80),					/** EAN13*/
	EAN13_with_Addon_2(81),		/** EAN13 with Addon 2*/
	EAN13_with_Addon_5(82),		/** EAN13 with Addon 5*/
	MSI(83),					/** MSI*/
	Plessey(84),				/** Plessey*/
	EAN_128(85),				/** EAN-128*/
	Telepen(90),				/** Telepen*/
	GS1_DataBar14(91),			/** GS1 DataBar-14*/
	GS1_DataBarLimited(92),		/** GS1 DataBar Limited*/
	GS1_DataBarExpanded(93),	/** GS1 DataBar Expanded*/
	UPC_A(94),					/** UPC-A*/
	UPC_A_with_Addon_2(95),		/** UPC-A with Addon 2*/
	UPC_A_with_Addon_5(96),		/** UPC-A with Addon 5*/
	UPC_E1(97),					/** UPC-E1*/
	UPC_E1_with_Addon_2(98),	/** UPC-E1 with Addon 2*/
	UPC_E1_with_Addon_5(99),	/** UPC-E1 with Addon 5*/
	TLC_39(100),				/** TLC 39*/
	Trioptic_Code_39(101),		/** Trioptic Code 39*/
	Bookland(102),				/** Bookland*/
	Code_11(103),				/** Code 11*/
	Code_39_Full_ASCII(104),	/** Code 39 Full ASCII*/
	IATA25(105),				/** IATA 25*/
	Industrial_2_of_5(106),		/** Industrial 2 of 5*/
	PDF417(107),				/** PDF417*/
	Micro_PDF(108),				/** Micro PDF*/
	Data_Matrix(109),			/** Data Matrix*/
	Maxicode(110),				/** Maxicode*/
	QR_Code(111),				/** QR Code*/
	US_Postnet(112),			/** US Postnet*/
	US_Planet(113),				/** US Planet*/
	UK_Postal(114),				/** UK Postal*/
	Japan_Postal(115),			/** Japan Postal*/
	Australian_Postal(116),		/** Australian Postal*/
	Dutch_Postal(117),			/** Dutch Postal*/
	Composite_CC_C(118),		/** Composite CC-C*/
	/**
	 * Macro_PDF (119) and Macro_Micro_PDF417 (126) carry near-identical comments but are distinct
	 * codes.
	 */
	Macro_PDF(119),				/** Micro PDF417 Macro*/
	Coupon_Code(120),			/** Coupon Code*/
	Chinese_2_of_5(121),		/** Chinese 2 of 5*/
	Aztec(122),					/** Aztec*/
	Micro_QR_Code(123),			/** Micro QR Code*/
	USPS_4CB_One_Code_Intelligent_Mail(124),/** USPS 4CB One Code Intelligent Mail*/
	UPU_FICS_Postal(125),		/** UPU FICS Postal*/
	Macro_Micro_PDF417(126);	/** Micro PDF 417 Macro*/


    /**
     * Each constant stores the integer code that valueOf maps back to it.
     */
    BcDecodeType(int value)
    {
        this.value = value;
    }

    /**
     * 整数値に対応するEnumを返す。
     *
     * @param value
     *            整数値
     * @return 設定値定数
     */
    public static BcDecodeType valueOf(int value)
    {
        // Codes are sparse (47, 55 to 57, 63 to 85, 90 to 126); a new constant needs its own case
        // here or it decodes as Unknown.
        switch (value)
        {
        case 47:
            return Composite_CC_A;
        case 55:
            return Composite_CC_B;
        case 56:
            return Korean_3_of_5;
        case 57:
            return ISSN;
        case 63:
            return ISBT_128_Concatenation;
        case 64:
            return ISBT_128;
        case 65:
            return Code_39;
        case 66:
            return Italian_Pharmacode;
        case 67:
            return French_Pharmacode;
        case 69:
            return Interleaved_2_of_5;
        case 70:
            return Matrix_2_of_5;
        case 71:
            return Codabar;
        case 72:
            return Code_93;
        case 73:
            return Code_128;
        case 74:
            return UPC_E0;
        case 75:
            return UPC_E0_with_Addon_2;
        case 76:
            return UPC_E0_with_Addon_5;
        case 77:
            return EAN8;
        case 78:
            return EAN8_with_Addon_2;
        case 79:
            return EAN8_with_Addon_5;
        case 80:
            return EAN13;
        case 81:
            return EAN13_with_Addon_2;
        case 82:
            return EAN13_with_Addon_5;
        case 83:
            return MSI;
        case 84:
            return Plessey;
        case 85:
            return EAN_128;
        case 90:
            return Telepen;
        case 91:
            return GS1_DataBar14;
        case 92:
            return GS1_DataBarLimited;
        case 93:
            return GS1_DataBarExpanded;
        case 94:
            return UPC_A;
        case 95:
            return UPC_A_with_Addon_2;
        case 96:
            return UPC_A_with_Addon_5;
        case 97:
            return UPC_E1;
        case 98:
            return UPC_E1_with_Addon_2;
        case 99:
            return UPC_E1_with_Addon_5;
        case 100:
            return TLC_39;
        case 101:
            return Trioptic_Code_39;
        case 102:
            return Bookland;
        case 103:
            return Code_11;
        case 104:
            return Code_39_Full_ASCII;
        case 105:
            return IATA25;
        case 106:
            return Industrial_2_of_5;
        case 107:
            return PDF417;
        case 108:
            return Micro_PDF;
        case 109:
            return Data_Matrix;
        case 110:
            return Maxicode;
        case 111:
            return QR_Code;
        case 112:
            return US_Postnet;
        case 113:
            return US_Planet;
        case 114:
            return UK_Postal;
        case 115:
            return Japan_Postal;
        case 116:
            return Australian_Postal;
        case 117:
            return Dutch_Postal;
        case 118:
            return Composite_CC_C;
        case 119:
            return Macro_PDF;
        case 120:
            return Coupon_Code;
        case 121:
            return Chinese_2_of_5;
        case 122:
            return Aztec;
        case 123:
            return Micro_QR_Code;
        case 124:
            return USPS_4CB_One_Code_Intelligent_Mail;
        case 125:
            return UPU_FICS_Postal;
        case 126:
            return Macro_Micro_PDF417;
        }
        // Every unlisted code, 0 included, returns Unknown; callers cannot tell an unrecognised
        // code from a real 0.
        return Unknown;
    }

    public int getValue()
    {
        return this.value;
    }

    public int value() {
        return this.value;
    }

    private final int value;
}
