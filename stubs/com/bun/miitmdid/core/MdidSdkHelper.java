/*
 * Stand-in for the MSA device-id SDK (a device service, stubs/): the device is unsupported
 * (1008612) unless a test set ids; then OnSupport gets them and the asynchronous code 1008614
 * comes back.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static IdSupplier supplier;

    public static int InitSdk(Context context, boolean isGetOaid, IIdentifierListener listener) {
        if (supplier == null) return 1008612;
        // OnSupport runs here, before InitSdk returns 1008614. The MSA SDK gives that code when it
        // calls back later.
        listener.OnSupport(true, supplier);
        return 1008614;
    }

    /** For tests only. */
    public static void setIds(final String oaid, final String aaid, final String vaid) {
        supplier = new IdSupplier() {
            public String getOAID() { return oaid; }
            public String getAAID() { return aaid; }
            public String getVAID() { return vaid; }
        };
    }
}
