package helpers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds: background work posts its answers there. */
public final class Loop {
    private Loop() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until the stand-in servers have had no request for 300 ms. */
    public static void settle() {
        // -1 can never equal a list size, so the first pass never counts as quiet.
        int seen = -1;
        int quiet = 0;
        // Three unchanged 100 ms checks make the 300 ms of quiet.
        while (quiet < 3) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            int now = standin.StandInServer.served.size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        // Runs whatever was posted during the last sleep.
        idle();
    }

    public static void until(BooleanSupplier condition) {
        // Every wait fails after 15 s instead of hanging the build.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check, so results posted to the main looper are delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
