/*
 * Holds a timeout accepted only from 1 to 30000, plus a callback interface.
 */
package com.tool.api.cls;

public class TimeControl{

	private int timeout;

	public int GetTimeout() {
		return timeout;
	}

	public boolean SetTimeout(int timeout) {
		if ((timeout < 1) || (timeout > 30000))
			return false;
		this.timeout = timeout;
		return true;
	}
	
	public interface TC_Fun{
		void OnTimeControl();
	}
}
