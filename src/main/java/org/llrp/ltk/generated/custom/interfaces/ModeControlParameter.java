package org.llrp.ltk.generated.custom.interfaces;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPBitList;

/**
 * Choice of the mode control parameter of a MotoPortalDirectionalityConfiguration.
 */
public interface ModeControlParameter {
	public LLRPBitList encodeBinary();

	public Content encodeXML(String name, Namespace ns);

	public void decodeBinary(LLRPBitList list);

	public void decodeXML(Element element) throws InvalidLLRPMessageException;
}
