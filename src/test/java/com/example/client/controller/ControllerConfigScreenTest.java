/*
 * Exercises ControllerConfigScreen through a running Game with a pad plugged in, opening it with
 * key code 295 or through the ModMenu factory and clicking the rows it draws. The helpers scroll
 * the list to find a row by its text prefix, keep that frame so that slider buttons on the row can
 * be found, and tick before reading the HUD text. The tests then check effects outside the screen:
 * the config file written on close, the HUD panel for a nearby wild Pokémon, key states, and
 * packets in the server inbox.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;
import com.example.fabric.client.ModMenuIntegration;

import java.nio.file.Files;

import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 6: the config screen, opened by the config key or from ModMenu, clicked as a player would
 * on its rendered rows. Each test puts back what it changes.
 */
class ControllerConfigScreenTest {
    private Game game;
    /**
     * The frame from the last row lookup. clickSlider reads the + and - buttons from it, so row
     * must run first.
     */
    private class_332 lastFrame;

    @BeforeEach
    void start() {
        game = Game.start();
        game.plugIn();
        game.tick();
    }

    @AfterEach
    void stop() {
        game.close();
    }

    private void openByKey() {
        // Press and release both happen before the tick, and the screen still opens.
        class_304.onKeyPressed(295);
        class_304.onKeyReleased(295);
        game.tick();
    }

    private void escape() {
        // Sends key 256 to the open screen; the first test shows this closes it and writes the
        // config file.
        game.client.field_1755.method_25404(256, 0, 0);
    }

    /** The row whose text starts with prefix, scrolled into the list's view. */
    private class_332.DrawCall row(String prefix) {
        class_437 screen = game.client.field_1755;
        // Scrolls up 50 steps first so every search starts from the top, then moves down one step
        // per try.
        screen.method_25401(213, 100, 0, 50);
        for (int i = 0; i < 60; i++) {
            lastFrame = game.frame();
            for (class_332.DrawCall call : lastFrame.drawn) {
                if (call.text != null && call.text.startsWith(prefix) && call.y > 60 && call.y < 160) return call;
            }
            screen.method_25401(213, 100, 0, -1);
        }
        throw new AssertionError("no row " + prefix);
    }

    private void click(String prefix, int mouseButton) {
        class_332.DrawCall call = row(prefix);
        game.client.field_1755.method_25402(call.x + 1, call.y + 1, mouseButton);
    }

    private void clickSlider(String prefix, String sign, int times) {
        // The + or - button is taken from the same frame that row just drew, on the row's y.
        int y = row(prefix).y;
        class_332.DrawCall button = lastFrame.drawn.stream().filter(c -> sign.equals(c.text) && c.y == y).findFirst().orElseThrow();
        for (int i = 0; i < times; i++) game.client.field_1755.method_25402(button.x + 1, button.y + 1, 0);
    }

    private boolean hudShows(String text) {
        // A tick first lets the HUD pick up config changes and nearby Pokémon.
        game.tick();
        return game.frame().texts().contains(text);
    }

    private void spawnWild(double z) {
        PokemonEntity wild = new PokemonEntity(game.world, new Pokemon(new Species("Eevee"), 5));
        // Spawned at x 0.5, y 64 and the given z; the radius test uses 20.5 and the others 5.5.
        wild.setPos(0.5, 64, z);
        game.world.addEntity(wild);
    }

    @Test
    void configKeyOpensScreenAndEscapeSavesAndReturnsToGame() throws Exception {
        openByKey();
        assertInstanceOf(ControllerConfigScreen.class, game.client.field_1755);
        // The file is deleted after the screen opens, so its existence afterwards shows that
        // Escape wrote it.
        Files.deleteIfExists(Game.configFile());
        escape();
        assertNull(game.client.field_1755);
        assertTrue(Files.exists(Game.configFile()));
    }

    @Test
    void modMenuOverlayCycleWrapsDoneSavesAndPanelMoves() throws Exception {
        spawnWild(5.5);
        class_437 parent = new class_433(true);
        game.client.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
        // Two clicks move the position to Top Right. Two more clicks later land on Bottom Left, so
        // the cycle wraps past its last value.
        click("Overlay Position", 0);
        click("Overlay Position", 0);
        assertEquals("Overlay Position: Top Right", row("Overlay Position").text);
        Files.deleteIfExists(Game.configFile());
        class_332.DrawCall done = game.frame().drawn.stream().filter(c -> "Done".equals(c.text)).findFirst().orElseThrow();
        game.client.field_1755.method_25402(done.x + 1, done.y + 1, 0);
        // Done returns to the ModMenu parent and has saved top_right to the file.
        assertSame(parent, game.client.field_1755);
        assertTrue(Files.readString(Game.configFile()).contains("\"overlayPosition\": \"top_right\""));

        game.client.method_1507(null);
        game.tick();
        class_332.DrawCall name = game.frame().drawn.stream().filter(c -> "Eevee Lv.5".equals(c.text)).findFirst().orElseThrow();
        // The wild Eevee's name is drawn at y 15 and right of x 213, which matches the top-right
        // position.
        assertEquals(15, name.y);
        assertTrue(name.x > 427 / 2);

        openByKey();
        click("Overlay Position", 0);
        click("Overlay Position", 0);
        assertEquals("Overlay Position: Bottom Left", row("Overlay Position").text);
        escape();
    }

    @Test
    void tooltipIsTheHoveredRowsAfterScrolling() {
        openByKey();
        class_332.DrawCall enabled = row("Controller Enabled");
        // Scrolling down 8 steps puts another row under the remembered point, and the tooltip must
        // be that row's rather than Controller Enabled's.
        game.client.field_1755.method_25401(213, 100, 0, -8);
        class_332 frame = game.client.renderFrame(enabled.x + 1, enabled.y + 1, 0f);
        assertEquals("Controller navigation in PC box screens", frame.ofKind("tooltip").get(0).text);
    }

    @Test
    void controllerDisabledStopsDispatch() {
        openByKey();
        click("Controller Enabled", 0);
        // With the controller off, holding button 0 must not make the key read below count as
        // held.
        assertEquals("Controller Enabled: OFF", row("Controller Enabled").text);
        escape();
        game.press(0);
        game.tick();
        assertFalse(game.client.field_1690.field_1903.method_1434());

        game.release(0);
        openByKey();
        click("Controller Enabled", 0);
        escape();
    }

    @Test
    void hiddenOverlayHidesPanel() {
        spawnWild(5.5);
        openByKey();
        // Each click toggles visibility: the first hides the Eevee panel and the second shows it
        // again.
        click("Overlay Visibility", 0);
        escape();
        assertFalse(hudShows("Eevee Lv.5"));

        openByKey();
        click("Overlay Visibility", 0);
        escape();
        assertTrue(hudShows("Eevee Lv.5"));
    }

    @Test
    void radiusSliderClampsAndDecidesWhoIsTargeted() {
        spawnWild(20.5);
        openByKey();
        // Five + clicks stop at 32.00. After two - clicks the Eevee at z 20.5 is still targeted,
        // and two more - clicks leave it untargeted.
        clickSlider("Target Radius", "+", 5);
        assertEquals("Target Radius: 32.00", row("Target Radius").text);
        clickSlider("Target Radius", "-", 2);
        escape();
        assertTrue(hudShows("Eevee Lv.5"));

        openByKey();
        clickSlider("Target Radius", "-", 2);
        escape();
        assertFalse(hudShows("Eevee Lv.5"));
    }

    @Test
    void buttonCaptureRebindsBattleAndRightClickClears() {
        // A party Pokémon lets the battle action run, and a single packet in the inbox shows that
        // it fired.
        CobblemonClient.storage.getParty().set(0, new Pokemon(new Species("Pikachu"), 10));
        spawnWild(5.5);
        openByKey();
        click("Battle Targeted Pokemon", 0);
        assertEquals("Battle Targeted Pokemon: > Press Button <", row("Battle Targeted Pokemon").text);
        // Button 9 held for two ticks during the capture is bound and shown as L3.
        game.press(9);
        game.tick(2);
        game.release(9);
        game.tick();
        assertEquals("Battle Targeted Pokemon: L3", row("Battle Targeted Pokemon").text);
        escape();
        game.press(9);
        game.tick(3);
        assertEquals(1, CobblemonNetwork.SERVER_INBOX.size());

        game.release(9);
        openByKey();
        // A right click, mouse button 1, clears the binding, so pressing 9 afterwards adds no
        // packet and the count stays 1.
        click("Battle Targeted Pokemon", 1);
        assertEquals("Battle Targeted Pokemon: -", row("Battle Targeted Pokemon").text);
        escape();
        game.tick(6);
        game.press(9);
        game.tick(3);
        assertEquals(1, CobblemonNetwork.SERVER_INBOX.size());

        game.release(9);
        openByKey();
        click("Battle Targeted Pokemon", 0);
        game.press(3);
        game.tick(2);
        game.release(3);
        escape();
    }

    @Test
    void keyCaptureRebindsKeyboardBattleAndEscapeCancels() {
        CobblemonClient.storage.getParty().set(0, new Pokemon(new Species("Pikachu"), 10));
        spawnWild(5.5);
        openByKey();
        // Escape during a key capture cancels it and keeps Key 70. Key 71 sent to the screen is
        // then taken as the new key.
        click("Battle Nearest (Keyboard)", 0);
        assertEquals("Battle Nearest (Keyboard): > Press Key <", row("Battle Nearest (Keyboard)").text);
        escape();
        assertEquals("Battle Nearest (Keyboard): Key 70", row("Battle Nearest (Keyboard)").text);
        click("Battle Nearest (Keyboard)", 0);
        game.client.field_1755.method_25404(71, 0, 0);
        assertEquals("Battle Nearest (Keyboard): Key 71", row("Battle Nearest (Keyboard)").text);
        escape();
        // Key 71 held for three ticks sends exactly one battle packet.
        game.key(71, true);
        game.tick(3);
        assertEquals(1, CobblemonNetwork.SERVER_INBOX.size());

        openByKey();
        click("Battle Nearest (Keyboard)", 0);
        game.client.field_1755.method_25404(70, 0, 0);
        escape();
    }
}
