// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.ScannerException.
package com.symbol.emdk.barcode;

public class ScannerException extends RuntimeException
{
	private final ScannerResults result;

	public ScannerException(ScannerResults result)
	{
		super(result.name());
		this.result = result;
	}

	public ScannerResults getResult()
	{
		return result;
	}
}
