// Stand-in for Android Things' com.google.android.things.pio.Gpio (one GPIO pin). The level is
// kept in memory; no edge arrives unless the level is changed through setValue.
package com.google.android.things.pio;

import java.util.ArrayList;
import java.util.List;

public class Gpio
{
	public static final int DIRECTION_IN = 0;
	public static final int DIRECTION_OUT_INITIALLY_HIGH = 1;
	public static final int DIRECTION_OUT_INITIALLY_LOW = 2;
	public static final int ACTIVE_LOW = 0;
	public static final int ACTIVE_HIGH = 1;
	public static final int EDGE_NONE = 0;
	public static final int EDGE_RISING = 1;
	public static final int EDGE_FALLING = 2;
	public static final int EDGE_BOTH = 3;

	private final String name;
	private boolean value;
	private int edgeType = EDGE_NONE;
	private final List<GpioCallback> callbacks = new ArrayList<GpioCallback>();

	Gpio(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean getValue()
	{
		return value;
	}

	public void setValue(boolean newValue)
	{
		boolean changed = newValue != value;
		value = newValue;
		if (changed && edgeType != EDGE_NONE)
			for (GpioCallback cb : new ArrayList<GpioCallback>(callbacks))
				cb.onGpioEdge(this);
	}

	public void setDirection(int direction)
	{
		if (direction == DIRECTION_OUT_INITIALLY_HIGH)
			value = true;
		else if (direction == DIRECTION_OUT_INITIALLY_LOW)
			value = false;
	}

	public void setActiveType(int activeType)
	{
	}

	public void setEdgeTriggerType(int edgeType)
	{
		this.edgeType = edgeType;
	}

	public void registerGpioCallback(GpioCallback callback)
	{
		callbacks.add(callback);
	}

	public void unregisterGpioCallback(GpioCallback callback)
	{
		callbacks.remove(callback);
	}

	public void close()
	{
		callbacks.clear();
	}
}
