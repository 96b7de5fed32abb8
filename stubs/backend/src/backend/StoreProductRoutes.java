package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The backend stand-in's paths for a store's screen: its products and categories
 * ("store_products", per store id), its published reviews ("store_reviews") and the user's
 * delivered orders there still to review (from "orders"; a rating is sent through OrderRoutes'
 * set_feedback_store); and the cart its items go into (CartRoutes).
 */
final class StoreProductRoutes {

    private StoreProductRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/get_store_product_item_list", request -> getStoreProductItemList(state, request));
        server.route("api/user/get_store_review", request -> getStoreReview(state, request));
        server.route("api/user/set_user_review_like_and_dislike", request -> setLikeAndDislike(state, request));
        CartRoutes.register(server);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    /**
     * The store's products and categories; an unknown store is an error.
     */
    private static JsonObject getStoreProductItemList(JsonObject state, JsonObject request) {
        JsonObject catalogue = state.getAsJsonObject("store_products");
        String storeId = text(request, "store_id");
        if (!catalogue.has(storeId)) {
            return BackendServer.failure(404, "This store has no products.");
        }
        JsonObject answer = BackendServer.success();
        answer.add("products", catalogue.getAsJsonObject(storeId).get("products").deepCopy());
        answer.add("product_groups", catalogue.getAsJsonObject(storeId).get("product_groups").deepCopy());
        return answer;
    }

    /**
     * The store's reviews, and for a user the orders there still to review.
     */
    private static JsonObject getStoreReview(JsonObject state, JsonObject request) {
        String storeId = text(request, "store_id");
        String userId = text(request, "user_id");
        JsonArray reviews = new JsonArray();
        for (JsonElement review : state.getAsJsonArray("store_reviews")) {
            if (storeId.equals(review.getAsJsonObject().get("store_id").getAsString())) {
                reviews.add(review.deepCopy());
            }
        }
        JsonArray remaining = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (storeId.equals(text(order, "store_id")) && userId.equals(text(order, "user_id"))
                    && order.get("order_status").getAsInt() == 25 && !order.has("user_rating_to_store")) {
                JsonObject pending = new JsonObject();
                pending.add("order_id", order.get("_id"));
                pending.add("order_unique_id", order.get("unique_id"));
                pending.add("store_id", order.get("store_id"));
                remaining.add(pending);
            }
        }
        JsonObject answer = BackendServer.success();
        answer.add("store_review_list", reviews);
        answer.add("remaining_review_list", remaining);
        return answer;
    }

    /**
     * Publishes the user's rating of an order's store as one of the store's reviews.
     */
    static void publishReview(JsonObject state, JsonObject order, JsonObject request) {
        JsonObject review = new JsonObject();
        review.addProperty("_id", "rev_" + UUID.randomUUID());
        review.add("store_id", order.get("store_id"));
        review.add("user_detail", userDetail(state, text(request, "user_id")));
        review.add("user_rating_to_store", request.get("user_rating_to_store"));
        review.addProperty("user_review_to_store", text(request, "user_review_to_store"));
        review.add("id_of_users_like_store_comment", new JsonArray());
        review.add("id_of_users_dislike_store_comment", new JsonArray());
        review.addProperty("created_at", BackendServer.now());
        state.getAsJsonArray("store_reviews").add(review);
    }

    /**
     * The name and picture of the user, when the data holds users; else empty.
     */
    private static JsonObject userDetail(JsonObject state, String userId) {
        JsonObject detail = new JsonObject();
        if (state.has("users") && state.get("users").isJsonArray()) {
            for (JsonElement user : state.getAsJsonArray("users")) {
                if (userId.equals(text(user.getAsJsonObject(), "_id"))) {
                    for (String key : new String[]{"first_name", "last_name", "image_url"}) {
                        detail.addProperty(key, text(user.getAsJsonObject(), key));
                    }
                }
            }
        }
        return detail;
    }

    /**
     * The user's like or dislike of a review (or neither): the user's id moves to that list.
     */
    private static JsonObject setLikeAndDislike(JsonObject state, JsonObject request) {
        for (JsonElement element : state.getAsJsonArray("store_reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (text(request, "review_id").equals(review.get("_id").getAsString())) {
                JsonElement userId = request.get("user_id");
                JsonArray likes = review.getAsJsonArray("id_of_users_like_store_comment");
                JsonArray dislikes = review.getAsJsonArray("id_of_users_dislike_store_comment");
                likes.remove(userId);
                dislikes.remove(userId);
                if (request.has("is_user_clicked_like_store_review") && request.get("is_user_clicked_like_store_review").getAsBoolean()) {
                    likes.add(userId);
                } else if (request.has("is_user_clicked_dislike_store_review") && request.get("is_user_clicked_dislike_store_review").getAsBoolean()) {
                    dislikes.add(userId);
                }
                return BackendServer.success();
            }
        }
        return BackendServer.failure(404, "No such review.");
    }
}
