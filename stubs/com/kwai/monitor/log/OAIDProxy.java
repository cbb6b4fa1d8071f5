/* Stand-in for Kuaishou's Turbo SDK (an ad service, stubs/): where it asks for the OAID. */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
