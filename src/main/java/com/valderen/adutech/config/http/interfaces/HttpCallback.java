/*
 * Generic callback reporting either a result with an emptiness flag, or a failure.
 */
package com.valderen.adutech.config.http.interfaces;

public interface HttpCallback<T> {
    /**
     * 成功返回数据
     */
    void success(T obj, boolean isEmpty);

    /**
     * 失败
     */
    void error(Throwable throwable);
}
