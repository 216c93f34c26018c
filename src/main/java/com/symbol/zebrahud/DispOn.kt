/*
 * Holds the HUD's display-on state parsed by Gson from the "disp_on" JSON field; anything other
 * than "true" (case-insensitive) reads as false.
 */
package com.symbol.zebrahud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DispOn {
    @Expose
    @SerializedName("disp_on")
    private var displayOnValue: String? = "false"
    val displayOn: Boolean
        get() = displayOnValue?.toBoolean() ?: false // disp_on
}
