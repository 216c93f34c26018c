package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

/**
 * A trip contains a calculated route to a destination.
 */
public interface Trip extends Data {
    /**
     * Returns the destination for this Trip.
     * 
     * @return destination
     * @apilevel 1
     */
    Routeable getDestination();

    /**
     * Receives updates for the trip being driven. Arrival has its own method, separate from
     * progress. Remaining distance is passed as a long but remaining time as an int, so
     * implementations should not treat both as the same type.
     */
    public interface ProgressListener extends Callback {
        /**
         * Listener for trip arrival
         * 
         * @param trip Object when trip has arrived
         * @apilevel 1
         */
        void onTripArrival(Trip trip);

        /**
         * Updates the progress of the trip
         * 
         * @param trip Trip object
         * @param distanceRemaining Remaining distance to the destination
         * @param timeRemaining Remaining time to the destination
         * @apilevel 1
         */
        void onTripProgress(Trip trip, long distanceRemaining, int timeRemaining);
    }

    /**
     * Receives the outcome of a planning request. The trip comes together with a PlanResult. Only
     * PLAN_OK means success; every other constant names a reason why planning did not produce a
     * usable trip.
     */
    public interface PlanListener extends Callback {
        /**
         * Called when a trip has been planned.
         * 
         * @param trip trip object
         * @param result Result of planning the trip (OK, failure or reason for
         *            failure)
         * @apilevel 1
         */
        void onTripPlanResult(Trip trip, PlanResult result);
    }

    /**
     * Notified with the trip that has become the active one. Unlike PlanListener, it carries no
     * result code, so the callback alone cannot tell success from failure.
     */
    public interface Listener extends Callback {
        /**
         * Updates when a trip has been planned
         * 
         * @param trip trip object
         * @apilevel 1
         */
        void onTripActive(Trip trip);
    }

    /**
     * Receives the reply to setting or clearing an alternative speed limit. SPEED_LIMIT_SET and
     * SPEED_LIMIT_CLEARED are the two successful outcomes. OUT_OF_RANGE, INVALID_URI and
     * NO_ACTIVE_TRIP explain why the request was refused.
     */
    public interface AlternativeSpeedLimitListener extends Callback {

        /**
         * Response to the method used to set an alternative speed limit.
         * 
         * @param result result of setting the speed limit
         * @apilevel 1
         */
        void onTripSpeedLimitResult(SpeedLimitResult result);
    }

    /**
     * Result of planning a trip. Used when
     * {@link com.obsatro.navapp.compatibility.apilevel1.Trip.PlanListener#onTripPlanResult}
     * is called.
     */
    public enum PlanResult {
        /**
         * A trip has been successfully planned.
         * 
         * @apilevel 1
         */
        PLAN_OK,

        /**
         * An unknown error occurred during trip planning.
         * 
         * @apilevel 1
         */
        UNKNOWN_ERROR,

        /**
         * Trip planning failed because the source could not be resolved to a
         * Routable.
         * 
         * @apilevel 1
         */
        SOURCE_NOT_FOUND,

        /**
         * Trip planning failed because the destination could not be resolved to
         * a Routable.
         * 
         * @apilevel 1
         */
        DESTINATION_NOT_FOUND,

        /**
         * Trip planning failed because no route could be found between the
         * source and destination.
         * 
         * @apilevel 1
         */
        NO_TRIP_FOUND,

        /**
         * Trip planning failed because no route could be found between the
         * source and destination using the criteria provided.
         * 
         * @apilevel 1
         */
        NO_TRIP_FOUND_CRITERIA_FAILED,

        /**
         * Trip planning was abandoned.
         * 
         * @apilevel 1
         */
        TRIP_PLANNING_ABANDONED,

        /**
         * Trip planning was interrupted.
         * 
         * @apilevel 1
         */
        TRIP_PLANNING_INTERRUPTED,

        /**
         * A Trip that had been planned was cancelled
         * without being started.
         * 
         * @apilevel 1
         */
        TRIP_CANCELLED,

        /**
         * No trip was found.
         * 
         * @apilevel 1
         */
        TRIP_NOT_FOUND,
    }

    /**
     * Result of attempting to set alternative speed limits.
     * 
     * @apilevel 1
     */
    public enum SpeedLimitResult {
        /**
         * A speed value is out of range.
         * 
         * @apilevel 1
         */
        OUT_OF_RANGE,

        /**
         * The given uri is invalid.
         * 
         * @apilevel 1
         */
        INVALID_URI,

        /**
         * No trip is active.
         * 
         * @apilevel 1
         */
        NO_ACTIVE_TRIP,

        /**
         * A speed limit has been set.
         * 
         * @apilevel 1
         */
        SPEED_LIMIT_SET,

        /**
         * The speed limit has been cleared.
         * 
         * @apilevel 1
         */
        SPEED_LIMIT_CLEARED,
    }

    /**
     * Shape of the speed shield.
     * 
     * @apilevel 1
     */
    public enum SpeedShieldShape {
        /**
         * Normal speed shield.
         * 
         * @apilevel 1
         */
        NORMAL,

        /**
         * Speed limit sign in the USA.
         * 
         * @apilevel 1
         */
        USA,

        /**
         * Speed limit sign in Canada.
         * 
         * @apilevel 1
         */
        CANADA,

        /**
         * Round speed shield.
         * 
         * @apilevel 1
         */
        ROUND,

        /**
         * Square speed shield.
         * 
         * @apilevel 1
         */
        SQUARE,
    }

    /**
     * Luminance of the speed shield.
     * 
     * @apilevel 1
     */
    public enum SpeedShieldLuminance {
        /** @apilevel 1 */
        HIGH,

        /** @apilevel 1 */
        LOW,
    }
}
