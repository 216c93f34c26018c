package com.zebra.rfid.api3;

//LEDInfo class
public class LedInfo {

	/**
	 * The default constructor leaves ledColor null.
	 */
	private LED_COLOR ledColor;
	private int durationSeconds;
	private boolean blink;

	//	Default Constructor
	public LedInfo() {

	}

	//	Paramterized Constructor
	public LedInfo(LED_COLOR ledColor, int durationSeconds, boolean blink) {
		this.ledColor = ledColor;
		this.durationSeconds = durationSeconds;
		this.blink = blink;
	}

	// Get Blink state
	public boolean getBlink() {
		return blink;
	}

	// Get Duration
	public int getDurationSeconds() {
		return durationSeconds;
	}

	// Get LED Color
	public LED_COLOR getLEDColor() {
		return ledColor;
	}

	// Set Blink state
	public void setBlink(boolean blink) {
		this.blink = blink;
	}

	// Set LED Duration
	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	// Set LED Color
	public void setLEDColor(LED_COLOR ledColor) {
		this.ledColor = ledColor;
	}

}
