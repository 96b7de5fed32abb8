package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's paths for browsing: the delivery types ("deliveries" in the data) and
 * the stores of each ("stores", each with its delivery type in "store_delivery_id" and its
 * opening hours in "store_time").
 */
final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(BackendServer server) {
        server.route("api/user/get_delivery_list", request -> getDeliveryList(server.getState()));
        server.route("api/user/get_store_list", request -> getStoreList(server.getState(), request));
    }

    /**
     * Every delivery type the data holds.
     */
    private static JsonObject getDeliveryList(JsonObject state) {
        JsonObject answer = BackendServer.success();
        answer.add("deliveries", state.getAsJsonArray("deliveries").deepCopy());
        return answer;
    }

    /**
     * The stores of the requested delivery type (store_delivery_id), with the server's time now;
     * an unknown type is an error.
     */
    private static JsonObject getStoreList(JsonObject state, JsonObject request) {
        String deliveryId = request.has("store_delivery_id") ? request.get("store_delivery_id").getAsString() : "";
        boolean known = false;
        for (JsonElement delivery : state.getAsJsonArray("deliveries")) {
            known |= deliveryId.equals(delivery.getAsJsonObject().get("_id").getAsString());
        }
        if (!known) {
            return BackendServer.failure(401, "No such delivery type.");
        }
        JsonArray stores = new JsonArray();
        for (JsonElement store : state.getAsJsonArray("stores")) {
            if (deliveryId.equals(store.getAsJsonObject().get("store_delivery_id").getAsString())) {
                stores.add(store.deepCopy());
            }
        }
        JsonObject answer = BackendServer.success();
        answer.addProperty("server_time", BackendServer.now());
        answer.add("stores", stores);
        return answer;
    }
}
