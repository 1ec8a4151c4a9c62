package com.garvano.usblite.api;

/**
 * Logging sink supplied by the SDK user. GarvanoCamera forwards every SDK log call to it.
 */
public interface IGarvanoLog {

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
