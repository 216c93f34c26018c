/*
 * Reads a single NxpModuleStatus string from a comma-separated response line at the column index
 * in WifiConfigMetaData, and reports WIFICONFIG as its type.
 */
package com.zebra.ASCII_SDK;

public class Response_WifiConfig extends ResponseMsg {
    public String NxpModuleStatus;

    public static Response_WifiConfig FromString(String str, MetaData metaData) {
        WifiConfigMetaData WifiConfigMeta = (WifiConfigMetaData) metaData;

        Response_WifiConfig WifiConfig = new Response_WifiConfig();

        String[] tokens = str.split(",", -1);

        int NxpModuleStatus_idx = WifiConfigMeta.nxpModuleStatusIndex;
        // An index of -1 or past the last token leaves NxpModuleStatus null.
        if((-1 != NxpModuleStatus_idx) && (NxpModuleStatus_idx < tokens.length))
        {
            String token = tokens[NxpModuleStatus_idx];
            if(null != token)
                WifiConfig.NxpModuleStatus = token;
        }

        return WifiConfig;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WIFICONFIG;
    }
}
