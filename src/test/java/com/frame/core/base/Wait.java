/*
 * Drives the Robolectric main looper from the test thread: until polls a condition, runs queued
 * main-thread tasks and sleeps 10 ms between checks so background threads can post their results,
 * and click runs whatever a click posted.
 */
package com.frame.core.base;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: results of background work (requests, decoding)
 * reach the screens through it.
 */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time, and the condition is checked before it, so a
        // condition already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks the view and runs what the click posted. Binder click listeners are debounced: they
     * accept the next click only once the main looper has run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Wait() {
    }
}
