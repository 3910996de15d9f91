package com.example.client.controller;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Riding state of the local player on Cobblemon Pokemon, and the right-stick turn speed used
 * while riding.
 */
public class FlyingController {
    private static float flyingTurnSpeed = 2.5f;

    /**
     * Checks by class name, like the rest of the mod, so no Cobblemon class is needed.
     */
    public static boolean isCobblemonPokemonEntity(class_1297 entity) {
        return entity != null && entity.getClass().getName().contains("PokemonEntity");
    }

    public static boolean isRidingPokemon(class_310 mc) {
        return mc.field_1724 != null && isCobblemonPokemonEntity(mc.field_1724.method_5854());
    }

    /**
     * Riding a Pokemon that stands on the ground.
     */
    public static boolean isRidingGroundPokemon(class_310 mc) {
        return isRidingPokemon(mc) && mc.field_1724.method_5854().method_24828();
    }

    /**
     * Riding a Pokemon that is off the ground.
     */
    public static boolean isRidingFlyingPokemon(class_310 mc) {
        return isRidingPokemon(mc) && !mc.field_1724.method_5854().method_24828();
    }

    public static float getFlyingTurnSpeed() {
        return flyingTurnSpeed;
    }

    public static void setFlyingTurnSpeed(float speed) {
        flyingTurnSpeed = speed;
    }
}
