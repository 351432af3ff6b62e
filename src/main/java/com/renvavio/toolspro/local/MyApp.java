package com.renvavio.toolspro.local;

import android.app.Application;

import app.report.CrashHandler;

/** The application: every uncaught exception goes to the crash report screen. */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
