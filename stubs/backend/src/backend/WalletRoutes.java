package backend;

import static backend.BackendServer.find;
import static backend.BackendServer.listOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.function.BiFunction;

/**
 * The wallet and the saved cards: the gateways, the user's balance and its history, whether the
 * wallet pays first, cards kept per user with one default, and card top-ups and set-ups as the
 * payment processors (stand-ins, see PaymentProcessor) answer them: not paid.
 */
final class WalletRoutes {

    static final String STRIPE = "586f7db95847c8704f537bd5";
    static final String PAYSTACK = "613602def1d028b84bf85ae6";

    private WalletRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/get_payment_gateway", request -> {
            JsonObject user = server.signedInUser(request);
            if (user == null) {
                return BackendServer.notSignedIn();
            }
            JsonObject answer = wallet(user);
            answer.addProperty("is_cash_payment_mode", true);
            answer.add("payment_gateway", state.getAsJsonArray("payment_gateways").deepCopy());
            return answer;
        });
        server.route("api/user/toggle_wallet_use", request -> {
            JsonObject user = server.signedInUser(request);
            if (user == null) {
                return BackendServer.notSignedIn();
            }
            user.addProperty("is_use_wallet", request.get("is_use_wallet").getAsBoolean());
            JsonObject answer = BackendServer.success();
            answer.add("is_use_wallet", user.get("is_use_wallet"));
            return answer;
        });
        server.route("api/user/get_wallet_history", request -> {
            // The history names its user by "id".
            JsonObject asUser = request.deepCopy();
            asUser.add("user_id", request.get("id"));
            if (server.signedInUser(asUser) == null) {
                return BackendServer.notSignedIn();
            }
            JsonObject answer = BackendServer.success();
            answer.add("wallet_history", listOf(state, "wallet_history", asUser).deepCopy());
            return answer;
        });
        server.route("api/user/get_strip_payment_intent_wallet", request -> {
            JsonObject user = server.signedInUser(request);
            if (user == null) {
                return BackendServer.notSignedIn();
            }
            JsonObject card = defaultCard(state, request, request.get("payment_id").getAsString());
            if (card == null) {
                return BackendServer.failure(461, "Please add a card first");
            }
            if (!STRIPE.equals(request.get("payment_id").getAsString())) {
                // The backend charges the saved card itself; the processor declines.
                JsonObject answer = BackendServer.failure(462, "Payment declined");
                answer.addProperty("error", "Payment declined by the card's processor");
                return answer;
            }
            // Stripe confirms on the device, with this intent and the default card.
            JsonObject answer = BackendServer.success();
            // The client secret here is made up from a random UUID in this stub, whereas a real
            // payment intent's client secret is issued by Stripe, which would not recognise this
            // one when the device tries to confirm it.
            answer.addProperty("client_secret", "pi_" + UUID.randomUUID() + "_secret");
            answer.add("payment_method", card.get("payment_method"));
            return answer;
        });
        server.userRoute("api/user/get_geidea_payment_intent_wallet", request -> {
            JsonObject answer = BackendServer.success();
            answer.addProperty("payment_id", "geidea-" + UUID.randomUUID());
            return answer;
        });
        server.userRoute("api/user/get_all_credit_cards", request -> {
            JsonArray cards = new JsonArray();
            for (JsonElement card : listOf(state, "cards", request)) {
                if (card.getAsJsonObject().get("payment_id").getAsString()
                        .equals(request.get("payment_gateway_id").getAsString())) {
                    cards.add(card.deepCopy());
                }
            }
            JsonObject answer = BackendServer.success();
            answer.add("cards", cards);
            return answer;
        });
        server.userRoute("api/user/get_strip_setup_intent", request -> {
            JsonObject answer = BackendServer.success();
            if (PAYSTACK.equals(request.get("payment_id").getAsString())) {
                // Paystack takes the card on its own page.
                answer.addProperty("authorization_url", server.getBaseUrl() + "paystack/authorize?reference="
                        + PaymentProcessor.startPaystackAuthorisation(state, request.get("user_id").getAsString()));
            } else {
                // As with the payment intent, this setup intent secret is made up locally in this
                // stub, whereas a real one comes from Stripe.
                answer.addProperty("client_secret", "seti_" + UUID.randomUUID() + "_secret");
            }
            return answer;
        });
        server.userRoute("api/user/get_add_credit_card", request -> {
            JsonObject answer = BackendServer.success();
            answer.add("card", addCard(state, request.get("user_id").getAsString(), request.get("payment_id").getAsString(),
                    request.get("payment_method").getAsString(), request.get("last_four").getAsString(),
                    request.get("card_type").getAsString()).deepCopy());
            answer.addProperty("status_phrase", "Card added");
            return answer;
        });
        server.userRoute("api/user/delete_credit_card", request -> withCard(state, request, (cards, card) -> {
            cards.remove(card);
            JsonObject answer = BackendServer.success();
            answer.addProperty("status_phrase", "Card deleted");
            return answer;
        }));
        server.userRoute("api/user/select_credit_card", request -> withCard(state, request, (cards, card) -> {
            for (JsonElement other : cards) {
                other.getAsJsonObject().addProperty("is_default", false);
            }
            card.addProperty("is_default", true);
            JsonObject answer = BackendServer.success();
            answer.add("card", card.deepCopy());
            return answer;
        }));
        // This stub answers every request to the authorisation page with a 402 failure, unlike
        // Paystack, whose authorization URL opens a page where the user enters a card; here a card
        // is saved only when a test calls PaymentProcessor.authorisePaystack.
        server.route("paystack/authorize", request -> BackendServer.failure(402, "Card not authorised"));
    }

    /**
     * The handler's answer for the user's card named by card_id (with all the user's cards), or
     * that there is no such card.
     */
    private static JsonObject withCard(JsonObject state, JsonObject request, BiFunction<JsonArray, JsonObject, JsonObject> handler) {
        JsonArray cards = listOf(state, "cards", request);
        JsonObject card = find(cards, request.get("card_id").getAsString());
        return card == null ? BackendServer.failure(463, "Card not found") : handler.apply(cards, card);
    }

    /**
     * The user's balance, its currency and whether it pays first.
     */
    private static JsonObject wallet(JsonObject user) {
        JsonObject answer = BackendServer.success();
        answer.add("wallet", user.get("wallet"));
        answer.add("wallet_currency_code", user.get("wallet_currency_code"));
        answer.addProperty("is_use_wallet", user.has("is_use_wallet") && user.get("is_use_wallet").getAsBoolean());
        return answer;
    }

    /**
     * Saves a card for the user; the user's first card becomes the default.
     */
    static JsonObject addCard(JsonObject state, String userId, String paymentId, String paymentMethod, String lastFour,
            String cardType) {
        JsonObject request = new JsonObject();
        request.addProperty("user_id", userId);
        JsonArray cards = listOf(state, "cards", request);
        JsonObject card = new JsonObject();
        card.addProperty("_id", UUID.randomUUID().toString());
        card.addProperty("payment_id", paymentId);
        card.addProperty("payment_method", paymentMethod);
        card.addProperty("last_four", lastFour);
        card.addProperty("card_type", cardType);
        for (JsonElement other : cards) {
            other.getAsJsonObject().addProperty("is_default", false);
        }
        card.addProperty("is_default", true);
        cards.add(card);
        return card;
    }

    private static JsonObject defaultCard(JsonObject state, JsonObject request, String paymentId) {
        for (JsonElement card : listOf(state, "cards", request)) {
            JsonObject candidate = card.getAsJsonObject();
            if (candidate.get("is_default").getAsBoolean() && candidate.get("payment_id").getAsString().equals(paymentId)) {
                return candidate;
            }
        }
        return null;
    }
}
