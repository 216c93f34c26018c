// Stand-in for device.common.DecodeResult (the Point Mobile scanner SDK's decode result; no registry serves it), written from its callers in this tree.
package device.common;

public class DecodeResult {
    public byte[] decodeValue;
    public int symType;
    public byte modifier;

    public DecodeResult() {
        recycle();
    }

    /** Clears the result so the scan service can fill it again; returns this object. */
    public DecodeResult recycle() {
        decodeValue = new byte[0];
        symType = 0;
        modifier = 0;
        return this;
    }

    @Override
    public String toString() {
        return decodeValue == null ? "" : new String(decodeValue);
    }
}
