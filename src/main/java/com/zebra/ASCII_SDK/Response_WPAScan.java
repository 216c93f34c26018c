/*
 * Parses one comma-separated response line into ssid, macaddress and key strings, each read from
 * the column index held in WPAScanMetaData, and reports WPACONFIG_SCAN as its type.
 */
package com.zebra.ASCII_SDK;

public class Response_WPAScan extends ResponseMsg {
    public String ssid;
    public String macaddress;
    public String key;

    public static Response_WPAScan FromString(String str, MetaData metaData) {
        WPAScanMetaData WPAScanMeta = (WPAScanMetaData) metaData;

        Response_WPAScan WPAScan = new Response_WPAScan();

        // Splitting with limit -1 keeps trailing empty tokens, so "net,aa:bb," has three tokens
        // and key at index 2 becomes "".
        String[] tokens = str.split(",", -1);

        int ssid_idx = WPAScanMeta.ssidIndex;
        // An index of -1 marks a column absent from the metadata; it, or an index past the last
        // token, leaves the field null.
        if((-1 != ssid_idx) && (ssid_idx < tokens.length))
        {
            String token = tokens[ssid_idx];
            if(null != token)
                WPAScan.ssid = token;
        }

        int macaddress_idx = WPAScanMeta.macaddressIndex;
        if((-1 != macaddress_idx) && (macaddress_idx < tokens.length))
        {
            String token = tokens[macaddress_idx];
            if(null != token)
                WPAScan.macaddress = token;
        }

        int key_idx = WPAScanMeta.keyIndex;
        if((-1 != key_idx) && (key_idx < tokens.length))
        {
            String token = tokens[key_idx];
            if(null != token)
                WPAScan.key = token;
        }

        return WPAScan;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPACONFIG_SCAN;
    }
}
