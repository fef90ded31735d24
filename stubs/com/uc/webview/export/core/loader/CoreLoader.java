// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): loads the web core: here always the system core (type 2).
package com.uc.webview.export.core.loader;

import com.uc.webview.export.core.api.CoreProvider;
import com.uc.webview.export.extension.LocationProvider;

public final class CoreLoader {

    /** Core type of the system WebView. */
    public static final int CORE_TYPE_SYSTEM = 2;

    private static final CoreLoader INSTANCE = new CoreLoader();

    /** Makes the core provider from (context, forceSystem, reload). */
    public final ProviderCreator providerCreator = new ProviderCreator();

    private CoreLoader() {
    }

    public static CoreLoader getInstance() {
        return INSTANCE;
    }

    public static Integer getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    /** The provider factory, called like a reflected method. */
    public static final class ProviderCreator {
        public CoreProvider invoke(Object target, Object[] args) {
            return new SystemCoreProvider();
        }
    }

    /** The system WebView core: keeps the location provider it is given. */
    static final class SystemCoreProvider implements CoreProvider {
        LocationProvider locationProvider;

        @Override
        public void setLocationProvider(LocationProvider provider) {
            locationProvider = provider;
        }
    }
}
