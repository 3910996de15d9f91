// Stand-in for Cobblemon's PokemonEntity, for building and running this mod without the game.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * A Pokemon in the world. It carries its {@link Pokemon} data, is busy while in a battle or while
 * something holds a busy lock on it, and can be ridden: its controlling passenger steers it, and
 * riding it spends stamina. It flies while off the ground ({@code setOnGround(false)}).
 */
public class PokemonEntity extends class_1309 {
    /** Stamina spent per tick while the rider moves the Pokemon. */
    public static final float STAMINA_DRAIN = 0.01f;
    /** Stamina regained per tick while it is not moved. */
    public static final float STAMINA_REGEN = 0.005f;

    private Pokemon pokemon;
    private UUID battleId;
    private final List<Object> busyLocks = new ArrayList<>();
    private final SidedRidingState<Float> stamina = new SidedRidingState<>(1.0f);

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** The battle it is in, or null. */
    public UUID getBattleId() {
        return battleId;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    /** Busy: in a battle or held by a busy lock. */
    public boolean isBusy() {
        return battleId != null || !busyLocks.isEmpty();
    }

    /** Riding stamina, 0 to 1. */
    public SidedRidingState<Float> getStamina() {
        return stamina;
    }

    /** Its name is the Pokemon's display name. */
    @Override
    public class_2561 method_5477() {
        return pokemon != null ? pokemon.getDisplayName() : super.method_5477();
    }

    public List<class_1297> getPassengers() {
        return method_5685();
    }

    public class_1937 level() {
        return method_37908();
    }

    /**
     * The rider steering it: its first passenger, when that is a living entity, except the local
     * player while the client window has no focus (no input reaches the game then, so nobody
     * steers: the null result the mod's out-of-focus mixins are written against).
     */
    @Override
    public class_1309 getControllingPassenger() {
        List<class_1297> passengers = getPassengers();
        if (passengers.isEmpty() || !(passengers.get(0) instanceof class_1309 rider)) {
            return null;
        }
        class_310 client = class_310.method_1551();
        if (client != null && rider == client.field_1724 && !client.method_1569()) {
            return null;
        }
        return rider;
    }

    /**
     * With a rider steering, it turns to the rider's yaw and moves by the rider's movement input
     * (sideways, forward), rising while the rider jumps when it is off the ground (flying), and
     * spends stamina while it moves; without one it moves by its own input and regains stamina.
     */
    @Override
    public void travel(class_243 movementInput) {
        class_1309 controller = getControllingPassenger();
        if (controller != null) {
            method_36456(controller.getYaw());
            double up = !method_24828() && controller.jumping ? 1.0 : 0.0;
            class_243 riderInput = new class_243(controller.field_6212, up, controller.field_6250);
            boolean moving = riderInput.field_1352 != 0 || riderInput.field_1351 != 0 || riderInput.field_1350 != 0;
            super.travel(riderInput);
            spendStamina(moving);
        } else {
            super.travel(movementInput);
            spendStamina(false);
        }
    }

    private void spendStamina(boolean moving) {
        float current = stamina.get();
        if (moving) {
            stamina.set(Math.max(0.0f, current - STAMINA_DRAIN), false);
        } else if (current < 1.0f) {
            stamina.set(Math.min(1.0f, current + STAMINA_REGEN), false);
        }
    }
}
