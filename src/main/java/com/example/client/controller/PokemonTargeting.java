package com.example.client.controller;

import com.example.ControllerSupportMod;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Simple Pokemon targeting system for controller users.
 * Finds the nearest wild Pokemon and sends a battle challenge for it.
 */
public class PokemonTargeting {

    // ============================================================
    // INITIALIZATION
    // ============================================================

    public static void init() {
        ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Pokemon targeting initialized (simple mode)");
    }

    // ============================================================
    // TICK - Find nearest Pokemon (only when auto-targeting is ON)
    // ============================================================

    private static class_1297 nearestPokemon = null;

    // Configurable search radius (default 16 blocks)
    private static float targetRadius = 16.0f;

    public static void tick(class_310 mc) {
        // With no player or world the method returns before tickBattleDelay, so a queued challenge
        // pauses its countdown until both exist again.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            nearestPokemon = null;
            return;
        }

        // Only scan for Pokemon if targeting is enabled AND auto-targeting is active.
        if (ControllerConfig.isTargetingEnabled() && ControllerConfig.isAutoTargetingActive()) {
            // Rescans every tick while both settings are on. When either is off the cached target
            // is cleared, so getNearestPokemon returns null.
            nearestPokemon = findNearestWildPokemon(mc);
        } else {
            nearestPokemon = null;
        }

        // Handle delayed battle packet
        tickBattleDelay(mc);
    }

    /**
     * Battle the nearest Pokemon instantly.
     */
    public static boolean battleNearestPokemon() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return false;

        // Runs its own search instead of using the cached tick result and checks no targeting
        // setting, so it works with auto-targeting off.
        class_1297 nearest = findNearestWildPokemon(mc);
        if (nearest == null) {
            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] No wild Pokemon nearby");
            return false;
        }

        // True means the challenge was queued, not that it was sent.
        return initiateBattle(mc, nearest);
    }

    /**
     * Find the nearest Pokemon that:
     * - Is a PokemonEntity
     * - Is not already in a battle
     * - Is not in the player's party (compared by UUID)
     */
    private static class_1297 findNearestWildPokemon(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) {
            return null;
        }

        // The configured radius, clamped by setTargetRadius
        setTargetRadius(ControllerConfig.getTargetRadius());

        // Get player's party UUIDs for filtering own Pokemon
        List<UUID> partyUUIDs = getPlayerPartyUUIDs();

        class_243 playerPos = player.method_19538();

        // Half height on the vertical axis: a radius of 16 gives a box 32 blocks across in x and z
        // but only 16 tall, centered on the player position.
        class_238 searchBox = new class_238(
                playerPos.field_1352 - targetRadius,
                playerPos.field_1351 - targetRadius / 2,
                playerPos.field_1350 - targetRadius,
                playerPos.field_1352 + targetRadius,
                playerPos.field_1351 + targetRadius / 2,
                playerPos.field_1350 + targetRadius
        );

        class_1297 nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (class_1297 entity : mc.field_1687.method_8335(player, searchBox)) {
            // Check if it's a Pokemon by its class name
            if (!isPokemonEntity(entity)) {
                continue;
            }

            // Skip if already in battle
            if (isInBattle(entity)) {
                continue;
            }

            // Skip if it's the player's own Pokemon (compare UUIDs)
            if (isPartyPokemon(entity, partyUUIDs)) {
                continue;
            }

            double dist = entity.method_5858(player);
            // Strict comparison keeps the first entity found when two are equally close. Only the
            // ordering of these distances matters.
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }

        return nearest;
    }

    private static List<UUID> getPlayerPartyUUIDs() {
        List<UUID> uuids = new java.util.ArrayList<>();

        try {
            Class<?> clientClass = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            java.lang.reflect.Field storageField = clientClass.getDeclaredField("storage");
            storageField.setAccessible(true);
            Object storage = storageField.get(null);
            // Any missing step or exception yields an empty list, and then no entity is excluded
            // as the player's own.
            if (storage == null) return uuids;

            // Get party object from storage
            java.lang.reflect.Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);
            if (party == null) return uuids;

            // Get slots list from party
            java.lang.reflect.Field slotsField = party.getClass().getDeclaredField("slots");
            slotsField.setAccessible(true);
            Object slotsObj = slotsField.get(party);

            if (!(slotsObj instanceof List<?>)) return uuids;

            List<?> slots = (List<?>) slotsObj;
            for (Object pokemon : slots) {
                if (pokemon == null) continue;
                UUID uuid = extractPokemonUUID(pokemon);
                if (uuid != null) {
                    uuids.add(uuid);
                }
            }

            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Found {} Pokemon in party", uuids.size());

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[PokemonTargeting] getPlayerPartyUUIDs error: {}", e.getMessage());
        }

        return uuids;
    }

    /**
     * Check if an entity is a Pokemon in the player's party.
     */
    private static boolean isPartyPokemon(class_1297 pokemon, List<UUID> partyUUIDs) {
        try {
            // Get the Pokemon data from the entity using reflection
            java.lang.reflect.Method getPokemon = pokemon.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemon.invoke(pokemon);

            if (pokemonData == null) return false;

            // Get the Pokemon's UUID
            UUID pokemonUUID = extractPokemonUUID(pokemonData);
            if (pokemonUUID == null) return false;

            // Check if this UUID is in the player's party
            return partyUUIDs.contains(pokemonUUID);

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[isPartyPokemon] Error: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Pending battle target - used for delayed packet sending after rotation.
     */
    private static class_1297 pendingBattlePokemon = null;
    private static int pendingBattleDelay = 0;

    /**
     * Called each tick to handle delayed battle packet.
     */
    public static void tickBattleDelay(class_310 mc) {
        // Example: initiateBattle sets the delay to 2. The next call drops it to 1, and the call
        // after that sends the packet and clears the target.
        if (pendingBattlePokemon != null && pendingBattleDelay > 0) {
            pendingBattleDelay--;
            if (pendingBattleDelay <= 0) {
                // Time to send the battle packet!
                sendBattlePacket(mc, pendingBattlePokemon);
                pendingBattlePokemon = null;
            }
        }
    }

    /**
     * Initiate a battle with the given Pokemon.
     * Rotates the player first, then sends the packet after a delay.
     */
    private static boolean initiateBattle(class_310 mc, class_1297 pokemon) {
        try {
            String pokemonName = getPokemonName(pokemon);
            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Battling nearest Pokemon: {} (id={})", pokemonName, pokemon.method_5628());

            // Verify player has a Pokemon
            UUID playerPokemonUUID = getPlayerPokemonUUID();
            if (playerPokemonUUID == null) {
                ControllerSupportMod.LOGGER.warn("[PokemonTargeting] No Pokemon in party!");
                return false;
            }

            // Rotate player to face target
            rotatePlayerToward(mc.field_1724, pokemon);

            // Queue packet to be sent after 2 ticks
            pendingBattlePokemon = pokemon;
            pendingBattleDelay = 2;

            return true;

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[PokemonTargeting] Battle initiation failed: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Actually send the battle challenge packet (called after delay).
     */
    private static void sendBattlePacket(class_310 mc, class_1297 pokemon) {
        try {
            String pokemonName = getPokemonName(pokemon);

            // Get player's party Pokemon UUID
            UUID playerPokemonUUID = getPlayerPokemonUUID();
            if (playerPokemonUUID == null) {
                ControllerSupportMod.LOGGER.warn("[PokemonTargeting] No Pokemon in party!");
                return;
            }

            // Get BattleFormat.Companion.getGEN_9_SINGLES()
            Object battleFormat = getBattleFormatSingles();
            if (battleFormat == null) {
                ControllerSupportMod.LOGGER.warn("[PokemonTargeting] Could not get BattleFormat");
                return;
            }

            // Create BattleChallengePacket with 3 params: pokemonId, playerPokemonId, battleFormat
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.BattleChallengePacket");
            Class<?> battleFormatClass = Class.forName("com.cobblemon.mod.common.battles.BattleFormat");
            java.lang.reflect.Constructor<?> constructor = packetClass.getConstructor(int.class, UUID.class, battleFormatClass);
            // The target is identified by its entity id, while the player's side is identified by
            // the Pokemon UUID.
            Object packet = constructor.newInstance(pokemon.method_5628(), playerPokemonUUID, battleFormat);

            // Find and call sendToServer
            java.lang.reflect.Method sendToServer = null;
            // Only a public zero-argument sendToServer is accepted. If none exists, the packet is
            // built but nothing is sent or logged.
            for (java.lang.reflect.Method m : packetClass.getMethods()) {
                if (m.getName().equals("sendToServer") && m.getParameterCount() == 0) {
                    sendToServer = m;
                    break;
                }
            }
            if (sendToServer != null) {
                sendToServer.invoke(packet);
                ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Battle packet sent for {}", pokemonName);
            }

        } catch (ClassNotFoundException e) {
            ControllerSupportMod.LOGGER.error("[PokemonTargeting] Cobblemon not found");
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[PokemonTargeting] Battle packet failed: {}", e.getMessage());
        }
    }

    /**
     * Rotate player to face target entity.
     */
    private static void rotatePlayerToward(class_746 player, class_1297 target) {
        if (player == null || target == null) return;

        class_243 playerEyes = player.method_33571();
        class_243 targetCenter = target.method_5829().method_1005();

        // Calculate direction
        class_243 direction = targetCenter.method_1020(playerEyes).method_1029();

        // Calculate yaw and pitch
        double dx = direction.field_1352;
        double dz = direction.field_1350;
        // Example: a target straight along +z gives yaw 0, and one along -x gives yaw 90.
        float yaw = (float) (Math.atan2(-dx, dz) * (180D / Math.PI));

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        // A target below the eyes gives a positive pitch; one straight down gives 90.
        float pitch = (float) (Math.atan2(-direction.field_1351, horizontalDist) * (180D / Math.PI));

        // Set rotation (view, head and body)
        player.method_36456(yaw);
        player.method_36457(pitch);
        player.field_6241 = yaw;
        player.field_6283 = yaw;

        ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Rotated player to look at {} (yaw={}, pitch={})",
                getPokemonName(target), yaw, pitch);
    }

    /**
     * Get the UUID of the player's Pokemon in the active party slot,
     * or of the first party Pokemon if that slot is empty.
     * Uses the selectedSlot field from Storage.
     */
    private static UUID getPlayerPokemonUUID() {
        try {
            Class<?> clientClass = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            java.lang.reflect.Field storageField = clientClass.getDeclaredField("storage");
            storageField.setAccessible(true);
            Object storage = storageField.get(null);
            if (storage == null) {
                ControllerSupportMod.LOGGER.debug("[PokemonTargeting] storage is null");
                return null;
            }

            // Get selectedSlot to know which party slot is active
            java.lang.reflect.Field selectedSlotField = storage.getClass().getDeclaredField("selectedSlot");
            selectedSlotField.setAccessible(true);
            int selectedSlot = selectedSlotField.getInt(storage);

            // Get party object from storage
            java.lang.reflect.Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);
            if (party == null) {
                ControllerSupportMod.LOGGER.debug("[PokemonTargeting] party is null");
                return null;
            }

            // Get slots list from party
            java.lang.reflect.Field slotsField = party.getClass().getDeclaredField("slots");
            slotsField.setAccessible(true);
            Object slotsObj = slotsField.get(party);

            if (!(slotsObj instanceof List<?>)) {
                ControllerSupportMod.LOGGER.debug("[PokemonTargeting] slots is not a List");
                return null;
            }

            List<?> slots = (List<?>) slotsObj;

            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] Party slots: {}, selectedSlot: {}", slots.size(), selectedSlot);

            // Try selected slot first
            if (selectedSlot >= 0 && selectedSlot < slots.size()) {
                Object pokemon = slots.get(selectedSlot);
                if (pokemon != null) {
                    UUID uuid = extractPokemonUUID(pokemon);
                    if (uuid != null) {
                        return uuid;
                    }
                }
            }

            // Fallback: iterate all slots
            for (Object pokemon : slots) {
                if (pokemon == null) continue;
                UUID uuid = extractPokemonUUID(pokemon);
                if (uuid != null) {
                    return uuid;
                }
            }

            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] All party slots are empty");

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[PokemonTargeting] getPlayerPokemonUUID error: {}", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Extract UUID from a Pokemon object (tries getUuid(), then "uuid" field).
     */
    private static UUID extractPokemonUUID(Object pokemon) {
        // Try getUuid() method (Kotlin property accessor)
        try {
            java.lang.reflect.Method getUuid = pokemon.getClass().getMethod("getUuid");
            Object uuid = getUuid.invoke(pokemon);
            if (uuid instanceof UUID) {
                return (UUID) uuid;
            }
        } catch (Exception e) {
            // Try next method
        }

        // Try reading "uuid" private field
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones, unlike the getMethod call above.
            java.lang.reflect.Field uuidField = pokemon.getClass().getDeclaredField("uuid");
            uuidField.setAccessible(true);
            Object uuid = uuidField.get(pokemon);
            if (uuid instanceof UUID) {
                return (UUID) uuid;
            }
        } catch (Exception e) {
            // Give up
        }

        return null;
    }

    /**
     * Get BattleFormat.Companion.getGEN_9_SINGLES().
     */
    private static Object getBattleFormatSingles() {
        try {
            // Get BattleFormat class with Companion
            Class<?> battleFormatClass = Class.forName("com.cobblemon.mod.common.battles.BattleFormat");

            // Get the Companion static field
            java.lang.reflect.Field companionField = battleFormatClass.getDeclaredField("Companion");
            Object companion = companionField.get(null); // null for static field

            // Call getGEN_9_SINGLES on the Companion
            java.lang.reflect.Method getGen9Singles = companion.getClass().getMethod("getGEN_9_SINGLES");
            return getGen9Singles.invoke(companion);

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.debug("[PokemonTargeting] getBattleFormatSingles: {}", e.getMessage());
            return null;
        }
    }

    // ============================================================
    // HELPER METHODS - Reflection-based
    // ============================================================

    private static boolean isPokemonEntity(class_1297 entity) {
        if (entity == null) return false;
        // Matched by class-name substring so no Cobblemon class is needed at compile time. Any
        // class whose name contains this text passes.
        return entity.getClass().getName().contains("PokemonEntity");
    }

    private static boolean isInBattle(class_1297 pokemon) {
        try {
            // Try isBusy() method
            java.lang.reflect.Method isBusy = pokemon.getClass().getMethod("isBusy");
            Object result = isBusy.invoke(pokemon);
            if (result instanceof Boolean && (Boolean) result) {
                return true;
            }
        } catch (Exception e) {
            // Method doesn't exist or failed
        }

        // Try getBattleId()
        try {
            java.lang.reflect.Method getBattleId = pokemon.getClass().getMethod("getBattleId");
            Object battleId = getBattleId.invoke(pokemon);
            return battleId != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPokemonName(class_1297 pokemon) {
        try {
            // Try to get name from Pokemon data
            java.lang.reflect.Method getPokemon = pokemon.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemon.invoke(pokemon);

            if (pokemonData != null) {
                java.lang.reflect.Method getSpecies = pokemonData.getClass().getMethod("getSpecies");
                Object species = getSpecies.invoke(pokemonData);
                if (species != null) {
                    java.lang.reflect.Method getName = species.getClass().getMethod("getName");
                    // A null name throws inside the try and falls back to the entity's display
                    // name.
                    return getName.invoke(species).toString();
                }
            }
        } catch (Exception e) {
            // Fallback to entity name
        }

        return pokemon.method_5477().getString();
    }

    public static int getPokemonLevel(class_1297 pokemon) {
        try {
            java.lang.reflect.Method getPokemon = pokemon.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemon.invoke(pokemon);
            // 0 stands for an unknown level, including a non-Integer result.
            if (pokemonData == null) return 0;

            java.lang.reflect.Method getLevel = pokemonData.getClass().getMethod("getLevel");
            Object level = getLevel.invoke(pokemonData);
            return level instanceof Integer ? (Integer) level : 0;
        } catch (Exception e) {
            // Fallback
        }
        return 0;
    }

    // ============================================================
    // PUBLIC API
    // ============================================================

    /**
     * Get the nearest Pokemon found by the last tick.
     */
    public static class_1297 getNearestPokemon() {
        // Null whenever the last tick cleared it, including when auto-targeting is off.
        return nearestPokemon;
    }

    /**
     * Check if there's a Pokemon nearby.
     */
    public static boolean hasNearbyPokemon() {
        return nearestPokemon != null;
    }

    /**
     * Get the current target radius.
     */
    public static float getTargetRadius() {
        return targetRadius;
    }

    /**
     * Set the target radius.
     */
    public static void setTargetRadius(float radius) {
        // Example: 50 becomes 32 and 2 becomes 4.
        targetRadius = Math.max(4.0f, Math.min(32.0f, radius));  // Clamp 4-32
    }

    // Aliases of the nearest-Pokemon API
    public static class_1297 getTargetedPokemon() {
        return nearestPokemon;
    }

    public static boolean hasTarget() {
        return nearestPokemon != null;
    }

    public static void clearTarget() {
        // No-op
    }

    public static boolean battleTargetedPokemon() {
        return battleNearestPokemon();
    }
}
