package com.ellevan.libnet.gson.typebuilder;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 取匿名子类的泛型参数, 例: new TypeToken&lt;ArrayList&lt;Bean&gt;&gt;() {}.getType()
 * (Java, because Kotlin callers read both type and getType())
 */
public abstract class TypeToken<T> {

    private final Type mType;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public Type getType() {
        return mType;
    }
}
