package com.mibevo.LmiUi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class LmiScheduler
{
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    // Runs the given task on the main thread and blocks until it has finished.
    public static void scheduleAndWait(Runnable runnable) throws InterruptedException, ExecutionException
    {
        // Run inline when already on the main thread; posting and then blocking in get() would
        // deadlock because the looper could not run the task.
        if (sHandler.getLooper().isCurrentThread())
        {
            runnable.run();
            return;
        }

        FutureTask<Void> task = new FutureTask<Void>(runnable, null);

        sHandler.post(task);
        // Blocks until done; an exception from the runnable comes back wrapped in
        // ExecutionException.
        task.get();
    }
}
