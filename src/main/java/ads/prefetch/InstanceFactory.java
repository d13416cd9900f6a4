/*
 * Supplies an object through create, taking no input and typed only as Object.
 */
package ads.prefetch;

public interface InstanceFactory {
    Object create();
}
