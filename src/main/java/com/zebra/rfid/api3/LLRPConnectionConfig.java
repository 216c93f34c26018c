package com.zebra.rfid.api3;

//LLRPConnectionConfig  class
public class LLRPConnectionConfig {

	private int port;
	private boolean client;
	private String hostServerIP;
	public SecureModeConfig SecureModeConfig;

	//	Default Constructor
	public LLRPConnectionConfig(){
		// Defaults are port 0, server mode and an empty host.
		this.port = 0;
		this.client = false;
		this.hostServerIP = "";
		// Each config gets its own SecureModeConfig, so instances never share one.
		this.SecureModeConfig = new SecureModeConfig();
	}

	//	Parameterized constructor: sets params 
	public LLRPConnectionConfig(boolean client, int port, String hostServerIP) {
		this.port = port;
		this.client = client;
		this.hostServerIP = hostServerIP;
		this.SecureModeConfig = new SecureModeConfig();
	}

	//	Get IP address of the host server
	public String getHostServerIP() {
		return hostServerIP;
	}

	//	Get Port number
	public int getPort() {
		return port;
	}

	//	Check the mode of operation
	public boolean isClient() {
		return client;
	}

	// Set mode of LLRP-SDK operation
	public void setClient(boolean client) {
		this.client = client;
	}

	// Set IP addresses  of host server
	public void setHostServerIP(String hostServerIP) {
		this.hostServerIP = hostServerIP;
	}

	// Set Port number of host server
	public void setPort(int port) {
		this.port = port;
	}
}
