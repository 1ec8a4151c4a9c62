/*
 * Four callbacks an SDK user implements; two of them receive an int error code.
 */
package com.garvano.usblite.callback;

public interface IDeviceListener {
    void onAttach();
    void onDetach();
    void onOpenResult(int errorCode);
    void onErrorEvent(String jsonStr, int errorCode);
}
