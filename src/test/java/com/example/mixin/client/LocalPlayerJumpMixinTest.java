/*
 * Builds a bare client with its world and local player assigned by hand, without Game. It then
 * calls jumpFromGround with and without a PCGUI open and reads the upward velocity.
 */
package com.example.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;

import java.io.File;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * LocalPlayerJumpMixin, as mixed into the game's jumpFromGround by the stand-in loader's agent:
 * the local player cannot jump while the PC screen is open.
 */
class LocalPlayerJumpMixinTest {
    private class_310 client;
    private class_746 player;

    @BeforeEach
    void joinWorld() {
        client = new class_310(new class_1041(0L, 854, 480, 2.0), new File("."));
        class_638 world = new class_638();
        player = new class_746(world);
        world.addEntity(player);
        client.field_1687 = world;
        client.field_1724 = player;
    }

    @Test
    void jumpIsCancelledWhileThePcIsOpen() {
        client.method_1507(new PCGUI(CobblemonClient.storage.getPc(), CobblemonClient.storage.getParty(), new PCGUIConfiguration()));

        player.jumpFromGround();

        // Exactly 0.0 means the jump was cancelled entirely, not just reduced.
        assertEquals(0.0, player.getVelocity().field_1351);
    }

    @Test
    void playerJumpsWithNoScreen() {
        player.jumpFromGround();

        // With no screen open the full jump applies, 0.42 upward, compared within 1e-9 to absorb
        // floating-point error.
        assertEquals(0.42, player.getVelocity().field_1351, 1e-9);
    }
}
