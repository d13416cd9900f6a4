package ads.prefetch;

public interface ProtoView {
}
