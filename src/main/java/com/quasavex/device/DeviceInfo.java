package com.quasavex.device;

import android.os.Build;

/**
 * Class contains basic device information about running device and hardware. Such as,
 * make and model.
 */
public class DeviceInfo {

    /**
     * Method to check if the running device is one on which the camera2 API
     * does not work properly.
     *
     * @return true if the camera2 API is broken on this device.
     */
    public static boolean isCamera2Broken(){
        // Build.MODEL is matched with contains, so any model string that holds this code as a
        // substring also counts as broken.
        String deviceName = Build.MODEL;
        if (deviceName.contains("SM-G900A")){
            return true;
        }
        return false;
    }

    /**
     * Issue with Camera2 abort capture call.
     *
     * @return true if the current device has issue with abort capture call
     */
    public static boolean needsAbortCaptures(){
        String deviceName = Build.MODEL;

        // contains("Nexus 5") already matches "Nexus 5X", so the next branch is never reached;
        // both give true, so the result does not change.
        if (deviceName.contains("Nexus 5")){
            return true;
        }
        else if (deviceName.contains("Nexus 5X")){
            return true;
        }
        else if (deviceName.contains("Nexus 6P")){
            return true;
        }
        return false;
    }

    /**
     * Checks if the running device and os version combo requires
     * the preview callback to be set when the camera is opened.
     *
     * @return true if the preview callback has to be set in open
     */
    public static boolean setCallbackInOpen(){
        // Unlike most checks in this class, this one uses equals, so only these exact model
        // strings match and carrier-prefixed variants do not.
        String text = android.os.Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;

        // These two models return false before the version check runs, whatever their SDK level.
        if (text.equals("SAMSUNG-SM-G920A")){
            return false;
        }
        if (text.equals("SAMSUNG-SM-G900A")){
            return false;
        }

        // Needs both the exact model and an SDK level of 21 or 22; any other level returns false.
        if (text.equals("Nexus 5") &&
                sdkVersion == Build.VERSION_CODES.LOLLIPOP){
            return true;
        } else if (text.equals("Nexus 5") &&
                sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1){
            return true;
        }

        return false;
    }

    /**
     * Checks if the running device requires the exposure
     * to be set when getting new frames.
     *
     * @return true if Manual exposure is needed
     */
    public static boolean setExposureByDevice(){
        String deviceName = Build.MODEL;

        // These three prefixes are the same set that isGalaxys5 tests, so every device that check
        // accepts also gets manual exposure here.
        if (deviceName.contains("SM-G90") || deviceName.contains("SM-G870") || deviceName.contains("SM-G80")){
            return true;
        }
        // Prefix matches via contains, so each code also covers all suffixed variants of that
        // model number.
        if (deviceName.contains("SM-I9500") ||
                deviceName.contains("SM-I9505") ||
                deviceName.contains("SM-I9507") ||
                deviceName.contains("SHV-E210") ||
                deviceName.contains("SHW-M440") ||
                deviceName.contains("GT-I9300") ||
                deviceName.contains("SM-N900")){
            return true;
        }
        if (deviceName.contains("SM-N750") ||
                deviceName.contains("SM-N910") ||
                deviceName.contains("SM-N916") ||
                deviceName.contains("SM-N915")){
            return true;
        }
        if (deviceName.contains("SM-G850")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if current device is either Samsung Galaxy S6 or Galaxy S8
     *
     * @return True if it corresponds
     */
    public static boolean isGalaxyS6andS8(){
        String deviceName = Build.MODEL;

        // Matches SM-G950, SM-G920 and SM-G925 only; SM-G930 and SM-G935 are not in this list.
        if( deviceName.contains("SM-G950") ||
                deviceName.contains("SM-G920") ||
                deviceName.contains("SM-G925")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if current device is Samsung Galaxy S6, S7, or Galaxy S8
     *
     * @return True if it corresponds
     */
    public static boolean isGalaxyS6_S7_S8(){
        String deviceName = Build.MODEL;

        // The set differs from the wider S6 to S9 check: it includes SM-6891 and leaves out
        // SM-G925 and SM-G935.
        if( deviceName.contains("SM-G950") ||
                deviceName.contains("SM-G930") ||
                deviceName.contains("SM-6891")||
                deviceName.contains("SM-G920")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if current device is Samsung Galaxy S6, S7, S8, or Galaxy S9
     *
     * @return True if it corresponds
     */
    public static boolean isGalaxyS6_S7_S8_S9(){
        String deviceName = Build.MODEL;

        // A match on any one of these substrings returns true; the list is not limited to the S6,
        // S7, S8 and S9 lines and also holds SM-N950 and SM-N930.
        if( deviceName.contains("SM-G960") ||
                deviceName.contains("SM-G965") ||
                deviceName.contains("SM-N950") ||
                deviceName.contains("SM-G950") ||
                deviceName.contains("SM-G955") ||
                deviceName.contains("SM-N930")||
                deviceName.contains("SM-G930")||
                deviceName.contains("SM-G935") ||
                deviceName.contains("SM-G891A")||
                deviceName.contains("SM-G920") ||
                deviceName.contains("SM-G925")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if current device is Samsung Galaxy S8.
     *
     * @return True if it corresponds
     */
    public static boolean isGalaxyS8(){
        String deviceName = Build.MODEL;

        if( deviceName.contains("SM-G950") ){
            return true;
        }

        return false;
    }

    /**
     * Method to check if current device is Samsung Galaxy S7.
     *
     * @return True if it corresponds
     */
    public static boolean isGalaxyS7(){
        String deviceName = Build.MODEL;

        // SM-G891A is counted as an S7 here, as it is in the S6 to S9 check.
        if( deviceName.contains("SM-G930") ||
                deviceName.contains("SM-G891A")||
                deviceName.contains("SM-G935")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if a LG g-pad.
     *
     * @return True if device corresponds to GPAD V495
     */
    public static boolean isLGGpad(){
        String text = android.os.Build.MODEL;

        if (text.contains("LG-V495")){
            return true;
        }

        return false;
    }

    /**
     * Method to check if device belongs to Samsung Galaxy S5 series
     *
     * @return True if it's a S5 device
     */
    public static boolean isGalaxys5(){
        String deviceName = Build.MODEL;

        // Kept the same as the first condition of setExposureByDevice, so the two methods give the
        // same result for these models.
        if (deviceName.contains("SM-G90") || deviceName.contains("SM-G870") || deviceName.contains("SM-G80")){
            return true;
        }

        return false;
    }
}
