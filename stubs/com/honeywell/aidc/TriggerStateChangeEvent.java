// Stand-in for Honeywell's com.honeywell.aidc.TriggerStateChangeEvent (trigger pressed or released).
package com.honeywell.aidc;

public class TriggerStateChangeEvent
{
	private final boolean state;

	public TriggerStateChangeEvent(boolean state)
	{
		this.state = state;
	}

	public boolean getState()
	{
		return state;
	}
}
