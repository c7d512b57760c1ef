/*
 * Holds one shared OkHttpClient; builders derived from it reuse its connection pool and
 * dispatcher.
 */
package app.extensions

import okhttp3.OkHttpClient

object SerializerHolder {
    val serializer: OkHttpClient = OkHttpClient()

    fun createBuilder() : OkHttpClient.Builder = serializer.newBuilder()
}
