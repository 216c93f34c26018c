/*
 * Converts redundancy-level codes to enum constants and back. For One to Four the stored code
 * equals the count of matching reads named in the constant's comment; getValue() and value()
 * return it.
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: RedundancyLevel
 * 冗長レベル
 *
 */
public enum RedundancyLevel
{
	One(1),		/** １つ目の読み取り結果を使用*/
	Two(2),		/** 2回同じ結果が出たら使用*/
	Three(3),	/** 3回同じ結果が出たら使用*/
	Four(4),	/** 4回同じ結果が出たら使用*/
	NotSupport(0);	/** 冗長度の設定が無い記号体系*/


    RedundancyLevel(int value)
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
    public static RedundancyLevel valueOf(int value)
    {
        switch (value)
        {
        case 1:
            return One;
        case 2:
            return Two;
        case 3:
            return Three;
        case 4:
            return Four;
		case 0:
			return NotSupport;
		}
        // Out-of-range codes such as 5 or -1 map to NotSupport, the same constant as 0.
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
