/*
 * Carries a single BrandIDCheckResultType result as a Custom parameter and converts it between
 * bits and JDOM XML. decodeBinarySpecific reads vendorIdentifier, parameterSubtype and result in
 * that order, and encodeBinarySpecific writes them in the same order. decodeXML reads only the
 * Result child, because the vendor and subtype fields are set by the constructor.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.BrandIDCheckResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class BrandIDCheckStatus
        extends Custom
{
	
	private static final Logger logger = Logger.getLogger(BrandIDCheckStatus.class);
	/**
	 * Written into parameterSubtype by the no-argument and Element constructors; the bit-list and
	 * Custom constructors take the subtype from the decoded bits instead.
	 */
	public static final int PARAMETER_SUBTYPE = 712;
	
	protected BrandIDCheckResultType result;
	




	public BrandIDCheckStatus ()
	{
		super();
		
		// The vendor identifier and subtype are fixed here because an object built this way has no
		// bits to read them from.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}
	
	public BrandIDCheckStatus (Element element ) throws InvalidLLRPMessageException 	{
		super();
		
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}
	
	public BrandIDCheckStatus ( Custom parameter )
	{
		super();
		// Round-trips the generic Custom through its binary form so that the typed result field is
		// decoded from its payload.
		decodeBinary( parameter.encodeBinary() );
	}
	
	
	public BrandIDCheckStatus ( LLRPBitList binaryEncodedParameter )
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

		
		// Offsets count bits from the vendor identifier; the three reads must stay in the order
		// encodeBinarySpecific writes them.
		vendorIdentifier = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: vendorIdentifier
		offset +=  UnsignedInteger.length();
		

		
		
		parameterSubtype = new UnsignedInteger (binaryEncodedParameter.subList(offset, UnsignedInteger.length()));//inherited Field: parameterSubtype
		offset +=  UnsignedInteger.length();
		
		

		/**
		 * parameter result has no choices
		 */
		result = new BrandIDCheckResultType (binaryEncodedParameter.subList(offset, BrandIDCheckResultType.length()));
		// Advances past the result by BrandIDCheckResultType.length(); no later field is read, so
		// any trailing bits are left unread.
		offset += BrandIDCheckResultType.length();

	

	}

	

	@Override
	public void decodeXML(Element element)
			throws InvalidLLRPMessageException 
	{
		
		Element fieldElement;
		

		
		fieldElement = element.getChild("Result", element.getNamespace());
		// A missing Result child leaves result unchanged, which is null on a new object; the gap
		// only surfaces when encodeXML throws MissingParameterException.
		if (fieldElement != null) {
			result = new BrandIDCheckResultType(fieldElement);
		}//end if  not a choice
		
		
		

		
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
		 * parameter result
		 */
		if(result == null) {
			logger.warn(" result not set");
			resultBits.append(result.encodeBinary());
		}
		else {
			resultBits.append(result.encodeBinary());
		}
		
			return resultBits;
	}

	
	@Override
	public Content encodeXML( String name,  Namespace namespace ) {
	
		// Ignores the namespace argument and always writes Result under this fixed prefixed
		// namespace, the name decodeXML looks for.
		Namespace anamespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
	Element element = new Element(name,anamespace);
		
	/** encode non choice parameter
	 * parameter result
	 */
	if(result == null) {
		logger.warn(" result not set" );
		throw new MissingParameterException(" result not set");}
	element.addContent(result.encodeXML("Result",anamespace) );
	
	return element;
	

	}

	


	
				/**
			 * getter for result
				 * @return Returns BrandIDCheckResultType 
			 */
		public BrandIDCheckResultType getResult(){
			// Returns the stored result object itself.
			return this.result;
		}
	
		
	@Override
	public String getName(){
		 return "BrandIDCheckStatus";
	}
	
		/** setter for result of type BrandIDCheckResultType
		 * 
		 * @param result
		 */
		public void setResult(BrandIDCheckResultType result){
			this.result = result;
		}

	
}
