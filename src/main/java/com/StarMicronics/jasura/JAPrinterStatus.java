/*
 * Holds the printer state that JAPrinter.Status decodes, as public fields.
 */
package com.StarMicronics.jasura;

public class JAPrinterStatus {
    public boolean coverOpen;
    public boolean offline;
    public boolean compulsionSwitprinch;
    public boolean overTemp;
    public boolean unrecoverableError;
    public boolean cutterError;
    public boolean mechError;
    public boolean headThermistorError;
    public boolean receiveBufferOverflow;
    public boolean pageModeCmdError;
    public boolean blackMarkError;
    public boolean presenterPaperJamError;
    public boolean headUpError;
    public boolean receiptBlackMarkDetection;
    public boolean receiptPaperEmpty;
    public boolean receiptPaperLow;
    /**
     * etbAvailable tells whether etbCounter (0..31) and presenterState (0..7) were filled; they
     * stay 0 otherwise.
     */
    public boolean etbAvailable;
    public short etbCounter;
    public short presenterState;
    /**
     * Status does not set voltageError, converLocked, raw or rawLength, so they keep their
     * defaults, raw being a zeroed 63-byte array.
     */
    public boolean voltageError;
    public boolean converLocked;
    public byte[] raw = new byte[63];
    public int rawLength;

    public JAPrinterStatus() { }
}
