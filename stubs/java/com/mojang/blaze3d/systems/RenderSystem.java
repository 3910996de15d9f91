// Stand-in for Minecraft's RenderSystem (global render state), for building and running this mod without the game.
// There is no renderer here, so these calls change nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
