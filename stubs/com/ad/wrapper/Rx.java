// Stand-in for the ad framework's SDK: the ad framework's event bus on RxJava 1.
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import com.ssd.utils.Logger;

import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class Rx {

    private static final PublishSubject<Pair<String, Object>> bus = PublishSubject.create();

    // Only the ad framework publishes
    public static void publish(String event, Object data) {
        Logger.d("ad-wrapper", event + " " + data);
        bus.onNext(Pair.create(event, data));
    }

    public static <T> Observable<T> subscribe(String event, Class<T> type) {
        return bus.filter(x -> x.first.equals(event) && type.isInstance(x.second)).map(x -> type.cast(x.second));
    }

    @SuppressWarnings("unchecked")
    public static Observable<Map<String, Object>> subscribe(String event) {
        return subscribe(event, Map.class).map(x -> (Map<String, Object>) x);
    }

    public static Observable<Activity> subscribeToLifecycle(String event) {
        return subscribe(event, Activity.class);
    }
}
