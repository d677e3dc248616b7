package at.apa.pdfwlclient.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import backend.BackendServer;
import com.google.android.gms.internal.play_billing.zzan;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service (billing is not rebuilt), which the app's Play
 * Billing library binds: billing is supported, product details come from the products of the
 * backend stand-in's sample data, every purchase ends unpaid (the user cancels) and nothing is
 * owned. It answers through the library's own service interface, as the Play Store's binder would.
 */
final class PlayStoreStandIn {
    private static final String PLAY_STORE = "com.android.vending";
    private static final int OK = 0, USER_CANCELED = 1, ERROR = 6;

    private PlayStoreStandIn() {
    }

    /** Lists the Play Store's billing service on the device and hands its binder to a bind. */
    static void install(Application app) {
        ComponentName name = new ComponentName(PLAY_STORE, PLAY_STORE + ".billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PLAY_STORE).setComponent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(bind.getAction()));
        Binder binder = new Binder() {
            private final IInterface service = (IInterface) Proxy.newProxyInstance(zzan.class.getClassLoader(),
                    new Class<?>[]{zzan.class}, (proxy, method, args) -> answer(this, method, args));

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }
        };
        // for the library's bind alone (the default binder is the app's media service's)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
    }

    /** The calls of the library's service interface (Play Billing 7.1.1) that the app's billing makes, by their names there. */
    private static Object answer(Binder binder, Method call, Object[] args) throws JSONException {
        switch (call.getName()) {
            case "asBinder": return binder;
            // isBillingSupported, for each API version and product type
            case "zzy": case "zzc": return OK;
            // getSkuDetails (type, ITEM_ID_LIST) in the product details format
            case "zzl": return productDetails((String) args[2], ((Bundle) args[3]).getStringArrayList("ITEM_ID_LIST"));
            // getBuyIntent: the user leaves the purchase without paying
            case "zzf": case "zzg": return response(USER_CANCELED);
            // getPurchases, getPurchaseHistory: nothing is owned
            case "zzh": case "zzi": case "zzj": {
                Bundle none = response(OK);
                for (String list : new String[]{"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"}) none.putStringArrayList(list, new ArrayList<>());
                return none;
            }
            default: return call.getReturnType() == int.class ? (Object) ERROR : response(ERROR);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** The asked products of this type ("inapp" or "subs"), priced in euro as the sample data says. */
    private static Bundle productDetails(String type, ArrayList<String> ids) throws JSONException {
        ArrayList<String> details = new ArrayList<>();
        for (String[] product : BackendServer.storeProducts()) {
            boolean subscription = product[1].equals("SUBSCRIPTION");
            if (!ids.contains(product[0]) || !type.equals(subscription ? "subs" : "inapp")) continue;
            JSONObject price = new JSONObject().put("priceAmountMicros", Long.parseLong(product[4])).put("priceCurrencyCode", "EUR")
                    .put("formattedPrice", String.format(java.util.Locale.GERMANY, "%.2f €", Long.parseLong(product[4]) / 1e6));
            JSONObject item = new JSONObject().put("productId", product[0]).put("type", type).put("name", product[2])
                    .put("title", product[2]).put("description", product[3]).put("skuDetailsToken", product[0]);
            if (subscription) {
                price.put("billingPeriod", product[5]).put("recurrenceMode", 1);
                item.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", product[5].toLowerCase())
                        .put("offerIdToken", product[0] + ":" + product[5]).put("pricingPhases", new JSONArray().put(price))));
            } else {
                item.put("oneTimePurchaseOfferDetails", price);
            }
            details.add(item.toString());
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }
}
