/*
 * Connects an app to a HUD device by binding to an external HUD service and turns the app's Views
 * into JPEG frames for it. Lifecycle calls drive the flow: init (called directly, or from onStart
 * when not explicit) registers a USB broadcast receiver and binds the service, onResume attaches
 * the Listener, and onStop or deinit unbinds. Service callbacks arrive on binder threads and are
 * only posted to MyHandler. MyHandler updates the device state kept in the companion object, which
 * is shared by every Hud in the process, and then notifies the Listener. Each frame sent goes
 * through sendByteArray, then postSendImage, which can save a copy to disk, upload it to a
 * configured URL, and pass the bytes back to the Listener.
 */
package com.symbol.zebrahud

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.exifinterface.media.ExifInterface

import com.google.gson.Gson
import com.six15.hudservice.ByteFrame
import com.six15.hudservice.DeviceInfo
import com.six15.hudservice.DeviceSettings
import com.six15.hudservice.DisplayInfo
import com.six15.hudservice.HUD_CommandBYTE
import com.six15.hudservice.IHudService
import com.six15.hudservice.IHudServiceCallback
import com.six15.hudservice.ImageFrame
import com.symbol.zebrahudservice.R

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.CRC32

import kotlin.concurrent.thread

internal const val TAG = "ZebraHud"
/**
 * Brightness levels as the service takes them. setBrightness maps a percent onto 0..3,
 * getBrightness maps them back, and -1 means no level is known yet.
 */
internal const val HUD_BRIGHTNESS_25 = 0
internal const val HUD_BRIGHTNESS_50 = 1
internal const val HUD_BRIGHTNESS_75 = 2
internal const val HUD_BRIGHTNESS_100 = 3
internal const val HUD_BRIGHTNESS_INVALID = -1
/**
 * The same action and service strings also appear as literals in init, usbReceiver and
 * createExplicitFromImplicitIntent, so a change here must be made there too.
 */
internal const val SIX15_INTENT_SERVICE           = "com.six15.hudservice.SERVICE"
internal const val SIX15_ACTION_USB_CONNECTED     = "com.six15.usbservice.USB_CONNECTED"
internal const val SIX15_ACTION_USB_DISCONNECTED  = "com.six15.usbservice.USB_DISCONNECTED"
internal const val SIX15_ACTION_USB_PERMISSION_NOT_GRANTED = "com.six15.usbservice.USB_PERMISSION_NOT_GRANTED"
/**
 * init enables the library only if Build.BRAND contains one of these entries as a case-sensitive
 * substring.
 */
internal val ALLOWED_BRANDS = arrayListOf("Zebra", "Symbol")

/**
 * Scales of the HUD content, in percent of the display (setScale, getScale, updateScale).
 */
internal enum class HudScale {
    HUD_SCALE_80,
    HUD_SCALE_85,
    HUD_SCALE_90,
    HUD_SCALE_95,
    HUD_SCALE_100
}

/**
 * An instance holds per-activity state: the activity, listener, save directory and upload config.
 * Connection, brightness, scale and device data live in the companion object and are shared by all
 * instances.
 */
class Hud {
    /**
     * Weak, so a stopped activity is not kept alive. onStart always replaces it, onResume and
     * onStop set it only when empty, and onStop clears it for the same activity.
     */
    private var activeActivity: WeakReference<Activity>? = null
    /**
     * Receives parsed IMU samples from MyHandler. startImu sets it and stopImu clears it.
     */
    private var imuListener: ZebraHud.ImuListener? = null
    private var listener: Listener? = null
    private var listenerName: String = ""
    /**
     * Service slot used when init was not explicit; in explicit mode globalUsbService is used
     * instead (see setUsbService).
     */
    private val instanceUsbService: AtomicReference<IHudService?> = AtomicReference(null)
    /**
     * Either "<home>hud/" when that directory exists, or empty. Empty turns off saving sent frames
     * to disk.
     */
    private var dirSaveImage: String = ""
    /**
     * A non-blank url enables upload of every new frame in saveImage and makes onConnected report
     * true even with no HUD attached.
     */
    private var hudCastConfig: HudCastConfig = HudCastConfig()

    /**
     * The service is used only if it reports that it is initialised. Otherwise nothing is stored
     * and isHudConnected stays false.
     */
    private val usbConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder: IHudService? = IHudService.Stub.asInterface(service)
            if (null != binder) {
                try {
                    if (binder.isInited()) {
                        // The callback is registered, checked with checkCallback, and registered a
                        // second time if the check fails.
                        binder.registerCallback(callback)
                        if (!binder.checkCallback(callback)) {
                            binder.registerCallback(callback)
                        }
                        // The service must be stored before the query is queued, because the
                        // QUERY_HUD_CONNECTED handler reads it through getUsbService.
                        setUsbService(binder)
                        hudQueryConnected()
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        // Clears whichever slot setUsbService chooses and tells the listener the HUD is gone.
        override fun onServiceDisconnected(name: ComponentName?) {
            setUsbService(null)
            hudDisconnected()
        }
    }

    /**
     * Created in the constructor, so it runs on the Looper of the thread that builds the Hud. All
     * service callbacks and all Listener calls go through it.
     */
    val handler: MyHandler = MyHandler(this)

    /**
     * Like most commands here, this does nothing unless the service reports a connected HUD.
     */
    fun cameraOn(enable: Boolean) {
        if (!isHudConnected()) {
            return
        }
        getUsbService()?.setCameraEnabled(enable)
    }

    /**
     * The camera must first be enabled with cameraOn. Captured frames come back through onImage,
     * then HC_IMAGE, then Listener.onCameraCapture.
     */
    fun cameraStartCapture() {
        if (isHudConnected() && isCameraOn()) {
            getUsbService()?.startCameraCapture()
        }
    }

    fun cameraStopCapture() {
        if (!isHudConnected()) {
            return
        }
        getUsbService()?.stopCamera()
    }

    /**
     * Forgets the active view even when disconnected, so a later setScale has nothing to
     * re-render.
     */
    fun clearHudDisplay() {
        activeView = null
        if (isHudConnected()) {
            getUsbService()?.clearHudDisplay()
        }
    }

    /**
     * Inflates hud_frame with the app theme, applies the current scale's padding to its margin
     * layout, and inflates resource inside it. Returns null when not allowed, when there is no
     * live activity, when inflation fails, or when the frame has no margin layout.
     */
    fun createHudView(resource: Int): View? {
        if (!allowed) {
            return null
        }
        if (null != activeActivity) {
            val myActivity = activeActivity!!.get()
            if (null != myActivity) {
                // The margin dimensions read in updateScale are resolved from this same context.
                val context = HudVirtualDisplay.getDisplayContext(myActivity)
                // idTheme comes from init and is 0 when the app theme could not be read.
                val inflater = LayoutInflater.from(ContextThemeWrapper(context, idTheme))
                val myView: View = try {
                    inflater.inflate(R.layout.hud_frame, null, false)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                val vg: LinearLayout? = updateScale(context, myView, scale)
                if (null != vg) {
                    try {
                        inflater.inflate(resource, vg, true)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        return null
                    }
                }
                else {
                    return null
                }
                return myView
            }
        }
        return null
    }

    /**
     * Unregisters the callback before unbinding, so the service stops calling into an object that
     * is going away. Only handler messages with Msg ids are removed; command-byte messages already
     * queued still run. It must follow a matching init, because Android throws
     * IllegalArgumentException when unregistering a receiver that was never registered.
     */
    fun deinit(
        context: Context
    ) {
        val usbService = getUsbService()
        if (null != usbService) {
            try {
                usbService.unregisterCallback(callback)
            }
            catch(e: RemoteException) {
                e.printStackTrace()
            }
            context.unbindService(usbConnection)
            setUsbService(null)
        }
        for (e in Msg.values()) {
            handler.removeMessages(e.value)
        }
        context.unregisterReceiver(usbReceiver)
    }

    /**
     * Serialises the most recent HC_DEV_INFO reply. Before any reply, the fields come from a
     * default DeviceInfo.
     */
    fun getDeviceInfo(): String {
        val dev = HudDeviceInfo(
            deviceInfo.getManId(),
            deviceInfo.getProdName(),
            deviceInfo.getProdId(),
            deviceInfo.getSerialNum(),
            deviceInfo.getHwVer(),
            deviceInfo.getFwVer(),
            deviceInfo.getBlVer()
        )
        return Gson().toJson(dev)
    }

    /**
     * With no service, mode stays 0 and NORMAL is returned. Only 0x01 maps to SCREEN_MIRRORING.
     */
    fun getOperationMode(): ZebraHud.OperationMode {
        var mode = 0
        getUsbService()?.let {
            mode = it.getHudOperationMode()
        }
        return when (mode) {
            0x01 -> ZebraHud.OperationMode.SCREEN_MIRRORING
            else -> ZebraHud.OperationMode.NORMAL
        }
    }

    /**
     * Marks a known brightness for reapplying, so the next QUERY_HUD_CONNECTED restores it instead
     * of reading the device. Then it reports disconnected (arg1 = 0).
     */
    fun hudDisconnected() {
        if (-1 != brightness.get()) {
            brightnessReapply = true
        }
        handler.obtainMessage(Msg.NOTIFY_LISTENER.value, 0, 0).sendToTarget()
    }

    /**
     * Switching the display on also resends the stored brightness level.
     */
    fun hudOn(enable: Boolean) {
        if (!isHudConnected()) {
            return
        }
        getUsbService()?.let {
            it.setDisplayOn(enable)
        }
        if (enable) {
            updateBrightness(brightness.get())
        }
    }

    /**
     * Only one query is queued at a time, so a burst of connect broadcasts or callbacks leads to
     * one check.
     */
    fun hudQueryConnected() {
        val myMsg = Msg.QUERY_HUD_CONNECTED
        if (!handler.hasMessages(myMsg.value)) {
            handler.obtainMessage(myMsg.value).sendToTarget()
        }
    }

    /**
     * @param explicit
     * If explicit, the host app calls init and deinit on its own.
     * Otherwise they are called from onStart and onStop.
     */
    fun init(context: Context, explicit: Boolean) {
        for(brand in ALLOWED_BRANDS) {
            if (Build.BRAND.contains(brand)) {
                allowed = true
            }
        }
        if (!allowed) {
            return
        }
        // If the package lookup fails, idTheme stays 0 and views inflate without the app theme.
        val util = context.applicationContext
        var info: PackageInfo? = null
        try {
            val manager: PackageManager? = util.packageManager
            if (null != manager) {
                info = manager.getPackageInfo(util.packageName, PackageManager.GET_META_DATA)
            }
        }
        catch(e: Exception) {
            e.printStackTrace()
        }
        idTheme = if (null != info) info.applicationInfo?.theme ?: 0 else 0
        val usbFilter = IntentFilter()
        usbFilter.addAction("com.six15.usbservice.USB_CONNECTED")
        usbFilter.addAction("com.six15.usbservice.USB_DISCONNECTED")
        usbFilter.addAction("com.six15.usbservice.USB_PERMISSION_NOT_GRANTED")
        context.registerReceiver(usbReceiver, usbFilter)
        // This is set before binding, so that onServiceConnected's setUsbService stores the binder
        // in the matching slot.
        explicitInit = explicit
        // Binding happens only when exactly one service answers the intent; otherwise the HUD is
        // never connected.
        val binder = createExplicitFromImplicitIntent(context)
        if (null != binder) {
            context.bindService(binder, usbConnection, Context.BIND_AUTO_CREATE)
        }
    }

    fun micOn(enable: Boolean) {
        if (!isHudConnected()) {
            return
        }
        getUsbService()?.setMicrophoneEnabled(enable)
    }

    /**
     * Acts only for the tracked activity, so pausing some other activity leaves the current
     * listener in place.
     */
    fun onPause(activity: Activity) {
        if (activeActivity?.get() == activity) {
            // set to null so no attempted callback to removed listener
            listener = null
            listenerName = ""
            stopImu()
        }
    }

    /**
     * The listener is always replaced, but the activity reference only when none is alive. The
     * queued NOTIFY_LISTENER gives the new listener the current state.
     */
    fun onResume(activity: Activity, listener: Listener) {
        if (null == activeActivity?.get()) {
            activeActivity = WeakReference(activity)
        }
        this.listener = listener
        this.listenerName = activity.toString()
        val homeDir: String = FileUtil.getHomeDirectory(activity)
        // Example: homeDir "/x/" gives "/x/hud/". homeDir is joined with no separator, so it must
        // end with one.
        dirSaveImage = if (FileUtil.dirExists(activity, "${homeDir}hud/")) "${homeDir}hud/" else ""
        // The config is read only while no url is set; once a url loads, later resumes keep it. A
        // missing file, bad JSON or a null parse result gives an empty config.
        if (hudCastConfig.url.isNullOrBlank()) {
            val filePathFile = File("${homeDir}hudcast.json")
            hudCastConfig = if (filePathFile.exists()) {
                try {
                    Gson().fromJson(filePathFile.readText(), HudCastConfig::class.java) ?: HudCastConfig()
                }
                catch(e: Exception) {
                    HudCastConfig()
                }
            }
            else {
                HudCastConfig()
            }
        }
        handler.obtainMessage(Msg.NOTIFY_LISTENER.value, if (isHudConnected()) 1 else 0, 0).sendToTarget()
    }

    /**
     * In implicit mode every onStart runs init again (receiver plus bind), and the matching onStop
     * undoes it with deinit.
     */
    fun onStart(activity: Activity) {
        activeActivity = WeakReference(activity)
        if (!explicitInit) {
            init(activity, false)
        }
    }

    /**
     * The activity must still be set when hudScreenAppInterrupted runs, because createHudView
     * needs it. That is why the reference is cleared only afterwards.
     */
    fun onStop(activity: Activity, showInterrupt: Boolean) {
        if (null == activeActivity?.get()) {
            activeActivity = WeakReference(activity)
        }
        if (showInterrupt) {
            hudScreenAppInterrupted(this)
        }
        if (activeActivity?.get() == activity) {
            activeActivity = null
        }
        // init returned early when not allowed, so there is nothing to unregister in that case.
        if (!explicitInit && allowed) {
            deinit(activity)
        }
    }

    /**
     * Remembers the view so setScale can re-render it, and turns the display on if the cached
     * state says off. Returns null for a null view, for a disallowed library, or when the rendered
     * JPEG is empty.
     */
    fun sendHudView(view: View?): ByteArray? {
        var image: ByteArray? = null
        if (allowed && null != view) {
            activeView = WeakReference(view)
            if (!isHudOn()) {
                hudOn(true)
            }
            image = HudVirtualDisplay.createJpegFromView(view)
            image = sendByteArray(image)
        }
        return image
    }

    /**
     * At least one of jim, imageFilename or jimBase must be non-blank; directoryImages alone does
     * not count.
     */
    fun sendJim(jim: String?, directoryImages: String?, imageFilename: String?, jimBase: String?): ByteArray? {
        if (!allowed) {
            return null
        }
        if ((null == jim || jim.isBlank()) && (null == imageFilename || imageFilename.isBlank()) && (null == jimBase || jimBase.isBlank())) {
            return null
        }
        if (!isHudOn()) {
            hudOn(true)
        }
        if (null != activeActivity) {
            val myActivity = activeActivity!!.get()
            if (null != myActivity) {
                return hudDrawJim(myActivity, this, jim, directoryImages, imageFilename, jimBase)
            }
        }
        return null
    }

    fun setBrightness(percent: Int): Boolean {
        if (!isHudConnected()) {
            return false
        }
        // Examples: 80 gives 3, 75 gives 2, 51 gives 2, 50 gives 1, 10 or any negative gives 0. It
        // returns true before the device confirms; the cached level updates later through
        // QUERY_BRIGHTNESS and HC_DISP_BRT.
        val myLevel: Int = if (percent > 75) 3 else if (percent > 50) 2 else if (percent > 25) 1 else 0
        updateBrightness(myLevel)
        return true
    }

    fun setOperationMode(mode: ZebraHud.OperationMode) {
        if (!isHudConnected()) {
            return
        }
        val m = when (mode) {
            ZebraHud.OperationMode.NORMAL -> 0
            ZebraHud.OperationMode.SCREEN_MIRRORING -> 1
        }
        getUsbService()?.setHudOperationMode(m, false)
    }

    /**
     * Rounds up to the next step: 79 gives 80, 82 gives 85, 96 or more gives 100. The scale is
     * stored even when nothing is shown, and it applies to later createHudView calls. Returns true
     * only when an active view was re-rendered.
     */
    fun setScale(percent: Int): Boolean {
        scale = when {
            percent <= 80 -> {
                HudScale.HUD_SCALE_80
            }
            percent <= 85 -> {
                HudScale.HUD_SCALE_85
            }
            percent <= 90 -> {
                HudScale.HUD_SCALE_90
            }
            percent <= 95 -> {
                HudScale.HUD_SCALE_95
            }
            else -> {
                HudScale.HUD_SCALE_100
            }
        }
        if (null != activeActivity) {
            val myActivity = activeActivity!!.get()
            if (null != myActivity) {
                val context = HudVirtualDisplay.getDisplayContext(myActivity)
                val view = activeView?.get()
                if (null != view) {
                    // Padding changes in place on the cached view, which is then rendered and sent
                    // again.
                    updateScale(context, view, scale)
                    sendHudView(view)
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null bitmap clears the display instead of sending.
     */
    fun sendBitmap(bitmap: Bitmap?): ByteArray? {
        return hudScreenImage(this, bitmap)
    }

    /**
     * Skips rendering but still goes through sendByteArray, so the image is saved, uploaded and
     * passed to the listener.
     */
    fun sendCachedImage(image: ByteArray?) {
        if (allowed && null != image) {
            sendByteArray(image)
        }
    }

    fun showMessage(title: String?, message: String?): ByteArray? {
        return hudScreenMessage(this, title, message)
    }

    /**
     * Samples arrive as HC_IMU_DATA JSON and MyHandler parses them into ImuData.
     */
    fun startImu(imuListener: ZebraHud.ImuListener?) {
        if (!isHudConnected() || null == imuListener) {
            return
        }
        this.imuListener = imuListener
        getUsbService()?.startImu()
    }

    /**
     * The service is asked to stop only when it reports the IMU as running. The listener is always
     * dropped.
     */
    fun stopImu() {
        if (getImuStatus()) {
            getUsbService()?.stopImu()
        }
        imuListener = null
    }

    /**
     * Every method is called on the handler's thread.
     */
    interface Listener {
        fun onCameraCapture(bitmap: Bitmap)
        fun onConnected(connected: Boolean)
        fun onImageUpdated(image: ByteArray)
    }

    data class HudDeviceInfo(
        val manufacturer: String?,
        val modelName: String?,
        val modelId: String?,
        val serialNumber: String?,
        val hardwareVersion: String?,
        val firmwareVersion: String?,
        val bootloaderVersion: String?
    )

    /**
     * Holds the Hud weakly, so queued messages do not keep it alive. After it is gone, HC_DEV_INFO
     * and HC_DISP_ON still update the shared companion state, while listener calls are skipped.
     */
    class MyHandler : Handler {
        private val parent: WeakReference<Hud>

        constructor(hud: Hud) : super() {
            this.parent = WeakReference(hud)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (null == msg) {
                return
            }
            val myMsg = msg.what
            // When connected, it either reapplies a stored level after a disconnect or asks the
            // device for its current one, and it requests HUD info. Replies come back as
            // callbacks. The listener is told the result either way.
            if (Msg.QUERY_HUD_CONNECTED.value == myMsg) {
                try {
                    val isHudConnected = parent.get()?.getUsbService()?.getHudConnected() ?: false
                    if (isHudConnected) {
                        if (-1 != brightness.get() && brightnessReapply) {
                            parent.get()?.updateBrightness(brightness.get())
                        }
                        else {
                            parent.get()?.getUsbService()?.getBrightnessLevel()
                        }
                        parent.get()?.getUsbService()?.getHudInfo()
                    }
                    obtainMessage(Msg.NOTIFY_LISTENER.value, if (isHudConnected) 1 else 0, 0).sendToTarget()
                }
                catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            else if (Msg.NOTIFY_LISTENER.value == msg.what) {
                val isHudConnected = msg.arg1 > 0
                try {
                    val isSaveImageOrHudCastEnabled = parent.get()?.isSaveImageOrHudCastEnabled() ?: false
                    val myListener = parent.get()
                    // Reports true when saving or upload is set up even without a HUD, because
                    // sendByteArray still saves and uploads frames while disconnected.
                    myListener?.listener?.onConnected(isHudConnected || isSaveImageOrHudCastEnabled)
                }
                catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            else if (Msg.HUDIMAGE_LISTENER.value == msg.what && null != msg.obj) {
                val image = msg.obj as ByteArray
                try {
                    parent.get()?.listener?.onImageUpdated(image)
                }
                catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            else if (Msg.QUERY_BRIGHTNESS.value == myMsg) {
                try {
                    parent.get()?.queryBrightness()
                }
                catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            else {
                // Any other id is taken as a service command byte posted by callback.
                val code: HUD_CommandBYTE = HUD_CommandBYTE.forValue(myMsg.toByte())
                when (code) {
                    HUD_CommandBYTE.HC_DEV_INFO -> {
                        val devInfo: DeviceInfo
                        val deviceInfoJson: String = msg.obj as String
                        devInfo = try {
                            Gson().fromJson(deviceInfoJson, DeviceInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        deviceInfo = devInfo
                    }
                    HUD_CommandBYTE.HC_DEV_SETTINGS -> {
                        val devSettings: DeviceSettings
                        val deviceSettingsJson: String = msg.obj as String
                        devSettings = try {
                            Gson().fromJson(deviceSettingsJson, DeviceSettings::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        // The shared settings are stored first. The display size is then given to
                        // HudVirtualDisplay, and a true result queues a new connection query.
                        deviceSettings = devSettings
                        try {
                            var myActivity: Activity? = null
                            val myListener = parent.get() ?: return
                            myListener.activeActivity?.let {
                                myActivity = it.get()
                            }
                            myActivity?.let {
                                if (HudVirtualDisplay.notifyHudConnection(
                                        it,
                                        deviceSettings.getDisplayWidth(),
                                        deviceSettings.getDisplayHeight()
                                    )
                                ) {
                                    myListener.hudQueryConnected()
                                }
                            }
                        }
                        catch(e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    HUD_CommandBYTE.HC_IMU_DATA -> {
                        val deviceImuJson: String = msg.obj as String
                        try {
                            // The JSON is trimmed before parsing; a parse error drops the sample.
                            val imuData = Gson().fromJson(deviceImuJson.trim(), ImuData::class.java)
                            parent.get()?.imuListener?.onImuData(imuData)
                        }
                        catch(e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    HUD_CommandBYTE.HC_DISP_BRT -> {
                        val disp: DisplayInfo
                        val deviceDisplayJson: String = msg.obj as String
                        disp = try {
                            Gson().fromJson(deviceDisplayJson, DisplayInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        val level: Int = (disp.getBrightnessLevel())
                        try {
                            parent.get()?.let {
                                // A level read from the device replaces the cache and cancels any
                                // pending reapply. This happens only while the Hud is still alive.
                                brightness.set(level)
                                brightnessReapply = false
                            }
                        }
                        catch(e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    HUD_CommandBYTE.HC_DISP_ON -> {
                        val disp: DispOn
                        val deviceDispOnJson: String = msg.obj as String
                        disp = try {
                            Gson().fromJson(deviceDispOnJson, DispOn::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        // This cached state is what isHudOn and sendHudView read; it starts as
                        // true.
                        displayOn = disp.displayOn
                    }
                    HUD_CommandBYTE.HC_IMAGE -> {
                        val myListener = parent.get()
                        myListener?.listener?.let {
                            val imageFrame = msg.obj as ImageFrame
                            val bitmap: Bitmap = imageFrame.imageBitmap
                            it.onCameraCapture(bitmap)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The ids 0x1000..0x1003 (4096..4099) lie outside -128..127, the range cmd.toInt() can give.
     * So handleMessage tests them first without clashing with command bytes. MYMESSAGE and
     * QUERY_HUD_CONNECTED share the value 0x1000.
     */
    enum class Msg(val value: Int) {
        MYMESSAGE(0x1000),
        QUERY_HUD_CONNECTED(MYMESSAGE.value + 0),
        NOTIFY_LISTENER(MYMESSAGE.value + 1),
        HUDIMAGE_LISTENER(MYMESSAGE.value + 2),
        QUERY_BRIGHTNESS(MYMESSAGE.value + 3)
    }

    /**
     * Runs on binder threads and only posts to the handler: what is the command byte, obj is the
     * JSON string or frame.
     */
    val callback: IHudServiceCallback = object : IHudServiceCallback.Stub() {
        override fun onAudio(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onCamera(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onData(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onDisplay(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onImage(imgf: ImageFrame?) {
            handler.obtainMessage(HUD_CommandBYTE.HC_IMAGE.value().toInt(), imgf).sendToTarget()
        }
        override fun onImuData(cmd: Byte, imudata: String?) {
            handler.obtainMessage(cmd.toInt(), imudata).sendToTarget()
        }
        override fun onInfo(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onJpeg(imgf: ByteFrame?) {
            // HC_JPEG has no branch in handleMessage, so these frames fall into the empty else.
            handler.obtainMessage(HUD_CommandBYTE.HC_JPEG.value().toInt(), imgf).sendToTarget()
        }
        override fun onPing(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
        override fun onSettings(cmd: Byte, jresult: String?) {
            handler.obtainMessage(cmd.toInt(), jresult).sendToTarget()
        }
    }

    /**
     * Android requires an explicit component for bindService, so the service class is looked up.
     * Zero matches, or more than one, give null.
     */
    private fun createExplicitFromImplicitIntent(context: Context): Intent? {
        val implicitIntent = Intent("com.six15.hudservice.SERVICE")
        val packageManager: PackageManager? = context.packageManager
        val resolveInfo: MutableList<ResolveInfo>? = packageManager?.queryIntentServices(implicitIntent, 0)
        if (null == resolveInfo || 1 != resolveInfo.size) {
            return null
        }
        val serviceInfo: ResolveInfo = resolveInfo[0]
        val packageName = serviceInfo.serviceInfo.packageName
        val className = serviceInfo.serviceInfo.name
        val component = ComponentName(packageName, className)
        val explicitIntent = Intent(implicitIntent)
        explicitIntent.component = component
        return explicitIntent
    }

    companion object {
        /**
         * Filled only in explicit-init mode, and getUsbService prefers it over the instance slot.
         */
        private val globalUsbService: AtomicReference<IHudService?> = AtomicReference(null)
        private var allowed = false
        private var explicitInit = false
        private var idTheme = 0
        private var deviceInfo = DeviceInfo()
        /**
         * Starts at -1 (unknown). HC_DISP_BRT replies set it; setBrightness only requests a
         * change.
         */
        private var brightness: AtomicInteger = AtomicInteger(-1)
        /**
         * Set by hudDisconnected when a level is known. MyHandler clears it once the device
         * reports a level.
         */
        private var brightnessReapply: Boolean = false
        private var displayOn = true
        private var activeView: WeakReference<View>? = null
        private var deviceSettings = DeviceSettings()
        private var scale = HudScale.HUD_SCALE_100

        // post-imaging
        private var crcLastSaveImage: Long = 0
        private var timestampLastImageSent: Long = System.currentTimeMillis()
    }

    /**
     * The explicit-mode global slot wins; otherwise this instance's slot is used.
     */
    private fun getUsbService(): IHudService? {
        return if (null != globalUsbService.get()) {
            globalUsbService.get()
        } else instanceUsbService.get()
    }

    /**
     * Runs after every non-empty frame, whether or not the HUD is connected.
     */
    private fun postSendImage(image: ByteArray) {
        val currentTimestamp = System.currentTimeMillis()
        // Save image to home directory
        crcLastSaveImage = saveImage(crcLastSaveImage, image, currentTimestamp)
        // Notify listener of updated image
        if (null != listener) {
            handler.obtainMessage(Msg.HUDIMAGE_LISTENER.value, image).sendToTarget()
        }
    }

    /**
     * Returns the CRC to keep for the next call. A duplicate frame or an empty filename returns
     * the old CRC unchanged. With no live activity it returns 0, which resets duplicate detection.
     * The disk write and the upload are independent of each other.
     */
    private fun saveImage(crcLastSaveImage: Long, image: ByteArray, timestamp: Long): Long {
        if (null != activeActivity) {
            val myActivity = activeActivity!!.get()
            if (null != myActivity) {
                val crc32 = CRC32()
                crc32.update(image)
                // Example: sending the same JPEG twice gives an equal CRC the second time, so no
                // file and no upload.
                if (crc32.value == crcLastSaveImage) {
                    return crcLastSaveImage
                }
                // Quoted parts of the pattern are literal, so the name is the timestamp with a T
                // separator and a .jpg suffix.
                val fileName: String? = FileUtil.generateTimestampFilename(
                    "yyyyMMdd'T'HHmmss.SSS'.jpg'",
                    timestamp
                )
                if (null == fileName || fileName.isBlank()) {
                    return crcLastSaveImage
                }
                if (FileUtil.hasWritePermissions(myActivity) && !dirSaveImage.isBlank()) {
                    val filePath = "$dirSaveImage$fileName"
                    var out: FileOutputStream? = null
                    try {
                        out = FileOutputStream(filePath, false)
                        out.write(image)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                    finally {
                        out?.close()
                    }
                    // The EXIF data is written after the stream closes. If the file write failed,
                    // ExifInterface throws and the error is caught here.
                    try {
                        val exif = ExifInterface(filePath)
                        val dateTime: String = FileUtil.formatDate("yyyy:MM:dd HH:mm:ss", timestamp)
                        exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime)
                        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime)
                        exif.setAttribute(
                            ExifInterface.TAG_IMAGE_DESCRIPTION,
                            "Zebra HUD screen capture"
                        )
                        exif.saveAttributes()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!hudCastConfig.url.isNullOrBlank()) {
                    // Send to online viewer
                    thread(start = true) {
                        val boundary = "*****"
                        val twoHyphens = "--"
                        val lineEnd = "\r\n"
                        var httpConn: HttpURLConnection? = null
                        var dos: DataOutputStream? = null
                        try {
                            val url = URL(hudCastConfig.url)
                            httpConn = url.openConnection() as HttpURLConnection
                            httpConn.readTimeout = 15000
                            httpConn.connectTimeout = 15000
                            httpConn.setRequestProperty("Content-Type", "multipart/form-data")
                            httpConn.useCaches = false // POST cannot use cache
                            httpConn.doOutput = true // Write data
                            httpConn.requestMethod = "POST"
                            httpConn.setRequestProperty("Connection", "Keep-Alive")
                            httpConn.setRequestProperty("Cache-Control", "no-cache")
                            // Multipart body separated by the boundary
                            httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
                            httpConn.setRequestProperty("Description", "Zebra HUD screen capture")
                            if (!hudCastConfig.uid.isNullOrBlank()) {
                                httpConn.setRequestProperty("UID", hudCastConfig.uid)
                            }
                            // The body has one part named photo, carrying the generated filename
                            // and the raw JPEG bytes, followed by the closing boundary.
                            dos = DataOutputStream(httpConn.outputStream)
                            dos.writeBytes(twoHyphens + boundary + lineEnd)
                            dos.writeBytes("Content-Disposition: form-data; name=\"photo\"; filename=\"" + fileName + "\"" + lineEnd + lineEnd)
                            dos.write(image)
                            dos.writeBytes(lineEnd)
                            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)
                            dos.flush()
                            dos.close()
                            // Check the status code, 200 means success
                            if (httpConn.responseCode != HttpURLConnection.HTTP_OK) {
                                // Request failed
                                Log.e("ZebraHud", "Failure (" + httpConn.responseMessage + ")")
                            }
                        }
                        catch (e: Exception) {
                            // upload errors are ignored
                        }
                        finally {
                            dos?.close()
                            httpConn?.disconnect()
                        }
                    }
                }
                // The CRC is returned even if the disk write failed, so the same frame is not
                // tried again.
                return crc32.value
            }
        }
        return 0
    }

    /**
     * An empty array gives null. When disconnected, nothing goes to the HUD, but the image is
     * still saved, uploaded, passed to the listener and returned.
     */
    private fun sendByteArray(image: ByteArray): ByteArray? {
        if (image.isEmpty()) {
            return null
        }
        if (isHudConnected()) {
            val currentTimestamp = System.currentTimeMillis()
            val byteFrame = ByteFrame()
            byteFrame.set_byte(image)
            try {
                getUsbService()?.sendBufferToHud(byteFrame)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            timestampLastImageSent = currentTimestamp
        }
        postSendImage(image)
        return image
    }

    /**
     * The slot is chosen from explicitInit at call time, so init must set that flag before any
     * connect or disconnect.
     */
    private fun setUsbService(usbService: IHudService?) {
        if (explicitInit) {
            globalUsbService.set(usbService)
        }
        else {
            instanceUsbService.set(usbService)
        }
    }

    private fun updateBrightness(level: Int) {
        getUsbService()?.setBrightnessLevel(level.toByte())
        // The QUERY_BRIGHTNESS queued here leads the device to report its level back, which
        // refreshes the cached brightness.
        handler.obtainMessage(Msg.QUERY_BRIGHTNESS.value).sendToTarget()
    }

    /**
     * Pads the frame's margin layout by the scale's dimension resources, with 100 giving zero
     * padding. Returns that layout, or null if the view has none.
     */
    private fun updateScale(context: Context, view: View, level: HudScale): LinearLayout? {
        val margin: LinearLayout? = view.findViewById(R.id.zebra_hud_margin)
        margin?.let {
            val width: Int
            val height: Int
            when (level) {
                HudScale.HUD_SCALE_80 -> {
                    width = context.resources.getDimensionPixelSize(R.dimen.hud_width80_margin)
                    height = context.resources.getDimensionPixelSize(R.dimen.hud_height80_margin)
                }
                HudScale.HUD_SCALE_85 -> {
                    width = context.resources.getDimensionPixelSize(R.dimen.hud_width85_margin)
                    height = context.resources.getDimensionPixelSize(R.dimen.hud_height85_margin)
                }
                HudScale.HUD_SCALE_90 -> {
                    width = context.resources.getDimensionPixelSize(R.dimen.hud_width90_margin)
                    height = context.resources.getDimensionPixelSize(R.dimen.hud_height90_margin)
                }
                HudScale.HUD_SCALE_95 -> {
                    width = context.resources.getDimensionPixelSize(R.dimen.hud_width95_margin)
                    height = context.resources.getDimensionPixelSize(R.dimen.hud_height95_margin)
                }
                else -> { // HudScale.HUD_SCALE_100
                    width = 0
                    height = 0
                }
            }
            it.setPadding(width, height, width, height)
        }
        return margin
    }

    /**
     * Connect leads to a queued query; disconnect or denied permission reports the HUD gone.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val myIntent = intent?.action ?: return
            if (myIntent == "com.six15.usbservice.USB_CONNECTED") {
                hudQueryConnected()
            }
            else if (myIntent == "com.six15.usbservice.USB_DISCONNECTED" || myIntent == "com.six15.usbservice.USB_PERMISSION_NOT_GRANTED") {
                hudDisconnected()
            }
        }
    }

    /**
     * True when either a save directory exists or an upload url is set.
     */
    private fun isSaveImageOrHudCastEnabled(): Boolean {
        var enabled = !dirSaveImage.isBlank()
        if (!enabled && !hudCastConfig.url.isNullOrBlank()) {
            enabled = true
        }
        return enabled
    }

    private fun queryBrightness(): Int? {
        return getUsbService()?.getBrightnessLevel()
    }

    /**
     * Maps a level back to a percent, so -1 or any unknown level gives 0.
     */
    fun getBrightness(): Int {
        return when (brightness.get()) { // possible -1 if never set
            0x00 -> 25
            0x01 -> 50
            0x02 -> 75
            0x03 -> 100
            else -> 0
        }
    }

    fun getImuStatus(): Boolean {
        if (isHudConnected()) {
            val imuStatus: Int? = getUsbService()?.getImuStatus()
            // Any status other than 0 counts as running.
            return imuStatus != 0
        }
        return false
    }

    fun getScale(): Int {
        return when (scale) {
            HudScale.HUD_SCALE_80 -> 80
            HudScale.HUD_SCALE_85 -> 85
            HudScale.HUD_SCALE_90 -> 90
            HudScale.HUD_SCALE_95 -> 95
            else -> 100 // HudScale.HUD_SCALE_100
        }
    }

    fun isCameraOn(): Boolean {
        val cameraEnabled = getUsbService()?.getCameraEnabled() ?: false
        return cameraEnabled
    }

    /**
     * Asks the service every time; with no service it is false.
     */
    fun isHudConnected(): Boolean {
        return getUsbService()?.getHudConnected() ?: false
    }

    /**
     * Returns the last HC_DISP_ON value rather than asking the device.
     */
    fun isHudOn(): Boolean {
        return displayOn
    }

    fun isMicOn(): Boolean {
        val microphoneEnabled = getUsbService()?.getMicrophoneEnabled() ?: false
        return microphoneEnabled
    }
}
