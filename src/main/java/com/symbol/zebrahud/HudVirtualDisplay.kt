/*
 * Keeps a single offscreen virtual display, backed by an ImageReader, and turns views drawn at
 * that display's size into JPEG bytes. getDisplayContext creates the display at 640x400 if none
 * exists yet and returns a Context tied to it, so views built from that Context use its metrics.
 * notifyHudConnection rebuilds the display when given a positive size that differs from the
 * current one. createJpegFromView reads the lateinit display field, so one of the other two public
 * methods must run before it.
 */
package com.symbol.zebrahud

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.view.View
import java.io.ByteArrayOutputStream

object HudVirtualDisplay {
    private const val NAME = "HudVirtualDisplay"
    private const val TAG = "ZebraHud"

    private const val DEFAULT_WIDTH = 640
    private const val DEFAULT_HEIGHT = 400

    private const val DEFAULT_IMAGE_FORMAT = PixelFormat.RGB_565
    private val DEFAULT_BITMAP_FORMAT = Bitmap.Config.RGB_565

    private lateinit var virtualDisplay: VirtualDisplay
    private lateinit var imageReader: ImageReader

    /**
     * The old display and reader are released before new ones are made. The new reader holds one
     * RGB_565 image, and the display is created at density 160 and renders into that reader's
     * surface.
     */
    private fun recreateVirtualDisplay(activity: Activity, width: Int, height: Int) {
        if (this::virtualDisplay.isInitialized) {
            virtualDisplay.release()
        }
        if (this::imageReader.isInitialized) {
            imageReader.surface.release()
            imageReader.close()
        }
        imageReader = ImageReader.newInstance(
            width, height,
            DEFAULT_IMAGE_FORMAT, 1
        )
        virtualDisplay = (activity.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).createVirtualDisplay(
            NAME, width, height, 160,
            imageReader.surface,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC or
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION or
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
        )
    }

    private fun byteArrayFromBitmap(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Quality 100 is the least lossy JPEG setting; the whole stream is returned as one array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    fun getDisplayContext(activity: Activity): Context {
        if (!this::virtualDisplay.isInitialized) {
            recreateVirtualDisplay(activity, DEFAULT_WIDTH, DEFAULT_HEIGHT)
        }
        return activity.createDisplayContext(virtualDisplay.display)
    }

    // Returns true only when the virtual display had to be (re)created for the given size.
    fun notifyHudConnection(activity: Activity, width: Int, height: Int): Boolean {
        // A zero or negative width or height is ignored and returns false, leaving any current
        // display as it is.
        if ((width > 0) && (height > 0)) {
            if (this::virtualDisplay.isInitialized) {
                val display = Point()
                virtualDisplay.display.getSize(display)
                // For example, with an existing 640x400 display, a 640x400 request returns false
                // here, while an 800x480 request falls through and recreates the display.
                if ((display.x == width) && (display.y == height)) {
                    return false
                }
            }
            recreateVirtualDisplay(activity, width, height)
            return true
        }
        return false
    }

    fun createJpegFromView(view: View): ByteArray {
        val display = Point()
        virtualDisplay.display.getSize(display)
        // EXACTLY specs force the view to the display's size, whatever its own layout parameters
        // ask for.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(display.x, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(display.y, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, display.x, display.y)

        val bitmap = Bitmap.createBitmap(
            display.x, display.y,
            DEFAULT_BITMAP_FORMAT
        )
        view.draw(Canvas(bitmap))

        return byteArrayFromBitmap(bitmap)
    }

}
