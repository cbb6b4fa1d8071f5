/* Stand-in for the MSA device-id SDK (stubs/): told whether ids are supported, and which. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
