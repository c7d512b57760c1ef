/*
 * Merges all registered IRegisterResourceManagerEventListener instances behind one proxy object. A
 * callback on the proxy goes through invoke, which calls that method on each current listener, one
 * after another on the calling thread.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterResourceManagerEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class ResourceManagerEventListenerProxy : ReadWriteHolder<IRegisterResourceManagerEventListener>, InvocationHandler {
    val listeners: CopyOnWriteArrayList<IRegisterResourceManagerEventListener> = CopyOnWriteArrayList()

    /**
     * Initialized after listeners, so invoke never sees an uninitialized list; value returns this
     * one instance every time.
     */
    private val proxy: IRegisterResourceManagerEventListener = Proxy.newProxyInstance(
        IRegisterResourceManagerEventListener::class.java.classLoader,
        arrayOf(IRegisterResourceManagerEventListener::class.java),
        this
    ) as IRegisterResourceManagerEventListener

    override val value: IRegisterResourceManagerEventListener
        get() = proxy

    /**
     * addListener registers a listener and removeListener unregisters it.
     */
    override fun addListener(callback: IRegisterResourceManagerEventListener) {
        listeners.add(callback)
    }

    override fun removeListener(callback: IRegisterResourceManagerEventListener) {
        listeners.remove(callback)
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        for (listener in listeners) {
            if (args != null) {
                // If a listener throws, Method.invoke wraps the exception, the loop stops and
                // later listeners miss this event.
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        return null
    }

}
