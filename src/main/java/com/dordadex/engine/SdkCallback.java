/*
 * Callback pair for an operation that either succeeds or fails, with no data passed.
 */
package com.dordadex.engine;

public interface SdkCallback{
        void Success();
        void Fail();
    }
