// Stand-in for the MSA (mobile security alliance) OAID SDK, which the registry does not serve:
// the device identifiers handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
