// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.ScannerConfig (the scanner settings), the
// fields its callers read and write.
package com.symbol.emdk.barcode;

public class ScannerConfig
{
	public enum AimType
	{
		TRIGGER, PRESENTATION, CONTINUOUS_READ
	}

	public enum PicklistEx
	{
		DISABLED, HARDWARE, SOFTWARE
	}

	public enum IlluminationMode
	{
		ON, OFF
	}

	public static class Symbology
	{
		public boolean enabled;
	}

	public static class Code39 extends Symbology
	{
		public boolean fullAscii;
	}

	public static class Code128 extends Symbology
	{
		public boolean enableEan128;
		public boolean enableIsbt128;
	}

	public static class I2of5 extends Symbology
	{
		public int length1;
		public int length2;
	}

	public static class Upce extends Symbology
	{
		public boolean reportCheckDigit;
	}

	public static class UpcEanParams
	{
		public boolean booklandCode;
		public boolean couponCode;
		public boolean supplemental2;
		public boolean supplemental5;
	}

	public static class DecoderParams
	{
		public final Symbology australianPostal = new Symbology();
		public final Symbology aztec = new Symbology();
		public final Symbology canadianPostal = new Symbology();
		public final Symbology chinese2of5 = new Symbology();
		public final Symbology codaBar = new Symbology();
		public final Symbology code11 = new Symbology();
		public final Symbology code93 = new Symbology();
		public final Symbology d2of5 = new Symbology();
		public final Symbology dataMatrix = new Symbology();
		public final Symbology dotCode = new Symbology();
		public final Symbology dutchPostal = new Symbology();
		public final Symbology ean13 = new Symbology();
		public final Symbology ean8 = new Symbology();
		public final Symbology gs1Databar = new Symbology();
		public final Symbology gs1DatabarExp = new Symbology();
		public final Symbology gs1DatabarLim = new Symbology();
		public final Symbology gs1Datamatrix = new Symbology();
		public final Symbology gs1QrCode = new Symbology();
		public final Symbology japanesePostal = new Symbology();
		public final Symbology korean3of5 = new Symbology();
		public final Symbology matrix2of5 = new Symbology();
		public final Symbology maxiCode = new Symbology();
		public final Symbology microPDF = new Symbology();
		public final Symbology microQR = new Symbology();
		public final Symbology msi = new Symbology();
		public final Symbology pdf417 = new Symbology();
		public final Symbology qrCode = new Symbology();
		public final Symbology tlc39 = new Symbology();
		public final Symbology triOptic39 = new Symbology();
		public final Symbology upca = new Symbology();
		public final Symbology usPlanet = new Symbology();
		public final Symbology usPostNet = new Symbology();
		public final Code39 code39 = new Code39();
		public final Code128 code128 = new Code128();
		public final I2of5 i2of5 = new I2of5();
		public final Upce upce0 = new Upce();
		public final Upce upce1 = new Upce();
		public final UpcEanParams upcEanParams = new UpcEanParams();
	}

	public static class ReaderSpecificParams
	{
		public AimType aimType = AimType.TRIGGER;
		public int sameSymbolTimeout;
		public PicklistEx picklistEx = PicklistEx.DISABLED;
		public IlluminationMode illuminationMode = IlluminationMode.ON;
	}

	public static class ReaderSpecific
	{
		public final ReaderSpecificParams imagerSpecific = new ReaderSpecificParams();
		public final ReaderSpecificParams cameraSpecific = new ReaderSpecificParams();
		public final ReaderSpecificParams laserSpecific = new ReaderSpecificParams();
	}

	public static class ReaderParams
	{
		public final ReaderSpecific readerSpecific = new ReaderSpecific();
	}

	public final DecoderParams decoderParams = new DecoderParams();
	public final ReaderParams readerParams = new ReaderParams();
}
