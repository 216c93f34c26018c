// Stand-in for com.mellerix.bhtsdk.barcode.BarcodeDataReceivedEvent (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.barcode;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeDataReceivedEvent {
    public static class BarcodeData {
        private final Map<String, Object> map;
        private final Charset charset;

        BarcodeData(Charset charset, Map<String, Object> map) {
            this.charset = charset;
            this.map = map;
        }

        public byte[] getRawData() {
            return (byte[]) map.get("raw_data");
        }

        public String getData() {
            byte[] raw = getRawData();
            return raw == null ? "" : new String(raw, charset);
        }

        public String getSymbologyDenso() {
            return (String) map.get("symbology_denso");
        }

        public String getSymbologyAim() {
            return (String) map.get("symbology_aim");
        }
    }

    private final List<BarcodeData> barcodeData = new ArrayList<>();

    BarcodeDataReceivedEvent(Charset charset, List<Map<String, Object>> list) {
        for (Map<String, Object> m : list) {
            barcodeData.add(new BarcodeData(charset, m));
        }
    }

    public List<BarcodeData> getBarcodeData() {
        return barcodeData;
    }
}
