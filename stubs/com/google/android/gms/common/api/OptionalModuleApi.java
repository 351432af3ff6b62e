// Stand-in for Play services' com.google.android.gms.common.api.OptionalModuleApi: an API whose module
// ModuleInstallClient installs (here the Google code scanner stand-in).
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
}
