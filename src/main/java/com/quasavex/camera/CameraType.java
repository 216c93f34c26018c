package com.quasavex.camera;

/**
 * Camera types.
 */
public enum CameraType {
    /**
     * Back-facing or rear-facing camera, pointing away from the device's screen.
     */
    BackFacing,

    /**
     * Front-facing camera, pointing the same way as the device's screen.
     */
    FrontFacing
}
