/*
 * Builds a JDK dynamic proxy implementing Room.IAcceptIncoming whose every call lands in invoke
 * here, which replays the same method and arguments on each listener in registration order; value
 * hands out that proxy, while addListener and removeListener edit the listener list.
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
class RoomAcceptIncomingListenerProxy: ReadWriteHolder<Room.IAcceptIncoming>, InvocationHandler {

    private val proxy: Room.IAcceptIncoming
    /**
     * Copy-on-write, so listeners can be added or removed while invoke loops; each loop walks a
     * snapshot.
     */
    @Suppress("PrivatePropertyName")
    private val _listeners: CopyOnWriteArrayList<Room.IAcceptIncoming> = CopyOnWriteArrayList()
    override val value: Room.IAcceptIncoming
        get() = proxy

    init {
        val loader = Room.IAcceptIncoming::class.java.classLoader
        val classes = arrayOf<Class<*>>(Room.IAcceptIncoming::class.java)
        proxy = Proxy.newProxyInstance(loader, classes, this) as Room.IAcceptIncoming
    }

    override fun invoke(
        proxy: Any,
        method: Method,
        args: Array<out Any?>?
    ): Any? {
        for (listener in _listeners) {
            // args arrives null for methods with no parameters, so those are called without a
            // spread.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        // Listener return values are dropped; an exception from a listener comes out of
        // method.invoke and skips the listeners after it.
        return null
    }


    override fun addListener(listener: Room.IAcceptIncoming) {
        _listeners.add(listener)
    }

    override fun removeListener(listener: Room.IAcceptIncoming) {
        _listeners.remove(listener)
    }


}
