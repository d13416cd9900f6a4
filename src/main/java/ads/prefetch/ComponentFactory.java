/*
 * Hands out a ComponentBuilder for the given request info.
 */
package ads.prefetch;

public interface ComponentFactory {
    ComponentBuilder newBuilder(RequestInfo info);
}
