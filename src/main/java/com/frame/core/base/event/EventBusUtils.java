/*
 * Keeps a static list of subscribers and hands each event to them one after another, in
 * registration order, on the main thread.
 */
package com.frame.core.base.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus. Base activities and fragments register while they exist; post hands the
 * event to each of them on the main thread.
 */
public class EventBusUtils {

    public interface Subscriber {
        void onEvent(Event event);
    }

    /**
     * Static and never cleared here, so a subscriber that does not unregister stays referenced for
     * as long as the process runs.
     */
    private static final List<Subscriber> subscribers = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void register(Subscriber subscriber) {
        // Registering the same subscriber twice has no effect, so it gets one call per event.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public static void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(final Event event) {
        // From any other thread, the event is reposted to the main looper and delivered later, so
        // post returns before any subscriber runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        // A copy, since a subscriber may register or unregister while it handles the event.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onEvent(event);
        }
    }
}
