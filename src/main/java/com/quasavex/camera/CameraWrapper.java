package com.quasavex.camera;

import android.view.View;

import com.quasavex.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for one camera backend, used by the SDK through this type so callers need not know
 * which camera API sits behind it. Several setters take no argument and apply a value held by the
 * implementation, so that value must be set by other means first.
 */
public interface CameraWrapper {
    /**
     * Gets the minimum and maximum exposure compensation values that a camera supports.
     * */
    int[] getExposureCompensationRange();

    /**
     * Gets the smallest incremental exposure step that a camera supports.
     * */
    float getExposureStep();

    /**
     * Determines if a camera supports fixed exposure mode for capture
     *
     * @return true if supported
     */
    boolean isFixedExposureModeSupported();

    /**
     * Determines if a camera supports sensitivity boost during capture
     *
     * @return list of supported boosts
     */
    ArrayList<String> getSensitivityBoost();

    /**
     * Get the fixed exposure times supported by the camera during capture
     *
     *  @return long array containing min and max exposure times
     */
    long[] getFixedExposureTimeRange();

    /**
     * Apply the fixed exposure time to be used by the camera during capture.
     */
    void setFixedExposureTime();

    /**
     * Get the exposure time being used by the camera during capture.
     * @return the exposure time being used
     */
    long getFixedExposureTime();


    /**
     * Get the focus distances based on the camera current configuration.
     *
     * @return array of focus distance values
     */
    float[] getFocusDistance();

    /**
     * Set the focus distance of the camera.
     */
    void setFocusDistance();

    /**
     * Raise the sensor sensitivity to the ISO value the library holds.
     */
    void setSensitivityBoost();

    /**
     * Set the zoom on the camera.
     *
     * @param enableZoom boolean indicating whether zoom is applied
     * @param zoomRatio point to which camera shall be zoomed
     */
    void setCameraZoom(boolean enableZoom, float zoomRatio);

    /**
     * Method to open the camera
     * @return true if the camera was opened successfully
     */
    boolean openCamera();

    /**
     * Method to release the camera
     * @param remove if true, has to remove the preview
     */
    void releaseCamera(boolean remove);

    /**
     * Get the zoom ratios supported by the camera.
     *
     * @return zoom ratios of the camera
     */
    float[] getZoomRatios();

    /**
     * Determines the camera types supported
     * @param type Camera type
     * @return boolean indicating if this type is supported by the device
     */
    boolean isCameraTypeSupported(CameraType type);

    /**
     * Set camera type to the one desired.
     * @param type type of the camera, front or rear
     * @return boolean indicating that a successful call was issued
     */
    boolean setCameraType(CameraType type);

    /**
     * Get a camera view to be used by any UI
     * @return camera preview view
     */
    View getCameraPreview();

    /**
     * Set the camera resolution used for decoding.
     * @param res resolution to use
     */
    void setDecoderResolution(Resolution res);

    /**
     * Gets the supported preview size closest to the given dimensions.
     * @param width requested width
     * @param height requested height
     * @return closest preview size
     */
    Size getClosestPreviewSize(int width, int height);

    /**
     * Get the size of the preview used for decoding.
     * @return Size of the preview
     */
    Size getPreviewSize();

    /**
     * Get the resolutions supported by the camera
     *
     * @return list of Size consisting of the supported resolutions.
     */
    List<Size> getSupportedResolution();

    /**
     * Determines if zoom is supported by current camera
     *
     * @return true if zoom is supported
     */
    boolean isZoomSupported();

    /**
     * Get the maximum zoom of the current camera
     * @return float containing the maximum zoom
     */
    float getMaxZoom();

    /**
     * Starting camera preview for image capture
     */
    void startCameraPreview();

    /**
     * Stops a previously started camera preview.
     * @param keepPreview boolean will keep preview open.
     */
    void stopCameraPreview(final boolean keepPreview);

    /**
     * Gets the current focus mode from the camera hardware
     *
     * @return Camera focus mode
     */
    String getCurrentFocusMode();

    /**
     * Determine the mode being supported by the camera
     *
     * @param modeToCheck mode to check
     * @return true if mode is supported
     */
    boolean isFocusModeSupported(Focus modeToCheck);

    /**
     * Set the camera focus mode.
     */
    boolean setFocus(Focus focusMode);

    /**
     * Get the camera display orientation based on rotation wrt position
     *  @return Camera display orientation in angles.
     */
    int getDisplayOrientationWrtCamera();

    /**
     * Gets the supported white balances.
     * */
    String[] getSupportedWhiteBalance();

    /**
     * Sets the white balance.
     * */
    void setWhiteBalance(boolean hold, String whiteBalance);

    /**
     * Sets the exposure compensation.
     * */
    void setExposureCompensation();

    /**
     * Returns the exposure compensation.
     * */
    float getExposureValue();

    /**
     * Determines if current executing platform has a camera LED flash.
     * @return  true if camera Torch is supported
     */
    boolean hasTorch();

    /**
     * Turn on or off the LED flash.
     * @param on True to turn on light, False to turn if off
     */
    void setTorch(boolean on);

    /**
     * Method to start decoding.
     */
    void startDecoding();

    /**
     * Method to stop decoding.
     */
    void stopDecoding();
}
