package com.quasavex.licensing;

/**
 * Class listener for license activation flow.
 */
public interface LicenseCallback {
    /**
     * Value returned when the activation of an API
     * is completed
     * @param license Results from activation
     */
    public void onActivationResult(LicenseStatusCode license);

    /**
     * Provides device ID and status result
     * @param status Success or error code from operation
     * @param deviceID Unique device ID
     */
    public void onDeviceIDResult(int status, String deviceID);
}
