package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stands for the payment processors' side the backend hears from (Paystack's card page and its
 * word back). A card authorisation stays unpaid: only a test's own call (authorisePaystack) says
 * the user gave a good card, and the card is then saved for the user.
 */
public final class PaymentProcessor {

    private PaymentProcessor() {
    }

    /**
     * Opens an authorisation for the user; its reference names it.
     */
    static String startPaystackAuthorisation(JsonObject state, String userId) {
        if (!state.has("paystack_authorisations")) {
            state.add("paystack_authorisations", new JsonArray());
        }
        JsonObject authorisation = new JsonObject();
        authorisation.addProperty("reference", UUID.randomUUID().toString());
        authorisation.addProperty("user_id", userId);
        state.getAsJsonArray("paystack_authorisations").add(authorisation);
        return authorisation.get("reference").getAsString();
    }

    /**
     * For tests only: the user of the authorisation gave a good card; the card is saved.
     */
    public static void authorisePaystack(BackendServer server, String reference) {
        JsonObject state = server.getState();
        synchronized (state) {
            for (JsonElement element : state.getAsJsonArray("paystack_authorisations")) {
                JsonObject authorisation = element.getAsJsonObject();
                if (authorisation.get("reference").getAsString().equals(reference)) {
                    WalletRoutes.addCard(state, authorisation.get("user_id").getAsString(), WalletRoutes.PAYSTACK,
                            "AUTH_" + reference, "4081", "Visa");
                }
            }
        }
    }
}
