/*
 * Converts trigger-mode codes to enum constants and back. The codes are not contiguous (0, 4, 7,
 * 9, 99), so valueOf(int) matches each one by an explicit case.
 */
package com.mellerix.barcode.decoder;

/**
 * ENUM: TriggerType
 * トリガモード
 *
 */
public enum TriggerType
{
	LevelMode(0),			/** レベル*/
	ContinuousMode(4),		/** 連続*/
	PresentationMode(7),	/** プレゼン*/
	AutoAimMode(9),			/** 自動照準*/
	NotSupport(99);			/** トリガモード制御なし（セットのみ）*/


    TriggerType(int value)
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
    public static TriggerType valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return LevelMode;
        case 4:
            return ContinuousMode;
        case 7:
            return PresentationMode;
        case 9:
            return AutoAimMode;
        case 99:
            return NotSupport;
        }
        // Gaps such as 1 or 5, and any other unlisted code, map to NotSupport, so they read back
        // as 99.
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
