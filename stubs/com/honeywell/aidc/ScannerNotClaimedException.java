// Stand-in for Honeywell's com.honeywell.aidc.ScannerNotClaimedException.
package com.honeywell.aidc;

public class ScannerNotClaimedException extends Exception
{
	public ScannerNotClaimedException(String message)
	{
		super(message);
	}

	public ScannerNotClaimedException()
	{
		super();
	}
}
