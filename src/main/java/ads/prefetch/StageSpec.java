/*
 * Named, fixed list of stages; List.of copies the varargs into an unmodifiable list, so later
 * changes to the array are not seen, and a null stage throws NullPointerException.
 */
package ads.prefetch;

import java.util.List;

public final class StageSpec {
    public final String name;
    public final List<Stage> stages;

    public StageSpec(String name, Stage... stages) {
        this.name = name;
        this.stages = List.of(stages);
    }

    @Override
    public String toString() {
        return name + ": " + stages;
    }
}
