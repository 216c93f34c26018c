package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * @brief Reader management class.
 * @remarks
 * Provides functionality of reader management such as Login
 *         Logout and Get system parameter
 */
public class ReaderManagement
{
	private SYSTEMTIME localTime;
	private ReaderInfo  readerInfo;
	/**
	 * This is 0 until the first login, and login overwrites it with the handle the native side
	 * returns, even when login fails.
	 */
	int readerHandle;	
	

	/**
	 * UserApp instance used to perform user application operations
	 * 
	 */
	public UserApp UserApp;

	/**
	 * Profile Instance used to perform profile operations
	 * 
	 */
	public Profile Profile;
	
	/**
	 * LLRPConnection Instance used to perform LLPRConnection operations
	 */
	
	public LLRPConnection LLRPConnection;
	
	/**
	 * RadiofirmwareUpdate instance used to update radio firmware.
	 * 
	 */
	private RadioFirmwareUpdate  radioFirmwareUpdate;
		
	/**
	 * SoftwareUpdate instance used to update reader's firmware.
	 * 
	 */
	private SoftwareUpdate softwareUpdate;
		
	/**
	 * ReadPoint instance used to manage read point. 
	 */
	public ReadPoint ReadPoint;
	
	/**
	 * RadioConfigUpdate instance used to store and set radio configurations.
	 */
	private RadioConfigUpdate radioConfigUpdate;
	
	/**
	 * TimeZone instance used to get list of supported time zone and set/get 
	 * current time zone in  reader.  
	 */
	public TimeZone TimeZone;
	
	
	/**
	 * Store the antenna mode of reader.
	 */
	private ANTENNA_MODE antennaMode;
	

	/**
	 * This holds the last value read by getRadioIdleTimeout. turnOffRadiowhenIdle does not update
	 * it.
	 */
	private int radioIdleTimeout;
	
	
	/**
	 * Use to get and set USB operation info.
	 */
	private USBOperationInfo usbOperationMode;
	
	/**
	 * Currently set trace levels.
	 * 
	 */
	private Vector traceLevels = new Vector();

	/**
	 * Once true, this stays true for the life of the object.
	 */
	private boolean disposed = false;
	/**
	 * This is set by login and cleared by logout. Most calls check it after the disposed check.
	 */
	private boolean loggedIn = false;

	/**
	 * This caches the last value read or requested. The reader's actual setting is not reread.
	 */
	private int gpiDebounceTime = 0;

	/**
	 * 
	 *Default constructor of reader management class.  
	 */
	public ReaderManagement()
	{
		// None of these fields has an initializer, so every null check in this constructor is
		// true. Each helper is created exactly once per instance, and login later gives them the
		// reader handle.
		if(Profile == null)
		{
			Profile = new Profile();
		}
		
		if(LLRPConnection == null)
		{
			LLRPConnection = new LLRPConnection();
		}
		
		if(radioFirmwareUpdate == null)
		{
			radioFirmwareUpdate = new RadioFirmwareUpdate();
		}
		
		if(softwareUpdate == null)
		{
			softwareUpdate = new SoftwareUpdate();
		}
		
		if(ReadPoint == null)
		{
			ReadPoint = new ReadPoint();
		}
		if(radioConfigUpdate == null)
		{
			radioConfigUpdate = new RadioConfigUpdate();
		}
		
		if(TimeZone == null)
		{
			TimeZone = new TimeZone();
		}
		localTime = new SYSTEMTIME();
		if(readerInfo == null)
		{
			readerInfo = new ReaderInfo();
		}
		if(usbOperationMode == null)
		{
			usbOperationMode = new USBOperationInfo();
		}
		
		if(UserApp == null)
		{
			UserApp = new UserApp();
		}
	}	


	/**
	 * With managed true, a logged-in session is logged out before the object is marked disposed.
	 * The finalizer passes false, so that path never calls logout. After the first call, later
	 * calls do nothing.
	 */
	private void releaseSession(boolean managed) 
	        throws InvalidUsageException, OperationFailureException
	{
		if(false == disposed)
		{
			if((true == managed) && (true == loggedIn))
			{
				logout();
			}
			// Once set, disposed is never cleared. From then on most methods throw, and isLoggedIn
			// returns false.
			this.disposed = true;
		}
	}

	/**
	 * Clears the statistics of the reader.
	 * 
	 * @return boolean
	 */
	public boolean clearReaderStatistics()
        throws InvalidUsageException, OperationFailureException
	{
		// This has no disposed or login check. False is returned only if the error handler returns
		// instead of throwing.
		RFIDResults rfidStatus = RFIDResults.GetRfidStatusValue(
				API3Natives.RFID_ClearReaderStats(this.readerHandle));
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"ClearReaderStatistics", rfidStatus, true);
			return false;
		}
		return true;
	}	

	
	/**
	 * @brief deletes the profile from reader.
	 * 
	 * @param profileName string value of profile name.
	 */
	public void deleteProfile(String profileName)
	    throws InvalidUsageException, OperationFailureException
	{
		
		// The null check must come before length(), because length() on a null reference throws a
		// NullPointerException instead of the usage error.
		if (profileName == null)
        {
            throw new InvalidUsageException("Delete - profileName", "ERROR_PARAMETER_NULL");
        }

        if (profileName.length() == 0)
        {
            throw new InvalidUsageException("Delete - profileName", "ERROR_PARAM_LENGTH_ZERO");
        }

        if (profileName == "")
        {
            throw new InvalidUsageException("Delete - profileName", "ERROR_PARAMETER_EMPTY");
        }
		
		
		
		// This has no disposed or login check. It runs against the current readerHandle, which is
		// 0 before login.
		RFIDResults rfidStatus = ProfileManager.deleteProfile(this.readerHandle, profileName);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "Delete", rfidStatus, true);
		}
	}	
	
	/**
	 * 
	 * To dispose the created instances.
	 * 
	 */
	public void dispose()
	    throws InvalidUsageException, OperationFailureException
	{
		// A second dispose call throws instead of being ignored.
		if(true == disposed)
		{
			throw new InvalidUsageException("Dispose : ", "ERROR_DISPOSEDOBJECTACCESS");
		}

		releaseSession(true);
	}


	/**
	 * 
	 * Exports one or more profiles to the reader. 
	 * 
	 * @param path path of the export profile.
	 * @param context current context.
	 * @param profileName persistent store stored profile name.
	 * 
	 * @param overwrite true to overwrite profile if already present, false otherwise.
	 */

	public void exportToReader(Uri path, Context context, String profileName,
	        boolean overwrite)
	        throws InvalidUsageException, OperationFailureException

	{
		// Neither the Uri nor the context is checked here. Both go straight to the native export.
		RFIDResults rfidStatus = RFIDNativeApi.exportProfileFromUri(this.readerHandle, path, context, profileName, overwrite);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"ExportToReader", rfidStatus, true);
		}

	}	

	
	/**
	 * @brief Exports one or more profiles to the reader.
	 * @remark This can only be called if login has been successful.
	 * 
	 * @param profileName persistent store stored profile name.
	 * @param profilePath path of the export profile.
	 * @param overwrite true to overwrite profile if already present, false otherwise.
	 */

	public void exportToReader(String profileName, String profilePath,
	        boolean overwrite)
	        throws InvalidUsageException, OperationFailureException

	{
		
		if (profileName == null)
        {
            throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAMETER_NULL");
        }

        if (profileName.length() == 0)
        {
            throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAM_LENGTH_ZERO");
        }

        if (profileName == "")
        {
            throw new InvalidUsageException("ExportToReader - profileName", "ERROR_PARAMETER_EMPTY");
        }

        if (profilePath == null)
        {
            throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAMETER_NULL");
        }

        if (profilePath.length() == 0)
        {
            throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAM_LENGTH_ZERO");
        }

        if (profilePath == "")
        {
            throw new InvalidUsageException("ExportToReader - profilePath", "ERROR_PARAMETER_EMPTY");
        }

        
		// This has no disposed or login check, even though the doc requires a successful login.
		RFIDResults rfidStatus = RFIDNativeApi.exportProfileFromPath(this.readerHandle, profileName, profilePath, overwrite);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "ExportToReader", rfidStatus, true);
		}

	}	

	@Override
	protected void finalize() 
	        throws InvalidUsageException, OperationFailureException
	{
		// This only marks the instance disposed and never logs out of the reader.
		releaseSession(false);
	}	

	 
    public CommunicationStandardInfo getActiveRegionStandardInfo()
            throws InvalidUsageException, OperationFailureException
    { 		  		
    	// A new object is created on each call, so earlier results are not changed by later calls.
    	CommunicationStandardInfo communicationStandardInfo = new CommunicationStandardInfo();
    	
         RFIDResults rfidStatus = RFIDNativeApi.getActiveRegionStandardInfo(this.readerHandle, communicationStandardInfo);

        if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
        {
        	ErrorHandler.handleError(this.readerHandle, "GetActiveRegionStandardInfo", rfidStatus, true);
        }
              
        return communicationStandardInfo;
    }	
	/**
	 * 
	 * @brief get the operating mode for antenna switching.
	 * 
	 * @return operating mode of antenna.
	 */	
	public ANTENNA_MODE getAntennaMode()
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("AntennaMode : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("AntennaMode : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		// The array starts at 0, so a failed call that does not write to it still yields a value
		// to decode.
		int[] mode = {0};
		RFIDResults rfidStatus = RFIDNativeApi.getAntennaMode(this.readerHandle, mode);
		// The mode is decoded before the status is checked. If the call fails without writing to
		// the array, the cached mode is whatever value 0 maps to.
		this.antennaMode = ANTENNA_MODE.GetAntennaModeValue(mode[0]);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "GetAntennaMode", rfidStatus, true);
		}

		return antennaMode;
	}
	
	public CableLossCompensation getCableLossCompensation(int antennaID)
           throws InvalidUsageException, OperationFailureException
        {
         RFIDResults rfidStatus= RFIDResults.RFID_API_SUCCESS;
         if(true == disposed)
            {
                    throw new InvalidUsageException("getCableLossCompensation : ", "ERROR_DISPOSEDOBJECTACCESS");
            }
            if(false == loggedIn)
            {
                    throw new InvalidUsageException("getCableLossCompensation : ", "ERROR_READERMGMT_NOTLOGGEDIN");
            }
         CableLossCompensation cableLossCompensation= new CableLossCompensation();
         // The antenna ID must be set before the call, because it is how the native side knows
         // which antenna to report.
         cableLossCompensation.setAntennaID(antennaID);
         rfidStatus= RFIDNativeApi.getCableLossCompensation(this.readerHandle, cableLossCompensation);
         if (rfidStatus!= RFIDResults.RFID_API_SUCCESS)
            {
                    ErrorHandler.handleError(this.readerHandle, "getCableLossCompensation", rfidStatus, true);
            }
         return cableLossCompensation;

        }
	
	/**
	 * @brief gets the time value for gpi debounce.
	 * 
	 * @return the time value for gpi debounce in milliseconds.
	 */
	public int getGPIDebounceTimeMilliseconds()
	    throws InvalidUsageException, OperationFailureException
	{
		int[] time = {0};
		int[] status = new int[4];
		if(true == this.disposed)
		{
			throw new InvalidUsageException("GPIDebounceTimeMilliseconds : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == this.loggedIn)
		{
			throw new InvalidUsageException("GPIDebounceTimeMilliseconds : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		
		RFIDResults rfidStatus = RFIDNativeApi.getGPIDebounceTime(this.readerHandle, time, status);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"GPIDebounceTimeMilliseconds", rfidStatus, true);
		}
		// The cached value is taken from the array after the status check. On a failed call that
		// does not write to the array, it holds 0.
		this.gpiDebounceTime = time[0];
		return this.gpiDebounceTime;
	}

	/**
	 * 
	 * @brief This API shall get the health status of service.
	 * 
	 * @param service  Enumeration value for servies.
	 * 
	 * @return HEALTH_STATUS  healthStatus
	 */
	public HEALTH_STATUS getHealthStatus(SERVICE_ID service)
	        throws InvalidUsageException, OperationFailureException
	{

		if (true == disposed)
		{
			throw new InvalidUsageException("GetHealthStatus : ",
			        "ERROR_DISPOSEDOBJECTACCESS");
		}

		if (false == loggedIn)
		{
			throw new InvalidUsageException("GetHealthStatus : ",
			        "ERROR_READERMGMT_NOTLOGGEDIN");
		}

		// This defaults to DOWN, so DOWN is returned when the native call does not write a status.
		HEALTH_STATUS status[] = { HEALTH_STATUS.DOWN };
		RFIDResults rfidResult = RFIDNativeApi.getHealthStatus(this.readerHandle, service,
		        status, null);

		if (RFIDResults.RFID_API_SUCCESS != rfidResult)
		{
			ErrorHandler.handleError(this.readerHandle, "GetHealthStatus", rfidResult,
			        true);
		}
		return status[0];
	}

	/**
	 * 
	 * @throws OperationFailureException 
	 * @throws InvalidUsageException 
	 * @brief Get the local time of reader.
	 * 
	 * @return string value of local time of reader.
	 */
	public String getLocalTime()
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("LocalTime : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("LocalTime : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		// The native call fills the shared localTime instance in place. After setLocalTime, that
		// instance is the caller's object, so this call also overwrites the caller's object.
		RFIDResults rfidStatus = RFIDNativeApi.getLocalTime(this.readerHandle, localTime);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"LocalTime", rfidStatus, true);
		}
		return localTime.ConvertTimetoString();
	}

	
	  /**
     * Gets the NTP server of the reader.
     * 
     * @return string value of Ntp server in reader.
     */
	
    public String[] getNtpServer()
            throws InvalidUsageException, OperationFailureException
    {
        
	       ArrayList<String> arrserver  =   new ArrayList<String>();
	
	       // This has no disposed or login check. An empty server list gives an empty array, not
	       // null.
	       RFIDResults rfidStatus = RFIDNativeApi.getNtpServers(this.readerHandle,arrserver);

	       if ((RFIDResults.RFID_API_SUCCESS != rfidStatus))
		   {
			   ErrorHandler.handleError(this.readerHandle, "GetNtp Server", rfidStatus, true);
		   }

         // The list is copied into a new array, so the returned array is not tied to the list the
         // native call filled.
         String[] server = new String[arrserver.size()];
		   
		   for(int index =0; index<arrserver.size(); index++)
		   {
			   server[index] = arrserver.get(index);
		   }
		   
       return server ;
    }	
	
	/**
	 * @brief Gets the list of supported profiles from the reader.
	 * 
	 * @return list of supported profile names.
	 */

	public ProfileInfo getProfileList()
	        throws InvalidUsageException, OperationFailureException

	{

		// The native call fills at most 20 slots. Names are counted up to the first null, so a
		// list returned as three names followed by nulls gives an array of length 3. Any names
		// after a gap are not copied.
		String[] profileList = new String[20];
		int[] defaultProfile = { 0 };

		RFIDResults rfidStatus = RFIDNativeApi.getProfileList(this.readerHandle, profileList,
		        defaultProfile);

		if ((RFIDResults.RFID_API_SUCCESS != rfidStatus))
		{
			ErrorHandler.handleError(this.readerHandle, "Profile.getList", rfidStatus, true);
		}

		int usedSpace = 0;
		// The bound of 20 keeps the scan inside the array when all slots are filled.
		for (int index = 0; index < 20
		        && profileList[index] != null; index++)
		{
			usedSpace = usedSpace + 1;
		}

		String[] returnedProfileList = new String[usedSpace];

		for (int index = 0; index < usedSpace; index++)
		{
			returnedProfileList[index] = profileList[index];
		}

		ProfileInfo profileInfo = new ProfileInfo(returnedProfileList,
		        defaultProfile[0]);
		return profileInfo;

	}
	
	
	/**
	 * 
	 * @return RadioConfigUpdate object.
	 */
	public RadioConfigUpdate getRadioConfigUpdate()
	    throws InvalidUsageException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("SoftwareUpdate : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("SoftwareUpdate : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		
		// The same instance is returned on every call. Its handle was set at the last login.
		return (radioConfigUpdate);
	}	

	
	/**
	 * @brief creates the RadioFirmwareUpdate instance.
	 * 
	 * @return RadioFirmwareUpdate object
	 */
	public RadioFirmwareUpdate getRadioFirmwareUpdate()
	    throws InvalidUsageException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("RadioFirmwareUpdate : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("RadioFirmwareUpdate : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}


		// The same instance is returned on every call, with the handle from the last login.
		return (radioFirmwareUpdate);
	}	

	/**
	 * 
	 * @brief get the idle timeout period for radio.
	 * 
	 * @return idle timeout of the radio
	 */	
	public int getRadioIdleTimeout()
	    throws InvalidUsageException, OperationFailureException
	{
		int[] timeOut = {0};
		if(true == disposed)
		{
			throw new InvalidUsageException("getRadioIdleTimeout : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("getRadioIdleTimeout : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		RFIDResults rfidStatus = RFIDNativeApi.getRadioIdleTimeout(this.readerHandle, timeOut);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "getRadioIdleTimeout", rfidStatus, true);
		}
		// The value is cached from the one-element array, which starts at 0.
		radioIdleTimeout= timeOut[0];
		return radioIdleTimeout;
	}
	
	/**
	 * 
	 * @brief Get System parameter Reader info
	 * 
	 * @return object of reader info instance
	 */
	public ReaderInfo getReaderInfo()
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("ReaderInfo : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("ReaderInfo : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}
		// The same ReaderInfo instance is filled and returned on every call, so callers holding an
		// earlier result see it change.
		RFIDResults rfidStatus = RFIDNativeApi.getReaderInfo(this.readerHandle, readerInfo);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "ReaderInfo", rfidStatus, true);
		}
		return readerInfo;
	}	
	
	/**
	 * Gets reader statistics
	 * @return statistics statistics of the reader
	 */
	public ReaderStatistics getReaderStatistics(short StatisticType)
		    throws InvalidUsageException, OperationFailureException
	{

		ReaderStatistics statistics = new ReaderStatistics();
		ReaderStatsHelper readerStatsHelper = new ReaderStatsHelper();
		// This has no disposed or login check. A new statistics object is filled on each call.
		RFIDResults rfidResults = RFIDNativeApi.getReaderStatistics(this.readerHandle, StatisticType,statistics);
		if (RFIDResults.RFID_API_SUCCESS != rfidResults) 
		{
			ErrorHandler.handleError(this.readerHandle, "GetReaderStatistics", rfidResults, true);
		}
		return statistics;
	}
	
	 /**
     * Gets list of communication standard supported by specified region
     * @return array of communication standards supported by the region.
     */ 
    public CommunicationStandardInfo[] getRegionStandardList(String regionName)
  		  throws InvalidUsageException, OperationFailureException
	{

		if (regionName == null) {
			throw new InvalidUsageException("GetRegionStandardList",
					"ERROR_PARAMETER_NULL");
		}

		if (regionName.length() == 0) {
			throw new InvalidUsageException("GetRegionStandardList",
					"ERROR_PARAM_LENGTH_ZERO");
		}

		if (regionName == "") {
			throw new InvalidUsageException("GetRegionStandardList",
					"ERROR_PARAMETER_EMPTY");
		}
        
   	
    	ArrayList<CommunicationStandardInfo> communicationStandardInfo = new ArrayList<CommunicationStandardInfo>();
        // The result list starts empty, so a reader that reports no standards yields an empty
        // array.
        RFIDResults rfidResults = RFIDNativeApi.getRegionStandardList(this.readerHandle,regionName, communicationStandardInfo);
        if (RFIDResults.RFID_API_SUCCESS != rfidResults) {
            ErrorHandler.handleError(this.readerHandle,
                    "GetRegionStandardList", rfidResults, true);
        }
         CommunicationStandardInfo[] info = new CommunicationStandardInfo[communicationStandardInfo.size()];
        for( int i =0; i < communicationStandardInfo.size();i++)
        {
        	 info[i] =  new CommunicationStandardInfo();
           info[i] = communicationStandardInfo.get(i);
        }
               
        return info;
    }
	/**
	 * @brief creates the SoftwareUpdate instance.
	 * 
	 * @return SoftwareUpdate object
	 */
	public SoftwareUpdate getSoftwareUpdate()
	    throws InvalidUsageException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("SoftwareUpdate : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("SoftwareUpdate : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}


		// The same instance is returned on every call, with the handle from the last login.
		return (softwareUpdate);
	}	
	
	

	 /**
     * Gets the list of region supported by the reader.
     * @return list of region supported by reader.
     */
    public String[] getSupportedRegionList()
            throws InvalidUsageException, OperationFailureException
    {
        
        ArrayList<String> arrregion = new ArrayList<String>();
        // This has no disposed or login check. No regions reported gives an empty array.
        RFIDResults rfidStatus = RFIDNativeApi.getSupportedRegionList(this.readerHandle, arrregion);
        if ((RFIDResults.RFID_API_SUCCESS != rfidStatus)) 
        {
            ErrorHandler.handleError(this.readerHandle,"GetSupportedRegionList", rfidStatus, true);
        }
       
        String[] region = new String[arrregion.size()];
               
        for(int index =0; index < arrregion.size(); index++)
        {
        	region[index] =  arrregion.get(index);
        }
               
        return region ;
    }
	
	public SystemInfo getSystemInfo() 
			throws InvalidUsageException, OperationFailureException{
		if(true==disposed)
			throw new InvalidUsageException("GetSystemInfo : ",
					"ERROR_DISPOSEDOBJECTACCESS");
		if(false==loggedIn)			
			throw new InvalidUsageException("GetSystemInfo : ",
					"ERROR_READERMGMT_NOTLOGGEDIN");
		
		// A new SystemInfo is filled on each call.
		SystemInfo systemInfo=new SystemInfo();
		RFIDResults rfidStatus = RFIDNativeApi.getSystemInfo(this.readerHandle, systemInfo);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"GetSystemInfo", rfidStatus, true);
		}
		
		return systemInfo;
	}
	
	/**
	 * @brief Gets the list of time zones supported by the reader.
	* @return supported time zones and the default time zone of the reader.
	*/

public TimeZoneInfo getTimeZoneList() throws InvalidUsageException, OperationFailureException
{	

	
	
	// Room is made for up to 256 time zone names. Counting stops at the first null slot, so five
	// filled entries give a five-element array.
	String[] timeZoneList = new String[256];
	int[] defaultTimeZone = {0};

	RFIDResults rfidStatus = RFIDNativeApi.getTimeZoneList(this.readerHandle,timeZoneList,defaultTimeZone);
	
	if ((RFIDResults.RFID_API_SUCCESS != rfidStatus))
	{
	    ErrorHandler.handleError(this.readerHandle, "TimeZone.getList", rfidStatus, true);
	}
	
	int usedSpace=0;
	// The bound of 256 keeps the scan inside the array when every slot is filled.
	for(int index=0;index<256 && timeZoneList[index]!=null;index++)
	{
		usedSpace=usedSpace+1;
	}
	
	String[] returnedTimeZoneList = new String[usedSpace];
	
	for (int index=0;index < usedSpace ; index++)
	{
	    returnedTimeZoneList[index]= timeZoneList[index];
	}
	
	TimeZoneInfo timeZoneInfo=new  TimeZoneInfo(returnedTimeZoneList,defaultTimeZone[0]);
	return timeZoneInfo;
}	
	
	/**
	 * @brief getter method to retrieve currently set trace levels.
	 * 
	 * @return trace level enums
	 */
	public TRACE_LEVEL[] getTraceLevel()
	{
		// This returns a new array from the cached list. It makes no native call and works even
		// after dispose.
		TRACE_LEVEL[] traceLevelReturn = new TRACE_LEVEL[traceLevels.size()];
		for(int index = 0; index < traceLevels.size(); index++)
		{
			traceLevelReturn[index] = (TRACE_LEVEL)traceLevels.get(index);
		}

		return traceLevelReturn;
	}
	
	/**
	 * 
	 * @return USBOperationInfo object
	 */
	public USBOperationInfo getUSBOperationMode() throws InvalidUsageException, OperationFailureException {
		if (true == disposed) {
			throw new InvalidUsageException("USBOperationInfo : ",
					"ERROR_DISPOSEDOBJECTACCESS");
		}
		if (false == loggedIn) {
			throw new InvalidUsageException("USBOperationInfo : ",
					"ERROR_READERMGMT_NOTLOGGEDIN");
		}
		
		USBOperationParams params = new USBOperationParams();
		// The native call fills the cached usbOperationMode in place, and that same instance is
		// returned on every call.
		RFIDResults rfidStatus = RFIDNativeApi.getUSBOperationMode(this.readerHandle,usbOperationMode);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "USBOperationInfo", rfidStatus, true);
		}
		
		return usbOperationMode;
		
		
	}

	/**
	 *    
	 * @brief Imports one or more profiles from the reader.
	 * 
	 * @param context current context.
	 * @param profileName persistent store stored profile name.
	 * 
	 */
	public void importFromReader(Context context, String profileName)
		    throws InvalidUsageException, OperationFailureException
	{
		// Neither argument is validated here. The native import gets them as given.
		RFIDResults rfidStatus = RFIDNativeApi.importProfileWithContext(this.readerHandle, context, profileName);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus) {
			ErrorHandler.handleError(this.readerHandle, "ExportToReader", rfidStatus,
					true);
		}

	}			     

	
	
	/**
	 * @brief Imports one or more profiles from the reader.
	 * @remark This can only be called if login has been successful.
	 * 
	 * @param profileName persistent store stored profile name.
	 * @param profilePath path of the export profile.
	 */
	public void importFromReader(String profileName,
			String profilePath) throws InvalidUsageException,
			OperationFailureException

	{

		if (profileName == null) {
			throw new InvalidUsageException("ImportFromReader - profileName",
					"ERROR_PARAMETER_NULL");
		}

		if (profileName.length() == 0) {
			throw new InvalidUsageException("ImportFromReader - profileName",
					"ERROR_PARAM_LENGTH_ZERO");
		}

		if (profileName == "") {
			throw new InvalidUsageException("ImportFromReader - profileName",
					"ERROR_PARAMETER_EMPTY");
		}

		if (profilePath == null) {
			throw new InvalidUsageException("ImportFromReader - profilePath",
					"ERROR_PARAMETER_NULL");
		}

		if (profilePath.length() == 0) {
			throw new InvalidUsageException("ImportFromReader - profilePath",
					"ERROR_PARAM_LENGTH_ZERO");
		}

		if (profilePath == "") {
			throw new InvalidUsageException("ImportFromReader - profilePath",
					"ERROR_PARAMETER_EMPTY");
		}

		// This has no disposed or login check. The request is sent with whatever handle is
		// current.
		RFIDResults rfidStatus = RFIDNativeApi.importProfileToPath(this.readerHandle, profileName,
				profilePath);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus) {
			ErrorHandler.handleError(this.readerHandle, "ImportFromReader", rfidStatus,
					true);
		}

	}

	/**
	 * @brief Checks if currently logged in to the reader.
	 * 
	 * @return true if currently logged in, false otherwise.
	 */
	public boolean isLoggedIn()
	{
		// After dispose the logged-in flag is forced to false, even if logout was never reached.
		if(true == disposed)
		{
			loggedIn = false;
		}
		return loggedIn;
	}	
	
	/**
	 * Login(Connect) to the reader dynamically
	 * @param loginInfo login information
	 * @param readerType indicates  reader type(read- RFID read ,unknown)
	 *     
	 */
	public void login(LoginInfo loginInfo, READER_TYPE readerType)
	    throws InvalidUsageException, OperationFailureException
	{

		if (true == disposed)
		{
			throw new InvalidUsageException("Login : ", "ERROR_DISPOSEDOBJECTACCESS");
		}

		int[] handle = { 0 };
		// The handle comes back through a one-element array. It is stored in readerHandle before
		// the result is checked, so the error report below uses the handle the native call
		// returned.
		RFIDResults result = RFIDNativeApi.login(handle, loginInfo, readerType);
		this.readerHandle = handle[0];
		if (RFIDResults.RFID_API_SUCCESS != result)
		{
			// A zero handle is reported with the last flag false, and any other handle with true.
			if (handle[0] == 0)
			{
				ErrorHandler.handleError(this.readerHandle, "Login", result, false);
			} 
			else
			{
				ErrorHandler.handleError(this.readerHandle, "Login", result, true);
			}

		}

		// Each helper object keeps its own copy of the handle, so every login must copy the new
		// handle into all of them. Otherwise they keep using the handle from an earlier session,
		// or 0.
		this.loggedIn = true;
		this.Profile.connectionHandle = this.readerHandle;
		this.LLRPConnection.connectionHandle = this.readerHandle;
		this.radioFirmwareUpdate.readerHandle = this.readerHandle;
		this.softwareUpdate.readerHandle = this.readerHandle;
		this.ReadPoint.readerHandle = this.readerHandle;
		this.radioConfigUpdate.readerHandle =this.readerHandle;
		this.TimeZone.readerHandle = this.readerHandle;
		this.UserApp.readerHandle = this.readerHandle;
	}

	/**
	 * @brief Logout from the reader.
	 * @remark This can only be called if login has been successful.
	 *
	 * 
	 */
	public void logout()
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("Logout : ", "ERROR_DISPOSEDOBJECTACCESS");

		}

		// Calling logout when not logged in does nothing. The flag is cleared only after the error
		// handler has been given any failure.
		if(true == loggedIn)
		{
			RFIDResults rfidStatus = RFIDNativeApi.logout(this.readerHandle);
			if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
			{
				ErrorHandler.handleError(this.readerHandle, "Logout", rfidStatus, true);
			}
			this.loggedIn = false;
		}
		
	}	
	
	
    /**
     * Restarts the reader.
     * 
     */
    public void restart() throws InvalidUsageException, OperationFailureException
    {
        if(true == disposed)
        {
            throw new InvalidUsageException("Restart : ", "ERROR_DISPOSEDOBJECTACCESS");
        }

        if(false == loggedIn)
        {
            throw new InvalidUsageException("Restart : ", "ERROR_READERMGMT_NOTLOGGEDIN");
        }

        RFIDResults rfidStatus = RFIDNativeApi.restart(this.readerHandle);
        if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
        {
			ErrorHandler.handleError(this.readerHandle, "Restart", rfidStatus, true);
        }
    }	
	

	/**
	 * @brief sets the profile from the list.
	 *
	 * @param profileName profile Name.
	 * 
	 */
	public void setActiveProfile(String profileName)
	        throws InvalidUsageException, OperationFailureException

	{
		
		if (profileName == null)
        {
            throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAMETER_NULL");
        }

        if (profileName.length() == 0)
        {
            throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAM_LENGTH_ZERO");
        }

        if (profileName == "")
        {
            throw new InvalidUsageException("SetActive - profileName", "ERROR_PARAMETER_EMPTY");
        }
       
			
		// This has no disposed or login check. The current readerHandle is used as it is.
		RFIDResults rfidStatus = RFIDNativeApi.setActiveProfile(this.readerHandle,
			        profileName);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "SetActive", rfidStatus, true);
		}
	}

 /**
     * To set active region
     * @param regionCode region code indicating region of reader has moved to.
     * @param communicationStandard supported communication standard of active region.
     */
    public void setActiveRegion(String  regionCode, String  communicationStandard)
            throws InvalidUsageException, OperationFailureException
    {
        
   	 if (regionCode == null)
     {
         throw new InvalidUsageException("SetActiveRegion - regionName", "ERROR_PARAMETER_NULL");
     }

     if (regionCode.length() == 0)
     {
         throw new InvalidUsageException("SetActiveRegion - regionName", "ERROR_PARAM_LENGTH_ZERO");
     }

     if (regionCode == "")
     {
         throw new InvalidUsageException("SetActiveRegion - regionName", "ERROR_PARAMETER_EMPTY");
     }

     if (communicationStandard == null)
             {
                 throw new InvalidUsageException("SetActiveRegion - StandardName", "ERROR_PARAMETER_NULL");
             }

             if (communicationStandard.length() == 0)
             {
                 throw new InvalidUsageException("SetActiveRegion - StandardName", "ERROR_PARAM_LENGTH_ZERO");
             }

             if (communicationStandard == "")
             {
                 throw new InvalidUsageException("SetActiveRegion - StandardName", "ERROR_PARAMETER_EMPTY");
             }
     
    	// No reader handle is passed to this native call, unlike the other calls. The handle is
    	// used only when reporting an error.
    	RFIDResults rfidStatus = RFIDNativeApi.setActiveRegion(regionCode, communicationStandard);
     if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
     {
        
    	   ErrorHandler.handleError(this.readerHandle, "SetActiveRegion", rfidStatus, true);
    	   
     }
    	 
    }
    /**
	 * @brief Sets the operating mode for antenna switching.
	 *
	 * 
	 * @param operationArgs operation information
	 */
	public void setAntennaMode(ANTENNA_MODE operationArgs)
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("AntennaMode : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("AntennaMode : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}

		RFIDResults rfidStatus = RFIDNativeApi.setAntennaMode(this.readerHandle, operationArgs);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "SetAntennaMode", rfidStatus, true);
		}
		// The cached mode is updated after the error handler has seen any failure. It is not read
		// back from the reader.
		this.antennaMode = operationArgs;
	}
		
	public void setCableLossCompensation(CableLossCompensation[] cableLossCompensationList)
           throws InvalidUsageException, OperationFailureException
        {
         RFIDResults rfidStatus= RFIDResults.RFID_API_SUCCESS;
         if(true == disposed)
            {
                    throw new InvalidUsageException("setCableLossCompensation : ", "ERROR_DISPOSEDOBJECTACCESS");
            }
            if(false == loggedIn)
            {
                    throw new InvalidUsageException("setCableLossCompensation : ", "ERROR_READERMGMT_NOTLOGGEDIN");
            }

        
         // The whole array is passed as given. Neither a null array nor null entries are checked
         // here.
         rfidStatus= RFIDNativeApi.setCableLossCompensation(this.readerHandle, cableLossCompensationList);
         if (rfidStatus!= RFIDResults.RFID_API_SUCCESS)
            {
                    ErrorHandler.handleError(this.readerHandle, "setCableLossCompensation", rfidStatus, true);
            }
        

        }

	/**
	 * @brief Sets frequency hop table or fixed frequency channel.
	 * @param hopTable hop table indicator flag
	 * @param frequencyTable Hop table or fix channel
	 */
	public void setFrequencySetting(boolean hopTable, int[] frequencyTable)
		    throws InvalidUsageException, OperationFailureException
	{

        if (frequencyTable == null)
        {
            throw new InvalidUsageException("SetFrequencySetting - channelIndexList", "ERROR_PARAMETER_NULL");
        }

        if (frequencyTable.length == 0)
        {
            throw new InvalidUsageException("SetFrequencySetting - channelIndexList", "ERROR_PARAM_LENGTH_ZERO");
        }

        // A hop table needs at least two channel entries, and a fixed channel needs exactly one.
        // For example, hopTable true with {5} is rejected, while hopTable false with {5} is
        // accepted.
        if ((hopTable == true && frequencyTable.length <= 1) || (hopTable == false && frequencyTable.length != 1))
        {
            throw new InvalidUsageException("SetFrequencySetting - channelIndexList", "ERROR_PARAMETER_LENGTH_INVALID");
        }
       
		RFIDResults rfidStatus = RFIDNativeApi.setFrequencySetting(this.readerHandle, hopTable,
				frequencyTable);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus) {
			ErrorHandler.handleError(this.readerHandle, "SetFrequencySetting", rfidStatus,
					true);
		}
	}

	
	/**
	 * @brief sets the time value for gpi debounce.
	 *
	 * @param gpiDebounceTime time value for gpi debounce in milliseconds.
	 */
	public void setGPIDebounceTimeMilliseconds(int gpiDebounceTime)
	    throws InvalidUsageException, OperationFailureException
	{
		int[] status = new int[4];
		if(true == this.disposed)
		{
			throw new InvalidUsageException("GPIDebounceTimeMilliseconds : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == this.loggedIn)
		{
			throw new InvalidUsageException("GPIDebounceTimeMilliseconds : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}

		RFIDResults rfidStatus = RFIDNativeApi.setGPIDebounceTime(this.readerHandle, gpiDebounceTime,
				status);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, 
					"GPIDebounceTimeMilliseconds", rfidStatus, true);
		}
		// The cache holds the requested value, not a value read back from the reader.
		this.gpiDebounceTime = gpiDebounceTime;
	}	
	
	/**
	 * 
	 * @brief set the local time of reader .
	 * 
	 * @param localTime local time of reader.
	 */
	public void setLocalTime(SYSTEMTIME localTime)
			throws InvalidUsageException, OperationFailureException {
		if (true == disposed) {
			throw new InvalidUsageException("LocalTime : ",
					"ERROR_DISPOSEDOBJECTACCESS");
		}
		if (false == loggedIn) {
			throw new InvalidUsageException("LocalTime : ",
					"ERROR_READERMGMT_NOTLOGGEDIN");
		}
		RFIDResults rfidStatus = RFIDNativeApi.setLocalTime(this.readerHandle, localTime);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus) {
			ErrorHandler.handleError(this.readerHandle, "LocalTime", rfidStatus, true);
		}
		// The caller's object is kept by reference, not copied. Later calls to getLocalTime write
		// into it.
		this.localTime = localTime;
	}
	 
	/**
       * Sets the Ntp server in reader.
       * @param server string value of Ntp server in reader.
       */
    public void setNtpServer(String server)
            throws InvalidUsageException, OperationFailureException
    {

        if (true == disposed)
        {
            throw new InvalidUsageException("SetNtpServer : ", "ERROR_DISPOSEDOBJECTACCESS");
        }
        if (false == loggedIn)
        {
            throw new InvalidUsageException("SetNtpServer : ", "ERROR_READERMGMT_NOTLOGGEDIN");
        }

        // The server string is not checked for null or empty here.
        RFIDResults rfidStatus = RFIDNativeApi.setNtpServer(this.readerHandle, server);
        if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
        {
        	ErrorHandler.handleError(this.readerHandle, "LocalTime", rfidStatus, true);
        }

    }	
		
	/**
	 * @brief Sets the reader hardware general purpose information(like name,description etc).
	 * @param readerInfo reader information
	 */
	public void setReaderInfo(ReaderInfo readerInfo)
	    throws InvalidUsageException, OperationFailureException
	{
		if(true == disposed)
		{
			throw new InvalidUsageException("ReaderInfo : ", "ERROR_DISPOSEDOBJECTACCESS");
		}
		if(false == loggedIn)
		{
			throw new InvalidUsageException("ReaderInfo : ", "ERROR_READERMGMT_NOTLOGGEDIN");
		}

		// The reader is updated before the local reference is replaced.
		RFIDResults rfidStatus = RFIDNativeApi.setReaderInfo(this.readerHandle, readerInfo);
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "ReaderInfo", rfidStatus, true);
		}
		// The caller's ReaderInfo is kept by reference. The next getReaderInfo fills that same
		// object.
		this.readerInfo = readerInfo;
	}
	
	/**
	 * @brief sets the time zone.
     * @param offSetFromUTC offset from UTC
	 *
         */
	public void setTimeZone(short offSetFromUTC)
			throws InvalidUsageException, OperationFailureException

	{

		// This has no disposed or login check. The offset is passed through unchanged.
		RFIDResults rfidStatus = RFIDNativeApi.setTimeZone(this.readerHandle,
				offSetFromUTC);
		if (RFIDResults.RFID_API_SUCCESS != rfidStatus) {
			ErrorHandler.handleError(this.readerHandle, "SetActive", rfidStatus, true);
		}
	}
	
	public void turnOffRadiowhenIdle(int  radioIdleTimeout)
            throws InvalidUsageException, OperationFailureException
            {

                if (true == disposed)
                {
                    throw new InvalidUsageException("turnOffRadiowhenIdle : ", "ERROR_DISPOSEDOBJECTACCESS");
                }
                if (false == loggedIn)
                {
                    throw new InvalidUsageException("turnOffRadiowhenIdle : ", "ERROR_READERMGMT_NOTLOGGEDIN");
                }

                // The timeout is passed through unchanged. getRadioIdleTimeout reads the reader's
                // value back.
                RFIDResults rfidStatus = RFIDNativeApi.turnOffRadioWhenIdle(this.readerHandle,radioIdleTimeout);
                if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
                {
                    ErrorHandler.handleError(this.readerHandle, "turnOffRadiowhenIdle", rfidStatus, true);
                }

            }
	
	/**
	 * @brief Sets the trace levels.
	 * @param traceLevel trace level
	 */
	public void setTraceLevel(TRACE_LEVEL traceLevel)
	{
		// This has no disposed or login check. Before the first login readerHandle is still 0, and
		// that is the handle passed here.
		RFIDResults retStatus = RFIDNativeApi.setTraceLevel(this.readerHandle, traceLevel.getValue());
		if (RFIDResults.RFID_API_SUCCESS == retStatus)
		{
			traceLevels.clear();
			traceLevels.add(traceLevel);
		}
	}

	/**
	 * @brief Sets the trace levels.
	 * @param traceLevel trace level
	 */
	public void setTraceLevel(TRACE_LEVEL[] traceLevel)
	{
		// Several levels are combined by adding their ordinal values into one number, so ordinals
		// 1 and 2 are sent as 3. An empty array sends 0, and a null array throws before any native
		// call is made.
		int level = 0;
		for (int index = 0; index < traceLevel.length; index++)
		{
			int ordinal = traceLevel[index].ordinal;
			level += ordinal;
		}
		RFIDResults retStatus = RFIDNativeApi.setTraceLevel(this.readerHandle, level);
		// The cached list is replaced only when the native call succeeds. On failure,
		// getTraceLevel still reports the previous levels.
		if (RFIDResults.RFID_API_SUCCESS == retStatus)
		{
			traceLevels.clear();
			for (int index = 0; index < traceLevel.length; index++)
			{
				traceLevels.add(traceLevel[index]);
			}
		}
	}
	
	/**
	 * 
	 * @brief Sets USB Mode(charge only, print only etc)
	 *  
	 *  @param usbOperationMode reference to USBOperationInfo that needs to be set
	 */
	
	  public void setUSBOperationMode(USBOperationInfo usbOperationMode) throws InvalidUsageException,
      OperationFailureException 
                { if (true == disposed) 
       { throw new InvalidUsageException("USBOperationInfo : ",
       "ERROR_DISPOSEDOBJECTACCESS"); 
       } 
       if (false == loggedIn)
        { throw new InvalidUsageException("USBOperationInfo : ",
       "ERROR_READERMGMT_NOTLOGGEDIN"); 
       } 
       USBOperationParams params = new USBOperationParams();
		// Mode and flags are copied into a separate parameter object before the native call, so
		// the caller's object is not handed to the native side.
		params.operationMode =    usbOperationMode.getOperationMode();
		params.operationFlags =   usbOperationMode.getOperationFlags();
		
		
		RFIDResults rfidStatus = RFIDResults.GetRfidStatusValue(API3Natives.RFID_SetUSBOperationMode(this.readerHandle,params));
		if(RFIDResults.RFID_API_SUCCESS != rfidStatus)
		{
			ErrorHandler.handleError(this.readerHandle, "USBOperationInfo", rfidStatus, true);
		}
		// The caller's object becomes the cache, and getUSBOperationMode writes into it later.
		this.usbOperationMode = usbOperationMode;
		
		
                }

	/**
	 * @brief Sets user's LED state.
	 * 
	 * @param ledInfo led information
	 */
	public void setUserLED(LedInfo ledInfo)
		    throws InvalidUsageException, OperationFailureException
  {
   if(true == disposed)
  {
    throw new InvalidUsageException("SetUserLED : ", "ERROR_DISPOSEDOBJECTACCESS");
  }
  if(false == loggedIn)
  {
    throw new InvalidUsageException("SetUserLED : ", "ERROR_READERMGMT_NOTLOGGEDIN");
  }
  // The null check on ledInfo runs after the disposed and login checks, so a disposed instance
  // reports disposed access even for null input.
  if (ledInfo == null)
  {
   throw new InvalidUsageException("SetUserLED - ledInfo", 
  "ERROR_PARAMETER_NULL");
  }
    RFIDResults rfidStatus = RFIDNativeApi.setUserLED(this.readerHandle, ledInfo);
    if (RFIDResults.RFID_API_SUCCESS != rfidStatus)
    {
    ErrorHandler.handleError(this.readerHandle, "SetUserLED", rfidStatus, true);
    }

		
  }
}
