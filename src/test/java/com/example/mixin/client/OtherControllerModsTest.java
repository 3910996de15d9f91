/*
 * Calls the hooked entry points of Controllable, Controlify and MidnightControls directly and
 * compares the list of what their bodies recorded with what each screen should allow. otherModsRun
 * builds fresh instances on every call, so only the current screen, set through open, changes the
 * outcome. A single Game is shared across all tests through BeforeAll. In the PC and pasture PC
 * every body is skipped and only the three return values remain, each flipped. In the Summary only
 * MidnightInput's own methods are skipped. With no screen open, everything runs.
 */
package com.example.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pasture.PasturePCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.example.Game;
import com.mrcrayfish.controllable.client.InputHandler;

import dev.isxander.controlify.screenop.ScreenProcessor;

import eu.midnightdust.midnightcontrols.client.MidnightInput;
import eu.midnightdust.midnightcontrols.client.controller.InputManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_437;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Controllable, Controlify and MidnightControls mixins: the other mods' input methods, called
 * as those mods would, run only outside the screens this mod navigates.
 */
class OtherControllerModsTest {
    /**
     * The order follows the calls in otherModsRun: Controllable's entries and binding result,
     * Controlify, MidnightInput's entries and scroll result, the InputManager, then the
     * interactivity check.
     */
    private static final List<String> EVERYTHING = List.of(
            "button 0 pressed", "binding 0", "binding returned true", "controlify update",
            "tick", "tickController", "tickCameraStick", "handleButton", "handleJoystickAxis", "handleLook",
            "handleScreenScrolling", "onPreRenderScreen", "scrolled false",
            "manager tick", "manager controllerTick", "manager updateMousePosition", "interactive false");

    private static Game game;

    @BeforeAll
    static void start() {
        game = Game.start();
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    private static void open(class_437 screen) {
        game.client.method_1507(screen);
        game.tick();
    }

    /** Calls every hooked method of the three mods; lists what their bodies did. */
    private static List<String> otherModsRun() {
        class_437 screen = game.client.field_1755;
        List<String> ran = new ArrayList<>();
        InputHandler controllable = new InputHandler();
        controllable.handleButtonInput(0, true);
        boolean handled = controllable.handleBindingPressed(0);
        ran.addAll(controllable.handled);
        ran.add("binding returned " + handled);
        ScreenProcessor<class_437> controlify = new ScreenProcessor<>(screen);
        controlify.onControllerUpdate();
        // Controlify's update count becomes an entry only when it is above zero, so a skipped
        // update leaves nothing in the list.
        if (controlify.getUpdates() > 0) ran.add("controlify update");

        MidnightInput midnight = new MidnightInput();
        midnight.tick();
        midnight.tickController();
        midnight.tickCameraStick();
        midnight.handleButton(0, 1, 0);
        midnight.handleJoystickAxis(0, 1f);
        midnight.handleLook();
        boolean scrolled = midnight.handleScreenScrolling(screen);
        midnight.onPreRenderScreen(screen);
        ran.addAll(midnight.ran);
        ran.add("scrolled " + scrolled);
        InputManager manager = new InputManager();
        manager.tick();
        manager.controllerTick();
        manager.updateMousePosition();
        manager.ran.forEach(name -> ran.add("manager " + name));
        // SCREEN_CHECKS is emptied right before the check, so entries left over from earlier runs
        // play no part in the result.
        MidnightInput.SCREEN_CHECKS.clear();
        ran.add("interactive " + MidnightInput.isScreenInteractive(screen));
        return ran;
    }

    @Test
    void otherModsAreStoppedInPcAndPastureScreens() {
        // Only the return values remain, each the opposite of a normal run: the binding is not
        // handled, scrolling counts as done, and the screen is reported interactive.
        List<String> stopped = List.of("binding returned false", "scrolled true", "interactive true");
        ClientStorageManager storage = CobblemonClient.storage;

        open(new PCGUI(storage.getPc(), storage.getParty(), new PCGUIConfiguration()));
        assertEquals(stopped, otherModsRun());
        open(new PCGUI(storage.getPc(), storage.getParty(), new PasturePCGUIConfiguration(UUID.randomUUID(), List.of())));
        assertEquals(stopped, otherModsRun());
    }

    @Test
    void onlyMidnightInputIsStoppedInTheSummary() {
        open(new Summary(List.of(), 0));

        // Compared with EVERYTHING, exactly MidnightInput's eight method entries are missing and
        // scrolled flips to true. InputManager's entries, and interactive false, stay as in a
        // normal run.
        assertEquals(List.of("button 0 pressed", "binding 0", "binding returned true", "controlify update",
                "scrolled true", "manager tick", "manager controllerTick", "manager updateMousePosition",
                "interactive false"), otherModsRun());
    }

    @Test
    void otherModsRunOutsideTheseScreens() {
        open(null);

        assertEquals(EVERYTHING, otherModsRun());
    }
}
