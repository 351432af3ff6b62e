/*
 * Client for sending telemetry data. A static API descriptor named "ClientTelemetry.API" is built
 * once from a TelemetryClientBuilder and a new key, and every instance passes it to its
 * superclass. sendTelemetry wraps the data in a call object and hands the built request to the
 * inherited c with code 2.
 */
package app.telemetry;

import android.content.Context;

import d4.f_2;

import p3.o;

import r3.q_2;
import r3.r_2;

import u4.x_2;

public final class TelemetryClient extends o3.c_2 {

    public static final o3.a_2 API;

    static {
        o3.a_2.f_2 clientKey = new o3.a_2.f_2<>();
        TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        API = new o3.a_2<>("ClientTelemetry.API", telemetryClientBuilder, clientKey);
    }

    public TelemetryClient(Context context, r_2 options) {
        super(context, API, options, o3.c_2.a_2.c);
    }

    public final x_2 sendTelemetry(q_2 telemetryData) {
        w6.d telemetryCall = new w6.d(telemetryData);
        o.a_2 builder = new o.a_2<>();
        builder.a = telemetryCall;
        builder.c = new n3.c_2[]{f_2.a};
        builder.b = false;
        return this.c(2, builder.a());
    }
}
