package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Paying the user's cart ("carts", per user id) and making it an order ("orders"): whether the
 * store still sells the cart's items, the payment (cash and the wallet through the backend; cards
 * through the payment processors' stand-ins, which leave it unpaid) and the order made from the
 * paid cart with the backend's prices. A cart's total is its order_payment's user_pay_payment when
 * an invoice put one there (as the courier fare does), else its total_cart_price.
 */
final class PaymentRoutes {

    private static final String CASH = "0";
    private static final String GEIDEA = "64d1f7974ea36792624a29a7";

    private PaymentRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/check_available_item", request -> checkAvailableItem(state, request));
        server.route("api/user/pay_order_payment", request -> {
            JsonObject user = server.signedInUser(request);
            return user == null ? BackendServer.notSignedIn() : payOrderPayment(state, user, request);
        });
        server.userRoute("api/user/send_pay_stack_required_details", request -> {
            // The card's processor (a stand-in) declines whatever detail is given.
            JsonObject answer = BackendServer.failure(462, "Payment declined");
            answer.addProperty("error", "Payment declined by the card's processor");
            return answer;
        });
        server.route("api/user/create_order", request -> {
            JsonObject user = server.signedInUser(request);
            return user == null ? BackendServer.notSignedIn() : createOrder(state, user, request);
        });
    }

    private static JsonObject cartOf(JsonObject state, String userId) {
        return state.has("carts") ? state.getAsJsonObject("carts").getAsJsonObject(userId) : null;
    }

    private static double total(JsonObject cart) {
        return cart.has("order_payment") ? cart.getAsJsonObject("order_payment").get("user_pay_payment").getAsDouble()
                : cart.get("total_cart_price").getAsDouble();
    }

    /**
     * The cart's items (named by cart_id) that its store no longer sells.
     */
    private static JsonObject checkAvailableItem(JsonObject state, JsonObject request) {
        JsonObject cart = null;
        if (state.has("carts")) {
            for (String userId : state.getAsJsonObject("carts").keySet()) {
                JsonObject candidate = state.getAsJsonObject("carts").getAsJsonObject(userId);
                if (candidate.get("_id").getAsString().equals(request.get("cart_id").getAsString())) {
                    cart = candidate;
                }
            }
        }
        if (cart == null) {
            return BackendServer.failure(404, "Your cart is empty.");
        }
        JsonArray unavailable = new JsonArray();
        JsonObject catalogue = state.getAsJsonObject("store_products").getAsJsonObject(cart.get("store_id").getAsString());
        for (JsonElement product : cart.getAsJsonArray("order_details")) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                if (!sells(catalogue, item.getAsJsonObject().get("item_id").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("item_name", item.getAsJsonObject().get("item_name"));
                    unavailable.add(row);
                }
            }
        }
        JsonObject answer = BackendServer.success();
        answer.add("unavailable_items", unavailable);
        answer.add("unavailable_products", new JsonArray());
        return answer;
    }

    private static boolean sells(JsonObject catalogue, String itemId) {
        for (JsonElement product : catalogue.getAsJsonArray("products")) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("_id").getAsString().equals(itemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pays the cart: the wallet first when the user uses it, then cash is paid on delivery; a
     * remainder for a card or a gateway page stays unpaid, as its processor's stand-in answers.
     */
    private static JsonObject payOrderPayment(JsonObject state, JsonObject user, JsonObject request) {
        JsonObject cart = cartOf(state, user.get("_id").getAsString());
        if (cart == null) {
            return BackendServer.failure(404, "Your cart is empty.");
        }
        String gateway = request.get("payment_id").getAsString();
        double total = total(cart);
        double wallet = user.get("is_use_wallet").getAsBoolean() ? Math.min(user.get("wallet").getAsDouble(), total) : 0;
        JsonObject answer = BackendServer.success();
        if (CASH.equals(gateway) || wallet >= total) {
            user.addProperty("wallet", Math.round((user.get("wallet").getAsDouble() - wallet) * 100) / 100.0);
            cart.addProperty("is_paid", true);
            cart.addProperty("is_payment_mode_cash", CASH.equals(gateway));
            answer.addProperty("is_payment_paid", true);
            answer.addProperty("status_phrase", "Payment done.");
        } else if (WalletRoutes.STRIPE.equals(gateway)) {
            JsonObject card = defaultCard(state, user.get("_id").getAsString(), gateway);
            if (card == null) {
                return BackendServer.failure(461, "Please add a card first");
            }
            // Stripe confirms on the device with this intent; its stand-in cancels.
            answer.addProperty("is_payment_paid", false);
            // Stripe makes a PaymentIntent's client secret when it creates the intent through its
            // API. This one is a random string that names no intent, so Stripe itself could not
            // confirm it.
            answer.addProperty("client_secret", "pi_" + UUID.randomUUID() + "_secret");
            answer.add("payment_method", card.get("payment_method"));
        } else if (WalletRoutes.PAYSTACK.equals(gateway)) {
            // Paystack first asks for the card's one-time code.
            answer = BackendServer.failure(464, "More detail needed");
            // Paystack's charge asks for a one-time code only for some cards, and it ties the code
            // to that charge's reference. Here every Paystack payment gets send_otp, and the
            // random reference is not stored anywhere in the state.
            answer.addProperty("required_param", "send_otp");
            answer.addProperty("reference", UUID.randomUUID().toString());
        } else if (GEIDEA.equals(gateway)) {
            answer.addProperty("payment_id", "geidea-" + UUID.randomUUID());
        } else {
            return BackendServer.failure(400, "Unknown payment method.");
        }
        return answer;
    }

    private static JsonObject defaultCard(JsonObject state, String userId, String gateway) {
        if (state.has("cards") && state.getAsJsonObject("cards").has(userId)) {
            for (JsonElement card : state.getAsJsonObject("cards").getAsJsonArray(userId)) {
                JsonObject candidate = card.getAsJsonObject();
                if (candidate.get("is_default").getAsBoolean() && candidate.get("payment_id").getAsString().equals(gateway)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Makes the paid cart the user's newest order (its items at the backend's prices, the
     * invoice's delivery, tax and promo, a courier order's stops and photos courier_items[i], a
     * table booking's table, party, time and fee) and empties the cart.
     */
    private static JsonObject createOrder(JsonObject state, JsonObject user, JsonObject request) {
        String userId = user.get("_id").getAsString();
        JsonObject cart = cartOf(state, userId);
        if (cart == null || !cart.get("_id").getAsString().equals(request.get("cart_id").getAsString())) {
            return BackendServer.failure(404, "Your cart is empty.");
        }
        if (!cart.has("is_paid")) {
            return BackendServer.failure(402, "Please pay for the order first.");
        }
        JsonArray orders = state.getAsJsonArray("orders");
        int uniqueId = 100;
        for (JsonElement order : orders) {
            uniqueId = Math.max(uniqueId, order.getAsJsonObject().get("unique_id").getAsInt());
        }
        boolean courier = request.get("delivery_type").getAsInt() == 2;
        JsonObject order = new JsonObject();
        order.addProperty("_id", "ord_" + UUID.randomUUID());
        order.addProperty("unique_id", uniqueId + 1);
        order.addProperty("user_id", userId);
        JsonObject store = cart.has("store_id") ? BackendServer.find(state.getAsJsonArray("stores"), cart.get("store_id").getAsString()) : null;
        order.addProperty("store_id", store == null ? "" : store.get("_id").getAsString());
        order.addProperty("store_name", store == null ? "Parcel" : store.get("name").getAsString());
        order.addProperty("delivery_type", request.get("delivery_type").getAsInt());
        order.addProperty("order_status", 1);
        order.addProperty("delivery_status", courier ? 9 : 0);
        order.addProperty("is_order_change", false);
        order.addProperty("created_at", BackendServer.now());
        order.addProperty("currency", store == null ? state.get("courier_currency").getAsString() : store.get("currency").getAsString());
        order.addProperty("total_time", 0);
        JsonObject invoice = cart.has("order_payment") ? cart.getAsJsonObject("order_payment") : new JsonObject();
        order.addProperty("total_distance", invoice.has("total_distance") ? invoice.get("total_distance").getAsDouble() : 0);
        order.add("pickup_addresses", cart.has("pickup_addresses") ? cart.get("pickup_addresses").deepCopy() : new JsonArray());
        order.add("destination_addresses", cart.has("destination_addresses") ? cart.get("destination_addresses").deepCopy() : new JsonArray());
        JsonArray details = cart.has("order_details") ? cart.getAsJsonArray("order_details").deepCopy() : new JsonArray();
        for (JsonElement product : details) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                item.getAsJsonObject().add("price", item.getAsJsonObject().get("item_price"));
            }
        }
        order.add("order_details", details);
        double itemsPrice = cart.has("total_cart_price") ? cart.get("total_cart_price").getAsDouble() : 0;
        double tax = invoice.has("total_tax") ? invoice.get("total_tax").getAsDouble() : 0;
        order.addProperty("delivery_price", invoice.has("total_delivery_price") ? invoice.get("total_delivery_price").getAsDouble() : 0);
        order.addProperty("tax_rate", itemsPrice > 0 ? tax / itemsPrice : 0);
        order.addProperty("is_tax_included", false);
        order.addProperty("promo_payment", invoice.has("promo_payment") ? invoice.get("promo_payment").getAsDouble() : 0);
        order.add("is_payment_mode_cash", cart.get("is_payment_mode_cash"));
        order.addProperty("is_user_show_invoice", false);
        order.addProperty("is_bring_change", request.has("is_bring_change") && request.get("is_bring_change").getAsBoolean());
        if (courier) {
            order.add("vehicle_id", request.get("vehicle_id"));
        }
        if (request.get("delivery_type").getAsInt() == 3) {
            JsonObject booking = cart.getAsJsonObject("table_booking");
            for (String key : booking.keySet()) {
                order.add(key, booking.get(key));
            }
            order.add("table_id", request.get("table_id"));
            order.add("order_start_at", request.get("order_start_at"));
        }
        JsonArray images = new JsonArray();
        for (int i = 0; request.has("courier_items[" + i + "]"); i++) {
            images.add(request.get("courier_items[" + i + "]"));
        }
        order.add("images", images);
        orders.add(order);
        state.getAsJsonObject("carts").remove(userId);
        JsonObject answer = BackendServer.success();
        answer.addProperty("status_phrase", "Your order is placed.");
        answer.add("order_id", order.get("_id"));
        return answer;
    }
}
