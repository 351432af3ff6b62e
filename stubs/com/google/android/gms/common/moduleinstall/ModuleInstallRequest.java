// Stand-in for Play services' com.google.android.gms.common.moduleinstall.ModuleInstallRequest: the APIs whose
// modules are to be installed.
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleInstallRequest {

    /** The requested APIs (their modules are part of the app here). */
    final List<OptionalModuleApi> apis;

    private ModuleInstallRequest(List<OptionalModuleApi> apis) {
        this.apis = Collections.unmodifiableList(apis);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final List<OptionalModuleApi> apis = new ArrayList<>();

        public Builder addApi(OptionalModuleApi api) {
            if (api == null) throw new NullPointerException("Requested API must not be null.");
            apis.add(api);
            return this;
        }

        public ModuleInstallRequest build() {
            return new ModuleInstallRequest(new ArrayList<>(apis));
        }
    }
}
