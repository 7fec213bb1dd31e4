// Stand-in for in-app billing item details: billing is a service not rebuilt here; it only holds a price text.
package sg.drabevo.game.utils;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
