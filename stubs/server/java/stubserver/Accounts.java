/*
 * Part of the server stand-in (see StubServer): app token, app data, static contents, countries,
 * user accounts, addresses, payment profiles, and the PayTabs tokenized charge, which is never paid.
 */
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.NULL;
import static stubserver.StubServer.USER;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.i;
import static stubserver.StubServer.in;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.s;

final class Accounts {
    private static final String[] PROFILE = {"name", "birthdate", "gender", "image", "default_payment_profile_id",
            "default_payment_profile_type", "device_token", "country", "client", "google_token", "facebook_token"};
    private static final String[] ADDRESS = {"country_id", "region", "city", "street", "post_code", "phone_number", "mobile_number"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(StubServer s) {
        s.on("POST", "oauth/token", NULL, r -> {
            if (!"client_credentials".equals(s(r.body, "grant_type")) || i(r.body, "client_id") <= 0
                    || !s(s.db, "_client_secret").equals(s(r.body, "client_secret"))) {
                throw new StubServer.Fail(401, obj("error", "invalid_client", "message", "Client authentication failed"));
            }
            String token = StubServer.token();
            s.appTokens.add(token);
            return obj("token_type", "Bearer", "expires_in", 31536000, "access_token", token);
        });
        s.on("GET", "api/app/app", APP, r -> ok("app", s.db.get("app")));
        s.on("GET", "api/app/app_static_contents", APP, r -> {
            JsonObject f = r.filter();
            return ok("appStaticContents", s.where("static_contents", x -> in(f, "short_codes", x.get("short_code")), x -> x));
        });
        s.on("GET", "api/countries", NULL, r -> s.db.get("countries"));

        s.on("POST", "api/app/app_users/create", APP, r -> {
            String email = s(r.body, "email"), password = s(r.body, "password");
            if (email == null || password == null || password.isEmpty()) throw fail(422, "email_and_password_required");
            if (user(s, email) != null) throw fail(422, "email_taken");
            return s.login(profile(s.add("users", obj("email", email, "username", email, "app_id", 1,
                    "is_active", 1, "_password", password)), r.body));
        });
        s.on("POST", "api/app/app_users/authenticate", APP, r -> {
            JsonObject u = user(s, s(r.body, "username"));
            if (u == null || s(u, "_password") == null || !s(u, "_password").equals(s(r.body, "password"))) {
                throw fail(401, "invalid_credentials");
            }
            return s.login(u);
        });
        s.on("POST", "api/app/app_users/social-login", APP, r -> {
            String id = s(r.body, "provider_id"), provider = s(r.body, "provider_name");
            if (id == null || !"google".equals(provider) && !"facebook".equals(provider)) throw fail(422, "provider_required");
            JsonObject au = r.body.has("app_user") && r.body.get("app_user").isJsonObject() ? r.body.getAsJsonObject("app_user") : new JsonObject();
            JsonObject u = s.find("users", x -> id.equals(s(x, "_" + provider)));
            if (u == null) u = user(s, s(au, "email"));
            if (u == null) {
                u = profile(s.add("users", obj("email", s(au, "email"), "username", s(au, "email"), "app_id", 1, "is_active", 1)), au);
            }
            u.addProperty("_" + provider, id);
            copy(au, u, provider + "_token");
            return s.login(u);
        });
        s.on("GET", "api/app/app_user", USER, r -> ok("appUser", s.pub(r.user)));
        s.on("POST", "api/app/app_users/update/(\\d+)", APP, r -> {
            JsonObject u = s.byId("users", r.id(0));
            if (u == null) throw fail(404, "user_not_found");
            JsonObject other = user(s, s(r.body, "email"));
            if (other != null && other != u) throw fail(422, "email_taken");
            copy(r.body, profile(u, r.body), "email");
            return ok("appUser", s.pub(u));
        });
        s.on("GET", "api/app/app_users/check-username/([^/]+)", APP,
                r -> ok("message", user(s, r.p[0]) == null ? "username_available" : "username_taken"));

        s.on("POST", "api/app/app_users/create-reset-code", APP, r -> {
            JsonObject u = user(s, s(r.body, "email"));
            if (u == null) throw fail(404, "user_not_found");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            u.addProperty("_reset_code", code);
            return ok("message", "code_created", "code_insecure", code);
        });
        s.on("GET", "api/app/app_users/check-reset-code/([^/]+)", APP, r -> {
            boolean valid = byCode(s, r.p[0]) != null;
            return obj("status", valid ? "success" : "error", "results", obj("message", valid ? "code_valid" : "code_invalid"));
        });
        s.on("POST", "api/app/app_users/reset-using-code", APP, r -> {
            JsonObject u = byCode(s, s(r.body, "code"));
            String password = s(r.body, "password");
            if (u == null || password == null || password.isEmpty()) return obj("status", "error", "message", "invalid_code");
            u.addProperty("_password", password);
            u.remove("_reset_code");
            return ok("message", "password_reset");
        });
        s.on("POST", "api/app/app_users/reset-using-current", USER, r -> {
            String current = s(r.user, "_password"), password = s(r.body, "new");
            if (current == null || !current.equals(s(r.body, "current"))) {
                return obj("status", "error", "message", "current_password_incorrect");
            }
            if (password == null || password.isEmpty()) throw fail(422, "new_password_required");
            r.user.addProperty("_password", password);
            return ok("message", "password_changed");
        });

        s.on("POST", "api/app/app_users/addresses/create", USER, r -> {
            copy(r.body, s.add("addresses", obj("addressable_id", i(r.user, "id"), "addressable_type", "app_user")), ADDRESS);
            return addresses(s, r.user);
        });
        s.on("POST", "api/app/app_users/addresses/update/(\\d+)", USER, r -> {
            JsonObject a = s.byId("addresses", r.id(0));
            if (a == null || i(a, "addressable_id") != i(r.user, "id")) throw fail(404, "address_not_found");
            copy(r.body, a, ADDRESS);
            return addresses(s, r.user);
        });
        s.on("GET", "api/app/app_users/addresses", USER, r -> addresses(s, r.user));

        s.on("GET", "api/app/payments/payment_profiles", USER, r -> ok("paymentProfiles",
                obj("paytabs", s.where("payment_profiles", x -> i(x, "userable_id") == i(r.user, "id"), x -> x))));
        s.on("DELETE", "api/app/payments/payment_profiles/delete/(\\d+)", USER, r -> {
            JsonObject p = s.byId("payment_profiles", r.id(0));
            if (p == null || i(p, "userable_id") != i(r.user, "id")) throw fail(404, "payment_profile_not_found");
            s.remove("payment_profiles", p);
            if (i(r.user, "default_payment_profile_id") == r.id(0)) r.user.add("default_payment_profile_id", JsonNull.INSTANCE);
            return obj("status", "success", "message", "payment_profile_deleted");
        });
        // Billing stays in force: no charge is ever made, so the tokenized charge is always declined.
        s.on("POST", "apiv3/tokenized_transaction_prepare", NULL,
                r -> obj("result", "Transaction declined", "response_code", "481"));
    }

    /** The user whose e-mail or username is the given name, ignoring case. */
    private static JsonObject user(StubServer s, String name) {
        return name == null ? null : s.find("users", x -> name.equalsIgnoreCase(s(x, "email")) || name.equalsIgnoreCase(s(x, "username")));
    }

    private static JsonObject byCode(StubServer s, String code) {
        return code == null ? null : s.find("users", x -> code.equals(s(x, "_reset_code")));
    }

    private static JsonObject profile(JsonObject u, JsonObject request) {
        if (request.has("language_alpha2")) u.add("preferred_language", request.get("language_alpha2"));
        return copy(request, u, PROFILE);
    }

    private static JsonObject addresses(StubServer s, JsonObject u) {
        return ok("addresses", s.where("addresses", x -> i(x, "addressable_id") == i(u, "id"), x -> x));
    }
}
