/*
 * Finds the type argument a callback declares, so a response can be converted to that type,
 * falling back to String.
 */
package com.valderen.adutech.config.http.model.utils;

import android.util.Log;

import com.valderen.adutech.config.http.interfaces.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpTools {

    private static final String TAG = "HttpTools";

    public static <T> Class<T> inferGenericType(HttpCallback<T> callback) {
        try {
            // 从回调实现的第一个接口推断泛型类型
            Type genericSuperclass = callback.getClass().getGenericInterfaces()[0];
            // Only a class whose first directly implemented interface is HttpCallback<Foo> yields
            // Foo. Lambdas, raw implementations and parameterized arguments such as List<Foo> fall
            // through to String. A class with no direct interfaces throws on the index above, and
            // the exception is caught.
            if (genericSuperclass instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
                Type[] typeArguments = parameterizedType.getActualTypeArguments();
                if (typeArguments.length > 0) {
                    Type firstTypeArg = typeArguments[0];
                    if (firstTypeArg instanceof Class) {
                        return (Class<T>) firstTypeArg;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "泛型类型推断失败: " + e.getMessage());
        }

        // ✅ 默认使用String
        Log.w(TAG, "[postGetTaskSmart] 无法推断泛型类型，默认使用String");
        return (Class<T>) String.class;
    }
}
