package com.zebra.rfid.api3;

//CommunicationStandardInfo class
public class CommunicationStandardInfo {
    /**
     * Public fields start empty rather than null, so the getters return an empty string or array
     * until they are set.
     */
    public String      m_sRregionName              = "";
    public String      m_sStandardName             = "";
    public boolean     m_bIsHoppingConfigurable    = false;
    public int[]       m_ChanneIndexList           = new int[0];
    public int[]       m_ChanneFrequencyValueList  = new int[0];

    // Get ChannelFrequencyValueList
    public int[] getChannelFrequencyValueList() {
        // Both list getters return the internal arrays, not copies.
        return m_ChanneFrequencyValueList;
    }

    //Get Channel Index List
    public int[] getChannelIndexList() {
        return m_ChanneIndexList;
    }

    //Get whether Frequency Hopping is configurable
    public boolean getIsHoppingConfigurable() {
        return m_bIsHoppingConfigurable;
    }

    //Get Name of the Region
    public String getRegionName() {
        return m_sRregionName;
    }

    //Get Name of the Standard
    public String getStandardName() {
        return m_sStandardName;
    }
}
