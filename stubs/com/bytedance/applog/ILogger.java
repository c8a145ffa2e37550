// Stand-in for the ByteDance AppLog SDK's logger type (com.bytedance.applog), which is not served here.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
