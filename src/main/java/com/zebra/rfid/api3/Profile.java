/*
 * Manages reader profiles over the connection named by connectionHandle. delete, exportToReader,
 * importFromReader and setActive reject a null or zero-length name or path with
 * InvalidUsageException before any native call is made. Each native call goes to RFIDNativeApi,
 * and any result other than RFID_API_SUCCESS goes to ErrorHandler.handleError. getList reads up to
 * 20 profile names and the active index into arrays that the native call fills. It then trims the
 * name list to the entries that were filled.
 */
package com.zebra.rfid.api3;

//Profile class
public class Profile {

	int connectionHandle ;

	Profile() {

	}

	// Deletes a profile
	public void delete(String profileName) throws InvalidUsageException, OperationFailureException {

		/*	The profile name to delete		-		String		*/

		if(profileName == null) {
			// Null is tested first so the length() call below cannot throw NullPointerException.
			throw new InvalidUsageException("Delete - profileName", "ERROR_PARAMETER_NULL");
		}else if(profileName.length() == 0) {
			// A zero-length name is rejected here with its own error code, separate from the null
			// case.
			throw new InvalidUsageException("Delete - profileName", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profileName == "") {
			throw new InvalidUsageException("Delete - profileName", "ERROR_PARAMETER_EMPTY");
		}
		// The native call is reached only once the name has passed both checks.
		RFIDResults RFIDResults = RFIDNativeApi.deleteProfile(connectionHandle, profileName);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "Delete", RFIDResults, true);
		}

	}

	// Exports a profile to the reader
	public void exportToReader(String profileName, String profilePath, boolean flush) throws InvalidUsageException,
			OperationFailureException {


		// Both arguments are validated before any native call, so a bad path never leaves a
		// half-done export on the reader.
		if(profileName == null) {
			throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAMETER_NULL");
		}else if(profileName.length() == 0) {
			throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profileName == "") {
			throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAMETER_EMPTY");
		}

		// The path is checked only after the name, so with both arguments null the reported error
		// names profileName.
		if(profilePath == null) {
			throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAMETER_NULL");
		}else if(profilePath.length() == 0) {
			throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profilePath == "") {
			throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAMETER_EMPTY");
		}

		/*	The profile name to export
		The profile file path*/

		RFIDResults RFIDResults = RFIDNativeApi.exportProfileToReader(connectionHandle, profileName, profilePath, flush);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "ExportToReader", RFIDResults, true);
		}
	}

//	Obtains a list of all available profiles from the reader
	public ProfileInfo getList() throws InvalidUsageException, OperationFailureException {

		// A fixed 20 slots caps how many names can be read. The native call fills both arrays in
		// place, and activeProfile is a one-element out-parameter.
		String[] profileList = new String[20];
		int[] activeProfile = new int[1];

		RFIDResults RFIDResults = RFIDNativeApi.getProfileList(connectionHandle, profileList, activeProfile);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults)
			ErrorHandler.handleError(connectionHandle, "Profile.getList", RFIDResults, true);


		// The returned list will contain null value/values if there are not 20 profiles
		int count = 0;

		// Counting stops at the first null slot. For example, [A, B, null, ...] gives a count of
		// 2, and any name after that first null is not counted.
		for(int i =0;i <20; i++) {
			if(profileList[i] != null)
				count++;
			else
				break;
		}

		// The copy holds exactly count names, so a reader with no profiles yields a zero-length
		// array, not null.
		String[] shortenedList = new String[count];
		for (int j = 0; j < count; j++) {
			shortenedList[j] = profileList[j];
		}

		// activeProfile[0] is passed on as the native call set it, with no check against count.
		return new ProfileInfo(shortenedList, activeProfile[0]);
	}

	// Imports a profile from the reader
	public void importFromReader(String profileName, String profilePath) throws InvalidUsageException,
			OperationFailureException {

		/*	The profile name to import
		 The profile file path	*/

		if(profileName == null) {
			throw new InvalidUsageException("ImportFromReader - profileName", "ERROR_PARAMETER_NULL");
		}else if(profileName.length() == 0) {
			throw new InvalidUsageException("ImportFromReader - profileName", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profileName == "") {
			throw new InvalidUsageException("ImportFromReader - profileName", "ERROR_PARAMETER_EMPTY");
		}

		// As in exportToReader, the name is validated before the path, so the first failing
		// argument decides the error.
		if(profilePath == null) {
			throw new InvalidUsageException("ImportFromReader - profilePath", "ERROR_PARAMETER_NULL");
		}else if(profilePath.length() == 0) {
			throw new InvalidUsageException("ImportFromReader - profilePath", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profilePath == "") {
			throw new InvalidUsageException("ImportFromReader - profilePath", "ERROR_PARAMETER_EMPTY");
		}

		// The name and path are passed to the native import unchanged after validation.
		RFIDResults RFIDResults = RFIDNativeApi.importProfileFromReader(connectionHandle, profileName, profilePath);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "ImportFromReader", RFIDResults, true);
		}
	}

// Sets a profile as active
	public void setActive(String profileName) throws InvalidUsageException, OperationFailureException {

		/*	Name of the profile to set active	*/

		if(profileName == null) {
			throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAMETER_NULL");
		}else if(profileName.length() == 0) {
			throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAM_LENGTH_ZERO");
		}else if(profileName == "") {
			throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAMETER_EMPTY");
		}

		// The reader decides whether the name exists; only a non-success result from it is
		// reported, through handleError.
		RFIDResults RFIDResults = RFIDNativeApi.setActiveProfile( connectionHandle, profileName);
		if(RFIDResults.RFID_API_SUCCESS != RFIDResults) {
			ErrorHandler.handleError(connectionHandle, "SetActive", RFIDResults, true);
		}
	}
}
