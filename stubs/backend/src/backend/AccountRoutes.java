package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The account paths of the backend stand-in: log in (checks the stored password), register
 * (stores the user with the photo), the countries, verification codes, referral codes and the
 * forgot-password steps (code by SMS, check, new password). Users and countries are in the
 * server's data ("users", "countries"); each code sent is kept under "sent_codes" by the phone
 * or email it went to (a verification code's phone with its calling code, "+91..."), where
 * tests read it as the user reads the message.
 */
final class AccountRoutes {

    static final int NOT_REGISTERED = 501;
    static final int WRONG_PASSWORD = 502;
    static final int ALREADY_REGISTERED = 503;
    static final int INVALID_REFERRAL = 504;
    static final int WRONG_CODE = 505;
    static final int INVALID_TOKEN = 506;

    private static final Random RANDOM = new SecureRandom();

    private final JsonObject state;

    private AccountRoutes(JsonObject state) {
        this.state = state;
        if (!state.has("sent_codes")) {
            state.add("sent_codes", new JsonObject());
        }
    }

    static void register(BackendServer server) {
        AccountRoutes routes = new AccountRoutes(server.getState());
        server.route("api/user/login", routes::login);
        server.route("api/user/register", routes::registerUser);
        server.route("api/user/get_countries", routes::getCountries);
        server.route("api/user/get_otp_verify", routes::getOtpVerify);
        server.route("api/user/get_check_referral", routes::checkReferral);
        server.route("api/user/forgot_password", routes::forgotPassword);
        server.route("api/user/verify_forgot_password_otp", routes::verifyForgotPasswordOtp);
        server.route("api/user/reset_password", routes::resetPassword);
    }

    private JsonArray users() {
        return state.getAsJsonArray("users");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /**
     * The user whose key holds value (emails compared without case); null when none.
     */
    private JsonObject findUser(String key, String value) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (!value.isEmpty() && text(user, key).equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A six-digit code, kept as sent to the given phone or email.
     */
    private String sendCode(String to) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        state.getAsJsonObject("sent_codes").addProperty(to, code);
        return code;
    }

    /**
     * Whether code is the one last sent to the phone (with its calling code) or email.
     */
    static boolean isCodeRight(JsonObject state, String to, String code) {
        String sent = text(state.getAsJsonObject("sent_codes"), to);
        return !sent.isEmpty() && sent.equals(code);
    }

    /**
     * The user as the app gets it: everything but the password.
     */
    static JsonObject userAnswer(JsonObject user, String statusPhrase) {
        JsonObject answer = BackendServer.success();
        answer.addProperty("status_phrase", statusPhrase);
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        answer.add("user", copy);
        return answer;
    }

    /**
     * The email field holds an email or a phone number; a manual login must give the stored
     * password. Each login issues a new server token.
     */
    private JsonObject login(JsonObject request) {
        String identifier = text(request, "email");
        boolean social = "social".equals(text(request, "login_by"));
        JsonObject user = social ? findUser("social_id", text(request, "social_id"))
                : identifier.contains("@") ? findUser("email", identifier) : findUser("phone", identifier);
        if (user == null) {
            return BackendServer.failure(NOT_REGISTERED, "You are not registered yet.");
        }
        if (!social && !text(user, "password").equals(text(request, "password"))) {
            return BackendServer.failure(WRONG_PASSWORD, "The password is wrong.");
        }
        user.addProperty("server_token", UUID.randomUUID().toString());
        return userAnswer(user, "Logged in.");
    }

    /**
     * Stores a new user from the multipart form, with the photo's stored path; email and phone
     * must be new, and the codes sent to them right where the settings' verification_type asks
     * for them (1 phone, 2 email, 3 both).
     */
    private JsonObject registerUser(JsonObject request) {
        if (findUser("email", text(request, "email")) != null || findUser("phone", text(request, "phone")) != null) {
            return BackendServer.failure(ALREADY_REGISTERED, "This email or phone is already registered.");
        }
        int verificationType = state.getAsJsonObject("settings").get("verification_type").getAsInt();
        boolean phoneVerified = isCodeRight(state, text(request, "country_phone_code") + text(request, "phone"), text(request, "otp_for_sms"));
        boolean emailVerified = isCodeRight(state, text(request, "email"), text(request, "otp_for_email"));
        if ((verificationType & 1) != 0 && !phoneVerified || (verificationType & 2) != 0 && !emailVerified) {
            return BackendServer.failure(WRONG_CODE, "The code is wrong.");
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "email", "phone", "address", "city",
                "merchant_name", "national_number", "country_phone_code", "country_code", "country_name", "currency",
                "social_id", "password", "image_url"}) {
            user.addProperty(key, text(request, key));
        }
        user.addProperty("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        user.addProperty("server_token", UUID.randomUUID().toString());
        user.addProperty("referral_code", text(request, "first_name").toUpperCase() + (1000 + RANDOM.nextInt(9000)));
        user.addProperty("referred_by", text(request, "referral_code"));
        user.addProperty("is_phone_number_verified", phoneVerified);
        user.addProperty("is_email_verified", emailVerified);
        user.addProperty("wallet", 0);
        users().add(user);
        return userAnswer(user, "Registered.");
    }

    private JsonObject getCountries(JsonObject request) {
        JsonObject answer = BackendServer.success();
        answer.add("countries", state.getAsJsonArray("countries").deepCopy());
        return answer;
    }

    /**
     * Sends a code to the email and one to the phone, those the request names; the answer holds
     * neither: a registration or profile update gives them back to be checked.
     */
    private JsonObject getOtpVerify(JsonObject request) {
        if (!text(request, "email").isEmpty()) {
            sendCode(text(request, "email"));
        }
        if (!text(request, "phone").isEmpty()) {
            sendCode(text(request, "country_phone_code") + text(request, "phone"));
        }
        return BackendServer.success();
    }

    /**
     * A referral code is good when a user of the same country has it; the app sends a country as
     * its letter code ("IN") or its phone code ("+91").
     */
    private JsonObject checkReferral(JsonObject request) {
        JsonObject owner = findUser("referral_code", text(request, "referral_code"));
        if (owner == null || !sameCountry(text(owner, "country_code"), text(request, "country_code"))) {
            return BackendServer.failure(INVALID_REFERRAL, "This referral code is not valid.");
        }
        return BackendServer.success();
    }

    private boolean sameCountry(String stored, String sent) {
        for (JsonElement element : state.getAsJsonArray("countries")) {
            List<String> forms = Arrays.asList(text(element.getAsJsonObject(), "country_code"), text(element.getAsJsonObject(), "country_phone_code"));
            if (forms.contains(stored) && forms.contains(sent)) {
                return true;
            }
        }
        return stored.equalsIgnoreCase(sent);
    }

    /**
     * Sends a code by SMS to a registered phone.
     */
    private JsonObject forgotPassword(JsonObject request) {
        JsonObject user = findUser("phone", text(request, "phone"));
        if (user == null) {
            return BackendServer.failure(NOT_REGISTERED, "No account has this phone number.");
        }
        user.addProperty("forgot_password_otp", sendCode(text(user, "phone")));
        return BackendServer.success();
    }

    /**
     * A right code gives the user's id and a new token for the reset.
     */
    private JsonObject verifyForgotPasswordOtp(JsonObject request) {
        JsonObject user = findUser("phone", text(request, "phone"));
        if (user == null || text(request, "otp").isEmpty() || !text(user, "forgot_password_otp").equals(text(request, "otp"))) {
            return BackendServer.failure(WRONG_CODE, "The code is wrong.");
        }
        user.remove("forgot_password_otp");
        user.addProperty("server_token", UUID.randomUUID().toString());
        JsonObject answer = BackendServer.success();
        answer.addProperty("id", text(user, "_id"));
        answer.addProperty("server_token", text(user, "server_token"));
        return answer;
    }

    /**
     * Sets the password of the user with the id and token the code check issued.
     */
    private JsonObject resetPassword(JsonObject request) {
        JsonObject user = findUser("_id", text(request, "id"));
        if (user == null || !text(user, "server_token").equals(text(request, "server_token"))) {
            return BackendServer.failure(INVALID_TOKEN, "This reset is no longer valid.");
        }
        user.addProperty("password", text(request, "password"));
        JsonObject answer = BackendServer.success();
        answer.addProperty("status_phrase", "Your password is changed.");
        return answer;
    }
}
