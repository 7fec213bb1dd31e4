// Stand-in for in-app billing item details: billing is a service not rebuilt here, so none are ever built.
package sg.drabevo.game.utils;

public abstract class SkuDetails {
    public abstract String getPrice();
}
