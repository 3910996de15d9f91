// Stand-in for Fabric Loader's game launch: starts the mod's entrypoints in the stand-in client and drives it as the game would.
package net.fabricmc.loader.standin;

import java.io.File;
import java.util.List;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1041;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

/**
 * The README's start command (run under the agent): GLFW on its null platform, the client, the
 * {@code main} then {@code client} entrypoints of every fabric.mod.json, a player in a world with
 * one wild Pokemon a few blocks away, about two seconds of server and client ticks with the HUD
 * drawn each tick, then a press of the config key (295) and one render of the screen it opens.
 * Prints what was drawn.
 */
public final class Launcher {
    private static final int TICKS = 40;
    private static final int CONFIG_KEY = 295;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (!Agent.isStarted()) {
            System.err.println("[Stand-in loader] Run under the agent: java -javaagent:<agent jar> ... " + Launcher.class.getName());
            System.exit(1);
        }

        class_1041 window = class_1041.createNullPlatformWindow(854, 480, 2.0);
        class_310 client = new class_310(window, new File(".").getAbsoluteFile());
        System.out.println("[Stand-in loader] GLFW null platform, window " + window.method_4486() + "x" + window.method_4502() + " (scaled)");

        startMods();

        // Join a world: the player, and one wild Pokemon 4 blocks ahead (a copy of it on the server).
        class_638 world = new class_638();
        class_746 player = new class_746(world);
        player.setPos(0.5, 64, 0.5);
        world.addEntity(player);
        client.field_1687 = world;
        client.field_1724 = player;
        Pokemon wild = new Pokemon(new Species("Eevee"), 12);
        PokemonEntity pokemon = new PokemonEntity(world, wild);
        pokemon.setPos(0.5, 64, 4.5);
        world.addEntity(pokemon);
        MinecraftServer server = new MinecraftServer();
        class_3218 serverWorld = server.addWorld(new class_3218());
        PokemonEntity serverPokemon = new PokemonEntity(serverWorld, wild);
        serverPokemon.setPos(0.5, 64, 4.5);
        serverPokemon.setId(pokemon.method_5628());
        serverWorld.addEntity(serverPokemon);
        System.out.println("[Stand-in loader] joined a world: player at (0.5, 64, 0.5), wild "
                + wild.getSpecies().getName() + " Lv. " + wild.getLevel() + " at (0.5, 64, 4.5)");

        // About two seconds of game: server tick, client tick, one frame (HUD), 20 a second.
        // The HUD is printed when what it draws changes.
        List<String> lastHud = null;
        int lastChange = 0;
        for (int tick = 1; tick <= TICKS; tick++) {
            server.tick();
            client.tick();
            class_332 frame = client.renderFrame(0, 0, 0.0f);
            List<String> hud = frame.texts();
            if (!hud.equals(lastHud)) {
                print("tick " + tick + " HUD", hud);
                lastHud = hud;
                lastChange = tick;
            }
            Thread.sleep(50);
        }
        System.out.println("[Stand-in loader] " + TICKS + " server and client ticks, HUD drawn each tick (as above since tick " + lastChange + ")");

        // The player presses the config key.
        System.out.println("[Stand-in loader] key " + CONFIG_KEY + " pressed");
        class_304.onKeyPressed(CONFIG_KEY);
        server.tick();
        client.tick();
        class_304.onKeyReleased(CONFIG_KEY);
        System.out.println("[Stand-in loader] screen: "
                + (client.field_1755 == null ? "none" : client.field_1755.getClass().getName()));
        print("frame", client.renderFrame(0, 0, 0.0f).texts());

        GLFW.glfwDestroyWindow(window.method_4490());
        GLFW.glfwTerminate();
    }

    /** The {@code main} then the {@code client} entrypoints of every fabric.mod.json, as the loader calls them. */
    public static void startMods() throws ReflectiveOperationException {
        List<ModMetadata> mods = ModMetadata.loadAll(Launcher.class.getClassLoader());
        for (ModMetadata mod : mods) {
            for (String name : mod.entrypoints("main")) {
                System.out.println("[Stand-in loader] " + mod.id + ": main entrypoint " + name);
                ((ModInitializer) newInstance(name)).onInitialize();
            }
        }
        for (ModMetadata mod : mods) {
            for (String name : mod.entrypoints("client")) {
                System.out.println("[Stand-in loader] " + mod.id + ": client entrypoint " + name);
                ((ClientModInitializer) newInstance(name)).onInitializeClient();
            }
        }
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static void print(String what, List<String> texts) {
        System.out.println("[Stand-in loader] " + what + " drew " + texts.size() + " text(s):");
        for (String text : texts) {
            System.out.println("    " + text);
        }
    }
}
