/*
 * Represents a vendor custom parameter with subtype 466 that holds one enable flag followed by 31
 * reserved bits, and converts it between LLRP bits and XML. Binary decoding reads vendor
 * identifier and subtype, then the flag, and skips the reserved bits without storing them.
 * Encoding writes the same sequence, taking the reserved bits from the fixed BitList. XML carries
 * only the flag, so the Element constructor presets vendor identifier 161 and the subtype before
 * decoding.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoCustomCommandOptions extends Custom {

	public static final int PARAMETER_SUBTYPE = 466;
	private static final Logger logger = Logger.getLogger(MotoCustomCommandOptions.class);

	protected Bit enableNXPSetAndResetQuietCommands;
	/**
	 * Padding appended after the flag when encoding; decoding never stores what the input holds in
	 * these positions.
	 */
	private BitList reserved = new BitList(31);


	public Bit getEnableNXPSetAndResetQuietCommands() {
		return enableNXPSetAndResetQuietCommands;
	}

	

	@Override
	public String getName() {
		return "MotoCustomCommandOptions";
	}

	

	

	

	/**
	 * Parameter MotoCustomCommandOptions
	 * [EnableNXPSetAndResetQuietCommands]
	*/
	public MotoCustomCommandOptions() {

		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoCustomCommandOptions.PARAMETER_SUBTYPE);

	}

	public MotoCustomCommandOptions(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	public MotoCustomCommandOptions(Element e) throws InvalidLLRPMessageException{
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoCustomCommandOptions.PARAMETER_SUBTYPE);
		decodeXML(e);
	}

	public MotoCustomCommandOptions(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	

	/**
	 * @return Integer Length
	 */
	public static Integer length() {
		int len = 0;

		return len;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int byteCount; // help variable for on demand parsing
		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		byteCount = UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(byteCount, UnsignedInteger.length()));
		byteCount += UnsignedInteger.length();

		enableNXPSetAndResetQuietCommands = new Bit(binary.subList(byteCount, Bit.length()));
		byteCount += Bit.length();
		// The reserved bits are skipped by advancing the position by the padding width, and their
		// input values are discarded.
		byteCount += reserved.length();

		// adapt architecture count to deal with alignment
		if ((byteCount % 8) != 0) {
			byteCount += (byteCount % 8);
		} // end if
	}

	@Override
	public void decodeXML(Element e) throws InvalidLLRPMessageException {
		

		Element curEl = e.getChild("EnableNXPSetAndResetQuietCommands", e.getNamespace());
		// An absent child leaves the flag as it was, so a freshly built object keeps it null and
		// encodeXML would then refuse it.
		if(curEl != null) this.enableNXPSetAndResetQuietCommands = new Bit(curEl);
			
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		if (vendorIdentifier == null) {
			MotoCustomCommandOptions.logger.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null) {
			MotoCustomCommandOptions.logger.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());
		if (this.enableNXPSetAndResetQuietCommands == null) {
			MotoCustomCommandOptions.logger.warn(" enableNXPSetAndResetQuietCommands not set");
		}
		result.append(this.enableNXPSetAndResetQuietCommands.encodeBinary());
		// The reserved bits follow the flag so the encoded layout matches what
		// decodeBinarySpecific skips over.
		result.append(this.reserved.encodeBinary());
		return result;
	}

	@Override
	public Content encodeXML(String root, Namespace parentNamespace) {
		Namespace defaultNS = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root1 = new Element(root, defaultNS);
		// Only the flag is exported; the reserved padding has no XML form.
		if ((this.enableNXPSetAndResetQuietCommands == null)) {
			MotoCustomCommandOptions.logger.warn(" enableNXPSetAndResetQuietCommands not set");
			throw new MissingParameterException(" enableNXPSetAndResetQuietCommands not set");
		}else{
			root1.addContent(this.enableNXPSetAndResetQuietCommands.encodeXML("EnableNXPSetAndResetQuietCommands", defaultNS));
		}
		return root1;
	}

	
	public void setEnableNXPSetAndResetQuietCommands(Bit enableNXPSetAndResetQuietCommands) {
		this.enableNXPSetAndResetQuietCommands = enableNXPSetAndResetQuietCommands;
	}

}
