package com.quasavex.camera;

/**
 * Enumeration for Resolution options
 *
 */
public enum Resolution {
    /**
     * Determines the highest video resolution mode for the camera
     */
    Resolution_3840x2160,
    /**
     * Determines a mid level video resolution mode for the camera
     */
    Resolution_1920x1080,
    /**
     * Determines a lower video resolution mode for the camera
     */
    Resolution_1280x720,
    /**
     * Determines the lowest video resolution mode for the camera
     */
    Resolution_640x480,
}
