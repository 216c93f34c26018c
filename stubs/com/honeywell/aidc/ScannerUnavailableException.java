// Stand-in for Honeywell's com.honeywell.aidc.ScannerUnavailableException.
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception
{
	public ScannerUnavailableException(String message)
	{
		super(message);
	}

	public ScannerUnavailableException()
	{
		super();
	}
}
