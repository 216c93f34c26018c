package com.milerel.external.kclientv50;

/**
 * Failure of a KExternalScannerAPI operation; the message is shown to the project as the error text.
 */
public class KExternalScannerAPIException extends Exception
{
	public KExternalScannerAPIException(String message)
	{
		super(message);
	}
}
