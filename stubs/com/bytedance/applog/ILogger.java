/* Stand-in for ByteDance AppLog (an ad service, stubs/): a log sink. */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
