// Stand-in for Cobblemon's Move, for building and running this mod without the game.
package com.cobblemon.mod.common.api.moves;

/** A move as one Pokemon knows it: its template and the PP it has left. */
public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
        this.currentPp = currentPp;
    }

    public Move(MoveTemplate template) {
        this(template, template.getPp());
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    @Override
    public String toString() {
        return template.getName() + " " + currentPp + "/" + template.getPp();
    }
}
