package com.cynovel.hjrp.common;

import android.content.Context;
import android.util.Log;

/**
 * Logs errors. As the default uncaught exception handler it logs the crash, then hands it on to
 * the handler that was in place before, which ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String LOGCAT = ExceptionHandler.class.getSimpleName();
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final String owner;

    public ExceptionHandler(Context context) {
        this(context, null);
    }

    /**
     * The context may be null; nothing here shows anything on screen, so any thread may call it.
     */
    public ExceptionHandler(Context context, Object caller) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        owner = caller == null ? "" : caller.getClass().getSimpleName();
    }

    /**
     * Logs the error with what was being done; never throws.
     */
    public void handle(Throwable throwable, String what) {
        Log.e(LOGCAT, "Error in " + owner + " while " + what, throwable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handle(throwable, "running thread " + thread.getName());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
