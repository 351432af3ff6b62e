/*
 * Connects to the telemetry service. It supplies the service's interface descriptor and start
 * action, turns the returned binder into a TelemetryServiceProxy, and sends the options' api
 * string in its extras bundle.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import p3.j_2;

import r3.f_2;
import r3.r_2;

public final class TelemetryGmsClient extends f_2 {

    public final r_2 options;

    public TelemetryGmsClient(Context context, Looper looper, r3.c_2 clientSettings, r_2 options, p3.c_2 callbacks, j_2 listener) {
        super(context, looper, 270, clientSettings, callbacks, listener);
        this.options = options;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder binder) {
        TelemetryServiceProxy proxy = null;
        if(binder == null) {
            return null;
        }
        // A non-null local interface comes back only when the binder lives in this process; it is
        // reused if it is already a proxy, and otherwise a new proxy wraps the binder.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if(localInterface instanceof TelemetryServiceProxy) {
            proxy = (TelemetryServiceProxy)localInterface;
        }
        return proxy == null ? new TelemetryServiceProxy(binder) : proxy;
    }

    @Override
    public final n3.c_2[] q() {
        return d4.f_2.b;
    }

    @Override
    public final Bundle s() {
        r_2 options = this.options;
        Bundle bundle = new Bundle();
        String api = options.b;
        // When options.b is null the "api" key is left out and an empty bundle is returned.
        if(api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String v() {
        // This descriptor must match the one queried in n and the one TelemetryServiceProxy passes
        // to its superclass.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String w() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean x() {
        return true;
    }
}
