package nativeside;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the native side (the C++ game, not here) received: each call as "name(arg, arg)". Tests
 * read them; the start example prints them as they come.
 */
public final class NativeCalls {
    /**
     * Synchronized because callbacks arrive from worker threads. Streaming it still needs the lock
     * taken in named.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean print;

    private NativeCalls() {
    }

    static void record(String name, Object... args) {
        // Arguments are joined with ", ". null prints as "null" and an empty string as nothing,
        // e.g. "nativeLoginCallback(1, )".
        String call = name + "(" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
        calls.add(call);
        if (print) {
            System.out.println("native <- " + call);
        }
    }

    /** The calls made so far whose text starts with the prefix. */
    public static List<String> named(String prefix) {
        synchronized (calls) {
            // Returns a copy, so calls made later do not change a list a test is holding.
            return calls.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
        }
    }
}
