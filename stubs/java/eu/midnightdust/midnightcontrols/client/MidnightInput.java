// Stand-in for MidnightControls' MidnightInput, for building and running this mod without the game.
package eu.midnightdust.midnightcontrols.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_437;

/**
 * MidnightControls' input handling. Each method records its name in {@link #ran} (the static one
 * in {@link #SCREEN_CHECKS}) when its body runs, so a run or a test can see whether a call got
 * through.
 */
public class MidnightInput {
    public static final List<String> SCREEN_CHECKS = Collections.synchronizedList(new ArrayList<>());

    public final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    public void tick() {
        ran.add("tick");
    }

    public void tickController() {
        ran.add("tickController");
    }

    public void tickCameraStick() {
        ran.add("tickCameraStick");
    }

    public void handleButton(int button, int action, int value) {
        ran.add("handleButton");
    }

    public void handleJoystickAxis(int axis, float value) {
        ran.add("handleJoystickAxis");
    }

    public void handleLook() {
        ran.add("handleLook");
    }

    /** Scrolls the open screen by the stick; true when it scrolled. */
    public boolean handleScreenScrolling(class_437 screen) {
        ran.add("handleScreenScrolling");
        return false;
    }

    public void onPreRenderScreen(class_437 screen) {
        ran.add("onPreRenderScreen");
    }

    /** Whether MidnightControls drives this screen with its own cursor; it knows no such screen here. */
    public static boolean isScreenInteractive(class_437 screen) {
        SCREEN_CHECKS.add(screen == null ? "null" : screen.getClass().getName());
        return false;
    }
}
