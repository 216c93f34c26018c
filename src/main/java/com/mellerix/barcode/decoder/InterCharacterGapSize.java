/*
 * Converts integer inter-character gap codes to enum constants and back. The code is stored in
 * each constant and returned by getValue() and value().
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: InterCharacterGapSize
 * インターキャラクタギャップサイズ
 *
 */
public enum InterCharacterGapSize
{
	Normal(6),		/** 普通のシンボル*/
	Large(10),		/** 大型シンボル*/
	NotSupport(0);	/** インターキャラクタギャップ設定が無い記号体系*/


    InterCharacterGapSize(int value)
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
    public static InterCharacterGapSize valueOf(int value)
    {
        switch (value)
        {
        case 6:
            return Normal;
        case 10:
            return Large;
		case 0:
			return NotSupport;
		}
        // Codes other than 6 and 10, for example 8, end up at NotSupport, the same constant that
        // case 0 returns, so they read back as 0.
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
