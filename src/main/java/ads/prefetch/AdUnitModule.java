/*
 * Carries a slot id string into a ComponentBuilder through withModule.
 */
package ads.prefetch;

public final class AdUnitModule {
    public final String slotId;

    public AdUnitModule(String slotId) {
        this.slotId = slotId;
    }
}
