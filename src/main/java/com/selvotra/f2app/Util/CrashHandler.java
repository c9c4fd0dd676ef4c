/*
 * Installs itself once as the process-wide handler for uncaught exceptions and keeps the handler
 * it replaced, so a crash is first logged to a file and then still reaches that earlier handler.
 * init must run before any crash, since the file path comes from the context it stores.
 */
package com.selvotra.f2app.Util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常捕获: writes the stack trace of an uncaught exception to the app's files/crash folder,
 * one file per crash, then hands the exception on to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Without this check a second init would store this instance as its own previous handler,
        // and uncaughtException would then call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // The name carries the local time down to the second, so crashes in different seconds
            // get separate files.
            String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log";
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
