// Stand-in for Honeywell's com.honeywell.aidc.UnsupportedPropertyException.
package com.honeywell.aidc;

public class UnsupportedPropertyException extends Exception
{
	public UnsupportedPropertyException(String message)
	{
		super(message);
	}

	public UnsupportedPropertyException()
	{
		super();
	}
}
