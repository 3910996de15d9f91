package com.example.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entity ids of the Pokemon ridden out of focus. One set, shared by the client and the
 * integrated server in the same JVM, so it must be safe across their threads.
 */
public final class OutOfFocusRidingTracker {
    private static final Set<Integer> CONTROLLED = ConcurrentHashMap.newKeySet();

    private OutOfFocusRidingTracker() {
    }

    public static void markAsControlled(int entityId) {
        CONTROLLED.add(entityId);
    }

    public static void unmarkAsControlled(int entityId) {
        CONTROLLED.remove(entityId);
    }

    public static boolean isControlled(int entityId) {
        return CONTROLLED.contains(entityId);
    }
}
