/*
 * Lets one IRegisterParticipantEventListener object stand in for any number of participant
 * listeners. The proxy built at construction sends every callback to invoke, which calls the same
 * method on each entry of listeners. Listeners can be added or removed while events are flowing,
 * with no need to register anything new with the SDK.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterParticipantEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class ParticipantEventListenerProxy : ReadWriteHolder<IRegisterParticipantEventListener>, InvocationHandler {
    /**
     * Copy-on-write list: invoke iterates a snapshot, so a listener added or removed during a
     * dispatch takes effect only from the next event.
     */
    val listeners: CopyOnWriteArrayList<IRegisterParticipantEventListener> = CopyOnWriteArrayList()

    private val proxy: IRegisterParticipantEventListener = Proxy.newProxyInstance(
        IRegisterParticipantEventListener::class.java.classLoader,
        arrayOf(IRegisterParticipantEventListener::class.java),
        this
    ) as IRegisterParticipantEventListener

    override val value: IRegisterParticipantEventListener
        get() = proxy

    /**
     * addListener registers a listener and removeListener unregisters it.
     */
    override fun addListener(callback: IRegisterParticipantEventListener) {
        listeners.add(callback)
    }

    override fun removeListener(callback: IRegisterParticipantEventListener) {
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
