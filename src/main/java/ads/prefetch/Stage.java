/*
 * Stages a StageSpec can list, in declaration order.
 */
package ads.prefetch;

public enum Stage {
    SIGNALS,
    RENDERER
}
