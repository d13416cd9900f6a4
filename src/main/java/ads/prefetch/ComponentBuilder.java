package ads.prefetch;

public interface ComponentBuilder {
    void withModule(AdUnitModule module);

    /** Returns the built AdComponent. */
    Object build();
}
