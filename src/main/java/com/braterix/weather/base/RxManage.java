package com.braterix.weather.base;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Named events on one bus for the whole app, and the subscriptions of one presenter. An event
 * posted through any instance reaches the listeners of every instance, on the main thread.
 * clear() ends what this instance added or subscribed.
 */
public class RxManage {
    private static final Map<String, Subject<Object, Object>> BUS = new HashMap<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private static synchronized Subject<Object, Object> event(String name) {
        Subject<Object, Object> subject = BUS.get(name);
        if (subject == null) {
            subject = new SerializedSubject<>(PublishSubject.create());
            BUS.put(name, subject);
        }
        return subject;
    }

    public Subscription on(String event, Action1<Object> action) {
        Subscription subscription = event(event).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace);
        add(subscription);
        return subscription;
    }

    public void post(String event, Object content) {
        event(event).onNext(content);
    }

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void clear() {
        mSubscriptions.clear();
    }
}
