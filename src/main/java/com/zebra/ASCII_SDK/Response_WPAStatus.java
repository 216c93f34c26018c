/*
 * Parses one comma-separated response line into a Name and Value string at the column positions
 * WPAStatusMetaData gives, and reports WPACONFIG_STATUS as its type.
 */
package com.zebra.ASCII_SDK;

public class Response_WPAStatus extends ResponseMsg {
    public String Name;
    public String Value;

    public static Response_WPAStatus FromString(String str, MetaData metaData) {
        WPAStatusMetaData WPAStatusMeta = (WPAStatusMetaData) metaData;

        Response_WPAStatus WPAStatus = new Response_WPAStatus();

        // The -1 limit keeps trailing empty fields, so "state," splits into two tokens and Value
        // becomes "" rather than null.
        String[] tokens = str.split(",", -1);

        int Name_idx = WPAStatusMeta.nameIndex;
        if((-1 != Name_idx) && (Name_idx < tokens.length))
        {
            String token = tokens[Name_idx];
            if(null != token)
                WPAStatus.Name = token;
        }

        int Value_idx = WPAStatusMeta.valueIndex;
        if((-1 != Value_idx) && (Value_idx < tokens.length))
        {
            String token = tokens[Value_idx];
            if(null != token)
                WPAStatus.Value = token;
        }

        return WPAStatus;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.WPACONFIG_STATUS;
    }
}
