/*
 * Fans out each call made on one IRegisterInCallEventListener proxy to every listener in a
 * thread-safe list. Callers register the object returned by value with the SDK once, then add or
 * remove real listeners at any time. Each callback on the proxy reaches invoke, which repeats the
 * same method and arguments on each listener in list order.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterInCallEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class InCallEventListenerProxy : ReadWriteHolder<IRegisterInCallEventListener>, InvocationHandler {
    /**
     * Duplicates are kept, so a listener added twice is called twice per event, and one
     * removeListener call removes only one copy.
     */
    val listeners: CopyOnWriteArrayList<IRegisterInCallEventListener> = CopyOnWriteArrayList()

    private val proxy: IRegisterInCallEventListener = Proxy.newProxyInstance(
        IRegisterInCallEventListener::class.java.classLoader,
        arrayOf(IRegisterInCallEventListener::class.java),
        this
    ) as IRegisterInCallEventListener

    override val value: IRegisterInCallEventListener
        get() = proxy

    /**
     * addListener registers a listener and removeListener unregisters it.
     */
    override fun addListener(callback: IRegisterInCallEventListener) {
        listeners.add(callback)
    }

    override fun removeListener(callback: IRegisterInCallEventListener) {
        listeners.remove(callback)
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        for (listener in listeners) {
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        return null
    }

}
