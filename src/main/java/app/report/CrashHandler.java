/*
 * Handles an uncaught exception by gathering device, Android and app-version text plus a flattened
 * stack trace, passing them as extras to DebugInfoActivity, launching it and then killing the
 * process.
 */
package app.report;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.DebugInfoActivity;
import com.renvavio.toolspro.local.MyApp;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final MyApp app;

    public CrashHandler(MyApp app) {
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        String versionName;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        try {
            versionName = app.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(app.getApplicationContext().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            versionName = " ";
        }
        String CRLF = "\n";
        // Example: manufacturer "acme", model "x1", release "13" and version "2.0" give "ACME
        // X1\nAndroid 13\n" followed by the app_version string, a space and "2.0".
        String appVersion =
                manufacturer
                                .toUpperCase()
                                .concat(" ")
                                .concat(model.toUpperCase())
                                .concat(CRLF)
                                .concat(androidVersion)
                                .concat(CRLF)
                                + app.getString(R.string.app_version)
                                + " "
                                + versionName;
        String name = e.getClass().getSimpleName();
        // getMessage may be null; it is passed on as is.
        String message = e.getMessage();
        StringBuilder trace = new StringBuilder();
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Each frame becomes four labelled lines (class, method, line, file) followed by a blank
        // line.
        for (StackTraceElement frame : stackTrace) {
            trace.append("Class: ")
                    .append(frame.getClassName())
                    .append(CRLF)
                    .append("Method: ")
                    .append(frame.getMethodName())
                    .append(CRLF)
                    .append("Line: ")
                    .append(frame.getLineNumber())
                    .append(CRLF)
                    .append("File: ")
                    .append(frame.getFileName())
                    .append(CRLF + CRLF);
        }
        Intent intent = new Intent(app, DebugInfoActivity.class);
        intent.putExtra("exception", name);
        intent.putExtra("message", trace.toString());
        intent.putExtra("appversion", appVersion);
        intent.putExtra("exception_message", message);
        // Required because the activity is started from an application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        // The report activity is started first, then this process is killed and the VM exits with
        // status 1.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
