/*
 * Converts integer addon-setting codes to enum constants and back. Each constant keeps its code in
 * one final field, which getValue() and value() both return. valueOf(int) is an overload beside
 * the enum's built-in valueOf(String).
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: AddonsType
 * 複合シンボルのアドオンタイプ
 *
 */
public enum AddonsType
{
	IgnoresAddons(0),				/** アドオンの有無を判断しない*/
	AutoDiscriminate(2),			/** アドオンの有無を自動判別*/
	NotSupport(3);				/** アドオン設定が無い記号体系(常に無し)（セットのみ）*/


    AddonsType(int value)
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
    public static AddonsType valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return IgnoresAddons;
        case 2:
            return AutoDiscriminate;
        case 3:
            return NotSupport;
        }
        // Unlisted codes, such as 1, fall back to IgnoresAddons instead of throwing, so they read
        // back as code 0.
        return IgnoresAddons;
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
