/*
 * Converts integer decode-error codes to enum constants and back. Each constant holds its code,
 * which both getValue() and value() return, and the negative code -1 is matched like any other
 * case.
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: DecodeErrorType
 * デコードエラー
 *
 */
public enum DecodeErrorType
{
	ERROR_None(0),						/** 正常*/
	ERROR_Codabar_Verify_Check_Digit(1),/** CodeBarのチェックデジットエラー*/
	ERROR_Other(-1);					/** その他のデコードエラー*/


    DecodeErrorType(int value)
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
    public static DecodeErrorType valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return ERROR_None;
        case 1:
            return ERROR_Codabar_Verify_Check_Digit;
        case -1:
            return ERROR_Other;
        }
        // Any other code, such as 2 or -5, maps to ERROR_None, the same constant as code 0, so an
        // unknown code reads back as 0.
        return ERROR_None;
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
