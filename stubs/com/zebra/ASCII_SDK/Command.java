// Stand-in for com.zebra.ASCII_SDK.Command (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

/** A command of the reader's ASCII protocol. */
public class Command {
    public COMMAND_TYPE getCommandType() {
        return null;
    }

    public String ToString() {
        return "";
    }

    public void FromString(String commandString) {
    }
}
