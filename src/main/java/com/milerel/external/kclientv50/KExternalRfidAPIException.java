package com.milerel.external.kclientv50;

/**
 * Failure of a KExternalRfidAPI operation; the message is shown to the project as the error text.
 */
public class KExternalRfidAPIException extends Exception
{
	public KExternalRfidAPIException(String message)
	{
		super(message);
	}
}
