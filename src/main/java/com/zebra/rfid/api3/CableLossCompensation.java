package com.zebra.rfid.api3;

//CableLossCompensation api class
public class CableLossCompensation {

    //	Declare fields
    //	The ID of the antenna to which the cable is connected		-	Integer
    int antennaID;

    //	The length of the antenna cable in feet						-	Float
    float cableLengthInFeet;

    //	The cable loss per 100 feet of the antenna cable			-	Float
    float cableLossPer100Feet;


    // Default Constructor
    public CableLossCompensation()
    {
        antennaID = 0;
        cableLengthInFeet = 0;
        cableLossPer100Feet = 0;
    }

    // Parameterized Constructor
    public CableLossCompensation(int antennaID, float cableLengthInFeet, float cableLossPer100Feet) {
        this.antennaID = antennaID;
        this.cableLengthInFeet = cableLengthInFeet;
        this.cableLossPer100Feet = cableLossPer100Feet;
    }

    // Get antennaID
    public int getAntennaID() {
        return antennaID;
    }

    // Get CableLengthInFeet
    public float getCableLengthInFeet() {
        return cableLengthInFeet;
    }

    // Get CableLossPer100Feet
    public float getCableLossPer100Feet() {
        return cableLossPer100Feet;
    }

    // Set antennaID
    public void setAntennaID(int antennaID) {
        this.antennaID = antennaID;
    }

    // Set CableLengthInFeet
    public void setCableLengthInFeet(float cableLengthInFeet) {
        this.cableLengthInFeet = cableLengthInFeet;
    }

    // Set CableLossPer100Feet
    public void setCableLossPer100Feet(float cableLossPer100Feet) {
        this.cableLossPer100Feet = cableLossPer100Feet;
    }
}
