/*
 * Provides a reusable transformer, applied with compose, that runs the upstream subscription on
 * the RxJava io scheduler and delivers emissions on the Android main thread.
 */
package com.braterix.weather.common.util.helper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {


    public static <T> Observable.Transformer<T, T> io_main() {
        return tObservable -> tObservable
                .subscribeOn(Schedulers.io())//订阅事件在io线程
                .observeOn(AndroidSchedulers.mainThread());//回调事件发生在主线程
    }
}
