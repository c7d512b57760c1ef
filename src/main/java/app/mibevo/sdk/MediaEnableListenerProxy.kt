/*
 * Fans out Room.IEnableMedia callbacks to any number of listeners. The dynamic proxy, exposed as
 * value, sends each call on it to invoke, which repeats that call with the same arguments on every
 * registered listener.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class MediaEnableListenerProxy :
    ReadWriteHolder<Room.IEnableMedia>,
    InvocationHandler {
    /**
     * Copy-on-write, so each dispatch walks a snapshot and adding or removing a listener during a
     * callback neither throws nor changes that dispatch.
     */
    private val listeners = CopyOnWriteArrayList<Room.IEnableMedia>()

    val proxy = Proxy.newProxyInstance(
        Room.IEnableMedia::class.java.classLoader,
        arrayOf(Room.IEnableMedia::class.java),
        this
    ) as Room.IEnableMedia

    override fun addListener(callback: Room.IEnableMedia) {
        listeners.add(callback)
    }

    override val value: Room.IEnableMedia
        get() = proxy

    override fun removeListener(callback: Room.IEnableMedia) {
        listeners.remove(callback)
    }

    // Forwards every call made on the proxy to all registered listeners
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        listeners.forEach {
            if (args != null) {
                method.invoke(it, *args)
            } else {
                method.invoke(it)
            }
        }
        // Listener return values are discarded, so any call on the proxy yields null.
        return null
    }
}
