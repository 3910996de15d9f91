// Stand-in for Cobblemon's BattleFormat, for building and running this mod without the game.
package com.cobblemon.mod.common.battles;

/** The rules a battle is fought under. The formats are reached through {@link #Companion}. */
public final class BattleFormat {
    /** The formats (a Kotlin companion object in Cobblemon). */
    public static final Companion Companion = new Companion();

    private final String mod;
    private final String battleType;
    private final int gen;
    private final int actorsPerSide;

    public BattleFormat(String mod, String battleType, int gen, int actorsPerSide) {
        this.mod = mod;
        this.battleType = battleType;
        this.gen = gen;
        this.actorsPerSide = actorsPerSide;
    }

    @Override
    public String toString() {
        return mod + ":gen" + gen + battleType;
    }

    public static final class Companion {
        private final BattleFormat gen9Singles = new BattleFormat("cobblemon", "singles", 9, 1);

        private Companion() {
        }

        public BattleFormat getGEN_9_SINGLES() {
            return gen9Singles;
        }
    }
}
