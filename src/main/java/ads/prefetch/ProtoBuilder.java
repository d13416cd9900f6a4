package ads.prefetch;

public abstract class ProtoBuilder {
    protected final Object defaultInstance;

    protected ProtoBuilder(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
