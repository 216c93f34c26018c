/*
 * Parses one comma-separated response line into a name/value pair, taking each field from the
 * column position that NetworkStatusMetaData supplies; getResponseType tags the result as
 * NETWORKSTATUS.
 */
package com.zebra.ASCII_SDK;

public class Response_NetworkStatus extends ResponseMsg {
    public String Name;
    public String Value;

    public static Response_NetworkStatus FromString(String str, MetaData metaData) {
        NetworkStatusMetaData NetworkStatusMeta = (NetworkStatusMetaData) metaData;

        Response_NetworkStatus NetworkStatus = new Response_NetworkStatus();

        // A limit of -1 keeps trailing empty fields, so "eth0," yields two tokens and a value
        // index of 1 reads "" rather than leaving Value null.
        String[] tokens = str.split(",", -1);

        int Name_idx = NetworkStatusMeta.nameIndex;
        // An index of -1, or one at or past tokens.length, leaves the field null.
        if((-1 != Name_idx) && (Name_idx < tokens.length))
        {
            String token = tokens[Name_idx];
            if(null != token)
                NetworkStatus.Name = token;
        }

        int Value_idx = NetworkStatusMeta.valueIndex;
        if((-1 != Value_idx) && (Value_idx < tokens.length))
        {
            String token = tokens[Value_idx];
            if(null != token)
                NetworkStatus.Value = token;
        }

        return NetworkStatus;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.NETWORKSTATUS;
    }
}
