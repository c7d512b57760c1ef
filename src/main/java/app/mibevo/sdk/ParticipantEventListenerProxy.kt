package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterParticipantEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class ParticipantEventListenerProxy : ReadWriteHolder<Any>, InvocationHandler {
    /**
     * Snapshot iteration lets listeners register or unregister while a call is being forwarded.
     */
    val listeners: CopyOnWriteArrayList<IRegisterParticipantEventListener> = CopyOnWriteArrayList()

    private val proxy: Any = Proxy.newProxyInstance(
        IRegisterParticipantEventListener::class.java.classLoader,
        arrayOf(IRegisterParticipantEventListener::class.java),
        this
    ) as IRegisterParticipantEventListener

    override val value: Any
        get() = proxy

    /**
     * addListener adds and removeListener removes. Because of the unchecked cast, a wrong object is
     * accepted here without a check.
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
            // Java supplies null args for methods with no parameters.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        // Listener return values are dropped.
        return null
    }

}
