/*
 * Holds two UnsignedShortArray fields, antennaIDs and transmitPowers, plus an UnsignedLong
 * channelMask as a Custom parameter, and converts them between an LLRPBitList and a JDOM element.
 * Binary decoding reads vendorIdentifier and parameterSubtype, then each array as a count followed
 * by that many entries, rounding the offset up to a byte boundary after each array, and finally
 * the mask. encodeBinarySpecific writes the same fields in the same order. decodeXML fills
 * whichever of the three children are present, while encodeXML requires all three.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MOTO_PERFORM_VSWR_CHARACTERIZATION
        extends Custom
{
	
	private static final Logger logger = Logger.getLogger(MOTO_PERFORM_VSWR_CHARACTERIZATION.class);
	public static final int PARAMETER_SUBTYPE = 900;
	
	/**
	 * In binary form each array is a count prefix followed by its entries, and
	 * decodeBinarySpecific sizes its read from that count.
	 */
	protected UnsignedShortArray antennaIDs;
	protected UnsignedShortArray transmitPowers;
	protected UnsignedLong channelMask;
	




	public MOTO_PERFORM_VSWR_CHARACTERIZATION ()
	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}
	
	public MOTO_PERFORM_VSWR_CHARACTERIZATION (Element element ) throws InvalidLLRPMessageException 	{
		super();
		
		// The vendor and subtype fields are fixed before decodeXML runs, because the XML children
		// carry only the three payload fields.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}
	
	public MOTO_PERFORM_VSWR_CHARACTERIZATION ( Custom parameter )
	{
		super();
		decodeBinary( parameter.encodeBinary() );
	}
	
	
	public MOTO_PERFORM_VSWR_CHARACTERIZATION ( LLRPBitList binaryEncodedParameter )
	{
		super();
		decodeBinary( binaryEncodedParameter );
	}
	

	public static Integer length()
	{
		int length =  0  ;
		

		
		return length;
		
	}

	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryEncodedParameter) {
		int offset =  0;

		int length = 0;  

		
		vendorIdentifier = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: vendorIdentifier
		offset +=  UnsignedInteger.length();
		

		
		
		parameterSubtype = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: parameterSubtype
		offset +=  UnsignedInteger.length();
		
		

		/**
		 * parameter antennaIDs has no choices
		 */
		int arraySize = (new UnsignedShort(binaryEncodedParameter.subList(offset, UnsignedShort.length()))).toShort() & 0xFFFF;
		// Total bits are the count prefix plus count entries. With a 16-bit prefix and 16-bit
		// entries, 3 antenna IDs give 16 + 3*16 = 64 bits.
		length = UnsignedShort.length() + (arraySize * UnsignedShortArray.length());
		// A count claiming more entries than the remaining bits can hold aborts with
		// IllegalArgumentException before subList would run past the end.
		if (length > binaryEncodedParameter.length() - offset) {
			throw new IllegalArgumentException("antennaIDs has invalid length " + length);
		}
				
		// The sub-list passed on starts at the count prefix, not at the first entry.
		antennaIDs = new UnsignedShortArray (binaryEncodedParameter.subList(offset, length));

		offset +=  length;
		
		// Rounds offset up to the next multiple of 8. A 64-bit array gives padLength 0 and no
		// skip, while a 20-bit length would skip 4 bits.
		int padLength =  (length) % 8;
		
		if (padLength > 0) {
			offset += 8 -padLength;
		}
		

		/**
		 * parameter transmitPowers has no choices
		 */
		arraySize = (new UnsignedShort(binaryEncodedParameter.subList(offset, UnsignedShort.length()))).toShort() & 0xFFFF;
		length = UnsignedShort.length() + (arraySize * UnsignedShortArray.length());
		if (length > binaryEncodedParameter.length() - offset) {
			throw new IllegalArgumentException("transmitPowers has invalid length " + length);
		}
				
		transmitPowers = new UnsignedShortArray (binaryEncodedParameter.subList(offset, length));

		offset +=  length;
		
		padLength =  (length) % 8;
		
		if (padLength > 0) {
			offset += 8 -padLength;
		}
		

		/**
		 * parameter channelMask has no choices
		 */
		channelMask = new UnsignedLong (binaryEncodedParameter.subList(offset, UnsignedLong.length()));
		offset += UnsignedLong.length();
		

	}

	

	@Override
	public void decodeXML(Element element)
			throws InvalidLLRPMessageException 
	{
		
		Element fieldElement;
		

		
		fieldElement = element.getChild("AntennaIDs", element.getNamespace());
		// Each child is optional here, and a missing one leaves its field unchanged; encodeXML
		// later rejects any field that is still null.
		if (fieldElement != null) {
			antennaIDs = new UnsignedShortArray(fieldElement);
		}//end if  not a choice
		
		
		fieldElement = element.getChild("TransmitPowers", element.getNamespace());
		if (fieldElement != null) {
			transmitPowers = new UnsignedShortArray(fieldElement);
		}//end if  not a choice
		
		
		fieldElement = element.getChild("ChannelMask", element.getNamespace());
		if (fieldElement != null) {
			channelMask = new UnsignedLong(fieldElement);
		}//end if  not a choice
		
		
		

		
	}

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		
		// Fields are appended in the order vendorIdentifier, parameterSubtype, antennaIDs,
		// transmitPowers, channelMask, which is the order decodeBinarySpecific expects; each array
		// carries its own count prefix.
		if(vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set" );
			resultBits.append(vendorIdentifier.encodeBinary());//inherited Field: vendorIdentifier
		} else {
			resultBits.append(vendorIdentifier.encodeBinary());//inherited Field: vendorIdentifier
		}
		
		
		if(parameterSubtype == null) {
			logger.warn(" parameterSubtype not set" );
			resultBits.append(parameterSubtype.encodeBinary());//inherited Field: parameterSubtype
		} else {
			resultBits.append(parameterSubtype.encodeBinary());//inherited Field: parameterSubtype
		}
		
		

		/** encode non choice parameter
		 * parameter antennaIDs
		 */
		if(antennaIDs == null) {
			logger.warn(" antennaIDs not set");
			resultBits.append(antennaIDs.encodeBinary());
		}
		else {
			resultBits.append(antennaIDs.encodeBinary());
		}
		
		/** encode non choice parameter
		 * parameter transmitPowers
		 */
		if(transmitPowers == null) {
			logger.warn(" transmitPowers not set");
			resultBits.append(transmitPowers.encodeBinary());
		}
		else {
			resultBits.append(transmitPowers.encodeBinary());
		}
		
		/** encode non choice parameter
		 * parameter channelMask
		 */
		if(channelMask == null) {
			logger.warn(" channelMask not set");
			resultBits.append(channelMask.encodeBinary());
		}
		else {
			resultBits.append(channelMask.encodeBinary());
		}
		
			return resultBits;
	}

	
	@Override
	public Content encodeXML( String name,  Namespace namespace ) {
	
		// Output always uses this fixed prefixed namespace, whatever namespace is passed in, with
		// children named as decodeXML expects them.
		Namespace anamespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
	Element element = new Element(name,anamespace);
		
	/** encode non choice parameter
	 * parameter antennaIDs
	 */
	if(antennaIDs == null) {
		// A null in any of the three fields aborts XML encoding with MissingParameterException,
		// even though decodeXML accepts input without them.
		logger.warn(" antennaIDs not set" );
		throw new MissingParameterException(" antennaIDs not set");}
	element.addContent(antennaIDs.encodeXML("AntennaIDs",anamespace) );
	
	/** encode non choice parameter
	 * parameter transmitPowers
	 */
	if(transmitPowers == null) {
		logger.warn(" transmitPowers not set" );
		throw new MissingParameterException(" transmitPowers not set"); }
	element.addContent(transmitPowers.encodeXML("TransmitPowers",anamespace) );
	
	/** encode non choice parameter
	 * parameter channelMask
	 */
	if(channelMask == null) {
		logger.warn(" channelMask not set" );
		throw new MissingParameterException(" channelMask not set"); }
	element.addContent(channelMask.encodeXML("ChannelMask",anamespace) );
	
	return element;
	

	}

	


	
				/**
			 * getter for antennaIDs
				 * @return Returns UnsignedShortArray 
			 */
		public UnsignedShortArray getAntennaIDs(){
			// Returns the stored array object itself, so later changes to it show up in both
			// encoders.
			return this.antennaIDs;
		}
				/**
			 * getter for transmitPowers
				 * @return Returns UnsignedShortArray 
			 */
		public UnsignedShortArray getTransmitPowers(){
			return this.transmitPowers;
		}
				/**
			 * getter for channelMask
				 * @return Returns UnsignedLong 
			 */
		public UnsignedLong getChannelMask(){
			return this.channelMask;
		}
	
		
	@Override
	public String getName(){
		 return "MOTO_PERFORM_VSWR_CHARACTERIZATION";
	}
	
		/** setter for antennaIDs of type UnsignedShortArray
		 * 
		 * @param antennaIDs
		 */
		public void setAntennaIDs(UnsignedShortArray antennaIDs){
			// Stores the given array as is; a null value makes encodeXML throw later.
			this.antennaIDs = antennaIDs;
		}

		/** setter for transmitPowers of type UnsignedShortArray
		 * 
		 * @param transmitPowers
		 */
		public void setTransmitPowers(UnsignedShortArray transmitPowers){
			this.transmitPowers = transmitPowers;
		}

		/** setter for channelMask of type UnsignedLong
		 * 
		 * @param channelMask
		 */
		public void setChannelMask(UnsignedLong channelMask){
			this.channelMask = channelMask;
		}

	
}
