package com.quasavex.profiles;

import com.quasavex.camera.CameraType;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;

/**
 * Class for user's Cameras settings
 */
public class Profile {

    /**
     * Camera type to use.
     */
    private CameraType cameraType;

    /**
     * Set a camera focus mode.
     */
    private Focus focusType;

    /**
     * Null until setResolution is called; Profile fills in no default for it.
     */
    private Resolution resolution;

    /**
     * Set auto-focus cycle if AUTO focus is enabled.
     */
    private int autoFocusIntervals;

    /**
     * Beep sound for code scanning
     */
    private String beepSound;

    /**
     * Character Encoding Set  for code scanning
     */
    private String encodingCharSet;

    /**
     * Continuous Mode for code scanning
     */
    private boolean continuousMode = false;

    /**
     * Debug Mode for code scanning
     */
    private boolean debugMode = false;

    /**
     * Illumination Mode for code scanning
     */
    private boolean illumination = false;

    /**
     * Only the boolean fields have explicit defaults; the enums and strings stay null and
     * autoFocusIntervals stays zero until a setter runs.
     */
    private boolean beepMode = false;

    /**
     * Large Data Functionality for code scanning
     */
    private boolean largeDataEnable = false;

    /**
     * Vibration Mode for code scanning
     */
    private boolean vibrationEnable = false;

    /**
     * Generic getter for camera type
     *
     * @return CameraType Enum value
     */
    public CameraType getCameraType() {
        return cameraType;
    }

    /**
     * Generic getter for focus type
     *
     * @return Focus Enum value
     */
    public Focus getFocusType() {
        return focusType;
    }

    /**
     * Generic getter for camera API used
     *
     * @return Camera API being used
     */
    public String getGetCameraAPIUsed() {
        // Returns the free-form string given to setGetCameraAPIUsed, which may be null; it is not
        // tied to any enum.
        return cameraAPIUsed;
    }

    /**
     * Generic getter for resolution type
     *
     * @return Resolution Enum value
     */
    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Declared after the getters that use it; field order has no effect on behaviour.
     */
    private String cameraAPIUsed;

    /**
     * Default constructor
     */
    public Profile() {
    }

    /**
     * Generic getter for focus interval
     *
     * @return autoFocusIntervals
     */
    public int getmAutoFocusIntervals() {
        // The getter and setter names carry an "m" prefix that the field names lack; callers must
        // use the prefixed accessor names.
        return autoFocusIntervals;
    }

    /**
     * Generic getter for beep sound
     *
     * @return beepSound
     */
    public String getmBeepSound() {

        return beepSound;
    }

    /**
     * Generic getter for Encoding Character set
     *
     * @return encodingCharSet
     */
    public String getmEncodingCharSet() {

        return encodingCharSet;
    }

    /**
     * Generic getter for Beep Mode
     *
     * @return beepMode
     */
    public boolean ismBeepMode() {
        return beepMode;
    }

    /**
     * Generic getter for ContinuousMode
     *
     * @return continuousMode
     */
    public boolean ismContinuousMode() {
        return continuousMode;
    }

    /**
     * Generic getter for DebugMode
     *
     * @return debugMode
     */
    public boolean ismDebugMode() {
        return debugMode;
    }

    /**
     * Generic getter for illumination
     *
     * @return illumination
     */
    public boolean ismIllumination() {
        return illumination;
    }

    /**
     * Generic getter for LargeData
     *
     * @return largeDataEnable
     */
    public boolean ismLargeDataEnable() {
        return largeDataEnable;
    }

    /**
     * Generic getter for Vibration
     *
     * @return vibrationEnable
     */
    public boolean ismVibrationEnable() {
        return vibrationEnable;
    }

    /**
     * Generic setter for camera type
     *
     * @param cameraType
     */
    public void setCameraType(CameraType cameraType) {
        // Stores the reference as given, with no null check; a null value is returned later by the
        // getter.
        this.cameraType = cameraType;
    }

    /**
     * Generic setter for focus type
     *
     * @param focusType
     */
    public void setFocusType(Focus focusType) {
        this.focusType = focusType;
    }


    /**
     * Generic setter for camera API type
     *
     * @param getCameraAPIUsed
     */
    public void setGetCameraAPIUsed(String getCameraAPIUsed) {
        // Any string is accepted as is, with no check against the known camera APIs.
        this.cameraAPIUsed = getCameraAPIUsed;
    }

    /**
     * Generic setter for resolution type
     *
     * @param resolution
     */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * Generic setter for focus interval
     *
     * @param autoFocusIntervals
     */
    public void setmAutoFocusIntervals(int autoFocusIntervals) {
        this.autoFocusIntervals = autoFocusIntervals;

    }

    /**
     * Generic setter for Beep Mode
     *
     * @param beepMode
     */

    public void setmBeepMode(boolean beepMode) {
        this.beepMode = beepMode;
    }

    /**
     * Generic setter for Beep Sound
     *
     * @param beepSound
     */
    public void setmBeepSound(String beepSound) {

        this.beepSound = beepSound;
    }

    /**
     * Generic setter for ContinuousMode
     *
     * @param continuousMode
     */
    public void setmContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
    }


    /**
     * Generic setter for DebugMode
     *
     * @param debugMode
     */
    public void setmDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }


    /**
     * Generic setter for Encoding Character set
     *
     * @param encodingCharSet
     */
    public void setmEncodingCharSet(String encodingCharSet) {

        // Stored without checking that the name is a valid charset; a bad name will only show up
        // in code that uses it later.
        this.encodingCharSet = encodingCharSet;
    }

    /**
     * Generic setter for illumination
     *
     * @param illumination
     */
    public void setmIllumination(boolean illumination) {

        this.illumination = illumination;
    }

    /**
     * Generic setter for LargeData
     *
     * @param largeDataEnable
     */
    public void setmLargeDataEnable(boolean largeDataEnable) {
        this.largeDataEnable = largeDataEnable;
    }

    /**
     * Generic setter for Vibration
     *
     * @param vibrationEnable
     */
    public void setmVibrationEnable(boolean vibrationEnable) {
        this.vibrationEnable = vibrationEnable;

    }
}
