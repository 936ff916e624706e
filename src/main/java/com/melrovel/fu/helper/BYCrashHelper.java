package com.melrovel.fu.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash collection: an uncaught exception is written to files/crash/ and then handed to the
 * handler that was installed before (the system one ends the process).
 */
public class BYCrashHelper implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BYCrashHelper";

    private static volatile BYCrashHelper instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static BYCrashHelper getInstance() {
        if (instance == null) {
            synchronized (BYCrashHelper.class) {
                if (instance == null) {
                    instance = new BYCrashHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            if (dir.exists() || dir.mkdirs()) {
                String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
                PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
                writer.println("thread: " + thread.getName());
                ex.printStackTrace(writer);
                writer.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
