// Stand-in for the Datalogic Android SDK's com.datalogic.device.configuration.ConfigException.
package com.datalogic.device.configuration;

public class ConfigException extends Exception
{
	public final int error;

	public ConfigException(int error)
	{
		super("Configuration error " + error);
		this.error = error;
	}
}
