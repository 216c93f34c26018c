package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Element;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;

/**
 * Vendor custom parameter held by MotoMLTAlgorithmReport. Its body is kept as the Custom data bytes, so it is decoded and
 * encoded again unchanged.
 */
public class MotoTransitionResultParameters extends Custom {

  public MotoTransitionResultParameters() {
  }

  public MotoTransitionResultParameters(Element element) throws InvalidLLRPMessageException {
    super(element);
  }

  public MotoTransitionResultParameters(LLRPBitList list) {
    super(list);
  }

  public static Integer length() {
    return 0;
  }
}
