/*
 * An abstract level provider. DEFAULT is a DefaultProvider whose getLevel forwards to a static
 * delegate that ProviderFactory creates.
 */
package runtime;

import common.ProviderArgs;

import providers.ProviderFactory;

import java.io.Serializable;

public abstract class ThemeStyle {
    public static final class DefaultProvider extends ThemeStyle implements Serializable {
        public DefaultProvider(ProviderArgs args) {
            // The args are ignored; this chains to the private constructor.
            this();
        }

        private DefaultProvider() {
        }

        @Override
        public int getLevel() {
            return delegate.getLevel();
        }
    }

    public abstract int getLevel();

    public static final DefaultProvider DEFAULT=new DefaultProvider(null);
    /**
     * This is initialized after DEFAULT but is read only when getLevel is called.
     */
    private static final ThemeStyle delegate=ProviderFactory.instance.createDefault();

    public static final ThemeStyle getDelegate() {
        return delegate;
    }
}
