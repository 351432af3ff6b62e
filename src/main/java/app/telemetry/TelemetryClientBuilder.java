/*
 * Serves as the factory held by TelemetryClient's API descriptor: b creates a TelemetryGmsClient,
 * casting the options to r_2, so options of another type throw ClassCastException.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import p3.j_2;

import r3.r_2;

public final class TelemetryClientBuilder extends o3.a_2.a_3 {
    @Override
    public final o3.a_2.e_2 b(Context context, Looper looper, r3.c_2 clientSettings, o3.a_2.c_2 options, p3.c_2 callbacks, j_2 listener) {
        return new TelemetryGmsClient(context, looper, clientSettings, (r_2) options, callbacks, listener);
    }
}
