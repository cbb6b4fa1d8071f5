/* Stand-in for the MSA device-id SDK (a device service, stubs/): the supplied ids. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getAAID();

    String getVAID();
}
