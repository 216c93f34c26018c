package com.mellerix.bhtsdk.sntpsettings;

/**
 * Storing SNTP setting information.
 */
public class SntpSettingInfo {
	/**
	 * Field defaults repeat the no-argument constructor, so both must be changed together.
	 */
	private String serviceServerNm = "2.android.pool.ntn.org";
	private int serviceInvTime = 30;
	private boolean serviceSntpFlg = false;

	/**
	 * Declare no-argument constructor.
	 * <br>Sets the default server name, interval time and sync state.
	 */
	public SntpSettingInfo() {
		this.serviceServerNm = "2.android.pool.ntn.org";
		this.serviceInvTime = 30;
		this.serviceSntpFlg = false;
	}

	/**
	 * Declare parameterized constructor.
	 * @param serviceSntpFlg SNTP sync state
	 * @param serviceServerNm server name
	 * @param serviceInvTime interval time
	 */
	public SntpSettingInfo(boolean serviceSntpFlg, String serviceServerNm, int serviceInvTime) {
		this.serviceServerNm = serviceServerNm;
		this.serviceInvTime = serviceInvTime;
		this.serviceSntpFlg = serviceSntpFlg;
	}

	/**
	 * Retrieve interval time.
	 * @return interval time
	 */
	public int getIntrvalTime() {
		return serviceInvTime;
	}

	/**
	 * Retrieve server_name.
	 * @return server name
	 */
	public String getServerNm() {
		return serviceServerNm;
	}
	
	/**
	 * Retrieve SNTP sync state.
	 * @return SNTP sync state
	 */
	public boolean getSntpSyncState() {
		return serviceSntpFlg;
	}
}
