/*
 * Upload settings that Gson fills from hudcast.json.
 */
package com.symbol.zebrahud

class HudCastConfig {
    val uid: String? = null
    val url: String? = null
}
