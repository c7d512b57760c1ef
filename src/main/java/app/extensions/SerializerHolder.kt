package app.extensions

import okhttp3.OkHttpClient

object SerializerHolder {
    /**
     * A single instance is built on first access to SerializerHolder and shared by every caller.
     */
    val serializer: OkHttpClient = OkHttpClient(OkHttpClient.a_2())

    fun createBuilder() : OkHttpClient.a_2 = serializer.b()
}
