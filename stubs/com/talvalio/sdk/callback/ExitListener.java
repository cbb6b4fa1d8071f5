/* Stand-in for the host plug-in framework (stubs/): told when the game may exit. */
package com.talvalio.sdk.callback;

public interface ExitListener {
    void onExit();
}
