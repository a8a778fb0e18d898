// Stand-in for the Xiaomi MIMC SDK's logger interface (the vendored com/xiaomi/mimc/logger folder uses it;
// it is not in the tree and not served): where log lines go.
package com.xiaomi.mimc.logger;

public interface Logger {
    void d(String tag, String message);

    void d(String tag, String message, Throwable throwable);

    void i(String tag, String message);

    void i(String tag, String message, Throwable throwable);

    void w(String tag, String message);

    void w(String tag, String message, Throwable throwable);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
