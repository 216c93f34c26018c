/*
 * Parses one comma-separated response line into state, ssid, password and config strings, each
 * read from the column index held in WPAListBSSMetaData. A field whose index is -1 or beyond the
 * token count stays null. getResponseType tags the result as WPACONFIG_BSSLIST.
 */
package com.zebra.ASCII_SDK;

public class Response_WPAListBSS extends ResponseMsg {
    public String state;
    public String ssid;
    public String password;
    public String config;

    public static Response_WPAListBSS FromString(String str, MetaData metaData) {
        // The cast throws ClassCastException unless the caller passes the WPAListBSSMetaData that
        // matches this response type.
        WPAListBSSMetaData WPAListBSSMeta = (WPAListBSSMetaData) metaData;

        Response_WPAListBSS WPAListBSS = new Response_WPAListBSS();

        // The -1 limit keeps trailing empty strings, so "a,b,," gives four tokens and a config
        // index of 3 reads "" instead of being skipped.
        String[] tokens = str.split(",", -1);

        int state_idx = WPAListBSSMeta.stateIndex;
        // Each field is checked on its own, so a short line such as "x" fills state at index 0 and
        // leaves the later fields null.
        if((-1 != state_idx) && (state_idx < tokens.length))
        {
            String token = tokens[state_idx];
            if(null != token)
                WPAListBSS.state = token;
        }

        int ssid_idx = WPAListBSSMeta.ssidIndex;
        if((-1 != ssid_idx) && (ssid_idx < tokens.length))
        {
            String token = tokens[ssid_idx];
            if(null != token)
                WPAListBSS.ssid = token;
        }

        int password_idx = WPAListBSSMeta.passwordIndex;
        if((-1 != password_idx) && (password_idx < tokens.length))
        {
            String token = tokens[password_idx];
            if(null != token)
                WPAListBSS.password = token;
        }

        int config_idx = WPAListBSSMeta.configIndex;
        if((-1 != config_idx) && (config_idx < tokens.length))
        {
            String token = tokens[config_idx];
            if(null != token)
                WPAListBSS.config = token;
        }

        return WPAListBSS;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPACONFIG_BSSLIST;
    }
}
