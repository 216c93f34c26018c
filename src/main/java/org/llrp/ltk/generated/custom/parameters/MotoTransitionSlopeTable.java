package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Element;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;

/**
 * Vendor custom parameter held in the slope table list of MotoMLTAlgorithmConfiguration. Its body is kept as the Custom data bytes, so it is decoded and
 * encoded again unchanged.
 */
public class MotoTransitionSlopeTable extends Custom {

  public MotoTransitionSlopeTable() {
  }

  public MotoTransitionSlopeTable(Element element) throws InvalidLLRPMessageException {
    super(element);
  }

  public MotoTransitionSlopeTable(LLRPBitList list) {
    super(list);
  }

  public static Integer length() {
    return 0;
  }
}
