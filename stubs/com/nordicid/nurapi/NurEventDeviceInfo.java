// Stand-in for com.nordicid.nurapi.NurEventDeviceInfo (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurEventDeviceInfo {
}
