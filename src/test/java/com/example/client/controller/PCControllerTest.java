/*
 * Drives the Cobblemon PC screen through the Game harness with a raw joystick, the keyboard or
 * mouse movement. Each test checks some of: the previewed Pokemon, the box index, the packets
 * queued in CobblemonNetwork.SERVER_INBOX and the highlight fill in rendered frames. Every test
 * gets a fresh Game with a raw stick from start and seeds boxes and party straight into
 * CobblemonClient.storage. open then builds a PCGUI over that same storage, so later storage
 * changes are seen by the open screen. The input helpers end every press with a release and a
 * tick, so each step is one discrete move.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import dev.isxander.controlify.Controlify;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * PC navigation as the game drives it: a raw joystick (A 0, B 1, LB 4, RB 5, D-pad 10-13, left
 * stick axes 0/1) or the keyboard, the client tick and the screen's after-render callback.
 */
class PCControllerTest {
    /**
     * Raw button indices as the class comment lists them, passed to tapRaw and rawButton.
     */
    static final int A = 0, B = 1, LB = 4, RB = 5, UP = 10, RIGHT = 11, DOWN = 12, LEFT = 13;

    private Game game;
    private ClientStorageManager storage;
    private PCGUI pc;

    @BeforeEach
    void start() {
        game = Game.start();
        // 17 is the button count; RawJoystickMappingTest expects the D-pad group (raw 16) to be
        // read only when the stick has that highest button, so a smaller stick would leave UP to
        // LEFT dead.
        game.plugInRaw(17, 6);
        storage = CobblemonClient.storage;
    }

    @AfterEach
    void stop() {
        game.client.method_1507(null);
        game.tick();
        game.close();
    }

    private void open() {
        // A new PCGUI is built on each call, so a second open starts a separate screen;
        // reopeningStartsAgainAtTheFirstSlot relies on that.
        pc = new PCGUI(storage.getPc(), storage.getParty(), new PCGUIConfiguration());
        game.client.method_1507(pc);
        game.tick();
    }

    private static Pokemon pokemon(String name) {
        return new Pokemon(new Species(name), 10);
    }

    private Pokemon inBox(int box, int slot, String name) {
        Pokemon p = pokemon(name);
        // Written straight into local storage, so seeding sends no packet and the inbox only holds
        // what the pad or keyboard caused.
        storage.getPc().set(new PCPosition(box, slot), p);
        return p;
    }

    /**
     * Pushes both axes for one tick, then centres them for another, so each call is a single flick
     * and no held push leaks into the next step.
     */
    private void stick(float x, float y) {
        game.rawAxis(0, x);
        game.rawAxis(1, y);
        game.tick();
        game.rawAxis(0, 0);
        game.rawAxis(1, 0);
        game.tick();
    }

    /**
     * Same press, tick, release, tick pattern as stick, for one keyboard key.
     */
    private void key(int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }

    /** The previewed Pokemon's name ("-" for none), marked "party:" when it is a party preview. */
    private String cursor() {
        // Example: a party slot holding Pikachu gives "party:Pikachu", an empty party slot
        // "party:-", an empty box slot "-".
        Pokemon p = pc.getPreviewPokemon();
        return (pc.isPreviewInParty() ? "party:" : "") + (p == null ? "-" : p.getDisplayName().getString());
    }

    private static String inbox() {
        // The list's toString, compared with List.of(expected).toString(), so packet order and
        // count both matter.
        return CobblemonNetwork.SERVER_INBOX.toString();
    }

    /** Whether the frame drew the highlight's fill over the slot at (x, y), 25x25. */
    private static boolean highlightAt(class_332 frame, int x, int y) {
        // Matches the colour 0x30FFFFFF and all four corners exactly; box slot 0 is expected at
        // (131, 55) and slot 1 at (158, 55), 27 pixels to the right.
        return frame.drawn.stream().anyMatch(c -> c.kind.equals("fill") && c.color == 0x30FFFFFF
                && c.x == x && c.y == y && c.x2 == x + 25 && c.y2 == y + 25);
    }

    private static boolean anyHighlight(class_332 frame) {
        // Any fill of that colour anywhere in the frame counts.
        return frame.drawn.stream().anyMatch(c -> c.kind.equals("fill") && c.color == 0x30FFFFFF);
    }

    @Test
    void padMovesPokemonBetweenBoxAndPartyChangesBoxAndCloses() {
        Pokemon bulbasaur = inBox(0, 0, "Bulbasaur");
        inBox(0, 5, "Charmander");
        inBox(1, 5, "Squirtle");
        Pokemon pikachu = pokemon("Pikachu");
        storage.getParty().set(0, pikachu);
        open();
        // The cursor starts on box 0, slot 0.
        assertEquals("Bulbasaur", cursor());

        // Party slot 0 already holds Pikachu, so the withdraw targets party slot 1, the first free
        // one.
        game.tapRaw(A, 1);
        assertEquals(List.of(new MovePCPokemonToPartyPacket(bulbasaur.getUuid(), new PCPosition(0, 0), new PartyPosition(1)).toString()).toString(), inbox());

        // Four taps reach slot 4 and the flick reaches slot 5 (Charmander); the next flick leaves
        // the box's right edge for the party's first slot.
        game.tapRaw(RIGHT, 4);
        stick(1, 0);
        assertEquals("Charmander", cursor());
        stick(1, 0);
        assertEquals("party:Pikachu", cursor());
        // Cleared so the next comparison sees only the deposit.
        CobblemonNetwork.SERVER_INBOX.clear();
        game.tapRaw(A, 1);
        // The withdraw went out only as a packet, so Bulbasaur still fills box slot 0 locally and
        // the deposit takes slot 1, the first free one.
        assertEquals(List.of(new MovePartyPokemonToPCPacket(pikachu.getUuid(), new PartyPosition(0), new PCPosition(0, 1)).toString()).toString(), inbox());

        game.tapRaw(LEFT, 1);
        assertEquals("Charmander", cursor());
        // The cursor keeps slot 5 across box changes, which is why box 1 previews Squirtle.
        game.tapRaw(RB, 1);
        assertEquals(1, pc.getStorageWidget().getBox());
        assertEquals("Squirtle", cursor());
        game.tapRaw(LB, 1);
        assertEquals(0, pc.getStorageWidget().getBox());

        // Filling party slots 1 to 5 leaves no free party slot, so A on Charmander must send
        // nothing.
        for (int i = 1; i < 6; i++) storage.getParty().set(i, pokemon("Filler"));
        CobblemonNetwork.SERVER_INBOX.clear();
        game.tapRaw(A, 1);
        assertEquals("[]", inbox());

        game.tapRaw(B, 1);
        // One extra tick runs after B before field_1755 is read.
        game.tick();
        assertNull(game.client.field_1755);
    }

    @Test
    void cursorStopsAtGridEdgesAndMapsRowsBetweenBoxAndParty() {
        for (int i = 0; i < 30; i++) inBox(0, i, "box" + i);
        for (int i = 0; i < 6; i++) storage.getParty().set(i, pokemon("p" + i));
        open();

        // Neither LEFT nor an upward flick moves off slot 0: the cursor stops at grid edges
        // instead of wrapping.
        game.tapRaw(LEFT, 1);
        stick(0, -1);
        assertEquals("box0", cursor());
        // Five DOWN taps from box0 stop at box24, and five RIGHT taps stop at box29, the last of
        // the 30 slots; this matches six columns by five rows.
        game.tapRaw(DOWN, 5);
        assertEquals("box24", cursor());
        game.tapRaw(RIGHT, 5);
        assertEquals("box29", cursor());
        // From the bottom box row, RIGHT lands on p4. Then RIGHT 2 and DOWN settle on p5, UP 3
        // stops at p1, and LEFT 2 passes p0 back into box row 0 at its last column, box5.
        game.tapRaw(RIGHT, 1);
        assertEquals("party:p4", cursor());
        game.tapRaw(RIGHT, 2);
        game.tapRaw(DOWN, 1);
        assertEquals("party:p5", cursor());
        game.tapRaw(UP, 3);
        assertEquals("party:p1", cursor());
        game.tapRaw(LEFT, 2);
        assertEquals("box5", cursor());
    }

    @Test
    void withdrawAndDepositTakeTheFirstFreeSlotAndAFullBoxTakesNothing() {
        for (int i = 0; i < 30; i++) inBox(0, i, "box" + i);
        Pokemon first = storage.getPc().get(new PCPosition(0, 0));
        inBox(1, 0, "a");
        inBox(1, 1, "b");
        inBox(1, 3, "c");
        Pokemon p0 = pokemon("p0");
        storage.getParty().set(0, p0);
        storage.getParty().set(1, pokemon("p1"));
        storage.getParty().set(3, pokemon("p3"));
        open();

        // Box 0 is full and party slots 0, 1 and 3 are taken, so withdrawing box0 targets party
        // slot 2.
        game.tapRaw(A, 1);
        // RIGHT 6 carries the cursor from slot 0 to p0, where A sends nothing because box 0 is
        // full. RB then switches to box 1, and the same A deposits p0 into slot 2, box 1's first
        // free slot after a, b and c at 0, 1 and 3.
        game.tapRaw(RIGHT, 6);
        game.tapRaw(A, 1);
        game.tapRaw(RB, 1);
        game.tapRaw(A, 1);
        // DOWN from p0 reaches the still empty party slot 2, where A has nothing to move.
        game.tapRaw(DOWN, 1);
        assertEquals("party:-", cursor());
        game.tapRaw(A, 1);

        assertEquals(List.of(
                new MovePCPokemonToPartyPacket(first.getUuid(), new PCPosition(0, 0), new PartyPosition(2)),
                new MovePartyPokemonToPCPacket(p0.getUuid(), new PartyPosition(0), new PCPosition(1, 2))).toString(), inbox());
    }

    @Test
    void keyboardDrivesThePcWithoutAController() {
        // With the stick unplugged, only keyboard input drives the screen.
        game.unplug();
        Pokemon third = inBox(0, 2, "Eevee");
        inBox(1, 3, "Mew");
        open();

        // RIGHT and D each step one slot right, reaching slot 2 (Eevee), and ENTER withdraws it to
        // party slot 0.
        key(GLFW.GLFW_KEY_RIGHT);
        key(GLFW.GLFW_KEY_D);
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(List.of(new MovePCPokemonToPartyPacket(third.getUuid(), new PCPosition(0, 2), new PartyPosition(0))).toString(), inbox());
        // E moves to box 1 keeping slot 2, S and W go down a row and back, and RIGHT reaches slot
        // 3, Mew; Q then returns to box 0.
        key(GLFW.GLFW_KEY_E);
        key(GLFW.GLFW_KEY_S);
        key(GLFW.GLFW_KEY_W);
        key(GLFW.GLFW_KEY_RIGHT);
        assertEquals("Mew", cursor());
        key(GLFW.GLFW_KEY_Q);
        assertEquals(0, pc.getStorageWidget().getBox());

        // BACKSPACE plays the role of B here, with the same extra tick before field_1755 is read.
        key(GLFW.GLFW_KEY_BACKSPACE);
        game.tick();
        assertNull(game.client.field_1755);
    }

    @Test
    void reopeningStartsAgainAtTheFirstSlot() {
        inBox(0, 0, "Bulbasaur");
        open();
        // Moving two slots before closing shows that the new screen does not keep the old cursor.
        game.tapRaw(RIGHT, 2);
        game.tapRaw(B, 1);
        game.tick();

        open();

        assertEquals("Bulbasaur", cursor());
    }

    @Test
    void heldDirectionRepeatsOnlyAfterTheHoldDelay() throws InterruptedException {
        for (int i = 0; i < 6; i++) inBox(0, i, "box" + i);
        open();

        // The button stays down across three back-to-back ticks yet moves only one slot, so
        // repeats wait on elapsed time, not on a tick count.
        game.rawButton(RIGHT, true);
        game.tick(3);
        assertEquals("box1", cursor());
        // After the 450 ms wait, one tick with the button still held yields one more step.
        Thread.sleep(450);
        game.tick();
        game.rawButton(RIGHT, false);
        game.tick();

        assertEquals("box2", cursor());
    }

    @Test
    void movingTheMouseHandsControlToTheMouseUntilThePadMoves() {
        Pokemon bulbasaur = inBox(0, 0, "Bulbasaur");
        open();
        // The first frame, with the mouse at (100, 100), still draws the pad highlight on slot 0.
        assertTrue(highlightAt(game.client.renderFrame(100, 100, 0), 131, 55));
        // A move of 2 pixels each way keeps controller mode; the next move to (105, 100) hands
        // control to the mouse.
        game.client.renderFrame(102, 98, 0);
        assertTrue(PCController.isControllerModeActive());

        class_332 frame = game.client.renderFrame(105, 100, 0);

        assertFalse(PCController.isControllerModeActive());
        assertFalse(anyHighlight(frame));
        // While the mouse holds control, A on the pad sends no packet.
        game.tapRaw(A, 1);
        assertEquals("[]", inbox());

        // A stick flick takes control back and also moves one slot, so the highlight shows on slot
        // 1 at (158, 55).
        stick(1, 0);
        assertTrue(PCController.isControllerModeActive());
        assertTrue(highlightAt(game.client.renderFrame(105, 100, 0), 158, 55));
        // Back on Bulbasaur, A withdraws to party slot 0 because the party is empty.
        stick(-1, 0);
        game.tapRaw(A, 1);
        assertEquals(List.of(new MovePCPokemonToPartyPacket(bulbasaur.getUuid(), new PCPosition(0, 0), new PartyPosition(0))).toString(), inbox());
    }

    @Test
    void controlifyVirtualMouseHidesTheHighlight() {
        open();
        // Turning on the virtual mouse alone, with no real mouse movement, hides the highlight.
        Controlify.instance().virtualMouseHandler().enableVirtualMouse();
        try {
            assertFalse(anyHighlight(game.frame()));
        } finally {
            Controlify.instance().virtualMouseHandler().disableVirtualMouse();
        }
        assertTrue(anyHighlight(game.frame()));
    }
}
