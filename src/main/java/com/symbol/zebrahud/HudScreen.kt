/*
 * Builds HUD screens as Views and sends them through Hud.sendHudView, which returns the sent JPEG
 * or null. hudDrawJim turns layout text into ScreenData and builds a ConstraintLayout with an
 * optional frame colour and background image. Guidelines are added at set fractions, and text or
 * image widgets are bounded by those guidelines. The other entry points fill a fixed layout with a
 * bitmap or title and message, or show a static layout. A null bitmap, or both message strings
 * null, clears the HUD instead.
 */
package com.symbol.zebrahud

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.symbol.zebrahudservice.R

import java.io.File

/**
 * jimBase is parsed first, and jim is then parsed on top of that result. Returns null when the
 * frame view cannot be created, or when there is no screen data and no background image.
 */
internal fun hudDrawJim(activity: Activity,
               hud: Hud,
               jim: String?,
               directoryImages: String?,
               imageFilename: String?,
               jimBase: String?): ByteArray? {
    var displayData: ScreenData? = null
    if (jimBase?.isNotBlank() == true) {
        displayData = createScreenData(jimBase, null)
    }
    if (jim?.isNotBlank() == true) {
        displayData = createScreenData(jim, displayData)
    }
    val view = hud.createHudView(R.layout.hud_jim) ?: return null
    val rootView = view.findViewById<ConstraintLayout>(R.id.constraint)

    // Set layout frame, if necessary.
    var imageLoaded = false
    // Each do/while(false) serves as a block that break can leave. When showFrame is true and the
    // colour is non-blank, the colour becomes the background. When showFrame is false, the padding
    // is removed. When it is null, the frame is left as inflated.
    do {
        if (displayData?.showFrame != true) {
            // No frame, set padding to 0 on all sides.
            if (displayData?.showFrame == false) {
                rootView.setPadding(0, 0, 0, 0)
            }
            break
        }
        val frameColor = displayData.frameColor
        if (frameColor.isNullOrBlank()) {
            break
        }
        rootView.setBackgroundColor(
            parseColor(
                activity,
                frameColor,
                android.R.color.black
            )
        )
    } while (false)

    // Images resolve against directoryImages, or the home directory when that is blank, and "." if
    // the resulting path is blank.
    var absolutePath = File(
        if (directoryImages.isNullOrBlank()) {
            FileUtil.getHomeDirectory(activity)
        } else {
            directoryImages
        }
    ).absolutePath
    if (absolutePath.isBlank()) {
        absolutePath = "."
    }

    // Set image as background, if any.
    do {
        if (imageFilename.isNullOrBlank()) {
            break
        }
        val imageview = ImageView(activity)
        imageview.id = View.generateViewId()
        val params = LinearLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            0.0f
        )
        imageview.layoutParams = params
        imageview.scaleType = ImageView.ScaleType.FIT_CENTER
        // A name that resolves outside the directory gives null, so no background is added.
        val imagePath = imagePathInDirectory(absolutePath, imageFilename)
        if (imagePath != null && FileUtil.loadImageToView(imageview, imagePath)) {
            rootView.addView(imageview)
            imageLoaded = true
        }
    } while (false)
    // Without screen data, the view is sent only if a background image loaded.
    if (displayData == null) {
        return if (imageLoaded) hud.sendHudView(view) else null
    }

    // Add guidelines.
    val listIDGuideLines = ArrayList<Int?>()
    // Guidelines get ids in list order, and widgets refer to them by that index.
    for (guideline in displayData.listGuidelines) {
        val params = ConstraintLayout.LayoutParams(
            if (guideline.vertical) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else ConstraintLayout.LayoutParams.MATCH_PARENT,
            if (guideline.vertical) ConstraintLayout.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        params.orientation =
            if (guideline.vertical) ConstraintLayout.LayoutParams.VERTICAL else ConstraintLayout.LayoutParams.HORIZONTAL
        params.guidePercent = guideline.fraction
        val guidelineView = Guideline(activity)
        guidelineView.id = View.generateViewId()
        guidelineView.layoutParams = params
        rootView.addView(guidelineView)
        listIDGuideLines.add(guidelineView.id)
    }

    // Add widgets.
    for ((jimWidget, leftGuide, rightGuide, topGuide, bottomGuide) in displayData.listWidgets) {
        // A size of 0 is MATCH_CONSTRAINT, so the widget fills the space between its guides. A
        // missing guide gives 0, which is PARENT_ID, so that edge attaches to the parent.
        val params = ConstraintLayout.LayoutParams(0, 0)
        params.leftToLeft = getGuidelineViewID(leftGuide, listIDGuideLines)
        params.rightToRight = getGuidelineViewID(rightGuide, listIDGuideLines)
        params.topToTop = getGuidelineViewID(topGuide, listIDGuideLines)
        params.bottomToBottom = getGuidelineViewID(bottomGuide, listIDGuideLines)
        val secondTextView =
            if ((jimWidget.type == WidgetType.TEXT)) AppCompatTextView(activity) else null
        val secondImageView =
            if ((jimWidget.type == WidgetType.IMAGE)) ImageView(activity) else null
        // Widgets of any other type are skipped.
        val widgetView: View = secondTextView ?: secondImageView ?: continue
        widgetView.id = View.generateViewId()
        widgetView.layoutParams = params
        if (jimWidget.colorBack.isNotBlank()) {
            widgetView.setBackgroundColor(
                parseColor(
                    activity,
                    jimWidget.colorBack,
                    android.R.color.black
                )
            )
        }
        if (secondTextView != null) {
            // Uniform auto-size shrinks the text to fit the widget's bounds.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(secondTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            secondTextView.gravity = when (jimWidget.gravity) {
                GravityType.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                GravityType.RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
                else -> Gravity.CENTER or Gravity.CENTER_VERTICAL
            }
            secondTextView.text = jimWidget.data
            if (jimWidget.bold) {
                secondTextView.typeface = Typeface.DEFAULT_BOLD
            }
            secondTextView.setTextColor(
                parseColor(
                    activity,
                    jimWidget.color,
                    android.R.color.white
                )
            )
            if (jimWidget.lines > 0) {
                secondTextView.setLines(jimWidget.lines)
            }
        }
        if (secondImageView != null) {
            // Image file names are loaded from disk, anything else is treated as Base64 data.
            if (jimWidget.data.endsWith(".jpg")
                || jimWidget.data.endsWith(".jpeg")
                || jimWidget.data.endsWith(".png")
                || jimWidget.data.endsWith(".bmp")
                || jimWidget.data.endsWith(".gif")
                || jimWidget.data.endsWith(".webp")
                || jimWidget.data.endsWith(".heic")
                || jimWidget.data.endsWith(".heif")
            ) {
                val widgetImagePath = imagePathInDirectory(absolutePath, jimWidget.data)
                if (widgetImagePath != null) {
                    FileUtil.loadImageToView(
                        secondImageView,
                        widgetImagePath
                    )
                }
            }
            else {
                try {
                    val decodedString = Base64.decode(jimWidget.data, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    secondImageView.setImageBitmap(bitmap)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // MULTIPLY with the default white leaves the image colours unchanged, while any other
            // colour tints it.
            secondImageView.setColorFilter(
                parseColor(activity, jimWidget.color, android.R.color.white),
                PorterDuff.Mode.MULTIPLY
            )
            secondImageView.scaleType = when (jimWidget.imageScale) {
                ImageScale.FIT_XY -> ImageView.ScaleType.FIT_XY
                ImageScale.FIT_START -> ImageView.ScaleType.FIT_START
                ImageScale.FIT_END -> ImageView.ScaleType.FIT_END
                ImageScale.MATRIX -> ImageView.ScaleType.MATRIX
                ImageScale.CENTER -> ImageView.ScaleType.CENTER
                ImageScale.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
                ImageScale.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.FIT_CENTER
            }
        }
        rootView.addView(widgetView)
    }

    // Send view to HUD.
    return hud.sendHudView(view)
}

/**
 * An empty or malformed colour string falls back to the given colour resource.
 */
private fun parseColor(activity: Activity, color: String, defaultID: Int): Int {
    return try {
        Color.parseColor(color)
    }
    catch (e: Exception) {
        return ContextCompat.getColor(activity, defaultID)
    }
}

/**
 * Canonical paths resolve "..", so a name may only point inside the directory. For example,
 * directory "/a" with name "../b.png" resolves to "/b.png", which gives null. The path returned is
 * built from the original strings.
 */
private fun imagePathInDirectory(directory: String, name: String): String? {
    return try {
        val basePath = File(directory).canonicalPath
        val targetPath = File(basePath, name).canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (targetPath.startsWith(prefix)) "$directory/$name" else null
    }
    catch (e: Exception) {
        null
    }
}

/**
 * An index of -1 or out of range gives 0, which ConstraintLayout treats as the parent.
 */
private fun getGuidelineViewID(index: Int, idGuidelines: List<Int?>) =
    if (-1 != index && index < idGuidelines.size) {
        idGuidelines[index]!!
    }
    else {
        0
    }

internal fun hudScreenImage(hud: Hud, bitmap: Bitmap?): ByteArray? {
    if (null == bitmap) {
        hud.clearHudDisplay()
        return null
    }
    else {
        val view = hud.createHudView(R.layout.hud_image) ?: return null
        val imageView = view.findViewById<ImageView>(R.id.image)
        imageView?.setImageBitmap(bitmap)
        return hud.sendHudView(view)
    }
}

/**
 * A blank string leaves the layout's own text in that field.
 */
internal fun hudScreenMessage(hud: Hud, header: String?, message: String?): ByteArray? {
    if (null == header && null == message) {
        hud.clearHudDisplay()
        return null
    }
    else {
        val view = hud.createHudView(R.layout.hud_message) ?: return null
        if (header?.isNotBlank() == true) {
            val headerText = view.findViewById<TextView>(R.id.header_text)
            headerText?.text = header
        }
        if (message?.isNotBlank() == true) {
            val messageText = view.findViewById<TextView>(R.id.message_text)
            messageText?.text = message
        }
        return hud.sendHudView(view)
    }
}

internal fun hudScreenAppInterrupted(hud: Hud): ByteArray? = hudScreenStatic(hud, R.layout.hud_app_interrupted)

/**
 * If createHudView returns null, sendHudView also returns null and sends nothing.
 */
internal fun hudScreenStatic(hud: Hud, layoutID: Int): ByteArray? {
    val view = hud.createHudView(layoutID)
    return hud.sendHudView(view)
}
