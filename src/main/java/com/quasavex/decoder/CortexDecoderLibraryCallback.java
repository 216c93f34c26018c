/*
 * Declares the listener methods through which an implementer receives decoding output: one or
 * several decoded strings with their symbology types, barcode corners, codewords, a multi-frame
 * count, and a failure flag.
 */
package com.quasavex.decoder;

import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.Codewords;

public interface CortexDecoderLibraryCallback {

    public void receivedDecodedData(String decodedData, SymbologyType symbologyType);

    public void receivedMultipleDecodedData(String[] decodedData, SymbologyType[] symbologyTypes);

    public void receiveBarcodeCorners(int[] corners);

    public void receivedDecodedCodewordsData(Codewords codewords);

    public void multiFrameDecodeCount(int count);

    public void barcodeDecodeFailed(boolean decodedFailed);
}
