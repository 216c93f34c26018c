// Stand-in for Honeywell's com.honeywell.aidc.BarcodeReadEvent (one decoded barcode).
package com.honeywell.aidc;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BarcodeReadEvent
{
	private final String data;
	private final String codeId;
	private final Charset charset;

	public BarcodeReadEvent(String data, String codeId, Charset charset)
	{
		this.data = data;
		this.codeId = codeId;
		this.charset = charset == null ? StandardCharsets.ISO_8859_1 : charset;
	}

	public String getBarcodeData()
	{
		return data;
	}

	public Charset getCharset()
	{
		return charset;
	}

	public String getCodeId()
	{
		return codeId;
	}
}
