package providers;

import runtime.ThemeStyle;

public final class ProviderFactory {
    public static final ProviderFactory instance = new ProviderFactory();

    private ProviderFactory() {
    }

    /**
     * Returns a style with its own fixed level; it must not go back to ThemeStyle.DEFAULT,
     * whose level is looked up here.
     */
    public ThemeStyle createDefault() {
        return new ThemeStyle() {
            @Override
            public int getLevel() {
                return 1;
            }
        };
    }
}
