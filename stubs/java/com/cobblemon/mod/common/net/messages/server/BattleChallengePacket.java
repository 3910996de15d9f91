// Stand-in for Cobblemon's BattleChallengePacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.UUID;

/** Client to server: challenge the entity with this id, leading with this party Pokemon. */
public class BattleChallengePacket implements NetworkPacket {
    private final int targetedEntityId;
    private final UUID selectedPokemonId;
    private final BattleFormat battleFormat;

    public BattleChallengePacket(int targetedEntityId, UUID selectedPokemonId, BattleFormat battleFormat) {
        this.targetedEntityId = targetedEntityId;
        this.selectedPokemonId = selectedPokemonId;
        this.battleFormat = battleFormat;
    }

    public int getTargetedEntityId() {
        return targetedEntityId;
    }

    public UUID getSelectedPokemonId() {
        return selectedPokemonId;
    }

    @Override
    public String toString() {
        return "BattleChallengePacket(target=" + targetedEntityId + ", pokemon=" + selectedPokemonId + ", format=" + battleFormat + ")";
    }
}
