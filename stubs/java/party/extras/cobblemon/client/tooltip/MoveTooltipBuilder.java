// Stand-in for Party Extras' MoveTooltipBuilder, for building and running this mod without the game.
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** Builds the lines of Party Extras' move tooltip. */
public class MoveTooltipBuilder {
    /**
     * Name, type, power, accuracy and PP of a move. The PP line shows currentPp/maxPp when maxPp is
     * positive, else the template's PP; with a Pokemon, a last line names who knows the move.
     */
    public static List<class_2561> buildTooltip(MoveTemplate move, int currentPp, int maxPp, Pokemon pokemon) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(move.getName()));
        if (move.getElementalType() != null) {
            lines.add(class_2561.method_43470("Type: " + move.getElementalType().getName()));
        }
        lines.add(class_2561.method_43470("Power: " + (move.getPower() > 0 ? String.valueOf((int) move.getPower()) : "-")));
        lines.add(class_2561.method_43470("Accuracy: " + (move.getAccuracy() > 0 ? (int) move.getAccuracy() + "%" : "-")));
        lines.add(class_2561.method_43470("PP: " + (maxPp > 0 ? currentPp + "/" + maxPp : String.valueOf(move.getPp()))));
        if (pokemon != null) {
            lines.add(class_2561.method_43470("Known by " + pokemon.getDisplayName().getString()));
        }
        return lines;
    }
}
