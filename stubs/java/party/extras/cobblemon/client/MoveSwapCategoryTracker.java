// Stand-in for Party Extras' MoveSwapCategoryTracker, for building and running this mod without the game.
package party.extras.cobblemon.client;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * Party Extras sorts the move swap list into categories with a separator row between them. While
 * such a list is shown the tracker is active and knows which rows are separators.
 */
public class MoveSwapCategoryTracker {
    private static boolean active = false;
    private static final Set<Integer> separators = new TreeSet<>();

    /** A categorised list is shown, with separators at these row indices. */
    public static synchronized void track(Collection<Integer> separatorIndices) {
        separators.clear();
        separators.addAll(separatorIndices);
        active = true;
    }

    /** The categorised list is gone. */
    public static synchronized void clear() {
        separators.clear();
        active = false;
    }

    public static synchronized boolean isActive() {
        return active;
    }

    public static synchronized boolean isSeparator(int index) {
        return active && separators.contains(index);
    }
}
