// Stand-in for Cobblemon's Pokemon (the data of one Pokemon), for building and running this mod without the game.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;

/**
 * One Pokemon: identity, species, level, health, owner and moves. A Pokemon without an owner is
 * wild.
 */
public class Pokemon {
    public static final int MAX_MOVES = 4;

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private int level;
    private String nickname;
    private boolean shiny;
    private int maxHealth;
    private int currentHealth;
    private UUID ownerUUID;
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

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname if it has one, else the species name. */
    public class_2561 getDisplayName() {
        return class_2561.method_43470(nickname != null ? nickname : species.getName());
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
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

    /** The owning player's UUID, or null for a wild Pokemon. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public boolean isWild() {
        return ownerUUID == null;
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
