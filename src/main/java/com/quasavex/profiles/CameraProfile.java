package com.quasavex.profiles;

/**
 * Base class for SDK Profile class
 */
public class CameraProfile {

    // Default values
    public CameraProfile(){
        // Defaults for a new profile: AutoDetect lets the SDK pick the camera API, with the back
        // camera at 1280x720 and auto focus.
        cameraApi = CameraAPIEnum.AutoDetect;
        cameraType = CameraTypeEnum.BackFacing;
        resolution = CameraResolutionEnum.Resolution_1280x720;
        focusMode = CameraFocusEnum.Focus_Normal;

        debugMode = false;

        // Cycle used to trigger automatic focus
        focusTrigger = CameraFocusTriggerEnum.TriggerTimeInterval;

        // Zero here means no interval has been configured yet for the time-interval trigger.
        autoFocusIntervals = 0;

        // Value used as a countdown for Autofocus trigger
        videoFrameCount = 0;

        largeDataEnable = false;

        // Vibration is the only feedback switched on by default; Profile defaults it to false.
        vibrationEnable = true;

        beepMode = false;

        // enable/disable illumination when decoding
        illumination = false;
    }

    public enum CameraAPIEnum {
        /**
         * Use the Camera1 API.
         */
        Camera1Api,

        /**
         * Use the Camera2 API.
         */
        Camera2Api,

        /**
         * Allow the SDK to determine which version of CameraAPI.
         */
        AutoDetect
    }

    public enum CameraTypeEnum {
        /**
         * Use Back camera.
         */
        BackFacing,

        /**
         * Use Front camera.
         */
        FrontFacing
    }

    /**
     * Has no 3840x2160 entry, unlike the Resolution enum in the camera package.
     */
    public enum CameraResolutionEnum {
        /**
         * Use high resolution.
         */
        Resolution_1920x1080,

        /**
         * Use mid resolution.
         */
        Resolution_1280x720,

        /**
         * Use low resolution.
         */
        Resolution_640x480
    }

    public enum CameraFocusEnum {
        /**
         * Use auto-Focus.
         */
        Focus_Normal,

        /**
         * Use fix-focus.
         */
        Focus_Fix_Normal,

        /**
         * Use far focus.
         */
        Focus_Far,

        /**
         * Use fix-focus at a far distance.
         */
        Focus_Fix_Far,

        /**
         * Use auto-Focus when requested by the SDK client app.
         */
        Focus_Manual_AutoFocus
    }

    public enum CameraFocusTriggerEnum {
        /**
         * Trigger time interval for autofocus.
         */
        TriggerTimeInterval,

        /**
         * Trigger video frame counter for autofocus.
         */
        TriggerVideoFrameCnt,

        /**
         * Trigger Motion Detection for autofocus.
         */
        TriggerMotionDetection

    }

    /**
     * Package-private, with no accessors, so only classes in this package can read or change these
     * settings.
     */
    CameraAPIEnum cameraApi;

    CameraTypeEnum cameraType;

    CameraResolutionEnum resolution;

    CameraFocusEnum focusMode;

    boolean debugMode;

    CameraFocusTriggerEnum focusTrigger;

    int  autoFocusIntervals;

    int  videoFrameCount;

    boolean largeDataEnable;

    boolean vibrationEnable;

    boolean beepMode;

    boolean illumination;

    /**
     * Public method to apply current profile
     */
    public void applyProfile(){
    }
}
