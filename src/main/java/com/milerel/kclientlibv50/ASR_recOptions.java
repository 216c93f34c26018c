package com.milerel.kclientlibv50;

/**
 * One entry of a speech-recognition word list: the word, and for number/letter entries
 * (numbersLetters above 1) how many characters may be repeated, the bounds ("*" = no maximum),
 * whether a terminator word ends it, the alias set of the characters and whether a decimal
 * separator is allowed. Passed to the recognizer through NativeASRTTS.
 */
public class ASR_recOptions
{
	public String word = "";
	public int numbersLetters = 0;
	public int numbersLettersRepeat = 0;
	public String numbersLettersMinRepeat = "0";
	public String numbersLettersMaxRepeat = "0";
	public boolean numbersLettersTerminator = false;
	public int charsAllias = 0;
	public boolean decimalSeparator = false;
}
