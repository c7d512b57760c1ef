/*
 * Broadcasts room message callbacks: the SDK calls the single proxy from value, and invoke
 * forwards each call to every IRegisterMessageEventListener added through addListener. Listeners
 * are called in the order they were added, on the thread that made the callback.
 */
package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterMessageEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class RoomMessageListenerProxy : ReadWriteHolder<IRegisterMessageEventListener>, InvocationHandler {
    val listeners: CopyOnWriteArrayList<IRegisterMessageEventListener> = CopyOnWriteArrayList()

    private val proxy: IRegisterMessageEventListener = Proxy.newProxyInstance(
        IRegisterMessageEventListener::class.java.classLoader,
        arrayOf(IRegisterMessageEventListener::class.java),
        this
    ) as IRegisterMessageEventListener

    override val value: IRegisterMessageEventListener
        get() = proxy

    /**
     * addListener registers a listener and removeListener unregisters it.
     */
    override fun addListener(callback: IRegisterMessageEventListener) {
        listeners.add(callback)
    }

    override fun removeListener(callback: IRegisterMessageEventListener) {
        listeners.remove(callback)
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        for (listener in listeners) {
            // args is null when the called method takes no parameters. Otherwise its elements are
            // spread as the call's arguments, so a two-argument callback passes a two-element
            // array.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        return null
    }

}
