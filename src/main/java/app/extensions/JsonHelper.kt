/*
 * Shares one Gson instance for parsing JSON trees into classes and serializing any value to a
 * string.
 */
package app.extensions

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException

private val gson = Gson()

fun <T> JsonElement.fromJson(clazz: Class<T>): T = gson.fromJson(this, clazz)

fun Any?.toJson(): String =
    try {
        gson.toJson(this)
    } catch (e: JsonIOException) {
        ""
    }
