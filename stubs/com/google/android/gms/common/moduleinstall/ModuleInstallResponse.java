// Stand-in for Play services' com.google.android.gms.common.moduleinstall.ModuleInstallResponse: the answer
// to an install request; the stand-in's modules are always already there.
package com.google.android.gms.common.moduleinstall;

public class ModuleInstallResponse {

    ModuleInstallResponse() {
    }

    public boolean areModulesAlreadyInstalled() {
        return true;
    }
}
