// Stand-in for the MSA OAID SDK (a device-id host): the ids answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
