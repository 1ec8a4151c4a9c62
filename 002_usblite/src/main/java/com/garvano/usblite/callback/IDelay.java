/*
 * Generic one-method callback that is handed a result of type T once it is ready.
 */
package com.garvano.usblite.callback;

/**
 * 延时回调，结果就绪后调用
 */
public interface IDelay<T> {
    void call(T t);
}
