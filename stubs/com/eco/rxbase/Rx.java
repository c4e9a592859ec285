// Stand-in for the maker's framework SDK: the framework's event bus on RxJava 1.
package com.eco.rxbase;

import android.util.Pair;

import com.ssd.utils.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class Rx {

    private static final Map<String, PublishSubject<Pair<String, Object[]>>> events = new ConcurrentHashMap<>();

    private static PublishSubject<Pair<String, Object[]>> event(String event) {
        return events.computeIfAbsent(event, name -> PublishSubject.create());
    }

    public static void publish(String event, String sender, Object... data) {
        Logger.d("rxbase", sender + " -> " + event + " " + Arrays.deepToString(data));
        event(event).onNext(Pair.create(sender, data));
    }

    // Gives the sender and the data of each event published under that name
    public static Observable<Pair<String, Object[]>> subscribe(String event) {
        return event(event);
    }
}
