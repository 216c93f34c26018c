/*
 * Represents a vendor custom parameter with subtype 102 that bundles an auto-mode flag, one ROSpec
 * and any number of AccessSpec parameters, and converts it between LLRP bits and XML. Binary
 * decoding reads the fixed header and flag, works out the length of the embedded ROSpec from its
 * own header, and then slices the remaining bits into AccessSpecs using each one's length field.
 * XML decoding requires a ROSpec child but accepts zero AccessSpecs. Both decoders replace
 * accessSpecList with a new list, so a list obtained earlier from getAccessSpecList no longer
 * reflects the object afterwards.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoDefaultSpec extends Custom {

	public static final int PARAMETER_SUBTYPE = 102;
	private static final Logger logger = Logger.getLogger(MotoDefaultSpec.class);

	protected Bit useDefaultSpecForAutoMode;
	/**
	 * Seven padding bits after the flag; decoding skips their width, and encoding appends them
	 * between the flag and the ROSpec.
	 */
	private BitList reserved = new BitList(7);
	private ROSpec rOSpec;
	/**
	 * Starts empty rather than null, and the getter hands out this live list, so callers may add
	 * to it directly.
	 */
	private List<AccessSpec> accessSpecList = new LinkedList<AccessSpec>();


	public List<AccessSpec> getAccessSpecList() {
		return accessSpecList;
	}

	

	@Override
	public String getName() {
		return "MotoDefaultSpec";
	}

	public ROSpec getROSpec() {
		return rOSpec;
	}

	

	public Bit getUseDefaultSpecForAutoMode() {
		return useDefaultSpecForAutoMode;
	}

	

	/**
	 * Parameter MotoDefaultSpec
	 * [UseDefaultSpecForAutoMode, ROSpec, AccessSpecList]
	*/
	public MotoDefaultSpec() {

		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoDefaultSpec.PARAMETER_SUBTYPE);

	}

	public MotoDefaultSpec(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	public MotoDefaultSpec(Element e) throws InvalidLLRPMessageException{
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoDefaultSpec.PARAMETER_SUBTYPE);
		decodeXML(e);
	}

	public MotoDefaultSpec(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	

	/**
	 * Recreates the list first in case setAccessSpecList was given null.
	 */
	public void addToAccessSpecList(AccessSpec parameter) {
		if (this.accessSpecList == null) {
			this.accessSpecList = new LinkedList<AccessSpec>();
		}
		this.accessSpecList.add(parameter);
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

		useDefaultSpecForAutoMode = new Bit(binary.subList(byteCount, Bit.length()));
		byteCount += Bit.length();
		byteCount += reserved.length();

		LLRPNumberType subTypeNum;
		int typeLength = 0;
		// first bit clear: TLV-encoded, set: TV-encoded
		if (false == binary.get(byteCount)) {
			SignedShort temp = new SignedShort(binary.subList(byteCount + 6, 10));
			typeLength = new UnsignedShort(binary.subList(byteCount + 16, UnsignedShort.length())).toShort() * 8;
			subTypeNum = temp;
		} else {
			SignedShort temp = new SignedShort(binary.subList(byteCount + 1, 7));
			subTypeNum = temp;
		}
		if (subTypeNum.equals(ROSpec.TYPENUM)) {
			// In the TV case the bits hold no length, so the ROSpec's fixed length() is used
			// instead.
			if (binary.get(byteCount)) {
				typeLength = ROSpec.length();
			}
			this.rOSpec = new ROSpec(binary.subList(byteCount, typeLength));
			byteCount += typeLength;
		} else {
			// On a type mismatch rOSpec stays null and byteCount is not advanced, so the loop
			// below starts reading AccessSpecs at the same position.
			MotoDefaultSpec.logger.warn("parameter " + rOSpec + " not set but it is not optional");
		}
		this.accessSpecList = new LinkedList<AccessSpec>();
		// All remaining bits are treated as consecutive AccessSpec parameters until the input is
		// used up; an empty remainder yields an empty list.
		while ((byteCount < binary.length())) {
			new SignedShort(binary.subList(byteCount + 6, 10));
			int parameterLength = new UnsignedShort(binary.subList(byteCount + 16, 16)).toShort() * 8;
			// A zero or negative length, or one that runs past the end, throws
			// IllegalArgumentException; for example, with 100 bits left, a declared 20 bytes (160
			// bits) is rejected. A zero length would otherwise never advance byteCount.
			if (parameterLength <= 0 || parameterLength > binary.length() - byteCount) {
				MotoDefaultSpec.logger.warn("invalid length " + parameterLength + " for parameter AccessSpec");
				throw new IllegalArgumentException("invalid length " + parameterLength + " for parameter AccessSpec");
			}
			AccessSpec tmpAccessSpec = new AccessSpec(binary.subList(byteCount, parameterLength));
			this.accessSpecList.add(tmpAccessSpec);
			byteCount += parameterLength;
		}
	}

	@Override
	public void decodeXML(Element e) throws InvalidLLRPMessageException {
		

		Element curEl = e.getChild("UseDefaultSpecForAutoMode", e.getNamespace());
		if(curEl != null) this.useDefaultSpecForAutoMode = new Bit(curEl);
		// Unlike the other fields, a missing ROSpec child aborts decoding with
		// MissingParameterException.
		curEl = e.getChild("ROSpec", e.getNamespace());
		if(curEl != null) {
			this.rOSpec = new ROSpec(curEl);
			MotoDefaultSpec.logger.info("setting parameter rOSpec for parameter MotoDefaultSpec");
		} else{
			MotoDefaultSpec.logger.warn("MotoDefaultSpec misses non optional parameter of type rOSpec");
			throw new MissingParameterException("MotoDefaultSpec misses non optional parameter of type rOSpec");
		}

		this.accessSpecList = new LinkedList<AccessSpec>();
		// Every AccessSpec child is collected in document order; if there are none, the code only
		// logs and leaves the list empty.
		List<Element> children = e.getChildren("AccessSpec", e.getNamespace());
		if (children != null && !children.isEmpty()) {
			for (Element child : children) {
				AccessSpec tempAccessSpec = new AccessSpec(child);
				this.accessSpecList.add(tempAccessSpec);
				MotoDefaultSpec.logger.debug("adding AccessSpec to accessSpecList ");
			}
		} else {
			MotoDefaultSpec.logger.info("MotoDefaultSpec misses non optional parameter of type accessSpecList");
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		if (vendorIdentifier == null) {
			MotoDefaultSpec.logger.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null) {
			MotoDefaultSpec.logger.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());
		if (this.useDefaultSpecForAutoMode == null) {
			MotoDefaultSpec.logger.warn(" useDefaultSpecForAutoMode not set");
		}
		result.append(this.useDefaultSpecForAutoMode.encodeBinary());
		result.append(this.reserved.encodeBinary());
		if (this.rOSpec == null) {
			MotoDefaultSpec.logger.warn(" rOSpec not set");
		}
		result.append(this.rOSpec.encodeBinary());
		if (this.accessSpecList == null) {
			MotoDefaultSpec.logger.info(" accessSpecList not set");
		}
		// Each AccessSpec is appended in list order right after the ROSpec, which is the layout
		// the decoding loop expects.
		for (AccessSpec aParam : this.accessSpecList) {
			result.append(aParam.encodeBinary());
		}
		return result;
	}

	@Override
	public Content encodeXML(String root, Namespace parentNamespace) {
		Namespace defaultNS = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root1 = new Element(root, defaultNS);
		if ((this.useDefaultSpecForAutoMode == null)) {
			MotoDefaultSpec.logger.warn(" useDefaultSpecForAutoMode not set");
			throw new MissingParameterException(" useDefaultSpecForAutoMode not set");
		}else{
			root1.addContent(this.useDefaultSpecForAutoMode.encodeXML("UseDefaultSpecForAutoMode", defaultNS));
		}
		if ((this.rOSpec == null)) {
			MotoDefaultSpec.logger.info("rOSpec not set");
			throw new MissingParameterException("rOSpec not set");
		}else{
			// The element name comes from the runtime simple class name of the ROSpec.
			root1.addContent(this.rOSpec.encodeXML(this.rOSpec.getClass().getSimpleName(), defaultNS));
		}
		// A null list is accepted in XML output and produces no AccessSpec children.
		if ((this.accessSpecList == null)) {
			MotoDefaultSpec.logger.info("accessSpecList not set");
		}else{
			for (AccessSpec aParam : this.accessSpecList) {
				// Removing the package prefix from the full class name gives the element name for
				// each AccessSpec, matching the AccessSpec children that decodeXML collects.
				root1.addContent(aParam.encodeXML(aParam.getClass().getName().replaceAll(aParam.getClass().getPackage().getName() + ".", ""), defaultNS));
			}
		}
		return root1;
	}

	
	public void setAccessSpecList(List<AccessSpec> accessSpecList) {
		this.accessSpecList = accessSpecList;
	}

	public void setROSpec(ROSpec rOSpec) {
		this.rOSpec = rOSpec;
	}

	public void setUseDefaultSpecForAutoMode(Bit useDefaultSpecForAutoMode) {
		this.useDefaultSpecForAutoMode = useDefaultSpecForAutoMode;
	}

}
