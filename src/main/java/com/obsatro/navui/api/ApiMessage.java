/*
 * Carries a JSONObject through binder calls in one of two wire forms, chosen by the protocol
 * version given at construction. Version 5 or above writes the marker "@1" followed by
 * BinaryProtocol's tagged encoding, and anything lower writes the whole object as JSON text. The
 * reader looks at the first string to tell the forms apart, so a message read back carries version
 * 5 or 0 to match its form.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ApiMessage is a wrapper for a JSONObject to make an API message marshalable through the Android IPC infrastructure. Messages with protocol version 5
 * or higher are written with the binary protocol, older ones as a JSON string.
 */
public class ApiMessage implements Parcelable {
    public static final Creator<ApiMessage> CREATOR = new Creator<ApiMessage>() {

        @Override
        public ApiMessage createFromParcel(final Parcel parcel) {
            ApiMessage message = null;

            try
            {
                final String magic = parcel.readString();
                // A JSON object's text starts with a brace, so it can never equal the marker and
                // the two forms cannot be confused.
                if(magic.equals("@1")){
                    message = new ApiMessage(BinaryProtocol.readPayload(parcel), 5);
                }else{
                    message = new ApiMessage(new JSONObject(magic), 0);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            return message;
        }

        @Override
        public ApiMessage[] newArray(final int size) {
            return new ApiMessage[size];
        }
    };

    private final JSONObject object;
    private final int protocolVersion;

    public ApiMessage(final JSONObject object, final int version) {
        this.object = object;
        this.protocolVersion = version;
    }

    /**
     * Builds an empty object that is sent as JSON text, because version 0 is below the binary
     * threshold.
     */
    public ApiMessage() {
        this.object = new JSONObject();
        this.protocolVersion = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        if(this.protocolVersion >= 5){
            try {
                parcel.writeString("@1");
                BinaryProtocol.writePayload(parcel, this.object);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }else{
            parcel.writeString(this.object.toString());
        }
    }

    public JSONObject getObject() {
        return this.object;
    }

}
