package com.milerel.kclientlibv50;

import com.StarMicronics.jasura.IBarcodeListener;

/**
 * Receives scanner callbacks; while a caller is blocked waiting on the lock, a scan only wakes it,
 * otherwise the barcode is read and handed to the top form.
 */
public class StarListener implements IBarcodeListener {
    final Object waitLock = new Object();
    volatile boolean barcodeReceived = false;
    volatile boolean waitingBarcode = false;

    @Override
    public void BarcodeScanned() {
        // scanOk is set before notify so the woken waiter sees the result; both flags are volatile
        // for that cross-thread read.
        if (this.waitingBarcode) {
            this.barcodeReceived = true;
            synchronized (this.waitLock) {
                this.waitLock.notify();
            }
            return;
        }

        // A failed read leaves s null and the scan is dropped silently.
        String s = null;
        try {
            s = CDadosCarregados.m_starBcReader.GetNextBarcodeString();
        } catch (Exception e) {
        }

        if (s != null) {
            CDadosCarregados.m_topForm.sendTargetEvents(CDadosCarregados.m_scanTargetData, s, CDadosCarregados.m_scanTargetType, "", false, "", "");
        }
    }

    @Override
    public void BarcodeScannerError() {
        // Errors outside a wait are ignored.
        if (this.waitingBarcode) {
            this.barcodeReceived = false;
            synchronized (this.waitLock) {
                this.waitLock.notify();
            }
        }
    }
}
