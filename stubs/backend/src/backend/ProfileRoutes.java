package backend;

import static backend.BackendServer.find;
import static backend.BackendServer.listOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Backend stand-in, the account's own data: the profile (update, delete), saved addresses and documents kept per
 * user, and the offers of each store ("store_offers" in the data, by store id).
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.route("api/user/update_profile", request -> updateProfile(server, request));
        server.route("api/user/delete_account", request -> {
            JsonObject user = server.signedInUser(request);
            if (user == null) {
                return BackendServer.notSignedIn();
            }
            if (text(user, "social_id").isEmpty() && !text(user, "password").equals(text(request, "password"))) {
                return BackendServer.failure(AccountRoutes.WRONG_PASSWORD, "The password is wrong.");
            }
            state.getAsJsonArray("users").remove(user);
            return BackendServer.success();
        });
        server.userRoute("api/user/get_store_offers", request -> {
            JsonObject offers = state.has("store_offers") ? state.getAsJsonObject("store_offers") : new JsonObject();
            String storeId = text(request, "store_id");
            JsonObject answer = BackendServer.success();
            answer.add("promo_codes", offers.has(storeId) ? offers.get(storeId).deepCopy() : new JsonArray());
            return answer;
        });
        server.userRoute("api/user/get_fav_address_list", request -> favouriteAddresses(state, request));
        server.userRoute("api/user/save_fav_address", request -> {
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
        server.userRoute("api/user/delete_fav_address", request -> {
            JsonArray addresses = listOf(state, "favourite_addresses", request);
            JsonObject address = find(addresses, request.get("address_id").getAsString());
            if (address == null) {
                return BackendServer.failure(404, "Address not found");
            }
            addresses.remove(address);
            return BackendServer.success();
        });
        server.userRoute("api/user/get_document_list", request -> {
            JsonObject answer = BackendServer.success();
            answer.add("documents", listOf(state, "documents", request).deepCopy());
            return answer;
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /**
     * Stores the signed-in user's edited profile from the multipart form: a manual login must
     * give the current password (old_password); a new password and a new photo replace the old
     * ones; email and phone must not be another user's. A new email or phone is verified when
     * the request gives the code sent to it; a verified one is changed only so.
     */
    private static JsonObject updateProfile(BackendServer server, JsonObject request) {
        JsonObject user = server.signedInUser(request);
        if (user == null) {
            return BackendServer.notSignedIn();
        }
        if (text(user, "social_id").isEmpty() && !text(user, "password").equals(text(request, "old_password"))) {
            return BackendServer.failure(AccountRoutes.WRONG_PASSWORD, "The password is wrong.");
        }
        for (JsonElement element : server.getState().getAsJsonArray("users")) {
            JsonObject other = element.getAsJsonObject();
            if (other != user && (text(other, "email").equalsIgnoreCase(text(request, "email"))
                    || text(other, "phone").equals(text(request, "phone")))) {
                return BackendServer.failure(AccountRoutes.ALREADY_REGISTERED, "This email or phone is already registered.");
            }
        }
        boolean wasPhoneVerified = user.has("is_phone_number_verified") && user.get("is_phone_number_verified").getAsBoolean();
        boolean wasEmailVerified = user.has("is_email_verified") && user.get("is_email_verified").getAsBoolean();
        boolean phoneVerified = text(user, "phone").equals(text(request, "phone")) ? wasPhoneVerified
                : AccountRoutes.isCodeRight(server.getState(), text(request, "country_phone_code") + text(request, "phone"), text(request, "otp_for_sms"));
        boolean emailVerified = text(user, "email").equals(text(request, "email")) ? wasEmailVerified
                : AccountRoutes.isCodeRight(server.getState(), text(request, "email"), text(request, "otp_for_email"));
        if (wasPhoneVerified && !phoneVerified || wasEmailVerified && !emailVerified) {
            return BackendServer.failure(AccountRoutes.WRONG_CODE, "The code is wrong.");
        }
        for (String key : new String[]{"first_name", "last_name", "email", "phone", "address",
                "country_phone_code", "country_code", "country_name", "currency"}) {
            user.addProperty(key, text(request, key));
        }
        user.addProperty("is_phone_number_verified", phoneVerified);
        user.addProperty("is_email_verified", emailVerified);
        if (!text(request, "new_password").isEmpty()) {
            user.addProperty("password", text(request, "new_password"));
        }
        if (!text(request, "image_url").isEmpty()) {
            user.addProperty("image_url", text(request, "image_url"));
        }
        return AccountRoutes.userAnswer(user, "Your profile is updated.");
    }

    private static JsonObject favouriteAddresses(JsonObject state, JsonObject request) {
        JsonObject answer = BackendServer.success();
        answer.add("favourite_addresses", listOf(state, "favourite_addresses", request).deepCopy());
        return answer;
    }
}
