// Stand-in for Minecraft's class_1041 (the game window), for building and running this mod without the game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * A window handle with its framebuffer size and GUI scale. The scaled (GUI) size is the
 * framebuffer size divided by the scale, rounded up.
 */
public class class_1041 {
    private final long handle;
    private int framebufferWidth;
    private int framebufferHeight;
    private double scaleFactor;

    /** Stand-in host constructor, for a GLFW window the host created. */
    public class_1041(long handle, int framebufferWidth, int framebufferHeight, double scaleFactor) {
        this.handle = handle;
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
        this.scaleFactor = scaleFactor;
    }

    /**
     * Stand-in host helper: initialises GLFW on its null platform (no display needed) and creates
     * a window of that framebuffer size.
     */
    public static class_1041 createNullPlatformWindow(int framebufferWidth, int framebufferHeight, double scaleFactor) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not be initialised on its null platform");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long handle = GLFW.glfwCreateWindow(framebufferWidth, framebufferHeight, "Minecraft (stand-in)", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not create a window");
        }
        return new class_1041(handle, framebufferWidth, framebufferHeight, scaleFactor);
    }

    /** GLFW window handle. */
    public long method_4490() {
        return handle;
    }

    /** Scaled width. */
    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    /** Scaled height. */
    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    /** GUI scale factor. */
    public double method_4495() {
        return scaleFactor;
    }

    /** Framebuffer width. */
    public int method_4489() {
        return framebufferWidth;
    }

    /** Framebuffer height. */
    public int method_4506() {
        return framebufferHeight;
    }

}
