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
        String threadName = this.name;
        boolean isDaemon = this.daemon;
        Thread thread = new Thread(runnable, threadName);
        // The daemon flag has to be set before the caller starts the thread, or Thread throws
        // IllegalThreadStateException.
        thread.setDaemon(isDaemon);
        return thread;
    }
}
