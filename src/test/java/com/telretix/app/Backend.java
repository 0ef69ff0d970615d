/*
 * Gives the screen tests three tools. reset runs the backend server and restores its seed data.
 * await pumps the main looper while polling a condition. row forces a layout so that a
 * RecyclerView row can be read.
 */
package com.telretix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in on the base_url port, started once per sandbox and reset to its seed for
 * each test.
 */
public class Backend {

    public static BackendServer server;

    public static void reset() {
        if (server == null) {
            // A test class in another sandbox may have started one; the JVM's properties are shared.
            Runnable stopEarlier = (Runnable) System.getProperties().get("backend.stop");
            if (stopEarlier != null) {
                // The earlier server holds the port, so it must stop before a new one binds.
                stopEarlier.run();
            }
            server = BackendServer.start(8089);
            System.getProperties().put("backend.stop", (Runnable) server::stop);
        }
        server.reset();
    }

    /**
     * Lets the main looper run until the condition holds, as answers arrive on it.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Replies from the network client are posted to the main looper, so they run only when
            // it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The view of a list's row, after a layout pass that the list's window would make.
     */
    public static View row(RecyclerView list, int position) {
        // Rows that fall beyond the 2000-px height are not bound, and
        // findViewHolderForAdapterPosition then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
