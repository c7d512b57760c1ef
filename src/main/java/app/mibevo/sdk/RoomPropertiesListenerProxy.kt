package app.mibevo.sdk

import app.utils.ReadWriteHolder
import com.mibevo.MibevoClient.Endpoint.Room.IRegisterRoomPropertiesEventListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

// Exposes a single proxy listener that forwards every call to all registered listeners.
internal class RoomPropertiesListenerProxy : ReadWriteHolder<IRegisterRoomPropertiesEventListener>, InvocationHandler {
    val listeners: CopyOnWriteArrayList<IRegisterRoomPropertiesEventListener> = CopyOnWriteArrayList()

    /**
     * Built once, so value always returns this same object. Callers can register it while
     * listeners are added and removed later.
     */
    private val proxy: IRegisterRoomPropertiesEventListener = Proxy.newProxyInstance(
        IRegisterRoomPropertiesEventListener::class.java.classLoader,
        arrayOf(IRegisterRoomPropertiesEventListener::class.java),
        this
    ) as IRegisterRoomPropertiesEventListener

    override val value: IRegisterRoomPropertiesEventListener
        get() = proxy

    /**
     * addListener registers a listener and removeListener unregisters it.
     */
    override fun addListener(callback: IRegisterRoomPropertiesEventListener) {
        listeners.add(callback)
    }

    override fun removeListener(callback: IRegisterRoomPropertiesEventListener) {
        listeners.remove(callback)
    }

    /**
     * The loop works on a copy-on-write snapshot, so listeners can be added or removed during a
     * call.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        for (listener in listeners) {
            // Java passes null args for methods with no parameters.
            if (args != null) {
                method.invoke(listener, *args)
            } else {
                method.invoke(listener)
            }
        }
        // Return values from listeners are discarded.
        return null
    }
}
