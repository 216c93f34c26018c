package com.quasavex.camera;

/**
 * Enumeration for Focus options
 *
 */
public enum Focus {
    /**
     * Determines the auto focus mode for the camera
     */
    Focus_Auto,
    /**
     * Determines the fixed focus mode for the camera
     */
    Focus_Fix,
    /**
     * Determines the far focus mode for the camera
     */
    Focus_Far,
}
