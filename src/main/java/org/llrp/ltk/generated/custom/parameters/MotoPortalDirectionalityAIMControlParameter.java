package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Element;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.generated.custom.interfaces.ModeControlParameter;

/**
 * Vendor custom parameter the mode control choice of MotoPortalDirectionalityConfiguration. Its body is kept as the Custom data bytes, so it is decoded and
 * encoded again unchanged.
 */
public class MotoPortalDirectionalityAIMControlParameter extends Custom implements ModeControlParameter {

  public MotoPortalDirectionalityAIMControlParameter() {
  }

  public MotoPortalDirectionalityAIMControlParameter(Element element) throws InvalidLLRPMessageException {
    super(element);
  }

  public MotoPortalDirectionalityAIMControlParameter(LLRPBitList list) {
    super(list);
  }

  public static Integer length() {
    return 0;
  }
}
