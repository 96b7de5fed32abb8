package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Backend stand-in: checkout of the user's cart ("carts"): its invoice, worked out from the cart's prices less the
 * promo the user applied (a code of the store's offers, "store_offers"; another is refused); the
 * invoice is kept on the cart as its "order_payment". And a store's table booking settings
 * ("table_settings", by store id).
 */
final class CheckoutRoutes {

    static final int INVALID_PROMO_CODE = 651;
    static final int PROMO_MINIMUM_NOT_REACHED = 652;

    private CheckoutRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/get_cart_invoice", request -> withCart(server, request, cart -> invoice(state, cart, request)));
        server.route("api/user/apply_promo_code", request -> withCart(server, request, cart -> applyPromoCode(state, cart, request)));
        server.userRoute("api/user/table_booking_settings", request -> {
            JsonObject settings = state.has("table_settings") ? state.getAsJsonObject("table_settings") : new JsonObject();
            String storeId = request.has("store_id") ? request.get("store_id").getAsString() : "";
            if (!settings.has(storeId)) {
                return BackendServer.failure(404, "This store takes no table bookings.");
            }
            JsonObject answer = BackendServer.success();
            answer.add("table_settings", settings.get(storeId).deepCopy());
            return answer;
        });
    }

    private interface CartHandler {
        JsonObject answer(JsonObject cart);
    }

    /**
     * Runs the handler on the signed-in user's cart named by cart_id, or answers that there is none.
     */
    private static JsonObject withCart(BackendServer server, JsonObject request, CartHandler handler) {
        JsonObject user = server.signedInUser(request);
        if (user == null) {
            return BackendServer.notSignedIn();
        }
        JsonObject carts = server.getState().has("carts") ? server.getState().getAsJsonObject("carts") : new JsonObject();
        JsonObject cart = carts.getAsJsonObject(user.get("_id").getAsString());
        if (cart == null || !request.has("cart_id") || !cart.get("_id").getAsString().equals(request.get("cart_id").getAsString())) {
            return BackendServer.failure(404, "Your cart is empty.");
        }
        return handler.answer(cart);
    }

    /**
     * Takes the store's offer of that name for the cart, when the cart's total reaches its minimum.
     */
    private static JsonObject applyPromoCode(JsonObject state, JsonObject cart, JsonObject request) {
        String name = request.has("promo_code_name") ? request.get("promo_code_name").getAsString() : "";
        JsonObject promo = findPromo(state, cart, name);
        if (promo == null) {
            return BackendServer.failure(INVALID_PROMO_CODE, "This promo code is not valid.");
        }
        if (promo.get("is_promo_have_minimum_amount_limit").getAsBoolean()
                && cart.get("total_cart_price").getAsDouble() < promo.get("promo_code_apply_on_minimum_amount").getAsDouble()) {
            return BackendServer.failure(PROMO_MINIMUM_NOT_REACHED, "The order is below this promo code's minimum.");
        }
        cart.addProperty("promo_code_name", name);
        return invoice(state, cart, request);
    }

    private static JsonObject findPromo(JsonObject state, JsonObject cart, String name) {
        JsonObject offers = state.has("store_offers") ? state.getAsJsonObject("store_offers") : new JsonObject();
        String storeId = cart.get("store_id").getAsString();
        if (!offers.has(storeId)) {
            return null;
        }
        for (JsonElement offer : offers.getAsJsonArray(storeId)) {
            if (offer.getAsJsonObject().get("promo_code_name").getAsString().equals(name)) {
                return offer.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The cart's invoice: its items' total less the promo (type 1 a percentage, else an amount;
     * at most the promo's cap), plus the store's booking fee when a table is booked with it
     * (table_no, no_of_persons, booking_type, kept on the cart); kept on the cart; with the store
     * and its currency. The cart keeps the destination the request sends (none for a table) and
     * takes its store as the pickup.
     */
    private static JsonObject invoice(JsonObject state, JsonObject cart, JsonObject request) {
        double itemTotal = cart.get("total_cart_price").getAsDouble();
        JsonObject booking = new JsonObject();
        for (String key : new String[]{"table_no", "no_of_persons", "booking_type"}) {
            if (request.has(key)) {
                booking.add(key, request.get(key));
            }
        }
        JsonObject tables = state.getAsJsonObject("table_settings").getAsJsonObject(cart.get("store_id").getAsString());
        double fee = booking.size() > 0 && tables != null ? tables.get("booking_fees").getAsDouble() : 0;
        booking.addProperty("booking_fees", fee);
        cart.add("table_booking", booking);
        JsonObject promo = cart.has("promo_code_name") ? findPromo(state, cart, cart.get("promo_code_name").getAsString()) : null;
        double discount = 0;
        if (promo != null) {
            double value = promo.get("promo_code_value").getAsDouble();
            discount = promo.get("promo_code_type").getAsInt() == 1 ? itemTotal * value / 100 : value;
            if (promo.get("is_promo_have_max_discount_limit").getAsBoolean()) {
                discount = Math.min(discount, promo.get("promo_code_max_discount_amount").getAsDouble());
            }
            discount = Math.min(Math.round(discount * 100) / 100.0, itemTotal);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("_id", cart.has("order_payment") ? cart.getAsJsonObject("order_payment").get("_id").getAsString()
                : "pay_" + UUID.randomUUID());
        payment.addProperty("total_cart_price", itemTotal);
        payment.addProperty("total_delivery_price", 0);
        payment.addProperty("promo_payment", discount);
        payment.addProperty("booking_fees", fee);
        payment.addProperty("total", itemTotal - discount + fee);
        payment.addProperty("user_pay_payment", itemTotal - discount + fee);
        cart.add("order_payment", payment);
        JsonObject store = BackendServer.find(state.getAsJsonArray("stores"), cart.get("store_id").getAsString());
        cart.add("destination_addresses", request.has("destination_addresses") ? request.get("destination_addresses").deepCopy() : new JsonArray());
        JsonObject pickup = new JsonObject();
        pickup.add("user_details", new JsonObject());
        pickup.getAsJsonObject("user_details").add("name", store == null ? null : store.get("name"));
        JsonArray pickups = new JsonArray();
        pickups.add(pickup);
        cart.add("pickup_addresses", pickups);
        JsonObject answer = BackendServer.success();
        answer.add("order_payment_id", payment.get("_id"));
        answer.add("order_payment", payment.deepCopy());
        answer.add("store", store == null ? new JsonObject() : store.deepCopy());
        answer.add("currency", store == null ? null : store.get("currency"));
        return answer;
    }
}
