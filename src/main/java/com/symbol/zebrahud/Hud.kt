package com.symbol.zebrahud

internal const val TAG = "ZebraHud"
/**
 * Brightness levels are indices 0 to 3, each step adding 25 percent.
 */
internal const val HUD_BRIGHTNESS_25 = 0
internal const val HUD_BRIGHTNESS_50 = 1
internal const val HUD_BRIGHTNESS_75 = 2
internal const val HUD_BRIGHTNESS_100 = 3
/**
 * Marks a brightness outside the four levels.
 */
internal const val HUD_BRIGHTNESS_INVALID = -1
internal const val SIX15_INTENT_SERVICE           = "com.six15.hudservice.SERVICE"
internal const val SIX15_ACTION_USB_CONNECTED     = "com.six15.usbservice.USB_CONNECTED"
internal const val SIX15_ACTION_USB_DISCONNECTED  = "com.six15.usbservice.USB_DISCONNECTED"
internal const val SIX15_ACTION_USB_PERMISSION_NOT_GRANTED = "com.six15.usbservice.USB_PERMISSION_NOT_GRANTED"
internal val ALLOWED_BRANDS = arrayListOf("Zebra", "Symbol")
