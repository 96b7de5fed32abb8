package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Backend stand-in, the orders area: each user's current orders and history, an order's state and detail, its
 * invoice (computed from the items' prices), the invoice confirmation, ratings and the provider's
 * location, which moves toward the drop address on every ask. Orders are kept under "orders";
 * each request must carry a signed-in user's user_id and server_token.
 */
final class OrderRoutes {

    private static final String NOT_FOUND = "Order not found.";

    private OrderRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.userRoute("api/user/get_orders", request -> getOrders(state, request));
        server.userRoute("api/user/get_orders_history", request -> getOrdersHistory(state, request));
        server.route("api/user/get_order_status", request -> withOrder(server, request, OrderRoutes::getOrderStatus));
        server.route("api/user/get_order_history_detail", request -> withOrder(server, request, OrderRoutes::getHistoryDetail));
        server.route("api/user/get_invoice", request -> withOrder(server, request, OrderRoutes::getInvoice));
        server.route("api/user/set_show_invoice", request -> withOrder(server, request, OrderRoutes::setShowInvoice));
        server.route("api/user/set_feedback_store", request -> withOrder(server, request, (order, r) -> {
            JsonObject answer = setFeedback(order, r, "store");
            if (answer.get("success").getAsBoolean()) {
                StoreProductRoutes.publishReview(server.getState(), order, r);
            }
            return answer;
        }));
        server.route("api/user/set_feedback_provider", request -> withOrder(server, request, (order, r) -> setFeedback(order, r, "provider")));
        server.route("api/user/update_order", request -> withOrder(server, request, OrderRoutes::updateOrder));
        server.route("api/user/get_provider_location", request -> withOrder(server, request, OrderRoutes::getProviderLocation));
        server.route("api/user/request_call", request -> withOrder(server, request, (order, r) -> message("Connecting your call.")));
    }

    private interface OrderHandler {
        JsonObject answer(JsonObject order, JsonObject request);
    }

    /**
     * Runs the handler on the user's order named by order_id, or answers that there is none.
     */
    private static JsonObject withOrder(BackendServer server, JsonObject request, OrderHandler handler) {
        if (server.signedInUser(request) == null) {
            return BackendServer.notSignedIn();
        }
        for (JsonElement element : server.getState().getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("_id").getAsString().equals(text(request, "order_id"))
                    && order.get("user_id").getAsString().equals(text(request, "user_id"))) {
                return handler.answer(order, request);
            }
        }
        return BackendServer.failure(404, NOT_FOUND);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    /**
     * Completed (25) and rejected (103) orders are history; the rest are current.
     */
    private static boolean isFinished(JsonObject order) {
        int status = order.get("order_status").getAsInt();
        return status == 25 || status == 103;
    }

    private static JsonObject getOrders(JsonObject state, JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(text(request, "user_id")) && !isFinished(order)) {
                list.add(summary(order));
            }
        }
        JsonObject answer = BackendServer.success();
        answer.add("order_list", list);
        return answer;
    }

    /**
     * The user's finished orders; with start_date and end_date (yyyy-MM-dd) only those created on
     * those days or between them.
     */
    private static JsonObject getOrdersHistory(JsonObject state, JsonObject request) {
        String start = text(request, "start_date");
        String end = text(request, "end_date");
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            String day = order.get("created_at").getAsString().substring(0, 10);
            if (order.get("user_id").getAsString().equals(text(request, "user_id")) && isFinished(order)
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                JsonObject row = summary(order);
                row.addProperty("total", payment(order).get("total").getAsDouble());
                list.add(row);
            }
        }
        JsonObject answer = BackendServer.success();
        answer.add("order_list", list);
        return answer;
    }

    private static JsonObject summary(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"_id", "unique_id", "store_name", "delivery_type", "order_status", "delivery_status",
                "is_order_change", "created_at", "total_time", "destination_addresses", "currency"}) {
            if (order.has(key)) {
                row.add(key, order.get(key).deepCopy());
            }
        }
        return row;
    }

    private static JsonObject getOrderStatus(JsonObject order, JsonObject request) {
        JsonObject answer = summary(order);
        answer.addProperty("success", true);
        for (String key : new String[]{"store_id", "provider", "pickup_addresses", "images", "is_user_show_invoice", "is_order_editable"}) {
            if (order.has(key)) {
                answer.add(key, order.get(key).deepCopy());
            }
        }
        if (order.has("provider")) {
            answer.add("provider_id", order.getAsJsonObject("provider").get("_id"));
        }
        answer.add("order_details", pricedItems(order));
        return answer;
    }

    private static JsonObject getHistoryDetail(JsonObject order, JsonObject request) {
        JsonObject answer = BackendServer.success();
        answer.add("order_detail", summary(order));
        JsonObject cart = new JsonObject();
        cart.add("order_details", pricedItems(order));
        cart.add("pickup_addresses", order.get("pickup_addresses").deepCopy());
        cart.add("destination_addresses", order.get("destination_addresses").deepCopy());
        cart.add("is_tax_included", order.get("is_tax_included"));
        answer.add("cart_detail", cart);
        answer.add("order_payment_detail", payment(order));
        if (order.has("provider")) {
            answer.add("provider_detail", order.get("provider").deepCopy());
        }
        JsonObject store = new JsonObject();
        store.add("_id", order.get("store_id"));
        store.add("name", order.get("store_name"));
        answer.add("store_detail", store);
        answer.add("currency", order.get("currency"));
        if (order.has("images")) {
            answer.add("images", order.get("images").deepCopy());
        }
        return answer;
    }

    private static JsonObject getInvoice(JsonObject order, JsonObject request) {
        JsonObject answer = BackendServer.success();
        answer.add("order_payment", payment(order));
        answer.add("is_tax_included", order.get("is_tax_included"));
        answer.add("currency", order.get("currency"));
        return answer;
    }

    private static JsonObject setShowInvoice(JsonObject order, JsonObject request) {
        order.addProperty("is_user_show_invoice", true);
        return BackendServer.success();
    }

    /**
     * Stores a rating (1 to 5) with its review for the store or the provider.
     */
    private static JsonObject setFeedback(JsonObject order, JsonObject request, String target) {
        double rating = request.has("user_rating_to_" + target) ? request.get("user_rating_to_" + target).getAsDouble() : 0;
        if (rating < 1 || rating > 5) {
            return BackendServer.failure(400, "Please give a rating from 1 to 5.");
        }
        if (target.equals("provider") && !order.has("provider")) {
            return BackendServer.failure(404, "This order has no provider.");
        }
        order.addProperty("user_rating_to_" + target, rating);
        order.addProperty("user_review_to_" + target, text(request, "user_review_to_" + target));
        return message("Thank you for your feedback.");
    }

    /**
     * The user's new quantities of an editable order's items (an item left out is removed); the
     * prices and options stay the order's own.
     */
    private static JsonObject updateOrder(JsonObject order, JsonObject request) {
        if (!order.has("is_order_editable") || !order.get("is_order_editable").getAsBoolean()) {
            return BackendServer.failure(409, "This order can no longer be changed.");
        }
        JsonArray products = new JsonArray();
        for (JsonElement requested : request.getAsJsonArray("order_details")) {
            JsonArray items = new JsonArray();
            for (JsonElement wanted : requested.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = findItem(order, text(wanted.getAsJsonObject(), "item_name"));
                int quantity = wanted.getAsJsonObject().get("quantity").getAsInt();
                if (item != null && quantity > 0) {
                    item = item.deepCopy();
                    item.addProperty("quantity", quantity);
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                JsonObject product = new JsonObject();
                product.add("product_name", requested.getAsJsonObject().get("product_name"));
                product.add("items", items);
                products.add(product);
            }
        }
        order.add("order_details", products);
        return message("Your order is updated.");
    }

    private static JsonObject findItem(JsonObject order, String itemName) {
        for (JsonElement product : order.getAsJsonArray("order_details")) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                if (itemName.equals(text(item.getAsJsonObject(), "item_name"))) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Moves the provider a fifth of the way to the drop address and answers where it is and its
     * heading.
     */
    private static JsonObject getProviderLocation(JsonObject order, JsonObject request) {
        if (!order.has("provider_location")) {
            return BackendServer.failure(404, "No provider yet.");
        }
        JsonArray at = order.getAsJsonArray("provider_location");
        JsonArray drop = order.getAsJsonArray("destination_addresses").get(0).getAsJsonObject().getAsJsonArray("location");
        double lat = at.get(0).getAsDouble();
        double lng = at.get(1).getAsDouble();
        double dLat = (drop.get(0).getAsDouble() - lat) / 5;
        double dLng = (drop.get(1).getAsDouble() - lng) / 5;
        JsonArray next = new JsonArray();
        next.add(lat + dLat);
        next.add(lng + dLng);
        order.add("provider_location", next);
        JsonObject answer = BackendServer.success();
        answer.add("provider_location", next.deepCopy());
        answer.addProperty("bearing", (Math.toDegrees(Math.atan2(dLng, dLat)) + 360) % 360);
        answer.addProperty("map_pin_image_url", "");
        return answer;
    }

    /**
     * The order's items, each with its total: (price + the chosen options) times quantity.
     */
    private static JsonArray pricedItems(JsonObject order) {
        JsonArray products = order.getAsJsonArray("order_details").deepCopy();
        for (JsonElement product : products) {
            for (JsonElement element : product.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                double options = 0;
                if (item.has("specifications")) {
                    for (JsonElement specification : item.getAsJsonArray("specifications")) {
                        for (JsonElement option : specification.getAsJsonObject().getAsJsonArray("list")) {
                            options += option.getAsJsonObject().get("price").getAsDouble() * option.getAsJsonObject().get("quantity").getAsInt();
                        }
                    }
                }
                double unit = item.get("price").getAsDouble();
                item.addProperty("item_price", unit);
                item.addProperty("total_specification_price", options);
                item.addProperty("total_item_and_specification_price", (unit + options) * item.get("quantity").getAsInt());
            }
        }
        return products;
    }

    /**
     * The order's payment: items, delivery, tax (at tax_rate unless the prices include it), a table
     * booking's fee, promo, total and what the user pays.
     */
    private static JsonObject payment(JsonObject order) {
        double cart = 0;
        for (JsonElement product : pricedItems(order)) {
            for (JsonElement item : product.getAsJsonObject().getAsJsonArray("items")) {
                cart += item.getAsJsonObject().get("total_item_and_specification_price").getAsDouble();
            }
        }
        double delivery = order.get("delivery_price").getAsDouble();
        double tax = order.get("is_tax_included").getAsBoolean() ? 0 : Math.round(cart * order.get("tax_rate").getAsDouble() * 100) / 100.0;
        double promo = order.get("promo_payment").getAsDouble();
        double booking = order.has("booking_fees") ? order.get("booking_fees").getAsDouble() : 0;
        JsonObject payment = new JsonObject();
        payment.addProperty("total_cart_price", cart);
        payment.addProperty("total_delivery_price", delivery);
        payment.addProperty("total_tax", tax);
        payment.addProperty("promo_payment", promo);
        payment.addProperty("booking_fees", booking);
        payment.addProperty("total", cart + delivery + tax + booking);
        payment.addProperty("user_pay_payment", cart + delivery + tax + booking - promo);
        payment.add("is_payment_mode_cash", order.get("is_payment_mode_cash"));
        payment.addProperty("is_store_pay_delivery_fees", false);
        payment.addProperty("is_promo_for_delivery_service", false);
        payment.add("total_time", order.get("total_time"));
        payment.add("total_distance", order.get("total_distance"));
        payment.addProperty("is_distance_unit_mile", false);
        return payment;
    }

    private static JsonObject message(String statusPhrase) {
        JsonObject answer = BackendServer.success();
        answer.addProperty("status_phrase", statusPhrase);
        return answer;
    }
}
