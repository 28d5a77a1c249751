/*
 * Part of the server stand-in (see StubServer): courses, tags, bundles, views, reviews, badges,
 * course materials, subscription plans and coupons.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.USER;
import static stubserver.StubServer.b;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.has;
import static stubserver.StubServer.i;
import static stubserver.StubServer.in;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.s;

final class Catalogue {
    static void routes(StubServer s) {
        s.on("GET", "api/app/app_courses", APP, r -> {
            if ("3".equals(r.q.get("result_mode"))) {
                JsonObject byTag = new JsonObject();
                for (JsonObject t : s.rows("tags")) {
                    JsonArray courses = s.where("courses", c -> b(c.get("is_enabled")) && has(c.get("_tags"), t.get("id")), c -> course(s, c));
                    if (courses.size() > 0) byTag.add(s(t, "name"), courses);
                }
                return ok("appCourses", byTag);
            }
            JsonObject f = r.filter();
            return ok("appCourses", s.where("courses", c -> in(f, "ids", c.get("id")) && flag(f, "is_enabled", b(c.get("is_enabled"))), c -> course(s, c)));
        });
        s.on("GET", "api/app/app_tags", APP, r -> ok("appTags", s.db.get("tags")));
        s.on("GET", "api/app/app_courses/bundles", APP, r -> {
            JsonObject f = r.filter();
            return ok("appCourseBundles", s.where("bundles", x -> in(f, "ids", x.get("id")), x -> x));
        });
        s.on("POST", "api/app/app_courses/increment-views/(\\d+)", APP, r -> {
            JsonObject c = s.byId("courses", r.id(0));
            if (c == null) throw fail(404, "course_not_found");
            c.addProperty("views", i(c, "views") + 1);
            return ok("message", "views_incremented", "appCourse", course(s, c));
        });

        s.on("GET", "api/app/app_courses/reviews", APP, r -> {
            JsonObject f = r.filter();
            boolean withUser = b(f.get("with_app_user"));
            return ok("appCourseReviews", s.where("reviews", v -> in(f, "app_course_ids", v.get("app_course_id")), v -> review(s, v, withUser)));
        });
        s.on("POST", "api/app/app_courses/reviews/create", USER, r -> {
            int course = i(r.body, "app_course_id"), rating = i(r.body, "rating"), user = i(r.user, "id");
            if (s.byId("courses", course) == null || rating < 1 || rating > 5) throw fail(422, "invalid_review");
            if (s.find("reviews", v -> i(v, "app_course_id") == course && i(v, "app_user_id") == user) != null) {
                throw fail(422, "review_already_exists");
            }
            JsonObject v = s.add("reviews", obj("app_course_id", course, "app_user_id", user, "rating", rating,
                    "content", s(r.body, "content"), "is_approved", 1));
            return ok("message", "review_created", "appCourseReview", review(s, v, true));
        });
        s.on("GET", "api/app/app_badges", APP, r -> {
            JsonElement ids = r.filter().get("app_course_ids");
            return ok("appBadges", s.where("badges", x -> {
                for (JsonElement c : x.getAsJsonArray("app_course_ids")) if (ids == null || has(ids, c)) return true;
                return false;
            }, x -> x));
        });
        s.on("GET", "api/app/course/([^/]+)/materials", APP, r -> {
            JsonObject c = s.find("courses", x -> r.p[0].equals(s(x, "course_code")));
            if (c == null) throw fail(404, "course_not_found");
            return ok("courseMaterials", s.where("materials", m -> i(m, "app_course_id") == i(c, "id"), m -> m));
        });

        s.on("GET", "api/app/app_subscription_plans", APP, r -> {
            JsonObject f = r.filter();
            return ok("appSubscriptionPlans", s.where("plans", p -> in(f, "subscribable_types", p.get("subscribable_type")) && subscribable(f, p), p -> p));
        });
        s.on("GET", "api/app/app_subscription_plans/coupons", APP, r -> {
            JsonObject f = r.filter();
            String now = StubServer.now();
            return ok("appSubscriptionCouponDiscounts", s.where("coupons", c -> flag(f, "is_enabled", b(c.get("is_enabled")))
                    && flag(f, "is_expired", s(c, "expires_on") != null && s(c, "expires_on").compareTo(now) < 0), c -> c));
        });
    }

    /** A course as the app reads it: with its tags, plan ids, rating, enrolled users and tracks. */
    static JsonObject course(StubServer s, JsonObject c) {
        int id = i(c, "id");
        JsonObject o = c.deepCopy();
        o.add("tags", s.where("tags", t -> has(c.get("_tags"), t.get("id")), t -> t));
        o.add("app_subscription_plan_ids", s.where("plans", p -> "app_course".equals(s(p, "subscribable_type")) && i(p, "subscribable_id") == id, p -> p.get("id")));
        double sum = 0;
        int n = 0;
        for (JsonObject v : s.rows("reviews")) {
            if (i(v, "app_course_id") == id && i(v, "is_approved") == 1) {
                sum += i(v, "rating");
                n++;
            }
        }
        o.addProperty("app_course_rating", n == 0 ? null : (Number) (sum / n));
        Set<Integer> users = new HashSet<>();
        for (JsonObject sub : s.rows("subscriptions")) if (s.active(sub) && s.covers(sub, id)) users.add(i(sub, "owner_id"));
        o.addProperty("app_course_app_users_count", users.size());
        o.addProperty("tracks_count", s.where("path_nodes", x -> i(x, "app_course_path_id") == i(c, "active_app_course_path_id")
                && "track".equals(s(x, "nodeable_type")), x -> x).size());
        return o;
    }

    private static JsonObject review(StubServer s, JsonObject v, boolean withUser) {
        JsonObject o = v.deepCopy(), u = s.byId("users", i(v, "app_user_id"));
        if (withUser && u != null) o.add("app_user", obj("id", u.get("id"), "name", u.get("name")));
        return o;
    }

    /** Plans matching the "subscribables" filter: [{"id": N, "type": "app_course"}, ...]. */
    private static boolean subscribable(JsonObject f, JsonObject p) {
        if (!f.has("subscribables")) return true;
        for (JsonElement e : f.getAsJsonArray("subscribables")) {
            JsonObject x = e.getAsJsonObject();
            if (has(x.get("id"), p.get("subscribable_id")) && has(x.get("type"), p.get("subscribable_type"))) return true;
        }
        return false;
    }
}
