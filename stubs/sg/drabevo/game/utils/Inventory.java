// Stand-in for the in-app billing inventory: billing is a service not rebuilt here, so no inventory is ever built.
package sg.drabevo.game.utils;

public abstract class Inventory {
    /** Returns null for an item id the inventory does not hold. */
    public abstract SkuDetails getSkuDetails(String sku);
}
