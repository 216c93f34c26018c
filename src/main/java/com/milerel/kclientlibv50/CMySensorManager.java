/*
 * Connects Android hardware sensors, Google Play activity recognition and the LocationManager to
 * form targets, so that readings end up as text values in a form and trigger that form's sensor
 * event. Each Register method finds the sensor or service, stores the target names that will
 * receive values, and starts delivery to this object; its UnRegister counterpart stops delivery.
 * Readings arrive in onSensorChanged, onLocationChanged or the activity receiver. Each looks up
 * the form that handles its event (A_(1) to A_(12), numbered as in getSensorType), writes
 * formatted values into the stored targets and runs the event. Accelerometer, gyroscope, magnetic
 * and orientation readings can be throttled to one publication per interval, and accelerometer and
 * gyroscope readings are then averaged over that window. Pause and Resume detach and reattach
 * listeners while the sensor fields stay set, and every Register and UnRegister method returns an
 * empty string on success or an error message.
 */
package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

//*****************************************************************************************************************************************
public class CMySensorManager implements SensorEventListener, LocationListener
{
    //-----------------------------------------------------------------------------------------------------------------------------------
    public static enum SensorType
    {
        /**
         * Declaration order matters: UNDEFINED has ordinal 0 and each later constant's ordinal
         * equals the integer code getSensorType maps to it, from 1 for Accelerometer to 12 for
         * Location. The same numbers appear as the event names A_(1) to A_(12) raised in the
         * callbacks, so reordering or inserting constants would break that correspondence.
         */
        UNDEFINED,
        Accelerometer,
        Gyroscope,
        Magnetic,
        Orientation,
        Proximity,
        AmbientTemperature,
        Light,
        AtmosphericPressure,
        RelativeHumidity,
        Activity,
        Pedometer,
        Location
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public static SensorType getSensorType(int value_)
    {
        // Translates an integer source code into the enum by testing the codes one at a time. For
        // example, getSensorType(7) falls through six tests and returns Light, which is also the
        // source whose readings raise event A_(7).
        if (value_ == 1)
        {
            return SensorType.Accelerometer;
        }
        else if (value_ == 2)
        {
            return SensorType.Gyroscope;
        }
        else if (value_ == 3)
        {
            return SensorType.Magnetic;
        }
        else if (value_ == 4)
        {
            return SensorType.Orientation;
        }
        else if (value_ == 5)
        {
            return SensorType.Proximity;
        }
        else if (value_ == 6)
        {
            return SensorType.AmbientTemperature;
        }
        else if (value_ == 7)
        {
            return SensorType.Light;
        }
        else if (value_ == 8)
        {
            return SensorType.AtmosphericPressure;
        }
        else if (value_ == 9)
        {
            return SensorType.RelativeHumidity;
        }
        else if (value_ == 10)
        {
            return SensorType.Activity;
        }
        else if (value_ == 11)
        {
            return SensorType.Pedometer;
        }
        else if (value_ == 12)
        {
            return SensorType.Location;
        }
        else
        {
            // Any code outside 1 to 12 lands here, including 0, negative values and 13 or more, so
            // callers get UNDEFINED rather than an exception.
            return SensorType.UNDEFINED;
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    private SensorManager sensorManager = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor accelerometerSensor = null;
    /**
     * Holds intervalSeconds * 1000 after registration. The same number is passed to
     * registerListener as the sampling period and compared with the microsecond timestamps in
     * onSensorChanged to throttle publications. SENSOR_DELAY_NORMAL is only the value before the
     * first registration.
     */
    private int accelDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String accelXTarget = null;
    private String accelYTarget = null;
    private String accelZTarget = null;
    private String accelDeltaXTarget = null;
    private String accelDeltaYTarget = null;
    private String accelDeltaZTarget = null;
    /**
     * Running low-pass filter state for the three accelerometer axes. It is allocated and zeroed
     * on every registration and zeroed again in Resume, so the filter restarts from zero each time
     * and its first outputs are pulled toward zero.
     */
    private double[] filteredValues = null;
    /**
     * Weight of the previous filtered value in the low-pass filter. Here 0.8 is only the starting
     * value, because RegisterAccelerometerSensor always overwrites it with the caller's alpha.
     */
    private double filterAlpha = 0.8;
    /**
     * When true, accelerometer readings are averaged and published at most once per accelDelayMs
     * window; when false, every sample is published as it arrives.
     */
    private boolean accelSmoothing = false;
    /**
     * The value -1 marks that no sample has been timed since registration, which selects the
     * half-delay first-pass check in onSensorChanged.
     */
    private long accelLastTimestamp;
    /**
     * Timestamp in microseconds at which the current averaging window began. It is reset to 0 on
     * registration and set to the sample time each time a value is published.
     */
    private long accelWindowStart = 0;
    /**
     * Running sums of raw accelerometer axis values over the current window. They are divided by
     * accelSampleCount when published.
     */
    private double accelSumX = 0.0;
    private double accelSumY = 0.0;
    private double accelSumZ = 0.0;
    /**
     * Running sums of raw minus filtered values per axis, i.e. the part of the signal the low-pass
     * filter removes, averaged the same way as the raw sums.
     */
    private double accelDeltaSumX = 0.0;
    private double accelDeltaSumY = 0.0;
    private double accelDeltaSumZ = 0.0;
    /**
     * Number of samples summed in the current window, kept as a double so the averages divide in
     * floating point. A value of 0 tells onSensorChanged to start fresh sums instead of adding to
     * stale ones.
     */
    private double accelSampleCount = 0;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor gyroscopeSensor = null;
    /**
     * Same units and dual use as accelDelayMs: the sampling period given to registerListener and
     * the throttling window compared with microsecond timestamps.
     */
    private int gyroDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String gyroXTarget = null;
    private String gyroYTarget = null;
    private String gyroZTarget = null;
    /**
     * Gyroscope smoothing state mirrors the accelerometer's: the sentinel -1 in gyroLastTimestamp,
     * a window start, per-axis sums and a sample count. No low-pass filter or delta values are
     * kept for this sensor.
     */
    private boolean gyroSmoothing = false;
    private long gyroLastTimestamp;
    private long gyroWindowStart = 0;
    private double gyroSumX = 0.0;
    private double gyroSumY = 0.0;
    private double gyroSumZ = 0.0;
    private double gyroSampleCount = 0;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor magneticSensor = null;
    /**
     * Same units and dual use as accelDelayMs, for the magnetic field sensor.
     */
    private int magneticDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String magneticXTarget = null;
    private String magneticYTarget = null;
    private String magneticZTarget = null;
    /**
     * For the magnetic sensor smoothing only throttles. No sums are kept, so each publication
     * carries the latest sample rather than an average.
     */
    private boolean magneticSmoothing = false;
    private long magneticLastTimestamp;
    private long magneticWindowStart = 0;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor orientationSensor = null;
    private int orientationDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    /**
     * Target names for the three orientation angles. onSensorChanged fills pitch from values[1],
     * roll from values[2] and azimuth from values[0], following the Android layout of orientation
     * events.
     */
    private String orientationPitchTarget = null;
    private String orientationRollTarget = null;
    private String orientationAzimuthTarget = null;
    /**
     * As with the magnetic sensor, this flag only throttles orientation publications and does not
     * average them.
     */
    private boolean orientationSmoothing = false;
    private long orientationLastTimestamp;
    private long orientationWindowStart = 0;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor proximitySensor = null;
    /**
     * Proximity, temperature, light, pressure, humidity and pedometer keep only a delay and one
     * target, because onSensorChanged publishes each of their samples directly with no throttling.
     */
    private int proximityDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String proximityTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor ambientTemperatureSensor = null;
    private int ambientTemperatureDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String ambientTemperatureTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor lightSensor = null;
    private int lightDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String lightTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor atmosphericPressureSensor = null;
    private int atmosphericPressureDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String atmosphericPressureTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor relativeHumiditySensor = null;
    private int relativeHumidityDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String relativeHumidityTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor activitySensor = null;
    /**
     * Detection interval in milliseconds handed to requestActivityUpdates. The default of 1000 is
     * replaced by the caller's value on each registration.
     */
    private int activityIntervalMs = 1000;
    private String activityTypeTarget = null;
    private String activityConfidenceTarget = null;
    /**
     * Tracks whether activityReceiver is currently registered, so UnRegisterActivitySensor calls
     * unregisterReceiver only once per registration. Unregistering a receiver that is not
     * registered throws.
     */
    private boolean activityReceiverRegistered = false;
    /**
     * The context that registered activityReceiver. The same object must be used to unregister it.
     */
    private Context activityReceiverContext = null;
    /**
     * The broadcast PendingIntent given to activity recognition. UnRegisterActivitySensor uses it
     * to remove the updates and then clears it.
     */
    PendingIntent activityPendingIntent = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private final BroadcastReceiver activityReceiver = new BroadcastReceiver()
    {
        // Receives the activity-recognition broadcasts requested in RegisterActivitySensor. It
        // picks the most confident detected activity, converts its type to a string code, writes
        // the code and the confidence to the stored targets, and runs event A_(10) on the form
        // that handles it.
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent)
        {
            intent.getAction();

            // The form is looked up first but only checked after the result is parsed, so a
            // missing form simply causes the parsed result to be dropped.
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(10)", CMyFormDlg.FormEventMode.TopestWithEvent);

            // The confidence starts at -1 so the first activity with confidence 0 or more wins. If
            // the list is empty or holds only ON_FOOT entries, confidence stays -1 and typeValue
            // stays 0, which the mapping below reports as "6".
            int confidenceValue = -1;
            int typeValue = 0;

            // The recognition result travels as extras of the broadcast intent, which is why the
            // PendingIntent was created mutable.
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            ArrayList<DetectedActivity> detectedActivities = (ArrayList)result.getProbableActivities();
            for (DetectedActivity activity: detectedActivities)
            {
                // A strict comparison, so on equal confidence the earlier entry in the list is
                // kept. ON_FOOT is skipped because it is the combined category covering walking
                // and running, and the more specific WALKING or RUNNING entry is wanted instead.
                if (activity.getConfidence() > confidenceValue)
                {
                    if (activity.getType() != DetectedActivity.ON_FOOT)
                    {
                        confidenceValue = activity.getConfidence();
                        typeValue = activity.getType();
                    }
                }
            }

            // Without a form handling A_(10), the result is discarded and no targets change.
            if (pTargetDlg != null)
            {
                // Translates the Play services type constant into this program's own numeric code.
                // Types not listed, such as UNKNOWN (4), keep "0". For example, a best result of
                // type 7 with confidence 85 writes "4" and "85".
                String type = "0";      // TYPE_UNKNOWN
                if (typeValue == 0)
                {
                    type = "6"; //TYPE_IN_VEHICLE
                }
                else if (typeValue == 1)
                {
                    type = "7"; //TYPE_ON_BICYCLE
                }
                else if (typeValue == 8)
                {
                    type = "5";     //TYPE_RUNNING
                }
                else if (typeValue == 3)
                {
                    type = "1";     //TYPE_STILL
                }
                else if (typeValue == 5)
                {
                    type = "3";     //TYPE_TILTING
                }
                else if (typeValue == 7)
                {
                    type = "4";     //TYPE_WALKING
                }

                // Both targets are written before the event runs, so event code sees the type and
                // confidence from the same result.
                pTargetDlg.SetTarget(activityTypeTarget, type, true, false, null);
                pTargetDlg.SetTarget(activityConfidenceTarget, CUtil.IntToString(confidenceValue), true, false, null);

                // Event A_(10) uses code 10, the Activity value in getSensorType. The new Handler
                // is bound to the thread delivering this broadcast.
                new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(10)");
            }
        }
    };
    //-----------------------------------------------------------------------------------------------------------------------------------
    private Sensor pedometerSensor = null;
    /**
     * Step counter values are cumulative counts that the sensor reports, published as received
     * with no throttling.
     */
    private int pedometerDelayMs = SensorManager.SENSOR_DELAY_NORMAL;
    private String pedometerTarget = null;
    //-----------------------------------------------------------------------------------------------------------------------------------
    private LocationManager locationManager = null;
    /**
     * The criteria built in RegisterLocationSensor are kept so Resume can request updates again
     * with identical settings.
     */
    private Criteria locationCriteria = null;
    /**
     * Copied straight from intervalSeconds without scaling and passed as the minTime argument of
     * requestLocationUpdates.
     */
    private long locationMinTime = 0;
    private String longitudeTarget = null;
    private String latitudeTarget = null;
    private String altitudeTarget = null;
    private String speedTarget = null;
    private String bearingTarget = null;
    private String accuracyTarget = null;
    /**
     * When true, Pause and Resume leave location updates alone and a KLocationSensorService is
     * started, so updates continue while the form is paused.
     */
    private boolean backgroundLocation = false;
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterAccelerometerSensor(android.content.Context context, int intervalSeconds, boolean useFilter, double filterAlpha, String xTarget_, String yTarget_, String zTarget_, String deltaXTarget_, String deltaYTarget_, String deltaZTarget_)
    {
        // Removes any earlier accelerometer registration first, so calling Register twice never
        // leaves two listeners on the same sensor.
        UnRegisterAccelerometerSensor();

        // Targets are stored before the try block, so they are replaced even when registration
        // then fails and returns an error message.
        accelXTarget = xTarget_;
        accelYTarget = yTarget_;
        accelZTarget = zTarget_;

        accelDeltaXTarget = deltaXTarget_;
        accelDeltaYTarget = deltaYTarget_;
        accelDeltaZTarget = deltaZTarget_;

        // With alpha 0.8, a filter at 0 and a reading of 9.8, the new filtered value is 0.8*0 +
        // 0.2*9.8 = 1.96 and the published delta is 9.8 - 1.96 = 7.84. An alpha near 1 makes the
        // filter slower.
        this.filterAlpha = filterAlpha;

        try
        {
            // One SensorManager is fetched on first use and shared by all sensor registrations.
            // Later calls reuse it and ignore their context for this purpose.
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // getDefaultSensor returns null when the device has no such sensor, and that null is
            // turned into the error message below.
            this.accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (this.accelerometerSensor == null)
            {
                return "Unable to access accelerometer sensor or no accelerometer sensor present!";
            }

            // Interval times 1000 gives the sampling period in microseconds
            this.accelDelayMs = intervalSeconds * 1000;

            accelSmoothing = useFilter;
            // Resetting the window and setting the timestamp sentinel to -1 makes the first sample
            // after registration use the half-delay check. A sample count of 0 makes it start new
            // sums.
            accelWindowStart = 0;
            accelLastTimestamp = -1;
            accelSampleCount = 0;
            // A fresh zeroed array restarts the low-pass filter, so values from an earlier
            // registration do not leak into the new one.
            filteredValues = new double[3];
            filteredValues[0] = 0.0;
            filteredValues[1] = 0.0;
            filteredValues[2] = 0.0;

            // The sensor field is assigned before this call, so callbacks that arrive immediately
            // already match accelerometerSensor in onSensorChanged. An interval of 0 gives a
            // period of 0, the value of SENSOR_DELAY_FASTEST, and every sample then passes the
            // window check.
            this.sensorManager.registerListener(this, this.accelerometerSensor, this.accelDelayMs);

            return "";
        }
        catch(Exception e)
        {
            // Any unexpected failure is reported as text through CUtil rather than thrown, which
            // matches the string-result contract of every Register method.
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterAccelerometerSensor()
    {
        try
        {
            // With no manager or no registered sensor there is nothing to remove, and that counts
            // as success.
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.accelerometerSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.accelerometerSensor);
            // Clearing the field ends the match in onSensorChanged for any late events and makes
            // Pause and Resume skip this sensor.
            this.accelerometerSensor = null;

            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterActivitySensor(android.content.Context context, int intervalMs, String typeTarget_, String confidenceTarget_)
    {
        // Unregistering first removes an earlier receiver and update request, so they are never
        // registered twice.
        UnRegisterActivitySensor();

        activityTypeTarget = typeTarget_;
        activityConfidenceTarget = confidenceTarget_;

        try
        {
            // The shared API client is built or refreshed in CDadosCarregados. A null client
            // afterwards means activity recognition is unavailable.
            CDadosCarregados.BuildGoogleApiClient(context);

            if (CDadosCarregados.m_googleApiClient == null)
            {
                return "Unable to access activity API!";
            }

            // The action is made unique to this package, and the receiver filter below uses the
            // same string, so only these broadcasts reach activityReceiver.
            String intentName = context.getPackageName() + ".ACTIVITY_RECOGNITION";

            Intent activityIntent = new Intent(intentName);
            // Making the intent explicit to this package keeps the broadcast from being delivered
            // to other apps listening for the same action.
            activityIntent.setPackage(context.getPackageName());
            // Request code 13 identifies this PendingIntent. FLAG_MUTABLE lets the recognition
            // service add its result extras when it sends the intent.
            activityPendingIntent = PendingIntent.getBroadcast(context, 13, activityIntent, PendingIntent.FLAG_MUTABLE);

            activityIntervalMs = intervalMs;
            // Updates are requested before the receiver is registered. A broadcast that arrives in
            // between finds no receiver and is lost.
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(CDadosCarregados.m_googleApiClient,activityIntervalMs, activityPendingIntent);

            IntentFilter filter = new IntentFilter();
            filter.addAction(intentName);
            // The receiver is tied to the current top form. That form is kept so that
            // UnRegisterActivitySensor unregisters it from the same context, even if the top form
            // has changed since registration.
            activityReceiverContext = CDadosCarregados.m_topForm;
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within this app. The
            // context is the current top form, so it must still be alive when
            // UnRegisterActivitySensor runs.
            activityReceiverContext.registerReceiver(activityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            // The flag is set only after registerReceiver succeeds. If registration throws, the
            // unregister path will not try to remove a receiver that was never added.
            activityReceiverRegistered = true;

            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterActivitySensor()
    {
        try
        {
            // The receiver is removed first so no late broadcast is handled after the targets
            // change. Clearing the context drops the reference to the form.
            if (activityReceiverRegistered)
            {
                activityReceiverContext.unregisterReceiver(activityReceiver);
                activityReceiverRegistered = false;
                activityReceiverContext = null;
            }
            // Updates are removed only when both the PendingIntent and the API client exist.
            // Otherwise the request is skipped and only the local reference is cleared.
            if ((activityPendingIntent != null) && (CDadosCarregados.m_googleApiClient != null))
            {
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(CDadosCarregados.m_googleApiClient, activityPendingIntent);
            }
            // Cleared whether or not removal ran, so the next registration always creates a new
            // PendingIntent.
            activityPendingIntent = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterGyroscopeSensor(android.content.Context context, int intervalSeconds, boolean useFilter, String xTarget_, String yTarget_, String zTarget_)
    {
        // Follows the same sequence as the accelerometer: unregister, store targets, get the
        // shared manager, find the sensor, set the delay, reset smoothing state, then register.
        UnRegisterGyroscopeSensor();

        gyroXTarget = xTarget_;
        gyroYTarget = yTarget_;
        gyroZTarget = zTarget_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (this.gyroscopeSensor == null)
            {
                return "Unable to access gyroscope sensor or no gyroscope sensor present!";
            }

            // Interval times 1000 gives the sampling period in microseconds
            this.gyroDelayMs = intervalSeconds * 1000;

            // The gyroscope has no low-pass filter, so only the window, timestamp sentinel and
            // sample count need resetting.
            gyroSmoothing = useFilter;
            gyroWindowStart = 0;
            gyroLastTimestamp = -1;
            gyroSampleCount = 0;

            this.sensorManager.registerListener(this, this.gyroscopeSensor, this.gyroDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterGyroscopeSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.gyroscopeSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.gyroscopeSensor);
            this.gyroscopeSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterMagneticFieldSensor(android.content.Context context, int intervalSeconds, boolean useFilter, String xTarget_, String yTarget_, String zTarget_)
    {
        // Same sequence as the other three-axis sensors. The magnetic field has three targets and
        // its throttling state.
        UnRegisterMagneticFieldSensor();

        magneticXTarget = xTarget_;
        magneticYTarget = yTarget_;
        magneticZTarget = zTarget_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            this.magneticSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (this.magneticSensor == null)
            {
                return "Unable to access magnetic field sensor or no magnetic field sensor present!";
            }

            // Interval times 1000 gives the sampling period in microseconds
            this.magneticDelayMs = intervalSeconds * 1000;

            // Only window start and timestamp are reset, because magnetic smoothing throttles and
            // keeps no sums.
            magneticSmoothing = useFilter;
            magneticWindowStart = 0;
            magneticLastTimestamp = -1;

            this.sensorManager.registerListener(this, this.magneticSensor, this.magneticDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterMagneticFieldSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.magneticSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.magneticSensor);
            this.magneticSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterOrientationSensor(android.content.Context context, int intervalSeconds, boolean useFilter, String pitchTarget_, String rollTarget_, String azimuthTarget_)
    {
        UnRegisterOrientationSensor();

        orientationPitchTarget = pitchTarget_;
        orientationRollTarget = rollTarget_;
        orientationAzimuthTarget = azimuthTarget_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // Uses the orientation sensor type, whose events carry azimuth, pitch and roll in
            // values[0] to values[2].
            this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (this.orientationSensor == null)
            {
                return "Unable to access orientation field sensor or no orientation field sensor present!";
            }

            // Interval times 1000 gives the sampling period in microseconds
            this.orientationDelayMs = intervalSeconds * 1000;

            // Only throttling state is reset, because orientation smoothing does not average.
            orientationSmoothing = useFilter;
            orientationWindowStart = 0;
            orientationLastTimestamp = -1;

            this.sensorManager.registerListener(this, this.orientationSensor, this.orientationDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterOrientationSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.orientationSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.orientationSensor);
            this.orientationSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterProximitySensor(android.content.Context context, int intervalSeconds, String target_)
    {
        // The single-value sensors share this shorter sequence: no smoothing flag and no state to
        // reset, only a target, a delay and the listener.
        UnRegisterProximitySensor();

        proximityTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (this.proximitySensor == null)
            {
                return "Unable to access proximity sensor or no proximity sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.proximityDelayMs = intervalSeconds * 1000;

            // Proximity samples are published unthrottled. The delay only sets how often the
            // sensor reports.
            this.sensorManager.registerListener(this, this.proximitySensor, this.proximityDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterProximitySensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.proximitySensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.proximitySensor);
            this.proximitySensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterAmbientTemperatureSensor(android.content.Context context, int intervalSeconds, String target_)
    {
        UnRegisterAmbientTemperatureSensor();

        ambientTemperatureTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // A null sensor here means the device has no ambient temperature sensor, reported as
            // an error string.
            this.ambientTemperatureSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            if (this.ambientTemperatureSensor == null)
            {
                return "Unable to access ambient temperature sensor or no ambient temperature sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.ambientTemperatureDelayMs = intervalSeconds * 1000;

            this.sensorManager.registerListener(this, this.ambientTemperatureSensor, this.ambientTemperatureDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterAmbientTemperatureSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.ambientTemperatureSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.ambientTemperatureSensor);
            this.ambientTemperatureSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterLightSensor(android.content.Context context, int intervalSeconds, String target_)
    {
        UnRegisterLightSensor();

        lightTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // Light readings follow the same single-target path and are published as values[0].
            this.lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (this.lightSensor == null)
            {
                return "Unable to access light sensor or no light sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.lightDelayMs = intervalSeconds * 1000;

            this.sensorManager.registerListener(this, this.lightSensor, this.lightDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterLightSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.lightSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.lightSensor);
            this.lightSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterAtmosphericPressureSensor(android.content.Context context, int intervalSeconds, String target_)
    {
        UnRegisterAtmosphericPressureSensor();

        atmosphericPressureTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // TYPE_PRESSURE is the Android barometer type used for atmospheric pressure.
            this.atmosphericPressureSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (this.atmosphericPressureSensor == null)
            {
                return "Unable to access atmospheric pressure sensor or no atmospheric pressure sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.atmosphericPressureDelayMs = intervalSeconds * 1000;

            this.sensorManager.registerListener(this, this.atmosphericPressureSensor, this.atmosphericPressureDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterAtmosphericPressureSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.atmosphericPressureSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.atmosphericPressureSensor);
            this.atmosphericPressureSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterRelativeHumiditySensor(android.content.Context context, int intervalSeconds, String target_)
    {
        UnRegisterRelativeHumiditySensor();

        relativeHumidityTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // Relative humidity uses the same single-value path. Its reading is values[0].
            this.relativeHumiditySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            if (this.relativeHumiditySensor == null)
            {
                return "Unable to access relative humidity sensor or no relative humidity sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.relativeHumidityDelayMs = intervalSeconds * 1000;

            this.sensorManager.registerListener(this, this.relativeHumiditySensor, this.relativeHumidityDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterRelativeHumiditySensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.relativeHumiditySensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.relativeHumiditySensor);
            this.relativeHumiditySensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterPedometerSensor(android.content.Context context, int intervalSeconds, String target_)
    {
        UnRegisterPedometerSensor();

        pedometerTarget = target_;

        try
        {
            if (this.sensorManager == null)
            {
                this.sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
            }
            if (this.sensorManager == null)
            {
                return "Unable to access sensor manager!";
            }
            // TYPE_STEP_COUNTER reports a running step total, which is published as received to
            // pedometerTarget.
            this.pedometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (this.pedometerSensor == null)
            {
                return "Unable to access pedometer sensor or no pedometer sensor present!";
            }
            // Interval times 1000 gives the sampling period in microseconds
            this.pedometerDelayMs = intervalSeconds * 1000;

            this.sensorManager.registerListener(this, this.pedometerSensor, this.pedometerDelayMs);
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterPedometerSensor()
    {
        try
        {
            if (this.sensorManager == null)
            {
                return "";
            }
            if (this.pedometerSensor == null)
            {
                return "";
            }
            this.sensorManager.unregisterListener(this, this.pedometerSensor);
            this.pedometerSensor = null;
            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String RegisterLocationSensor(CMyFormDlg formDlg, int intervalSeconds, int accuracy, boolean backgroundLocation_, String notificationTitle, String notificationText, String longitudeTarget_, String latitudeTarget_, String altitudeTarget_, String speedTarget_, String bearingTarget_, String accuracyTarget_)
    {
        // Stops any earlier location updates and background service and clears targets before new
        // ones are stored.
        UnRegisterLocationSensor(formDlg);

        // For example, intervalSeconds 5 gives a minTime of 5, passed as is. The minDistance of
        // 0.0 given later means updates are never filtered by distance moved.
        locationMinTime = (long)intervalSeconds;

        longitudeTarget = longitudeTarget_;
        latitudeTarget = latitudeTarget_;
        altitudeTarget = altitudeTarget_;
        speedTarget = speedTarget_;
        bearingTarget = bearingTarget_;
        accuracyTarget = accuracyTarget_;

        // Stored before the checks below, so it keeps its new value even when registration then
        // fails.
        backgroundLocation = backgroundLocation_;

        try
        {
            // SDK level 21 corresponds to the Android 5 named in the message. Only background mode
            // is refused on older systems.
            if (backgroundLocation && (Build.VERSION.SDK_INT < 21))
            {
                return "Background location in Kalipso requires Android 5 or later.";
            }

            // From SDK 31, fine and coarse location are requested together. If fine is refused,
            // the code continues only when the caller did not ask for accuracy 1 and coarse was
            // granted. For example, accuracy 2 with coarse only proceeds, while accuracy 1 always
            // fails.
            if (android.os.Build.VERSION.SDK_INT >= 31)
            {
                if (!(formDlg.requestTwoPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))
                {
                    // Try if we can at least get coarse permission
                    if ((accuracy == 1) || (ContextCompat.checkSelfPermission(formDlg, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
                    {
                        return "User did not give permission to access location!";
                    }
                }
            }
            else
            {
                // Older systems ask only for fine location, and refusing it always ends
                // registration.
                if (!(formDlg.requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)))
                {
                    return "User did not give permission to access location!";
                }
            }

            // The location service comes from the form's context. The sensor manager is not used
            // for location.
            LocationManager lm = (LocationManager)formDlg.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null)
            {
                return "LOCATION_SERVICE service not found!";
            }

            // Each location target decides whether its part of the criteria is required. Target
            // strings must not be null, because an empty string is what marks a target as unused.
            Criteria criteria = new Criteria();
            // Horizontal accuracy is left without a requirement only when both longitude and
            // latitude are unused. One used coordinate is enough to apply the accuracy level.
            if ((longitudeTarget_.equals("")) && (latitudeTarget_.equals("")))
            {
                criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
            }
            else
            {
                // Accuracy 2 maps to medium, 3 to low, and every other value, including 1 and 0,
                // to high.
                if (accuracy == 2)
                {
                    criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
                }
                else if (accuracy == 3)
                {
                    criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
                }
                else
                {
                    criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                }
            }

            // Altitude becomes a requirement only when an altitude target is named, using the same
            // 2 and 3 mapping as horizontal accuracy.
            if (altitudeTarget_.equals(""))
            {
                criteria.setAltitudeRequired(false);
                criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
            }
            else
            {
                criteria.setAltitudeRequired(true);
                if (accuracy == 2)
                {
                    criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);
                }
                else if (accuracy == 3)
                {
                    criteria.setVerticalAccuracy(Criteria.ACCURACY_LOW);
                }
                else
                {
                    criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
                }
            }

            // Speed becomes a requirement only when a speed target is named. Here accuracy 2
            // selects ACCURACY_HIGH, as does any value other than 3.
            if (speedTarget_.equals(""))
            {
                criteria.setSpeedRequired(false);
                criteria.setSpeedAccuracy(Criteria.NO_REQUIREMENT);
            }
            else
            {
                criteria.setSpeedRequired(true);
                if (accuracy == 2)
                {
                    criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
                }
                else if (accuracy == 3)
                {
                    criteria.setSpeedAccuracy(Criteria.ACCURACY_LOW);
                }
                else
                {
                    criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
                }
            }

            // Bearing follows the same pattern as speed: required only with a bearing target, low
            // for accuracy 3 and high otherwise.
            if (bearingTarget_.equals(""))
            {
                criteria.setBearingRequired(false);
                criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
            }
            else
            {
                criteria.setBearingRequired(true);
                if (accuracy == 2)
                {
                    criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
                }
                else if (accuracy == 3)
                {
                    criteria.setBearingAccuracy(Criteria.ACCURACY_LOW);
                }
                else
                {
                    criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
                }
            }

            // Updates are delivered on the looper of the first form's UI handler, so
            // onLocationChanged runs on that thread and not on the calling one.
            lm.requestLocationUpdates(locationMinTime, 0.0f, criteria, this, CDadosCarregados.m_firstForm.uiHandler.getLooper());

            // The manager and criteria are stored only after the request succeeds, so Pause,
            // Resume and UnRegister act only on a request that was actually made.
            locationManager = lm;
            locationCriteria = criteria;

            // The service receives the notification title and body as extras. It is started only
            // after foreground updates are in place.
            if (backgroundLocation)
            {
                Intent serviceIntent = new Intent(formDlg, KLocationSensorService.class);
                serviceIntent.putExtra("NotificationTitle", notificationTitle);
                serviceIntent.putExtra("NotificationBody", notificationText);
                formDlg.startService(serviceIntent);
            }

            return "";
        }
        catch(SecurityException se)
        {
            // A SecurityException, for example when permission is revoked between the check and
            // the request, is turned into a message like any other failure.
            return CUtil.ExceptionMessage(se);
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public String UnRegisterLocationSensor(CMyFormDlg formDlg)
    {
        try
        {
            // The service is stopped whenever the SDK allows it, even if it was never started. Any
            // failure here is ignored so listener removal below still runs.
            if (android.os.Build.VERSION.SDK_INT >= 21)
            {
                Intent i = new Intent(formDlg, KLocationSensorService.class);
                formDlg.stopService(i);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            // removeUpdates detaches this object from the manager. Nulling the reference stops
            // Resume from requesting updates again.
            if(locationManager != null)
            {
                locationManager.removeUpdates(this);
                locationManager = null;
            }
            // The criteria are dropped together with the manager, because Resume needs both.
            locationCriteria = null;

            // All six targets are nulled, so onLocationChanged skips every value even if a late
            // update still arrives.
            latitudeTarget = null;
            longitudeTarget = null;

            altitudeTarget = null;
            speedTarget = null;
            bearingTarget = null;
            accuracyTarget = null;

            return "";
        }
        catch(Exception e)
        {
            return CUtil.ExceptionMessage(e);
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public void Pause()
    {
        // Detaches the sensor listeners but leaves the sensor fields set, which is how Resume
        // knows what to reattach. Each sensor sits in its own try block so one failure does not
        // stop the rest, and the pedometer and activity receiver are not touched here.
        try
        {
            if (accelerometerSensor != null)
            {
                sensorManager.unregisterListener(this, accelerometerSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (gyroscopeSensor != null)
            {
                sensorManager.unregisterListener(this, gyroscopeSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (magneticSensor != null)
            {
                sensorManager.unregisterListener(this, magneticSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (orientationSensor != null)
            {
                sensorManager.unregisterListener(this, orientationSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (proximitySensor != null)
            {
                sensorManager.unregisterListener(this, proximitySensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (ambientTemperatureSensor != null)
            {
                sensorManager.unregisterListener(this, ambientTemperatureSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (lightSensor != null)
            {
                sensorManager.unregisterListener(this, lightSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (atmosphericPressureSensor != null)
            {
                sensorManager.unregisterListener(this, atmosphericPressureSensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (relativeHumiditySensor != null)
            {
                sensorManager.unregisterListener(this, relativeHumiditySensor);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            // Location updates are stopped only in foreground mode. With background location,
            // updates keep flowing while the form is paused.
            if (!backgroundLocation)
            {
                if (locationManager != null)
                {
                    locationManager.removeUpdates(this);
                }
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    public void Resume()
    {
        // Reattaches each sensor whose field is still set, using the delay stored at registration.
        // Each sensor has its own try block, and failures are silently ignored.
        try
        {
            if (accelerometerSensor != null)
            {
                // The accelerometer filter is zeroed before reattaching, so the filtered values
                // restart from zero after a pause. filteredValues is always allocated here because
                // the sensor field is set only after the array is created.
                filteredValues[0] = 0.0;
                filteredValues[1] = 0.0;
                filteredValues[2] = 0.0;
                sensorManager.registerListener(this, accelerometerSensor, accelDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (gyroscopeSensor != null)
            {
                sensorManager.registerListener(this, gyroscopeSensor, gyroDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (magneticSensor != null)
            {
                sensorManager.registerListener(this, magneticSensor, magneticDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (orientationSensor != null)
            {
                sensorManager.registerListener(this, orientationSensor, orientationDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (proximitySensor != null)
            {
                sensorManager.registerListener(this, proximitySensor, proximityDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (ambientTemperatureSensor != null)
            {
                sensorManager.registerListener(this, ambientTemperatureSensor, ambientTemperatureDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (lightSensor != null)
            {
                sensorManager.registerListener(this, lightSensor, lightDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (atmosphericPressureSensor != null)
            {
                sensorManager.registerListener(this, atmosphericPressureSensor, atmosphericPressureDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            if (relativeHumiditySensor != null)
            {
                sensorManager.registerListener(this, relativeHumiditySensor, relativeHumidityDelayMs);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        try
        {
            // Mirrors Pause: in foreground mode updates are requested again with the saved minTime
            // and criteria on the first form's looper.
            if (!backgroundLocation)
            {
                if (locationManager != null)
                {
                    locationManager.requestLocationUpdates(locationMinTime, 0.0f, locationCriteria, this, CDadosCarregados.m_firstForm.uiHandler.getLooper());
                }
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onLocationChanged(Location location)
    {
        // Without a form handling A_(12), the whole fix is dropped and no targets change.
        CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(12)", CMyFormDlg.FormEventMode.TopestWithEvent);
        if (pTargetDlg == null)
        {
            return;
        }

        // Only targets that are non-null and non-empty are written. After UnRegisterLocationSensor
        // nulls them, a late update writes nothing but still runs the event.
        if ((longitudeTarget != null) && (!(longitudeTarget.equals(""))))
        {
            // Longitude and latitude are scaled by the shared coordinate multiplier before
            // formatting. Altitude, speed, bearing and accuracy are written unscaled.
            double longitudeValue = location.getLongitude() * CDadosCarregados.m_coordinatesMultiplyer;
            pTargetDlg.SetTarget(longitudeTarget, CUtil.DoubleToString(longitudeValue, 19, 9), true, false, null);
        }
        if ((latitudeTarget != null) && (!(latitudeTarget.equals(""))))
        {
            double latitudeValue = location.getLatitude() * CDadosCarregados.m_coordinatesMultiplyer;
            pTargetDlg.SetTarget(latitudeTarget, CUtil.DoubleToString(latitudeValue, 19, 9), true, false, null);
        }
        if ((altitudeTarget != null) && (!(altitudeTarget.equals(""))))
        {
            // When the fix has no altitude, an empty string is written, so the target is cleared
            // rather than keeping an older value. Speed, bearing and accuracy follow the same rule
            // below.
            String altitudeString = "";
            if (location.hasAltitude())
            {
                altitudeString = CUtil.DoubleToString(location.getAltitude(), 19, 9);
            }
            pTargetDlg.SetTarget(altitudeTarget, altitudeString, true, false, null);
        }
        if ((speedTarget != null) && (!(speedTarget.equals(""))))
        {
            String speedString = "";
            if (location.hasSpeed())
            {
                speedString = CUtil.DoubleToString(location.getSpeed(), 19, 9);
            }
            pTargetDlg.SetTarget(speedTarget, speedString, true, false, null);
        }
        if ((bearingTarget != null) && (!(bearingTarget.equals(""))))
        {
            String bearingString = "";
            if (location.hasBearing())
            {
                bearingString = CUtil.DoubleToString(location.getBearing(), 19, 9);
            }
            pTargetDlg.SetTarget(bearingTarget, bearingString, true, false, null);
        }
        if ((accuracyTarget != null) && (!(accuracyTarget.equals(""))))
        {
            String accuracyString = "";
            if (location.hasAccuracy())
            {
                accuracyString = CUtil.DoubleToString(location.getAccuracy(), 19, 9);
            }
            pTargetDlg.SetTarget(accuracyTarget, accuracyString, true, false, null);
        }

        // Every target is set before event A_(12) runs, so the event sees all values from the same
        // fix.
        new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(12)");
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onProviderDisabled(String s)
    {
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onProviderEnabled(String s)
    {
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStatusChanged(String s, int i, Bundle b)
    {
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        // event.timestamp is in nanoseconds, so dividing by 1000 gives microseconds. Despite its
        // name this is an absolute time, and all window arithmetic below subtracts such times from
        // each other.
        long deltaTime = event.timestamp / 1000;

        // Dispatch compares object references with the stored sensor fields. An unregistered
        // sensor's field is null and never matches, so its late events are ignored.
        if (event.sensor == accelerometerSensor)
        {
            // The filter runs on every sample, even ones later held back by throttling, so the
            // filtered baseline tracks the full sample stream.
            filteredValues[0] = filterAlpha * filteredValues[0] + (1-filterAlpha) * event.values[0];
            filteredValues[1] = filterAlpha * filteredValues[1] + (1-filterAlpha) * event.values[1];
            filteredValues[2] = filterAlpha * filteredValues[2] + (1-filterAlpha) * event.values[2];

            if (accelSmoothing)
            {
                // A count of 0 means the previous window was published or discarded, so the sums
                // restart from this sample instead of adding to old totals.
                if (accelSampleCount == 0.0)
                {
                    accelSumX = event.values[0];
                    accelSumY = event.values[1];
                    accelSumZ = event.values[2];

                    // Deltas are each sample's departure from the low-pass baseline, averaged like
                    // the raw values.
                    accelDeltaSumX = event.values[0] - filteredValues[0];
                    accelDeltaSumY = event.values[1] - filteredValues[1];
                    accelDeltaSumZ = event.values[2] - filteredValues[2];

                    accelSampleCount = 1.0;
                }
                else
                {
                    accelSumX += event.values[0];
                    accelSumY += event.values[1];
                    accelSumZ += event.values[2];

                    accelDeltaSumX += event.values[0] - filteredValues[0];
                    accelDeltaSumY += event.values[1] - filteredValues[1];
                    accelDeltaSumZ += event.values[2] - filteredValues[2];

                    accelSampleCount++;
                }
                // Unless the first timestamp is under half the delay, the first sample after
                // registration publishes at once, because the window start is 0. Later samples
                // publish when the time since the window start plus the last sample gap reaches
                // the delay.
                if (accelLastTimestamp == -1)
                {
                    accelLastTimestamp = deltaTime;

                    // First pass uses half the delay
                    if ((deltaTime - accelWindowStart) < (accelDelayMs / 2))
                    {
                        return;
                    }
                }
                else
                {
                    // For example, with a delay of 5000, a window start of 100000 and samples at
                    // 102000 and 104000: the first gives 2000 + 2000 = 4000 and returns, the
                    // second gives 4000 + 2000 = 6000 and publishes. Adding the gap makes
                    // publication fire one sample early rather than one late.
                    long lastProcessingTime = deltaTime - accelLastTimestamp;
                    accelLastTimestamp = deltaTime;

                    // Window check: time since window start plus time since the previous sample
                    if ((deltaTime - accelWindowStart + lastProcessingTime) < accelDelayMs)
                    {
                        return;
                    }
                }
                // Only a sample that passes the check starts a new window. Held-back samples stay
                // counted in the sums.
                accelWindowStart = deltaTime;
            }

            // Event A_(1) uses code 1, the Accelerometer value in getSensorType.
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(1)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                // With no receiving form the accumulated window is discarded by zeroing the count,
                // so the next sample starts new sums.
                accelSampleCount = 0.0;
                return;
            }

            // The count is at least 1 here, because the current sample was added before the timing
            // checks, so the division cannot be by zero.
            if (accelSmoothing)
            {
                pTargetDlg.SetTarget(accelXTarget, CUtil.DoubleToString(accelSumX / accelSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelYTarget, CUtil.DoubleToString(accelSumY / accelSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelZTarget, CUtil.DoubleToString(accelSumZ / accelSampleCount, 12, 3), true, false, null);

                pTargetDlg.SetTarget(accelDeltaXTarget, CUtil.DoubleToString(accelDeltaSumX / accelSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelDeltaYTarget, CUtil.DoubleToString(accelDeltaSumY / accelSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelDeltaZTarget, CUtil.DoubleToString(accelDeltaSumZ / accelSampleCount, 12, 3), true, false, null);

                // Resetting the count after publishing starts the next window's sums from scratch.
                accelSampleCount = 0.0;
            }
            else
            {
                // Without smoothing, the raw sample and its difference from the current filter
                // value are written directly.
                pTargetDlg.SetTarget(accelXTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelYTarget, CUtil.DoubleToString(event.values[1], 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelZTarget, CUtil.DoubleToString(event.values[2], 12, 3), true, false, null);

                pTargetDlg.SetTarget(accelDeltaXTarget, CUtil.DoubleToString(event.values[0] - filteredValues[0], 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelDeltaYTarget, CUtil.DoubleToString(event.values[1] - filteredValues[1], 12, 3), true, false, null);
                pTargetDlg.SetTarget(accelDeltaZTarget, CUtil.DoubleToString(event.values[2] - filteredValues[2], 12, 3), true, false, null);
            }

            // Each published reading runs the event through a new CEventRunner. The new Handler
            // binds to the thread delivering the sensor callback.
            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(1)");
        }
        else if (event.sensor == gyroscopeSensor)
        {
            // Same averaging and throttling as the accelerometer, without the low-pass filter and
            // delta values.
            if (gyroSmoothing)
            {
                if (gyroSampleCount == 0.0)
                {
                    gyroSumX = event.values[0];
                    gyroSumY = event.values[1];
                    gyroSumZ = event.values[2];
                    gyroSampleCount = 1.0;
                }
                else
                {
                    gyroSumX += event.values[0];
                    gyroSumY += event.values[1];
                    gyroSumZ += event.values[2];
                    gyroSampleCount++;
                }
                // The first-pass and window checks are the same as for the accelerometer but use
                // the gyroscope's own timestamps and delay.
                if (gyroLastTimestamp == -1)
                {
                    gyroLastTimestamp = deltaTime;

                    // First pass uses half the delay
                    if ((deltaTime - gyroWindowStart) < (gyroDelayMs / 2))
                    {
                        return;
                    }
                }
                else
                {
                    long lastProcessingTime = deltaTime - gyroLastTimestamp;
                    gyroLastTimestamp = deltaTime;

                    // Window check: time since window start plus time since the previous sample
                    if ((deltaTime - gyroWindowStart + lastProcessingTime) < gyroDelayMs)
                    {
                        return;
                    }
                }
                gyroWindowStart = deltaTime;
            }

            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(2)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                // The accumulated gyroscope window is discarded when no form handles A_(2), as for
                // the accelerometer.
                gyroSampleCount = 0.0;
                return;
            }

            if (gyroSmoothing)
            {
                pTargetDlg.SetTarget(gyroXTarget, CUtil.DoubleToString(gyroSumX / gyroSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(gyroYTarget, CUtil.DoubleToString(gyroSumY / gyroSampleCount, 12, 3), true, false, null);
                pTargetDlg.SetTarget(gyroZTarget, CUtil.DoubleToString(gyroSumZ / gyroSampleCount, 12, 3), true, false, null);

                gyroSampleCount = 0.0;
            }
            else
            {
                pTargetDlg.SetTarget(gyroXTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);
                pTargetDlg.SetTarget(gyroYTarget, CUtil.DoubleToString(event.values[1], 12, 3), true, false, null);
                pTargetDlg.SetTarget(gyroZTarget, CUtil.DoubleToString(event.values[2], 12, 3), true, false, null);
            }

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(2)");
        }
        else if (event.sensor == magneticSensor)
        {
            // The magnetic path only throttles: samples held back here are not kept, and a
            // publication carries only the sample that passed.
            if (magneticSmoothing)
            {
                if (magneticLastTimestamp == -1)
                {
                    magneticLastTimestamp = deltaTime;

                    // First pass uses half the delay
                    if ((deltaTime - magneticWindowStart) < (magneticDelayMs / 2))
                    {
                        return;
                    }
                }
                else
                {
                    long lastProcessingTime = deltaTime - magneticLastTimestamp;
                    magneticLastTimestamp = deltaTime;

                    // Window check: time since window start plus time since the previous sample
                    if ((deltaTime - magneticWindowStart + lastProcessingTime) < magneticDelayMs)
                    {
                        return;
                    }
                }
                magneticWindowStart = deltaTime;
            }

            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(3)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            // The values are written directly from the current event, since no sums are kept for
            // this sensor.
            pTargetDlg.SetTarget(magneticXTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);
            pTargetDlg.SetTarget(magneticYTarget, CUtil.DoubleToString(event.values[1], 12, 3), true, false, null);
            pTargetDlg.SetTarget(magneticZTarget, CUtil.DoubleToString(event.values[2], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(3)");
        }
        else if (event.sensor == orientationSensor)
        {
            // Orientation throttling works like the magnetic sensor's, with its own timestamp,
            // window and delay.
            if (orientationSmoothing)
            {
                if (orientationLastTimestamp == -1)
                {
                    orientationLastTimestamp = deltaTime;

                    // First pass uses half the delay
                    if ((deltaTime - orientationWindowStart) < (orientationDelayMs / 2))
                    {
                        return;
                    }
                }
                else
                {
                    long lastProcessingTime = deltaTime - orientationLastTimestamp;
                    orientationLastTimestamp = deltaTime;

                    // Window check: time since window start plus time since the previous sample
                    if ((deltaTime - orientationWindowStart + lastProcessingTime) < orientationDelayMs)
                    {
                        return;
                    }
                }
                orientationWindowStart = deltaTime;
            }

            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(4)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            // Android orientation events carry azimuth in values[0], pitch in values[1] and roll
            // in values[2], hence the index order here.
            pTargetDlg.SetTarget(orientationPitchTarget, CUtil.DoubleToString(event.values[1], 12, 3), true, false, null);
            pTargetDlg.SetTarget(orientationRollTarget, CUtil.DoubleToString(event.values[2], 12, 3), true, false, null);
            pTargetDlg.SetTarget(orientationAzimuthTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(4)");
        }
        else if (event.sensor == proximitySensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(5)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            // The proximity reading is multiplied by 1000 before formatting. For example, 5.0 is
            // written as 5000.0 formatted with 12 and 3.
            pTargetDlg.SetTarget(proximityTarget, CUtil.DoubleToString((double)(event.values[0]) * 1000.0, 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(5)");
        }
        else if (event.sensor == ambientTemperatureSensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(6)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            // Temperature, light, pressure, humidity and step count are each published from
            // values[0] on every sample, with no throttling.
            pTargetDlg.SetTarget(ambientTemperatureTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(6)");
        }
        else if (event.sensor == lightSensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(7)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            pTargetDlg.SetTarget(lightTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(7)");
        }
        else if (event.sensor == atmosphericPressureSensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(8)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            pTargetDlg.SetTarget(atmosphericPressureTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(8)");
        }
        else if (event.sensor == relativeHumiditySensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(9)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            pTargetDlg.SetTarget(relativeHumidityTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(9)");
        }
        else if (event.sensor == pedometerSensor)
        {
            CMyFormDlg pTargetDlg = CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm, "A_(11)", CMyFormDlg.FormEventMode.TopestWithEvent);
            if (pTargetDlg == null)
            {
                return;
            }

            // The step counter's values[0] is its running total, formatted like the other
            // single-value sensors and raised as event A_(11).
            pTargetDlg.SetTarget(pedometerTarget, CUtil.DoubleToString(event.values[0], 12, 3), true, false, null);

            new CEventRunner(new Handler(), pTargetDlg).RunEvent(pTargetDlg.m_pageNumber, -2, "A_(11)");
        }
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
}
//*****************************************************************************************************************************************
