/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Named events: a listener is a target and the method to invoke on it. */
public class Cocos2dxNotificationCenter {
    private static final Cocos2dxNotificationCenter instance = new Cocos2dxNotificationCenter();
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public static Cocos2dxNotificationCenter getInstance() {
        return instance;
    }

    public synchronized void addEventListener(Object target, String name, Method method) {
        listeners.add(new Object[] {target, name, method});
    }

    public void dispatchEvent(String name) {
        List<Object[]> matching = new ArrayList<Object[]>();
        synchronized (this) {
            for (Object[] listener : listeners) {
                if (listener[1].equals(name)) {
                    matching.add(listener);
                }
            }
        }
        for (Object[] listener : matching) {
            try {
                ((Method) listener[2]).invoke(listener[0]);
            } catch (Exception e) {
                throw new IllegalStateException("event " + name, e);
            }
        }
    }
}
