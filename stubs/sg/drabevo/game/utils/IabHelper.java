// Stand-in for the in-app billing helper: billing is a service not rebuilt here; it always answers unpaid.
package sg.drabevo.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Every call that reports back does so at once, on the caller's thread, with a failing result.
 * Nothing here turns billing on; a test that needs a paid answer subclasses this and overrides
 * the methods it needs.
 */
public class IabHelper {
    static final String UNAVAILABLE = "Billing unavailable: no billing service in this build";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(false, UNAVAILABLE));
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, java.util.List<String> moreSkus,
            QueryInventoryFinishedListener listener) {
        if (listener != null) {
            listener.onQueryInventoryFinished(new IabResult(false, UNAVAILABLE), null);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(false, UNAVAILABLE), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(false, UNAVAILABLE));
        }
    }

    /** Handles nothing: there is no billing activity whose result could come back. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
