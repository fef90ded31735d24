package com.obdario.common.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus for the signed-in user's screens. A screen registers under a tag
 * (usually its class name) and gets an Observable; {@link #post(Object, Object)} delivers an
 * event (mostly an EventMsg) to every Observable registered under that tag. Screens
 * unregister with the Observable they got when they go away.
 */
public final class CurrentUserProvider {

    private static volatile CurrentUserProvider instance;

    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    private CurrentUserProvider() {
    }

    public static CurrentUserProvider getInstance() {
        if (instance == null) {
            synchronized (CurrentUserProvider.class) {
                if (instance == null) {
                    instance = new CurrentUserProvider();
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static CurrentUserProvider get() {
        return getInstance();
    }

    /** Same as {@link #getInstance()}: the bus of the current user. */
    public static CurrentUserProvider getUserId() {
        return getInstance();
    }

    /** Starts receiving the events posted under the tag. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        list.add(subject);
        return subject;
    }

    public <T> Observable<T> observeEvent(Object tag) {
        return register(tag);
    }

    /** Stops the given Observable (got from {@link #register(Object)}) receiving events. */
    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        if (observable instanceof Subject) {
            ((Subject) observable).onComplete();
        }
        list.remove(observable);
        if (list.isEmpty()) {
            subjects.remove(tag);
        }
    }

    public void unregisterEvent(Object tag, Observable<?> observable) {
        unregister(tag, observable);
    }

    /** Delivers the event to everything registered under the tag; nothing when none is. */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object event) {
        List<Subject> list;
        synchronized (this) {
            List<Subject> current = subjects.get(tag);
            if (current == null || event == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (Subject subject : list) {
            subject.onNext(event);
        }
    }

    public void postEvent(Object tag, Object event) {
        post(tag, event);
    }

    public void sendEvent(Object tag, Object event) {
        post(tag, event);
    }
}
