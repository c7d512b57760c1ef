/*
 * Thread factory that gives every thread it makes the same fixed name and daemon flag; it creates
 * threads but never starts them.
 */
package threads;

import java.util.concurrent.ThreadFactory;

public final /* synthetic */ class NamedThreadFactory implements ThreadFactory {
    public final /* synthetic */ String name;
    public final /* synthetic */ boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        // Must be set before the thread starts, which is why it is done here and starting is left
        // to the caller.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
