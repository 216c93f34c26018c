package com.zebra.rfid.api3;

//GPI Trigger information
public class GPITrigger {
    /**
     * All fields start at 0 or false until the setters are called.
     */
    private int portNumber;
    private int timeout;
    private boolean gpiEvent;

    // Get Port Number
    public int getPortNumber() {
        return portNumber;
    }

    // Get Timeout
    public int getTimeout() {
        return timeout;
    }

    // Check GPI Event
    public boolean isGPIEvent() {
        return gpiEvent;
    }

    // Set GPI Event
    public void setGPIEvent(boolean GpiEvent) {
        this.gpiEvent = GpiEvent;
    }

    // Set Port Number
    public void setPortNumber(int PortNumber) {
        this.portNumber = PortNumber;
    }

    // Set Timeout
    public void setTimeout(int Timeout) {
        this.timeout = Timeout;
    }
}
