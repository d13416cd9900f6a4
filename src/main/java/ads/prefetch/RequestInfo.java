/*
 * Has no fields, so instances are told apart only by reference.
 */
package ads.prefetch;

public final class RequestInfo {
}
