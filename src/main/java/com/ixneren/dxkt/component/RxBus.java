/*
 * Process-wide event bus: post pushes any object into one PublishSubject and toObservable filters
 * it by type. Subscribers get only events posted after they subscribe, and nothing is replayed.
 */
package com.ixneren.dxkt.component;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 页面之间的事件总线
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    /**
     * toSerialized makes posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches by instanceof, so a subscriber to a supertype also receives subclass
        // events.
        return bus.ofType(eventType);
    }
}
