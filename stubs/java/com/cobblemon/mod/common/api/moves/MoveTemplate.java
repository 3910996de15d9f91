// Stand-in for Cobblemon's MoveTemplate, for building and running this mod without the game.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;

/** What a move is: name, type, power, accuracy and PP, shared by every Pokemon that knows it. */
public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final double power;
    private final double accuracy;
    private final int pp;

    public MoveTemplate(String name, ElementalType elementalType, double power, double accuracy, int pp) {
        this.name = name;
        this.elementalType = elementalType;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
    }

    public String getName() {
        return name;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public double getPower() {
        return power;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getPp() {
        return pp;
    }

    @Override
    public String toString() {
        return name;
    }
}
