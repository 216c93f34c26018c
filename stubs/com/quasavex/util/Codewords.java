// Stand-in for com.quasavex.util.Codewords (the camera decoder SDK's codeword report; no registry serves it), written from its callers in this tree.
package com.quasavex.util;

public class Codewords {
    public final int numCodewords;
    public final int numShortBlocks;
    public final int numLongBlocks;
    public final int numShortBlockDataCodewords;
    public final int numShortBlockEccCodewords;
    public final byte[] valuesBeforeEcc;
    public final byte[] valuesAfterEcc;

    public Codewords(int numCodewords, int numShortBlocks, int numLongBlocks, int numShortBlockDataCodewords,
                     int numShortBlockEccCodewords, byte[] valuesBeforeEcc, byte[] valuesAfterEcc) {
        this.numCodewords = numCodewords;
        this.numShortBlocks = numShortBlocks;
        this.numLongBlocks = numLongBlocks;
        this.numShortBlockDataCodewords = numShortBlockDataCodewords;
        this.numShortBlockEccCodewords = numShortBlockEccCodewords;
        this.valuesBeforeEcc = valuesBeforeEcc;
        this.valuesAfterEcc = valuesAfterEcc;
    }
}
