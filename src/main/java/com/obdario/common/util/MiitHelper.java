package com.obdario.common.util;

import androidx.annotation.NonNull;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Listener of the device-id (OAID) SDK: when the SDK answers with a supported device, passes the
 * OAID on (empty when the id is missing) and keeps it in {@link #getOaid()}. Without the id service
 * the SDK never answers and the OAID stays empty.
 */
public class MiitHelper implements IIdentifierListener {

    /** Receives the OAID once it is known. */
    public interface IdsCallback {
        void onIdsAvailable(@NonNull String oaid);
    }

    private static volatile String oaid = "";

    private final IdsCallback callback;

    public MiitHelper(IdsCallback callback) {
        this.callback = callback;
    }

    /** The last OAID the SDK gave, or "". */
    public static String getOaid() {
        return oaid;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null) {
            return;
        }
        String id = supplier.getOAID();
        oaid = id == null ? "" : id;
        if (callback != null) {
            callback.onIdsAvailable(oaid);
        }
    }
}
