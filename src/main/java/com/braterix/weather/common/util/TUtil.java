package com.braterix.weather.common.util;

import java.lang.reflect.ParameterizedType;

public final class TUtil {

    private TUtil() {
    }

    /**
     * A new instance of the i-th generic argument of o's class's superclass, or null when it
     * can't be made.
     */
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
