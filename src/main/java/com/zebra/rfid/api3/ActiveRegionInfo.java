package com.zebra.rfid.api3;

//ActiveRegionInfo Class
public class ActiveRegionInfo {
    protected String      regionName          = "";
    protected String      standardName        = "";
    protected boolean     isHoppingOn         = false;
    protected int[]       channelIndexList    = new int[0];

    //Constructor
    protected ActiveRegionInfo() {

    }

    //get Channel Index List
    public int[] getChannelIndexList() {
        // Returns the stored array itself, so changes made by the caller show through this object.
        return channelIndexList;
    }

    //get value indicating whether Frequency Hopping is on
    public boolean getIsHoppingOn() {
        return isHoppingOn;
    }

    //Get Name of Current Region
    public String getRegionName() {
        return regionName;
    }

    //Get Name of current Standard
    public String getStandardName() {
        return standardName;
    }

}
