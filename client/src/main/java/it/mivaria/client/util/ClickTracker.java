/*
 * Keeps one queue of press times per button in static state shared by every caller. record appends
 * the current time, and count trims old stamps from the front before reading the size, so a queue
 * only shrinks when it is read. Both methods lock on the class, so presses and reads from
 * different threads don't interleave.
 */
package it.mivaria.client.util;

import java.util.ArrayDeque;
import java.util.Deque;

/** Conta i click del mouse dell'ultimo secondo, per il contatore CPS. */
public final class ClickTracker {

    private static final long WINDOW_MS = 1000L;

    private static final Deque<Long> LEFT = new ArrayDeque<>();
    private static final Deque<Long> RIGHT = new ArrayDeque<>();

    private ClickTracker() {
    }

    public static void onLeftClick() {
        record(LEFT);
    }

    public static void onRightClick() {
        record(RIGHT);
    }

    public static int getLeftCps() {
        return count(LEFT);
    }

    public static int getRightCps() {
        return count(RIGHT);
    }

    private static synchronized void record(Deque<Long> clicks) {
        clicks.addLast(System.currentTimeMillis());
    }

    /** Drops presses older than one second, then counts the rest. */
    private static synchronized int count(Deque<Long> clicks) {
        long cutoff = System.currentTimeMillis() - WINDOW_MS;
        // A press exactly 1000 ms old is dropped as well, so it no longer counts.
        while (!clicks.isEmpty() && clicks.peekFirst() <= cutoff) {
            clicks.removeFirst();
        }
        return clicks.size();
    }
}
