package backend;

import static backend.BackendServer.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The backend stand-in's cart: one a user ("carts", per user id), saved whole by the app; each
 * item's price and its options' prices come from the store's products, and the total from them.
 */
final class CartRoutes {

    private CartRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/add_item_in_cart", request -> addItemInCart(state, request));
    }

    /**
     * Keeps the cart (an empty one is dropped) with the prices worked out here; answers its id
     * and total. An item or option the store does not sell is an error.
     */
    private static JsonObject addItemInCart(JsonObject state, JsonObject request) {
        if (!state.has("carts")) {
            state.add("carts", new JsonObject());
        }
        JsonObject carts = state.getAsJsonObject("carts");
        String userId = request.has("user_id") ? request.get("user_id").getAsString() : "";
        JsonArray details = request.has("order_details") ? request.getAsJsonArray("order_details") : new JsonArray();
        if (details.size() == 0) {
            carts.remove(userId);
            JsonObject answer = BackendServer.success();
            answer.addProperty("cart_id", "");
            answer.addProperty("total_cart_price", 0);
            return answer;
        }
        String storeId = request.get("store_id").getAsString();
        JsonObject catalogue = state.getAsJsonObject("store_products").getAsJsonObject(storeId);
        if (catalogue == null) {
            return BackendServer.failure(404, "No such store.");
        }
        double total = 0;
        JsonArray pricedDetails = details.deepCopy();
        for (JsonElement product : pricedDetails) {
            for (JsonElement element : product.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject cartItem = element.getAsJsonObject();
                JsonObject item = findItem(catalogue, cartItem.get("item_id").getAsString());
                if (item == null) {
                    return BackendServer.failure(404, "This store does not sell that item.");
                }
                double optionsPrice = 0;
                JsonArray chosenGroups = cartItem.has("specifications") ? cartItem.getAsJsonArray("specifications") : new JsonArray();
                for (JsonElement chosenGroup : chosenGroups) {
                    JsonObject group = find(item.getAsJsonArray("specifications"), chosenGroup.getAsJsonObject().get("_id").getAsString());
                    for (JsonElement chosen : chosenGroup.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject option = group == null ? null : find(group.getAsJsonArray("list"), chosen.getAsJsonObject().get("_id").getAsString());
                        if (option == null) {
                            return BackendServer.failure(404, "That item has no such option.");
                        }
                        optionsPrice += option.get("price").getAsDouble() * chosen.getAsJsonObject().get("quantity").getAsInt();
                        chosen.getAsJsonObject().add("price", option.get("price"));
                    }
                }
                double itemTotal = (item.get("price").getAsDouble() + optionsPrice) * cartItem.get("quantity").getAsInt();
                cartItem.addProperty("item_price", item.get("price").getAsDouble());
                cartItem.addProperty("total_specification_price", optionsPrice);
                cartItem.addProperty("total_item_and_specification_price", itemTotal);
                total += itemTotal;
            }
        }
        JsonObject cart = carts.has(userId) ? carts.getAsJsonObject(userId) : new JsonObject();
        if (!cart.has("_id")) {
            cart.addProperty("_id", "cart_" + UUID.randomUUID());
        }
        cart.addProperty("store_id", storeId);
        cart.add("order_details", pricedDetails);
        cart.addProperty("total_cart_price", total);
        carts.add(userId, cart);
        JsonObject answer = BackendServer.success();
        answer.add("cart_id", cart.get("_id"));
        answer.addProperty("total_cart_price", total);
        return answer;
    }

    private static JsonObject findItem(JsonObject catalogue, String itemId) {
        for (JsonElement product : catalogue.getAsJsonArray("products")) {
            JsonObject item = find(product.getAsJsonObject().getAsJsonArray("items"), itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
