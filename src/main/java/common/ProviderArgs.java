/*
 * Declares no fields or methods, so instances differ only by reference.
 */
package common;

public final class ProviderArgs {
}
