/*
 * Starts a Game whose config file turns off PC navigation and the summary's MidnightControls
 * block, plugs in a raw joystick, and puts a Bulbasaur in the PC at PCPosition 0, 1. Each test
 * opens a Cobblemon screen, taps raw buttons, and checks what reaches the server inbox, the open
 * screen, the preview, and the Controllable and MidnightControls input handlers.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pasture.PasturePCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;
import com.mrcrayfish.controllable.client.InputHandler;

import eu.midnightdust.midnightcontrols.client.MidnightInput;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Started with PC navigation and the summary's MidnightControls block turned off in the config
 * file: the PC is left to the mouse and the other mods, the pasture keeps its own setting.
 */
class NavigationSettingsOffTest {
    /**
     * Raw button indexes tapped below, named for the role each plays in navigation.
     */
    static final int A = 0, B = 1, RIGHT = 11;

    private Game game;
    private ClientStorageManager storage;
    private Pokemon bulbasaur;

    @BeforeEach
    void start() {
        game = Game.start(Map.of(Game.configFile().toString(),
                "{\"enablePCNavigation\": false, \"blockMidnightControlsInSummary\": false}"));
        // Raw joystick with the same 17 and 6 that ControllerManagerTest passes.
        game.plugInRaw(17, 6);
        storage = CobblemonClient.storage;
        bulbasaur = new Pokemon(new Species("Bulbasaur"), 5);
        storage.getPc().set(new PCPosition(0, 1), bulbasaur);
    }

    @AfterEach
    void stop() {
        // The screen is cleared and a tick run before close, so no test leaves its screen open.
        game.client.method_1507(null);
        game.tick();
        game.close();
    }

    @Test
    void pcLeavesPadMouseAndOtherModsAlone() {
        PCGUI pc = new PCGUI(storage.getPc(), storage.getParty(), new PCGUIConfiguration());
        game.client.method_1507(pc);
        game.tick();

        // Right, then A, then B are tapped; none of them may send a packet or change the screen.
        game.tapRaw(RIGHT, 1);
        game.tapRaw(A, 1);
        game.tapRaw(B, 1);
        var frame = game.frame();
        // The mouse is moved to 340, 134 and pressed, and the preview ends up showing Bulbasaur.
        game.client.mouseHandler.moveCursor(170 * 2, 67 * 2);
        game.client.mouseHandler.onPress(game.client.method_22683().method_4490(), 0, 1, 0);
        InputHandler controllable = new InputHandler();
        controllable.handleButtonInput(0, true);
        MidnightInput midnight = new MidnightInput();
        midnight.tick();

        assertEquals("[]", CobblemonNetwork.SERVER_INBOX.toString());
        assertSame(pc, game.client.field_1755);
        // No draw call in that color appears in the frame taken after the taps.
        assertFalse(frame.drawn.stream().anyMatch(c -> c.color == 0x30FFFFFF));
        assertSame(bulbasaur, pc.getPreviewPokemon());
        // Controllable and MidnightControls each handled their own input.
        assertEquals(List.of("button 0 pressed"), controllable.handled);
        assertEquals(List.of("tick"), midnight.ran);
    }

    @Test
    void pastureKeepsItsOwnNavigationSetting() {
        UUID pastureId = UUID.randomUUID();
        // A pasture configuration with its own id and no pastured Pokémon. Navigation still runs
        // here, and A on Bulbasaur sends one PasturePokemonPacket with its uuid and the pasture
        // id.
        game.client.method_1507(new PCGUI(storage.getPc(), storage.getParty(), new PasturePCGUIConfiguration(pastureId, List.of())));
        game.tick();

        game.tapRaw(RIGHT, 1);
        game.tapRaw(A, 1);

        assertEquals(List.of(new PasturePokemonPacket(bulbasaur.getUuid(), pastureId)).toString(),
                CobblemonNetwork.SERVER_INBOX.toString());
    }

    @Test
    void midnightControlsRunsInTheSummaryWhenItsBlockIsOff() {
        game.client.method_1507(new Summary(List.of(bulbasaur), 0));
        game.tick();
        MidnightInput midnight = new MidnightInput();

        // With the block off, MidnightControls' handleButton runs while the summary is open.
        midnight.handleButton(0, 1, 0);

        assertEquals(List.of("handleButton"), midnight.ran);
    }
}
