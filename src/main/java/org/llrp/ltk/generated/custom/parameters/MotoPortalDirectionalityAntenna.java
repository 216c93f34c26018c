package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Element;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;

/**
 * Vendor custom parameter held in the antenna list of a MotoPortalDirectionalitySource. Its body is kept as the Custom data bytes, so it is decoded and
 * encoded again unchanged.
 */
public class MotoPortalDirectionalityAntenna extends Custom {

  public MotoPortalDirectionalityAntenna() {
  }

  public MotoPortalDirectionalityAntenna(Element element) throws InvalidLLRPMessageException {
    super(element);
  }

  public MotoPortalDirectionalityAntenna(LLRPBitList list) {
    super(list);
  }

  public static Integer length() {
    return 0;
  }
}
