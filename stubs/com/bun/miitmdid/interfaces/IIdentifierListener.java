// Stand-in for the MSA (mobile security alliance) OAID SDK, which the registry does not serve:
// the listener that receives the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
