// Stand-in for the Datalogic Android SDK's com.datalogic.decode.ReadListener.
package com.datalogic.decode;

public interface ReadListener
{
	void onRead(DecodeResult result);
}
