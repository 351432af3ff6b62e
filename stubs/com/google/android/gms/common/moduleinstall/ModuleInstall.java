// Stand-in for Play services' com.google.android.gms.common.moduleinstall.ModuleInstall: module installs belong
// to Google Play services, which these machines lack; the stand-in's installs complete at once.
package com.google.android.gms.common.moduleinstall;

import android.content.Context;

public final class ModuleInstall {

    private ModuleInstall() {
    }

    public static ModuleInstallClient getClient(Context context) {
        return new ModuleInstallClient();
    }
}
