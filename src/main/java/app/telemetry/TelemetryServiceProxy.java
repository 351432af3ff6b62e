/*
 * Wraps a telemetry service binder, tagged with the same interface descriptor that
 * TelemetryGmsClient uses.
 */
package app.telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends d4.a_2 {

    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
