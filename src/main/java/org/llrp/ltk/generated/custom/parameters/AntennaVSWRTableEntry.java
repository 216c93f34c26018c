/*
 * Holds one antenna's identifier and a list of ChannelVSWRTableEntry sub-parameters as a Custom
 * parameter, and converts it between an LLRPBitList and a JDOM element. The binary path reads
 * vendorIdentifier, parameterSubtype and antennaID in a fixed order, then treats the remaining
 * bits as back-to-back sub-parameters whose own length fields mark where each one ends;
 * encodeBinarySpecific writes the same fields in the same order. The XML path reads AntennaID and
 * each ChannelVSWRTableEntry child in the element's namespace, and encodeXML writes them back
 * under a fixed prefixed namespace. Both decoders replace the list with a fresh one, so entries
 * added earlier are dropped.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class AntennaVSWRTableEntry
        extends Custom
{
	
	private static final Logger logger = Logger.getLogger(AntennaVSWRTableEntry.class);
	public static final int PARAMETER_SUBTYPE = 5000;
	
	protected UnsignedShort antennaID;
	

	/**
	 * Starts out non-null so that adding and encoding work on a new object. The setter can still
	 * store null, which is why addToChannelVSWRTableEntryList checks for it.
	 */
	private List<ChannelVSWRTableEntry> channelVSWRTableEntryList =
		new LinkedList<ChannelVSWRTableEntry>();




	/**
	 * Builds an empty entry with vendorIdentifier 161 and this class's subtype already set,
	 * leaving antennaID and the list for the caller to fill.
	 */
	public AntennaVSWRTableEntry ()
	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}
	
	/**
	 * XML carries no vendor or subtype fields, so both are set before decodeXML fills in the rest.
	 */
	public AntennaVSWRTableEntry (Element element ) throws InvalidLLRPMessageException 	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}
	
	/**
	 * Converts a generic Custom parameter by encoding it to bits and decoding those bits here, so
	 * vendorIdentifier and parameterSubtype come from the source parameter rather than from
	 * constants.
	 */
	public AntennaVSWRTableEntry ( Custom parameter )
	{
		super();
		decodeBinary( parameter.encodeBinary() );
	}
	
	
	public AntennaVSWRTableEntry ( LLRPBitList binaryEncodedParameter )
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

		
		// Offsets count bits and start at the vendor identifier, so this decoder and
		// encodeBinarySpecific must keep the same field order.
		vendorIdentifier = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: vendorIdentifier
		offset +=  UnsignedInteger.length();
		

		
		
		parameterSubtype = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: parameterSubtype
		offset +=  UnsignedInteger.length();
		
		

		/**
		 * parameter antennaID has no choices
		 */
		antennaID = new UnsignedShort (binaryEncodedParameter.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();

	/** parameter channelVSWRTableEntryList has no choices **/
	channelVSWRTableEntryList = new LinkedList<ChannelVSWRTableEntry>();
	
	// Each pass consumes one whole sub-parameter, so on well-formed input offset ends exactly at
	// the end of the bit list; if no bits remain after antennaID, the list stays empty.
	while (offset < binaryEncodedParameter.length()) {
		
		SignedShort SubParameterID = new SignedShort(binaryEncodedParameter.subList( offset +  6, 10));
		// The 16-bit length field sits 16 bits into the sub-parameter and counts bytes, covering
		// the whole sub-parameter from offset.
		UnsignedShort length = new UnsignedShort(binaryEncodedParameter.subList( offset + 16, UnsignedShort.length()));

		// Masking with 0xFFFF reads the field as unsigned, and multiplying by 8 turns bytes into
		// bits. For example, a length field of 20 gives 160 bits, so bits offset through
		// offset+159 become one entry.
		int parameterLength = (length.toShort() & 0xFFFF) * 8;
		// A zero length would never advance offset and an oversized one would read past the end,
		// so both cases abort with IllegalArgumentException.
		if (parameterLength <= 0 || parameterLength > binaryEncodedParameter.length() - offset) {
			throw new IllegalArgumentException("ChannelVSWRTableEntry has invalid length " + parameterLength);
		}
		
		channelVSWRTableEntryList.add(new ChannelVSWRTableEntry(binaryEncodedParameter.subList(offset, parameterLength)));
		offset += parameterLength;
	}
	

	}

	public void addToChannelVSWRTableEntryList(ChannelVSWRTableEntry aChannelVSWRTableEntry) {
		if(this.channelVSWRTableEntryList == null) {
			this.channelVSWRTableEntryList = new LinkedList<ChannelVSWRTableEntry>();
		}
		this.channelVSWRTableEntryList.add(aChannelVSWRTableEntry);
	}


	@Override
	public void decodeXML(Element element)
			throws InvalidLLRPMessageException 
	{
		
		Element fieldElement;
		

		
		fieldElement = element.getChild("AntennaID", element.getNamespace());
		if (fieldElement != null) {
			antennaID = new UnsignedShort(fieldElement);
		}//end if  not a choice
		
		/** Decode channelVSWRTableEntryList **/
		channelVSWRTableEntryList = new LinkedList<ChannelVSWRTableEntry>();
		// Only children in the same namespace as this element match, and they are added in
		// document order.
		java.util.List parameterList = element.getChildren("ChannelVSWRTableEntry",element.getNamespace());
		
			// Unlike the binary decoder, XML input with no ChannelVSWRTableEntry child is rejected
			// with MissingParameterException.
			if((parameterList == null) || (parameterList.isEmpty() ) ) {
				logger.warn("AntennaVSWRTableEntry misses non optional parameter of type channelVSWRTableEntryList");
				throw new MissingParameterException("AntennaVSWRTableEntry misses non optional parameter of type channelVSWRTableEntryList");
			}
			
		java.util.Iterator iterator = parameterList.iterator();
		while(iterator.hasNext()){
			channelVSWRTableEntryList.add(new  ChannelVSWRTableEntry((Element) iterator.next() ));
		logger.debug("adding ChannelVSWRTableEntry to channelVSWRTableEntryList ");
		} //end while
		
		

		
	}

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		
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
		 * parameter antennaID
		 */
		if(antennaID == null) {
			logger.warn(" antennaID not set");
			resultBits.append(antennaID.encodeBinary());
		}
		else {
			resultBits.append(antennaID.encodeBinary());
		}
		
		/** encode channelVSWRTableEntryList **/
		if(channelVSWRTableEntryList == null) {
			logger.info(" channelVSWRTableEntryList not set");
		}
		
		// Entries are appended in list order right after antennaID, which is the order
		// decodeBinarySpecific reads them back.
		Iterator iterator = channelVSWRTableEntryList.iterator();
		while (iterator.hasNext()){		
			ChannelVSWRTableEntry aChannelVSWRTableEntry = (ChannelVSWRTableEntry ) iterator.next();
			resultBits.append(aChannelVSWRTableEntry.encodeBinary());
		}
		

			return resultBits;
	}

	
	@Override
	public Content encodeXML( String name,  Namespace namespace ) {
	
		// The namespace argument is not used; the element and all its children are written in this
		// fixed prefixed namespace.
		Namespace anamespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
	Element element = new Element(name,anamespace);
		
	/** encode non choice parameter
	 * parameter antennaID
	 */
	if(antennaID == null) {
		logger.warn(" antennaID not set" );
		throw new MissingParameterException(" antennaID not set");}
	element.addContent(antennaID.encodeXML("AntennaID",anamespace) );
	
	/** encode channelVSWRTableEntryList **/
	if(channelVSWRTableEntryList == null) {
		logger.warn(" channelVSWRTableEntryList not set" );
		throw new MissingParameterException("  channelVSWRTableEntryList not set");}
		for (ChannelVSWRTableEntry aChannelVSWRTableEntry : channelVSWRTableEntryList) {
		// Stripping the package prefix from the class name gives ChannelVSWRTableEntry, the child
		// name that decodeXML looks for.
		String parameterName = aChannelVSWRTableEntry.getClass().getName().replaceAll(aChannelVSWRTableEntry.getClass().getPackage().getName()+".", "") ; 
		element.addContent(aChannelVSWRTableEntry.encodeXML(parameterName, anamespace));
		}
	
	return element;
	

	}

	


	
				/**
			 * getter for antennaID
				 * @return Returns UnsignedShort 
			 */
		public UnsignedShort getAntennaID(){
			return this.antennaID;
		}
				/**
			 * getter for channelVSWRTableEntryList
				 * @return Returns List of ChannelVSWRTableEntry
			 */
		public List<ChannelVSWRTableEntry> getChannelVSWRTableEntryList(){
			// Returns the stored list itself, so changes made through it alter what the encoders
			// write.
			return this.channelVSWRTableEntryList;
		}
	
		
	@Override
	public String getName(){
		 return "AntennaVSWRTableEntry";
	}
	
		/** setter for antennaID of type UnsignedShort
		 * 
		 * @param antennaID
		 */
		public void setAntennaID(UnsignedShort antennaID){
			this.antennaID = antennaID;
		}

		/** setter for channelVSWRTableEntryList of type List of ChannelVSWRTableEntry
		 * 
		 * @param channelVSWRTableEntryList
		 */
		public void setChannelVSWRTableEntryList(List<ChannelVSWRTableEntry> channelVSWRTableEntryList){
			this.channelVSWRTableEntryList = channelVSWRTableEntryList;
		}

	
}
