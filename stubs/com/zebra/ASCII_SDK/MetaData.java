// Stand-in for com.zebra.ASCII_SDK.MetaData (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class MetaData {
}
