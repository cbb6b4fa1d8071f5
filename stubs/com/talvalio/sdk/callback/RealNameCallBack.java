/* Stand-in for the host plug-in framework (stubs/): told the result of a real-name check. */
package com.talvalio.sdk.callback;

public interface RealNameCallBack {
    void onResult(int code, String message);
}
