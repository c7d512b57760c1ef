package app.extensions

import yi.x_2

object SerializerHolder {
    /**
     * A single instance is built on first access to SerializerHolder and shared by every caller.
     */
    val serializer: x_2 = x_2(x_2.a_2())

    fun createBuilder() : x_2.a_2 = serializer.b()
}
