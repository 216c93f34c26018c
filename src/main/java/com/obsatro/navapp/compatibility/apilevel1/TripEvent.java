package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import java.util.List;

import org.json.JSONObject;

/**
 * A Trip Event is an event along the trip.
 */
public interface TripEvent extends Data {

    /**
     * Returns the offset of the trip event.
     * 
     * @return offset
     * @apilevel 1
     */
    int getOffset();

    /**
     * Returns the length of the trip event.
     * 
     * @return length
     * @apilevel 1
     */
    int getLength();

    /**
     * Get the attributes represented by this trip event.
     * 
     * @return attributes
     * @apilevel 1
     */
    JSONObject getAttributes();

    /**
     * Notified when events disappear from the trip. onAllEventsRemoved carries no argument, so a
     * listener that caches events must drop every cached event itself.
     */
    public interface Listener extends Callback {
        /**
         * This method is called when an event is removed.
         * 
         * @param trip_event the event that was removed
         * @apilevel 1
         */
        void onEventRemoved(TripEvent trip_event);

        /**
         * This method is called when all events are removed.
         * 
         * @apilevel 1
         */
        void onAllEventsRemoved();
    }

    /**
     * Delivers trip events as one list per call, rather than one callback per event.
     */
    public interface ListListener extends Callback {
        /**
         * This method is called with a list of trip events.
         * 
         * @param list_events trip events
         * @apilevel 1
         */
        void onTripEvent(List<TripEvent> list_events);
    }

    /**
     * Receives the outcome of add, modify and remove requests. Success arrives through the element
     * callbacks. A refused request arrives only through onModifyError with a ModifyResult, and no
     * element callback fires for it.
     */
    public interface ModifyListener extends Callback {
        /**
         * This method is called when an existing trip event has been modified.
         * 
         * @param trip_event the modified event
         * @apilevel 1
         */
        void onElementModified(TripEvent trip_event);

        /**
         * This method is called when a trip event has been added.
         * 
         * @param trip_event the added event
         * @apilevel 1
         */
        void onElementAdded(TripEvent trip_event);

        /**
         * This method is called when a trip event has been removed.
         * 
         * @param trip_event the removed event
         * @apilevel 1
         */
        void onElementRemoved(TripEvent trip_event);

        /**
         * This method is called when all trip events have been removed.
         * 
         * @apilevel 1
         */
        void onAllElementsRemoved();

        /**
         * This event is called to indicate an error response to a
         * modification of a trip event.
         * 
         * @param result error response
         * @apilevel 1
         */
        void onModifyError(ModifyResult result);
    }

    /**
     * Reason for failure to modify a trip event.
     * 
     * @apilevel 1
     */
    public enum ModifyResult {
        /**
         * The trip event is unknown.
         * 
         * @apilevel 1
         */
        UNKNOWN_EVENT,

        /**
         * A trip event is out of range.
         * 
         * @apilevel 1
         */
        OUT_OF_RANGE,

        /**
         * A uri is invalid.
         * 
         * @apilevel 1
         */
        INVALID_URI,

        /**
         * No route is active.
         * 
         * @apilevel 1
         */
        NO_ACTIVE_ROUTE,
    }
}
