// Stand-in for Cobblemon's Pokemon (the data of one Pokemon), for building and running this mod without the game.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;

/**
 * One Pokemon: identity, species, level, health and moves.
 */
public class Pokemon {
    public static final int MAX_MOVES = 4;

    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private boolean shiny;
    private final int maxHealth;
    private int currentHealth;
    private final List<Move> moveSet = new ArrayList<>();

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
        this.maxHealth = 10 + 2 * level;
        this.currentHealth = maxHealth;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    /** Its species name (no nicknames here). */
    public class_2561 getDisplayName() {
        return class_2561.method_43470(species.getName());
    }

    public boolean getShiny() {
        return shiny;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = Math.max(0, Math.min(maxHealth, currentHealth));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** The moves it knows, at most four, in slot order. */
    public List<Move> getMoveSet() {
        return Collections.unmodifiableList(moveSet);
    }

    /** Teaches a move into the first free slot; false when it already knows four. */
    public boolean addMove(Move move) {
        if (moveSet.size() >= MAX_MOVES) {
            return false;
        }
        return moveSet.add(move);
    }

    @Override
    public String toString() {
        return getDisplayName().getString() + " Lv." + level;
    }
}
