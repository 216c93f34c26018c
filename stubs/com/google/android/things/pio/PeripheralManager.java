// Stand-in for Android Things' com.google.android.things.pio.PeripheralManager (GPIO access on an
// Android Things board). No board here: no pins are listed, and a pin opened by name keeps its
// level in memory.
package com.google.android.things.pio;

import java.util.ArrayList;
import java.util.List;

public class PeripheralManager
{
	private static PeripheralManager instance;

	public static synchronized PeripheralManager getInstance()
	{
		if (instance == null)
			instance = new PeripheralManager();
		return instance;
	}

	public List<String> getGpioList()
	{
		return new ArrayList<String>();
	}

	public Gpio openGpio(String name)
	{
		return new Gpio(name);
	}
}
