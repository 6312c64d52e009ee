/*
 * Lets tests wait for state that other threads and posted main-looper work change; the ten-second
 * deadline is wall-clock time, not the looper's clock.
 */
package com.example.evmeza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (and its clock) until a condition holds, for up to ten seconds. */
final class Wait {

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The short real sleep lets background threads make progress between looper runs.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
