package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Custom parameter for one channel measurement: frequency, forward power, signed reverse power,
 * the VSWR value and an optional UTCTimestamp.
 */
public class ChannelVSWRTableEntry
        extends Custom
{
	
	private static final Logger logger = Logger.getLogger(ChannelVSWRTableEntry.class);
	public static final int PARAMETER_SUBTYPE = 5001;
	
	protected UnsignedInteger channelFrequency;
	protected UnsignedShort forwardPower;
	protected SignedShort reversePower;
	protected UnsignedInteger vswr;
	

	/**
	 * Optional. It is null unless decoded or set, and it is then left out of both encodings.
	 */
	private UTCTimestamp utcTimestamp;




	public ChannelVSWRTableEntry ()
	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}
	
	public ChannelVSWRTableEntry (Element element ) throws InvalidLLRPMessageException 	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}
	
	public ChannelVSWRTableEntry ( Custom parameter )
	{
		super();
		decodeBinary( parameter.encodeBinary() );
	}
	
	
	public ChannelVSWRTableEntry ( LLRPBitList binaryEncodedParameter )
	{
		super();
		decodeBinary( binaryEncodedParameter );
	}
	

	public static Integer length()
	{
		int length =  0  ;
		

		
		return length;
		
	}

	
	/**
	 * The fixed fields are read in this order: vendor identifier, subtype, channelFrequency (32
	 * bits), forwardPower (16), reversePower (16, signed), vswr (32). The timestamp may follow.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryEncodedParameter) {
		int offset =  0;

		int length = 0;  

		
		vendorIdentifier = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: vendorIdentifier
		offset +=  UnsignedInteger.length();
		

		
		
		parameterSubtype = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: parameterSubtype
		offset +=  UnsignedInteger.length();
		
		

		/**
		 * parameter channelFrequency has no choices
		 */
		channelFrequency = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		

		/**
		 * parameter forwardPower has no choices
		 */
		forwardPower = new UnsignedShort (binaryEncodedParameter.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();
		

		/**
		 * parameter reversePower has no choices
		 */
		reversePower = new SignedShort (binaryEncodedParameter.subList(offset, SignedShort.length()));
		offset += SignedShort.length();
		

		/**
		 * parameter vSWR has no choices
		 */
		vswr = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		


		
		/***
		 * parameter uTCTimestamp, read only if bits remain
		 * */
		if ( offset < binaryEncodedParameter.length() )
		{
				SignedShort  potentialParameterType; 
								// A set first bit marks TV encoding, with the type in the next 7
								// bits. Otherwise it is a TLV header with the type at bits 6 to
								// 15.
								if (binaryEncodedParameter.get(offset)) {
				
					potentialParameterType = new SignedShort (binaryEncodedParameter.subList(offset +  1, 7));
				} else {
				
					potentialParameterType = new SignedShort (binaryEncodedParameter.subList(offset +  6, 10));
					// The TLV length is in bytes and is scaled to bits. Example: 12 bytes gives 96
					// bits.
					length = ((new UnsignedShort(binaryEncodedParameter.subList(offset + 16 , UnsignedShort.length()))).toShort() & 0xFFFF) * 8;
				}
								if ( potentialParameterType.equals( UTCTimestamp.TYPENUM ))
				{
					// A TV parameter carries no length field, so its size comes from
					// UTCTimestamp.length().
					if (binaryEncodedParameter.get(offset)) {
						// parameter is a tv-encoded one
								length = UTCTimestamp.length();
					}
					// Rejects lengths of zero or past the end before taking a sublist.
					if (length <= 0 || length > binaryEncodedParameter.length() - offset) {
						throw new IllegalArgumentException("UTCTimestamp has invalid length " + length);
					}
					utcTimestamp = new UTCTimestamp(binaryEncodedParameter.subList(offset, length) );
					
				} else {
					// Any other parameter type is skipped and its bits are left unread.
					logger.info("parameter "+utcTimestamp+" not set");
				}
		}//end if optional
		

	}

	

	@Override
	public void decodeXML(Element element)
			throws InvalidLLRPMessageException 
	{
		
		Element fieldElement;
		

		
		fieldElement = element.getChild("ChannelFrequency", element.getNamespace());
		if (fieldElement != null) {
			channelFrequency = new UnsignedInteger(fieldElement);
		}//end if  not a choice
		
		
		fieldElement = element.getChild("ForwardPower", element.getNamespace());
		if (fieldElement != null) {
			forwardPower = new UnsignedShort(fieldElement);
		}//end if  not a choice
		
		
		fieldElement = element.getChild("ReversePower", element.getNamespace());
		if (fieldElement != null) {
			reversePower = new SignedShort(fieldElement);
		}//end if  not a choice
		
		
		fieldElement = element.getChild("VSWR", element.getNamespace());
		if (fieldElement != null) {
			vswr = new UnsignedInteger(fieldElement);
		}//end if  not a choice
		
		
		//parsing optional field utcTimestamp
		fieldElement = element.getChild("UTCTimestamp", element.getNamespace());
		// UTCTimestamp is optional in XML. When it is absent the field keeps its prior value.
		if ( fieldElement != null )
		{
			utcTimestamp = new UTCTimestamp(fieldElement );
			logger.info("setting parameter uTCTimestamp for parameter ChannelVSWRTableEntry");
		} else
		{
			logger.info("ChannelVSWRTableEntry misses non optional parameter of type uTCTimestamp");
		} 
			
		

		
	}

	
	/**
	 * Order must match decodeBinarySpecific. The timestamp goes last because the decoder looks for
	 * it only after the fixed fields.
	 */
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
		 * parameter channelFrequency
		 */
		if(channelFrequency == null) {
			logger.warn(" channelFrequency not set");
			resultBits.append(channelFrequency.encodeBinary());
		}
		else {
			resultBits.append(channelFrequency.encodeBinary());
		}
		
		/** encode non choice parameter
		 * parameter forwardPower
		 */
		if(forwardPower == null) {
			logger.warn(" forwardPower not set");
			resultBits.append(forwardPower.encodeBinary());
		}
		else {
			resultBits.append(forwardPower.encodeBinary());
		}
		
		/** encode non choice parameter
		 * parameter reversePower
		 */
		if(reversePower == null) {
			logger.warn(" reversePower not set");
			resultBits.append(reversePower.encodeBinary());
		}
		else {
			resultBits.append(reversePower.encodeBinary());
		}
		
		/** encode non choice parameter
		 * parameter vSWR
		 */
		if(vswr == null) {
			logger.warn(" vSWR not set");
			resultBits.append(vswr.encodeBinary());
		}
		else {
			resultBits.append(vswr.encodeBinary());
		}
		
		
		/** encode optional parameter
		 	 * here we have the optional parameter: 	utcTimestamp 
			* */
			if(utcTimestamp == 	null) {
			logger.info(" uTCTimestamp not set");
			}	else {
			resultBits.append(this.utcTimestamp.encodeBinary());
			}
		
			return resultBits;
	}

	
	@Override
	public Content encodeXML( String name,  Namespace namespace ) {
	
		Namespace anamespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
	Element element = new Element(name,anamespace);
		
	/** encode non choice parameter
	 * parameter channelFrequency
	 */
	if(channelFrequency == null) {
		logger.warn(" channelFrequency not set" );
		throw new MissingParameterException(" channelFrequency not set"); }
	element.addContent(channelFrequency.encodeXML("ChannelFrequency",anamespace) );
	
	/** encode non choice parameter
	 * parameter forwardPower
	 */
	if(forwardPower == null) {
		logger.warn(" forwardPower not set" );
		throw new MissingParameterException(" forwardPower not set"); }
	element.addContent(forwardPower.encodeXML("ForwardPower",anamespace) );
	
	/** encode non choice parameter
	 * parameter reversePower
	 */
	if(reversePower == null) {
		logger.warn(" reversePower not set" );
		throw new MissingParameterException(" reversePower not set"); }
	element.addContent(reversePower.encodeXML("ReversePower",anamespace) );
	
	/** encode non choice parameter
	 * parameter vSWR
	 */
	if(vswr == null) {
		logger.warn(" vSWR not set" );
		throw new MissingParameterException(" vSWR not set"); }
	element.addContent(vswr.encodeXML("VSWR",anamespace) );
	
			if (utcTimestamp == null)
			{
				logger.info("uTCTimestamp not set");
			} else 
			{
				// The child element is named after the timestamp class's simple name.
				String parameterName = utcTimestamp.getClass().getSimpleName();
				element.addContent(utcTimestamp.encodeXML(parameterName, anamespace));
			}
	
	return element;
	

	}

	


	
				/**
			 * getter for channelFrequency
				 * @return Returns UnsignedInteger 
			 */
		public UnsignedInteger getChannelFrequency(){
			return this.channelFrequency;
		}
				/**
			 * getter for forwardPower
				 * @return Returns UnsignedShort 
			 */
		public UnsignedShort getForwardPower(){
			return this.forwardPower;
		}
				/**
			 * getter for reversePower
				 * @return Returns SignedShort 
			 */
		public SignedShort getReversePower(){
			return this.reversePower;
		}
				/**
			 * getter for vSWR
				 * @return Returns UnsignedInteger 
			 */
		public UnsignedInteger getVSWR(){
			return this.vswr;
		}
	
				/**
			 * getter for uTCTimestamp
				 * @return Returns UTCTimestamp 
			 */
		public UTCTimestamp getUTCTimestamp(){
			return this.utcTimestamp;
		}
		
	@Override
	public String getName(){
		 return "ChannelVSWRTableEntry";
	}
	
		/** setter for channelFrequency of type UnsignedInteger
		 * 
		 * @param channelFrequency
		 */
		public void setChannelFrequency(UnsignedInteger channelFrequency){
			this.channelFrequency = channelFrequency;
		}

		/** setter for forwardPower of type UnsignedShort
		 * 
		 * @param forwardPower
		 */
		public void setForwardPower(UnsignedShort forwardPower){
			this.forwardPower = forwardPower;
		}

		/** setter for reversePower of type SignedShort
		 * 
		 * @param reversePower
		 */
		public void setReversePower(SignedShort reversePower){
			this.reversePower = reversePower;
		}

		/** setter for vSWR of type UnsignedInteger
		 * 
		 * @param vswr
		 */
		public void setVSWR(UnsignedInteger vswr){
			this.vswr = vswr;
		}

		/** setter for uTCTimestamp of type UTCTimestamp
		 * 
		 * @param utcTimestamp
		 */
		public void setUTCTimestamp(UTCTimestamp utcTimestamp){
			this.utcTimestamp = utcTimestamp;
		}
		
}
