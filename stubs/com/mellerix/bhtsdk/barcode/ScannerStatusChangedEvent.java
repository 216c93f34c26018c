// Stand-in for com.mellerix.bhtsdk.barcode.ScannerStatusChangedEvent (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.barcode;

public class ScannerStatusChangedEvent {
    public enum ScannerStatus {
        CLOSED, CLAIMED, UNKNOWN
    }

    private final ScannerStatus status;
    private final long uniqueId;
    private final int errorCode;

    ScannerStatusChangedEvent(ScannerStatus status, long uniqueId, int errorCode) {
        this.status = status;
        this.uniqueId = uniqueId;
        this.errorCode = errorCode;
    }

    public ScannerStatus getStatus() {
        return status;
    }
}
