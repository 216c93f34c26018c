package com.zebra.rfid.api3;

//ProfileInfo Class
public class ProfileInfo {

	private String[] profileNames;
	private int activeProfileIndex;

	/**
	 * Stores the caller's array directly without copying it.
	 */
	public ProfileInfo(String[] profileNames, int activeProfileIndex) {
		this.profileNames = profileNames;
		this.activeProfileIndex = activeProfileIndex;
	}

	// Get Active Profile index
	public int getActiveProfileIndex() {
		return activeProfileIndex;
	}

	// Get Profile Names
	public String[] getProfileNames() {
		return profileNames;
	}
}
