// Stand-in for Minecraft's class_310 (the client), for building and running this mod without the game.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * The single client. The host creates it (which makes it the instance method_1551() returns),
 * sets the player and world, and drives it with tick() and renderFrame(...).
 */
public class class_310 {
    private static class_310 instance;

    public class_746 field_1724; // player
    public class_638 field_1687; // world
    public class_437 field_1755; // current screen
    public final class_315 field_1690; // options
    public final class_327 field_1772; // font
    public final File field_1697; // run directory
    public final class_757 field_1773; // game renderer

    /** Stand-in host field: the mouse handler. */
    public final class_312 mouseHandler;

    private final class_1041 window;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean windowActive = true;

    /** Stand-in host constructor: becomes the client method_1551() returns. */
    public class_310(class_1041 window, File runDirectory) {
        this.window = window;
        this.field_1697 = runDirectory;
        this.field_1690 = new class_315();
        this.field_1772 = new class_327();
        this.field_1773 = new class_757();
        this.mouseHandler = new class_312(this);
        instance = this;
    }

    /** The client. */
    public static class_310 method_1551() {
        return instance;
    }

    /** Window. */
    public class_1041 method_22683() {
        return window;
    }

    /** Whether the window has focus. */
    public boolean method_1569() {
        return windowActive;
    }

    /** Stand-in host helper: the window gained or lost focus. */
    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    /** Whether the game is paused (the pause menu is open). */
    public boolean method_1493() {
        return field_1755 instanceof class_433;
    }

    /**
     * Set screen: the old screen is told it is removed, then the new one is initialised at the
     * window's scaled size and the mouse let go; with null (no screen) the mouse is grabbed again
     * while a world is loaded.
     */
    public void method_1507(class_437 screen) {
        class_437 old = this.field_1755;
        if (old != null && old != screen) {
            old.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            class_304.releaseAll();
            mouseHandler.releaseMouse();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else if (field_1687 != null) {
            mouseHandler.grabMouse();
        }
    }

    /** Open the game menu, unless a screen is already open. */
    public void method_20539(boolean pauseOnly) {
        if (field_1755 != null) {
            return;
        }
        method_1507(new class_433(!pauseOnly));
    }

    /** Queue a task; it runs at the start of the next tick() or renderFrame(). */
    public void method_18858(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Stand-in host helper: run the queued tasks now. */
    public void runTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /**
     * Stand-in host helper: one client tick: queued tasks, the open screen's tick, the world's
     * entities (the player's aiStep among them), then Fabric's END_CLIENT_TICK.
     */
    public void tick() {
        runTasks();
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        if (field_1687 != null) {
            field_1687.tickEntities();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Stand-in host helper: one frame: queued tasks, the mouse's accumulated movement, the camera,
     * the HUD (with a world and player), then the open screen. Returns what was drawn.
     */
    public class_332 renderFrame(int mouseX, int mouseY, float tickDelta) {
        runTasks();
        mouseHandler.handleAccumulatedMovement();
        class_332 context = new class_332(this);
        if (field_1687 != null && field_1724 != null) {
            renderHud(context, tickDelta);
        }
        if (field_1755 != null) {
            renderScreen(context, mouseX, mouseY, tickDelta);
        }
        return context;
    }

    /** Stand-in host helper: draw the HUD: camera update, then HudRenderCallback listeners. */
    public void renderHud(class_332 context, float tickDelta) {
        if (field_1724 != null) {
            field_1773.method_19418().update(field_1724);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }

    /** Stand-in host helper: draw the open screen, then its ScreenEvents.afterRender listeners. */
    public void renderScreen(class_332 context, int mouseX, int mouseY, float tickDelta) {
        class_437 screen = field_1755;
        if (screen == null) {
            return;
        }
        screen.method_25394(context, mouseX, mouseY, tickDelta);
        ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, tickDelta);
    }
}
