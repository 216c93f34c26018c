package org.llrp.ltk.generated.custom.interfaces;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPBitList;

/**
 * Choice of the parameters a MotoGenericCustomOpSpec carries (MotoGenericParamData, MotoGenericParamValue).
 */
public interface MotoGenericParamSpec {
	public LLRPBitList encodeBinary();

	public Content encodeXML(String name, Namespace ns);

	public void decodeBinary(LLRPBitList list);

	public void decodeXML(Element element) throws InvalidLLRPMessageException;
}
