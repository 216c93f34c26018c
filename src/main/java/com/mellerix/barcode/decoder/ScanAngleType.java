/*
 * Converts scan-angle limit codes to enum constants and back. Narrow is 5 and Wide is 6, and each
 * constant returns its code through getValue() and value().
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: ScanAngleType
 * スキャン角度制限
 *
 */
public enum ScanAngleType
{
	Narrow(5),		/** スキャン角をシンボルの傾き±30度に制限*/
	Wide(6),		/** スキャン角をシンボルの傾き±50度に制限*/
	NotSupport(0);	/** スキャン角度制限の無い記号体系*/


    ScanAngleType(int value)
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
    public static ScanAngleType valueOf(int value)
    {
        switch (value)
        {
        case 5:
            return Narrow;
        case 6:
            return Wide;
		case 0:
			return NotSupport;
		}
        // Any code other than 5 or 6, for example 7, maps to NotSupport, whose code is 0.
        return NotSupport;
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
