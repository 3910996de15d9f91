// Stand-in for Minecraft's class_5498 (camera perspective), for building and running this mod without the game.
package net.minecraft;

public enum class_5498 {
    field_26664(true),  // first person
    field_26665(false), // third person, behind
    field_26666(false); // third person, in front

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    /** Is first person. */
    public boolean method_31034() {
        return firstPerson;
    }
}
