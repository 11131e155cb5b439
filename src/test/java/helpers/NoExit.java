package helpers;

import java.security.Permission;

/** Runs a step that ends in System.exit, stopping at that call: the steps before it are followed. */
public final class NoExit {
    private NoExit() {
    }

    /** True when the step called System.exit. */
    @SuppressWarnings("removal")
    public static boolean run(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // run looks for the "exit" prefix of this message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            return false;
        } catch (RuntimeException e) {
            // Walks the causes, since the exit exception may come back wrapped.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException && String.valueOf(t.getMessage()).startsWith("exit")) {
                    return true;
                }
            }
            // Any other failure is passed on unchanged.
            throw e;
        } finally {
            // The earlier manager is restored even when the step throws.
            System.setSecurityManager(before);
        }
    }
}
