package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterInCallEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class InCallEventListenerProxy : ReadWriteHolder<Any>, InvocationHandler {
    /**
     * Copy-on-write: each forwarded call iterates a snapshot, so concurrent add or remove is
     * allowed.
     */
    val listeners: CopyOnWriteArrayList<IRegisterInCallEventListener> = CopyOnWriteArrayList()

    private val proxy: Any = Proxy.newProxyInstance(
        IRegisterInCallEventListener::class.java.classLoader,
        arrayOf(IRegisterInCallEventListener::class.java),
        this
    ) as IRegisterInCallEventListener

    override val value: Any
        get() = proxy

    /**
     * addListener registers and removeListener unregisters. The cast admits any object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addListener(callback: Any) {
        (listeners as CopyOnWriteArrayList<Any>).add(callback)
    }

    override fun removeListener(callback: Any) {
        listeners.remove(callback)
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        for (listener in listeners) {
            // Java passes null args to handlers for methods with no parameters.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        // Listener results are ignored.
        return null
    }

}
