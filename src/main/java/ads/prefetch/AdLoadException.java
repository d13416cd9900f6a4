/*
 * Checked exception that carries a numeric code along with its message.
 */
package ads.prefetch;

public final class AdLoadException extends Exception {
    public final int code;

    public AdLoadException(int code, String message) {
        super(message);
        this.code = code;
    }
}
