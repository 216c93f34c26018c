/*
 * Parses layout JSON into ScreenData with Gson, then runs init with base; a parse exception prints
 * its trace and yields null.
 */
@file:JvmName("ScreenDataKt")

package com.symbol.zebrahud

import com.google.gson.Gson

fun createScreenData(json: String, base: ScreenData?): ScreenData? {
    val data: ScreenData
    try {
        data = Gson().fromJson(json, ScreenData::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    data.init(base)
    return data
}

const val GUIDELINE_MATCH_PARENT = -1
