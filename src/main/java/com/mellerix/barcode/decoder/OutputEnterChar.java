/*
 * Converts output terminator codes to enum constants and back. Except None (0) and NotSupport
 * (-1), each code is the ASCII value of the character itself: Return is 0x0D and Comma is 0x2C.
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: OutputEnterChar
 * 出力終了文字
 *
 */
public enum OutputEnterChar
{
	None(0),				/** なし*/
	Return(0x0D),			/** 復帰*/
	Tab(0x09),				/** タブ*/
	Space(0x20),			/** スペース*/
	Comma(0x2C),			/** コンマ*/
	Semicolon(0x3B),		/** セミコロン*/
	NotSupport(-1);		/** 終了文字の設定が無い記号体系*/


    OutputEnterChar(int value)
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
    public static OutputEnterChar valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return None;
        case 0x0D:
            return Return;
        case 0x09:
            return Tab;
        case 0x20:
            return Space;
        case 0x2C:
            return Comma;
        case 0x3B:
            return Semicolon;
		case -1:
			return NotSupport;
		}
        // Unlisted codes, such as 0x0A, fall back to None rather than NotSupport, so they read
        // back as 0.
        return None;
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
