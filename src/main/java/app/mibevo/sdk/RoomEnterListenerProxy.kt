/*
 * Creates a java.lang.reflect.Proxy for Room.IEnter with this object as its handler, so any call
 * made on value reaches invoke, which repeats it on every registered listener; the listener list
 * changes only through addListener and removeListener.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Forwards every call on [value] to all registered listeners.
 */
class RoomEnterListenerProxy : ReadWriteHolder<Room.IEnter>, InvocationHandler {

    private val proxy: Room.IEnter
    /**
     * A CopyOnWriteArrayList lets the loop in invoke run over a fixed snapshot even if listeners
     * change concurrently.
     */
    @Suppress("PrivatePropertyName")
    private val _listeners: CopyOnWriteArrayList<Room.IEnter> = CopyOnWriteArrayList()
    override val value: Room.IEnter
        get() = proxy

    init {
        val loader = Room.IEnter::class.java.classLoader
        val classes = arrayOf<Class<*>>(Room.IEnter::class.java)
        proxy = Proxy.newProxyInstance(loader, classes, this) as Room.IEnter
    }

    override fun invoke(
        proxy: Any,
        method: Method,
        args: Array<out Any?>?
    ): Any? {
        for (listener in _listeners) {
            // A method with no parameters gives null args, which the plain invoke call handles.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        // Always null, so whatever a listener returns is discarded; a listener that throws stops
        // delivery to the rest.
        return null
    }


    override fun addListener(listener: Room.IEnter) {
        _listeners.add(listener)
    }

    override fun removeListener(listener: Room.IEnter) {
        _listeners.remove(listener)
    }


}
