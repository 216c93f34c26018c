// Stand-in for Honeywell's com.honeywell.aidc.InvalidScannerNameException.
package com.honeywell.aidc;

public class InvalidScannerNameException extends Exception
{
	public InvalidScannerNameException(String message)
	{
		super(message);
	}

	public InvalidScannerNameException()
	{
		super();
	}
}
