package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The account's own lists: saved addresses and documents, kept per user.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/get_fav_address_list", request -> server.signedInUser(request) == null
                ? BackendServer.notSignedIn() : favouriteAddresses(state, request));
        server.route("api/user/save_fav_address", request -> {
            if (server.signedInUser(request) == null) {
                return BackendServer.notSignedIn();
            }
            JsonArray addresses = listOf(state, "favourite_addresses", request);
            JsonObject address = null;
            if (request.has("address_id")) {
                address = find(addresses, request.get("address_id").getAsString());
                if (address == null) {
                    return BackendServer.failure(404, "Address not found");
                }
            } else {
                address = new JsonObject();
                address.addProperty("_id", UUID.randomUUID().toString());
                addresses.add(address);
            }
            address.add("address_name", request.get("address_name"));
            address.add("address", request.get("address"));
            return BackendServer.success();
        });
        server.route("api/user/delete_fav_address", request -> {
            if (server.signedInUser(request) == null) {
                return BackendServer.notSignedIn();
            }
            JsonArray addresses = listOf(state, "favourite_addresses", request);
            JsonObject address = find(addresses, request.get("address_id").getAsString());
            if (address == null) {
                return BackendServer.failure(404, "Address not found");
            }
            addresses.remove(address);
            return BackendServer.success();
        });
        server.route("api/user/get_document_list", request -> {
            if (server.signedInUser(request) == null) {
                return BackendServer.notSignedIn();
            }
            JsonObject answer = BackendServer.success();
            answer.add("documents", listOf(state, "documents", request).deepCopy());
            return answer;
        });
    }

    private static JsonObject favouriteAddresses(JsonObject state, JsonObject request) {
        JsonObject answer = BackendServer.success();
        answer.add("favourite_addresses", listOf(state, "favourite_addresses", request).deepCopy());
        return answer;
    }

    /**
     * The user's list under key, made empty on first use.
     */
    private static JsonArray listOf(JsonObject state, String key, JsonObject request) {
        if (!state.has(key)) {
            state.add(key, new JsonObject());
        }
        JsonObject byUser = state.getAsJsonObject(key);
        String userId = request.has("user_id") ? request.get("user_id").getAsString() : "";
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        return byUser.getAsJsonArray(userId);
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
