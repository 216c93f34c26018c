/*
 * Drives an LLRP connection on the reader through native calls keyed by the package-private
 * connectionHandle, which this class never assigns itself. Each method calls RFIDNativeApi and
 * passes any result other than RFID_API_SUCCESS to ErrorHandler.handleError. A single
 * LLRPConnectionConfig is held. getLLRPConnectionConfig fills it in place from the reader and
 * returns it. setLLRPConnectionConfig sends the caller's object and then stores it.
 */
package com.zebra.rfid.api3;

//LLRPConnection class
public class LLRPConnection {

	int connectionHandle ;

	private LLRPConnectionConfig llrpConnectionConfig;

	// Default Constructor
	LLRPConnection() {

		// The field is always null at this point, so a fresh config is always created and
		// getLLRPConnectionConfig has an object to hand to the native call.
		if(llrpConnectionConfig == null) {
			llrpConnectionConfig = new LLRPConnectionConfig();
		}

	}

//	Method to disconnect from the reader
	public void disconnectFromReader() throws InvalidUsageException, OperationFailureException {
		RFIDResults RFIDResults = RFIDNativeApi.llrpDisconnectFromReader(connectionHandle );
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "LLRPConnection.InitiateFromReader", RFIDResults, true);
		}
	}

//	Method to get current LLRP-SDK configuration parameters
	public LLRPConnectionConfig getLLRPConnectionConfig() throws InvalidUsageException, OperationFailureException {

		// The native call writes into the held object, so every caller gets the same instance, and
		// a later fetch changes what earlier callers hold.
		RFIDResults RFIDResults = RFIDNativeApi.getLLRPConnectionConfig(connectionHandle, llrpConnectionConfig);

		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "Config", RFIDResults, true);
		}
		return llrpConnectionConfig;
	}

//	Method to initiate the connection from the reader
	public void initiateFromReader() throws InvalidUsageException, OperationFailureException {
		RFIDResults RFIDResults = RFIDNativeApi.llrpInitiateFromReader(connectionHandle, null);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "LLRPConnection.InitiateFromReader", RFIDResults, true);
		}

	}

// Method to configure the LLRP-SDK with provided parameters for client/server
	public void setLLRPConnectionConfig(LLRPConnectionConfig llrpConnectionConfig) throws InvalidUsageException,
			OperationFailureException {
		RFIDResults RFIDResults = RFIDNativeApi.setLLRPConnectionConfig(connectionHandle, llrpConnectionConfig);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "Config", RFIDResults, true);
		}
		// The caller's object is kept by reference, so later changes to it also alter what
		// getLLRPConnectionConfig passes to the native call.
		this.llrpConnectionConfig = llrpConnectionConfig;
	}
}
