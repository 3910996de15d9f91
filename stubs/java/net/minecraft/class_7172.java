// Stand-in for Minecraft's class_7172 (a simple option value), for building and running this mod without the game.
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    /** Value. */
    public T method_41753() {
        return value;
    }

}
