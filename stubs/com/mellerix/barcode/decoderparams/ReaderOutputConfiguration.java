// Stand-in for com.mellerix.barcode.decoderparams's ReaderOutputConfiguration (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoderparams;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.KeyboardEmulationType;

public class ReaderOutputConfiguration {
    public KeyboardEmulationType enableKeyboardEmulation = KeyboardEmulationType.None;
    public Enable_State showCodeType = Enable_State.FALSE;
    public Enable_State showCodeLen = Enable_State.FALSE;
    public String szPrefixCode = "";
    public String szSuffixCode = "";
    public String szCharsetName = "UTF-8";
    public char useDelim;
}
