/*
 * Holds one screen layout read from JSON: its widgets, frame flag and frame color. After parsing,
 * init fills in frame settings left unset from a base screen. It then turns each visible widget's
 * box into four indices into listGuidelines, a shared list of percent lines with no duplicates.
 * The results go to listWidgets in sort order.
 */
package com.symbol.zebrahud

@Suppress("unused")
class ScreenData {
    enum class Pos {
        X,
        Y,
        W,
        H
    }

    /**
     * Gson fills this from the JSON and may set it to null; init treats null and empty alike.
     */
    private val widgets: List<Widget>? = emptyList()
    var showFrame: Boolean? = null
    var frameColor: String? = null

    /**
     * Gson skips transient fields, so these two lists are filled only by init.
     */
    @Transient
    val listGuidelines: MutableList<Guideline> = mutableListOf()

    @Transient
    val listWidgets: MutableList<WidgetParsed> = mutableListOf()

    /**
     * fraction is derived from percent, so percent 25 gives 0.25.
     */
    data class Guideline(
        val percent: Int = 0,
        val vertical: Boolean = true,
        val fraction: Float = percent.toFloat() / 100,
    )

    /**
     * Returns the index of a matching guideline, appending one only if none exists, so two widget
     * edges at 30 vertical share one index. Percents of 0, 100 or outside that range give
     * GUIDELINE_MATCH_PARENT.
     */
    private fun addGuideline(percent: Int, vertical: Boolean): Int {
        return if (percent > 0 && percent < 100) {
            listGuidelines.forEachIndexed { index, guideline ->
                if (guideline.percent == percent && guideline.vertical == vertical) return index
            }
            listGuidelines.add(Guideline(percent, vertical))
            listGuidelines.lastIndex
        } else GUIDELINE_MATCH_PARENT
    }

    fun init(base: ScreenData?) {
        // Values that the JSON set are kept; only unset ones come from base, else false and empty.
        if (showFrame == null) showFrame = base?.showFrame ?: false
        if (frameColor == null) frameColor = base?.frameColor ?: ""
        if (widgets.isNullOrEmpty()) return

        // sortedBy is stable, so widgets with equal sort keep their JSON order in listWidgets.
        val wl = widgets.sortedBy { it.sort }
        wl.forEach {
            if (!it.visible) return@forEach

            // positionPoint, read as centre and size, wins whenever its four values sum above
            // zero; otherwise position gives left, top, width and height.
            val usePoint =
                (it.positionPoint[Pos.X.ordinal] + it.positionPoint[Pos.Y.ordinal] + it.positionPoint[Pos.W.ordinal] + it.positionPoint[Pos.H.ordinal]) > 0

            // Centre X 50 with W 21 gives 21 / 2 = 10, so left 40 and right 60.
            val left =
                if (usePoint) it.positionPoint[Pos.X.ordinal] - it.positionPoint[Pos.W.ordinal] / 2
                else it.position[Pos.X.ordinal]
            val right =
                if (usePoint) it.positionPoint[Pos.X.ordinal] + it.positionPoint[Pos.W.ordinal] / 2
                else it.position[Pos.X.ordinal] + it.position[Pos.W.ordinal]
            val top =
                if (usePoint) it.positionPoint[Pos.Y.ordinal] - it.positionPoint[Pos.H.ordinal] / 2
                else it.position[Pos.Y.ordinal]
            val bottom =
                if (usePoint) it.positionPoint[Pos.Y.ordinal] + it.positionPoint[Pos.H.ordinal] / 2
                else it.position[Pos.Y.ordinal] + it.position[Pos.H.ordinal]
            // A box whose edges sum to zero or less, such as all zeros, is dropped.
            if (left + right + top + bottom <= 0) return@forEach
            listWidgets.add(
                WidgetParsed(
                    widget = it,
                    gindexLeft = addGuideline(left, true),
                    gindexRight = addGuideline(right, true),
                    gindexTop = addGuideline(top, false),
                    gindexBottom = addGuideline(bottom, false),
                )
            )
        }
    }

    data class Widget(
        val visible: Boolean = true,
        val sort: Int = 0,
        val type: WidgetType = WidgetType.TEXT,
        val position: IntArray = intArrayOf(0, 0, 0, 0),
        val positionPoint: IntArray = intArrayOf(0, 0, 0, 0),
        val data: String = "",
        val lines: Int = 0,
        val color: String = "white",
        val colorBack: String = "",
        val gravity: GravityType = GravityType.CENTER,
        val bold: Boolean = false,
        val imageScale: ImageScale = ImageScale.FIT_CENTER,
    )

    data class WidgetParsed(
        val widget: Widget,
        val gindexLeft: Int,
        val gindexRight: Int,
        val gindexTop: Int,
        val gindexBottom: Int,
    )
}

/**
 * Kinds of widget in a screen's layout JSON (HudScreen draws TEXT and IMAGE).
 */
enum class WidgetType {
    TEXT,
    IMAGE
}

/**
 * Horizontal alignment of a text widget.
 */
enum class GravityType {
    LEFT,
    CENTER,
    RIGHT
}

/**
 * Scale type of an image widget, one for each ImageView.ScaleType that HudScreen maps.
 */
enum class ImageScale {
    FIT_XY,
    FIT_START,
    FIT_CENTER,
    FIT_END,
    MATRIX,
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE
}
