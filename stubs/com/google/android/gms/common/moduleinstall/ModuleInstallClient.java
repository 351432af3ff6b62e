// Stand-in for Play services' com.google.android.gms.common.moduleinstall.ModuleInstallClient: the modules of
// the stand-ins are part of the app, so an install request succeeds at once with "already installed".
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ModuleInstallClient {

    ModuleInstallClient() {
    }

    public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
        return Tasks.forResult(new ModuleInstallResponse());
    }
}
