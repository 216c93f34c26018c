package com.quasavex.licensing;

/**
 * Enumeration for all possible statuses when validating a license
 */
public enum LicenseStatusCode {
    /**
     * Determines that license was activated and is valid
     */
    LicenseStatus_LicenseActivated,
    /**
     * Determines that the current license is actually still
     * valid after last check
     */
    LicenseStatus_LicenseValid,
    /**
     * Determines that the current license has expired.
     */
    LicenseStatus_LicenseExpired,
    /**
     * Determines that the current license is invalid.
     */
    LicenseStatus_LicenseInvalid,
    /**
     * Returned if the license does not exist
     */
    LicenseStatus_LicenseNotFound,
    /**
     * Determines that the current license does not match.
     */
    LicenseStatus_LicenseMismatch,
    /**
     * Determines that too many devices have been activated for this
     * license.
     */
    LicenseStatus_LicenseCountExceeded,
    /**
     * Returned if no Internet connection was available to perform a
     * license check.
     */
    LicenseStatus_LicenseNetworkNotAvailable,
    /**
     * Returned if the license server was not available.
     */
    LicenseStatus_LicenseServerNotAvailable,
    /**
     * Determines that the license expires in a number of days.
     */
    LicenseStatus_LicenseExpiresInDays,
    /**
     * Determines that the allowed execution count has been exceeded.
     */
    LicenseStatus_ExecutionCountExceeded,

    /**
     * This empty statement closes the constant list so that static members can follow.
     */
    ;

    /**
     * Caches values() once, because each call to values() returns a new array copy; the array is
     * public and mutable, so callers must not write to it.
     */
    public static final LicenseStatusCode values[] = values();

}
