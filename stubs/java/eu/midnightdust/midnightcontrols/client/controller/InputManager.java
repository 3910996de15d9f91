// Stand-in for MidnightControls' InputManager, for building and running this mod without the game.
package eu.midnightdust.midnightcontrols.client.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MidnightControls' input manager. Each method records its name in {@link #ran} when its body runs,
 * so a run or a test can see whether a call got through.
 */
public class InputManager {
    public final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    public void tick() {
        ran.add("tick");
    }

    public void controllerTick() {
        ran.add("controllerTick");
    }

    public void updateMousePosition() {
        ran.add("updateMousePosition");
    }
}
