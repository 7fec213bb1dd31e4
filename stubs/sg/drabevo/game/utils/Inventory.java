// Stand-in for the in-app billing inventory: billing is a service not rebuilt here; it only maps item ids to details.
package sg.drabevo.game.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    public Inventory(Map<String, SkuDetails> details) {
        if (details != null) {
            this.details.putAll(details);
        }
    }

    /** Returns null for an item id the inventory does not hold. */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
