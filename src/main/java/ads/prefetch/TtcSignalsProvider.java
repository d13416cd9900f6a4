/*
 * Shared factory, obtained through its holder, whose create call returns a new "ttc" stage spec
 * with the SIGNALS and RENDERER stages.
 */
package ads.prefetch;

public final class TtcSignalsProvider implements InstanceFactory {
    public static TtcSignalsProvider getInstance() {
        return TtcSignalsProviderHolder.get();
    }

    @Override
    public final Object create() {
        return new StageSpec("ttc", Stage.SIGNALS, Stage.RENDERER);
    }
}
