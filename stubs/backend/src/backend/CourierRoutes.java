package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Backend stand-in, the courier area: the vehicles ("vehicles"), whether a point lies in a served courier city
 * ("courier_cities": a centre and a radius in km), and the fare of a courier order from its
 * stops: the vehicle's base price plus its price per km over the route through the stops in
 * their order. The fare's stops are kept as the user's cart ("carts", per user id) with the
 * order payment that pays it. The vehicles and the fare are for signed-in users (user_id and
 * server_token).
 */
final class CourierRoutes {

    private CourierRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject state = server.getState();
        server.userRoute("api/user/get_vehicle_list", request -> getVehicleList(state));
        // The app asks this one with the point and the city alone.
        server.route("api/user/check_courier_delivery_available", request -> checkDeliveryAvailable(state, request));
        server.userRoute("api/user/get_courier_order_invoice", request -> getCourierOrderInvoice(state, request));
    }

    private static JsonObject getVehicleList(JsonObject state) {
        JsonObject answer = BackendServer.success();
        answer.add("vehicles", state.getAsJsonArray("vehicles").deepCopy());
        return answer;
    }

    /**
     * The served city (the one named by city_id, or any when it is empty) the point lies in;
     * null when there is none.
     */
    private static JsonObject cityAt(JsonObject state, String cityId, double latitude, double longitude) {
        for (JsonElement element : state.getAsJsonArray("courier_cities")) {
            JsonObject city = element.getAsJsonObject();
            JsonArray centre = city.getAsJsonArray("location");
            if ((cityId.isEmpty() || cityId.equals(city.get("_id").getAsString()))
                    && distanceKm(centre.get(0).getAsDouble(), centre.get(1).getAsDouble(), latitude, longitude)
                    <= city.get("radius_km").getAsDouble()) {
                return city;
            }
        }
        return null;
    }

    private static JsonObject checkDeliveryAvailable(JsonObject state, JsonObject request) {
        if (!request.has("latitude") || !request.has("longitude")) {
            return BackendServer.failure(400, "Please choose a location.");
        }
        String cityId = request.has("city_id") && !request.get("city_id").isJsonNull() ? request.get("city_id").getAsString() : "";
        if (cityAt(state, cityId, request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble()) == null) {
            return BackendServer.failure(404, "Courier delivery is not available at this location.");
        }
        return BackendServer.success();
    }

    /**
     * The fare of the stops (one pickup, at least one delivery, all in served cities) by the
     * vehicle; keeps them as the user's cart with its order payment (the ids of the cart the user
     * has, so an answer that comes late names the same cart).
     */
    private static JsonObject getCourierOrderInvoice(JsonObject state, JsonObject request) {
        JsonObject vehicle = null;
        for (JsonElement element : state.getAsJsonArray("vehicles")) {
            if (element.getAsJsonObject().get("_id").getAsString().equals(request.has("vehicle_id") ? request.get("vehicle_id").getAsString() : "")) {
                vehicle = element.getAsJsonObject();
            }
        }
        if (vehicle == null) {
            return BackendServer.failure(404, "Please choose a vehicle.");
        }
        JsonArray pickups = request.has("pickup_addresses") ? request.getAsJsonArray("pickup_addresses") : new JsonArray();
        JsonArray destinations = request.has("destination_addresses") ? request.getAsJsonArray("destination_addresses") : new JsonArray();
        if (pickups.size() != 1 || destinations.size() == 0) {
            return BackendServer.failure(400, "Please add a pickup and a delivery address.");
        }
        JsonArray stops = new JsonArray();
        stops.addAll(pickups);
        stops.addAll(destinations);
        double distance = 0;
        JsonArray previous = null;
        for (JsonElement stop : stops) {
            JsonArray location = stop.getAsJsonObject().getAsJsonArray("location");
            if (cityAt(state, "", location.get(0).getAsDouble(), location.get(1).getAsDouble()) == null) {
                return BackendServer.failure(404, "Courier delivery is not available at this location.");
            }
            if (previous != null) {
                distance += distanceKm(previous.get(0).getAsDouble(), previous.get(1).getAsDouble(),
                        location.get(0).getAsDouble(), location.get(1).getAsDouble());
            }
            previous = location;
        }
        distance = Math.round(distance * 100) / 100.0;
        double fare = Math.round((vehicle.get("base_price").getAsDouble()
                + vehicle.get("price_per_km").getAsDouble() * distance) * 100) / 100.0;

        if (!state.has("carts")) {
            state.add("carts", new JsonObject());
        }
        JsonObject kept = state.getAsJsonObject("carts").getAsJsonObject(request.get("user_id").getAsString());
        JsonObject payment = new JsonObject();
        payment.addProperty("_id", kept != null && kept.has("order_payment") ? kept.getAsJsonObject("order_payment").get("_id").getAsString()
                : "pay_" + UUID.randomUUID());
        payment.addProperty("total_cart_price", 0);
        payment.addProperty("total_delivery_price", fare);
        payment.addProperty("total_tax", 0);
        payment.addProperty("promo_payment", 0);
        payment.addProperty("total", fare);
        payment.addProperty("user_pay_payment", fare);
        payment.addProperty("total_distance", distance);
        payment.addProperty("is_distance_unit_mile", false);

        JsonObject cart = new JsonObject();
        cart.addProperty("_id", kept != null ? kept.get("_id").getAsString() : "cart_" + UUID.randomUUID());
        cart.addProperty("delivery_type", 2);
        cart.addProperty("vehicle_id", vehicle.get("_id").getAsString());
        cart.add("pickup_addresses", pickups.deepCopy());
        cart.add("destination_addresses", destinations.deepCopy());
        cart.add("order_payment", payment);
        state.getAsJsonObject("carts").add(request.get("user_id").getAsString(), cart);

        JsonObject answer = BackendServer.success();
        answer.addProperty("cart_id", cart.get("_id").getAsString());
        answer.addProperty("order_payment_id", payment.get("_id").getAsString());
        answer.addProperty("currency", state.get("courier_currency").getAsString());
        answer.add("order_payment", payment.deepCopy());
        return answer;
    }

    /**
     * The great-circle distance between two points, in km.
     */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
