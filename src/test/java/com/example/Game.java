package com.example;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

import net.fabricmc.loader.standin.Launcher;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;
import org.mockito.MockedStatic;

/**
 * The game as a test joins it: the client, the mod's entrypoints started by the stand-in loader
 * (once a JVM; surefire runs each test class in its own), a player in a world, the integrated
 * server, empty Cobblemon client storage and server inbox, and GLFW's gamepad and keyboard stood in for by a static mock.
 */
public final class Game implements AutoCloseable {
    private static boolean modsStarted = false;

    public final MockedStatic<GLFW> glfw = mockStatic(GLFW.class);
    public final class_310 client;
    public final class_638 world = new class_638();
    public final class_746 player = new class_746(world);
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 serverWorld = server.addWorld(new class_3218());

    private final boolean[] buttons = new boolean[15];
    private final float[] axes = {0, 0, 0, 0, -1, -1};
    private final Set<Integer> keysDown = new HashSet<>();
    private boolean present;
    private boolean gamepad = true;
    private ByteBuffer rawButtons;
    private FloatBuffer rawAxes;

    /** A fresh install: no config files. */
    public static Game start() {
        return start(Map.of());
    }

    /** Starts with these files (path under the game directory, content) already on disk. */
    public static Game start(Map<String, String> files) {
        deleteConfig();
        files.forEach((name, content) -> {
            try {
                Path path = Path.of(name);
                Files.createDirectories(path.getParent());
                Files.writeString(path, content);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new Game();
    }

    private Game() {
        glfw.when(() -> GLFW.glfwJoystickPresent(anyInt())).thenAnswer(inv -> present && (int) inv.getArgument(0) == 0);
        glfw.when(() -> GLFW.glfwJoystickIsGamepad(0)).thenAnswer(inv -> present && gamepad);
        glfw.when(() -> GLFW.glfwGetGamepadName(0)).thenReturn("Test Pad");
        glfw.when(() -> GLFW.glfwGetJoystickName(0)).thenReturn("Test Stick");
        glfw.when(() -> GLFW.glfwGetGamepadState(eq(0), any(GLFWGamepadState.class))).thenAnswer(inv -> {
            if (!present || !gamepad) return false;
            GLFWGamepadState state = inv.getArgument(1);
            for (int i = 0; i < buttons.length; i++) state.buttons(i, (byte) (buttons[i] ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
            for (int i = 0; i < axes.length; i++) state.axes(i, axes[i]);
            return true;
        });
        glfw.when(() -> GLFW.glfwGetJoystickButtons(0)).thenAnswer(inv -> present ? rawButtons : null);
        glfw.when(() -> GLFW.glfwGetJoystickAxes(0)).thenAnswer(inv -> present ? rawAxes : null);
        glfw.when(() -> GLFW.glfwGetKey(anyLong(), anyInt()))
                .thenAnswer(inv -> keysDown.contains((int) inv.getArgument(1)) ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);

        client = new class_310(new class_1041(0L, 854, 480, 2.0), new File("."));
        CobblemonClient.storage = new ClientStorageManager();
        CobblemonNetwork.SERVER_INBOX.clear();
        if (!modsStarted) {
            modsStarted = true;
            try {
                Launcher.startMods();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        player.setPos(0.5, 64, 0.5);
        world.addEntity(player);
        client.field_1687 = world;
        client.field_1724 = player;
    }

    /** Plugs in a gamepad GLFW has a mapping for; it connects on the next tick. */
    public void plugIn() {
        present = true;
        gamepad = true;
    }

    /** Plugs in a joystick with no gamepad mapping, with these raw buttons and axes. */
    public void plugInRaw(int buttonCount, int axisCount) {
        present = true;
        gamepad = false;
        rawButtons = BufferUtils.createByteBuffer(buttonCount);
        rawAxes = BufferUtils.createFloatBuffer(axisCount);
    }

    public void unplug() {
        present = false;
    }

    public void rawButton(int index, boolean down) {
        rawButtons.put(index, (byte) (down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    public void rawAxis(int index, float value) {
        rawAxes.put(index, value);
    }

    public void press(int button) {
        buttons[button] = true;
    }

    public void release(int button) {
        buttons[button] = false;
    }

    /** GLFW gamepad axis: 0-3 sticks, 4-5 triggers (-1 released, 1 pulled). */
    public void axis(int axis, float value) {
        axes[axis] = value;
    }

    /** Presses and lets go of a gamepad button, a tick each. */
    public void tap(int button) {
        press(button);
        tick();
        release(button);
        tick();
    }

    /** Presses and lets go of a raw joystick button, a tick each, this many times. */
    public void tapRaw(int index, int times) {
        for (int i = 0; i < times; i++) {
            rawButton(index, true);
            tick();
            rawButton(index, false);
            tick();
        }
    }

    /** Tilts the left stick for a tick, then lets it back for one. */
    public void flick(float x, float y) {
        axis(0, x);
        axis(1, y);
        tick();
        axis(0, 0);
        axis(1, 0);
        tick();
    }

    public void key(int keyCode, boolean down) {
        if (down) keysDown.add(keyCode);
        else keysDown.remove(keyCode);
    }

    /** One game tick: the integrated server's, then the client's. */
    public void tick() {
        server.tick();
        client.tick();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** One frame (HUD, or the open screen), returning what was drawn. */
    public class_332 frame() {
        return client.renderFrame(0, 0, 0.0f);
    }

    public static Path configFile() {
        return Path.of("config", "cobblemon-controller.json");
    }

    public static Path bindingsFile() {
        return Path.of("config", "cobblemon_controller_bindings.json");
    }

    private static void deleteConfig() {
        try (Stream<Path> paths = Files.exists(Path.of("config")) ? Files.walk(Path.of("config")) : Stream.empty()) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        glfw.close();
    }
}
