// Stand-in for the Datalogic Android SDK's com.datalogic.softspot.SoftSpot (the on-screen trigger). Off here.
package com.datalogic.softspot;

import android.content.Context;

public class SoftSpot
{
	boolean enabled;

	public SoftSpot(Context context)
	{
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
