// Stand-in for Controllable's InputHandler, for building and running this mod without the game.
package com.mrcrayfish.controllable.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controllable's controller input handler. Each method records in {@link #handled} what its body
 * did, so a run or a test can see whether a call got through.
 */
public class InputHandler {
    /** What the method bodies handled, in order ("button 0 pressed", "binding 3"). */
    public final List<String> handled = Collections.synchronizedList(new ArrayList<>());

    public void handleButtonInput(int button, boolean pressed) {
        handled.add("button " + button + (pressed ? " pressed" : " released"));
    }

    /** Handles the binding on a button; true when handled. */
    public boolean handleBindingPressed(int button) {
        handled.add("binding " + button);
        return true;
    }
}
