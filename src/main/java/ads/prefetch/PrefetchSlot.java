/*
 * Has no fields, so slots are told apart only by reference.
 */
package ads.prefetch;

public final class PrefetchSlot {
}
