/*
 * Part of the server stand-in (see StubServer): user subscriptions and periods, client codes
 * (always refused), coupons taken into use, course paths, tracks, exams, the user's progress, and
 * speech recognition, which stands in by reading the upload as the transcript when it is text.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.USER;
import static stubserver.StubServer.d;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.has;
import static stubserver.StubServer.i;
import static stubserver.StubServer.in;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.s;

final class Learning {
    /** Track progress and exam progress: the same rules over different tables and keys. */
    private static final class Kind {
        final String table, nodes, nodeKey, group, filter, list, item, exists;

        Kind(String table, String nodes, String nodeKey, String group, String filter, String list, String item, String exists) {
            this.table = table;
            this.nodes = nodes;
            this.nodeKey = nodeKey;
            this.group = group;
            this.filter = filter;
            this.list = list;
            this.item = item;
            this.exists = exists;
        }
    }

    private static final Kind TRACK = new Kind("progress", "track_nodes", "node_id", "track_id", "track_ids",
            "progressNodes", "appCourseAppUserNode", "Progress node already exists");
    private static final Kind EXAM = new Kind("exam_progress", "exam_nodes", "exam_variation_node_id", "exam_variation_id",
            "exam_ids", "examProgressNodes", "appCourseAppUserExamNode", "Exam progress node already exists");
    private static final String PROGRESS = "api/app/app_course_app_users/";

    static void routes(StubServer s) {
        s.on("GET", "api/app/app_user_subscriptions", USER, r -> {
            JsonObject f = r.filter();
            return ok("appUserSubscriptions", s.where("subscriptions", x -> i(x, "owner_id") == i(r.user, "id") && in(f, "ids", x.get("id")), x -> {
                JsonObject o = x.deepCopy();
                o.addProperty("is_active", s.active(x));
                return o;
            }));
        });
        s.on("GET", "api/app/app_user_subscriptions/periods", USER, r -> ok("appUserSubscriptionPeriods",
                s.where("periods", p -> i(s.byId("subscriptions", i(p, "app_user_subscription_id")), "owner_id") == i(r.user, "id"), p -> p)));
        // The licence check stays in force: no client code is ever accepted.
        s.on("POST", "api/app/app_user_subscriptions/create-using-client-code", USER,
                r -> obj("status", "error", "message", "invalid_client_code"));
        s.on("POST", "api/app/app_user_subscriptions/active_coupons/create", USER, r -> {
            JsonObject sub = s.byId("subscriptions", i(r.body, "app_user_subscription_id"));
            JsonObject c = s.byId("coupons", i(r.body, "app_subscription_coupon_discount_id"));
            if (sub == null || c == null || i(sub, "owner_id") != i(r.user, "id")
                    || i(c, "app_subscription_plan_id") != i(sub, "app_subscription_plan_id")) {
                throw fail(422, "invalid_coupon");
            }
            return ok("message", "coupon_activated", "appActiveSubscriptionCouponDiscount", s.add("active_coupons", obj(
                    "app_subscription_coupon_discount_id", c.get("id"), "app_user_subscription_id", sub.get("id"),
                    "starts_on", c.get("starts_on"), "expires_on", c.get("expires_on"),
                    "discount_value", c.get("discount_value"), "discount_unit", c.get("discount_unit"))));
        });

        s.on("GET", "api/app/app_subscription_plan_course_path", USER, r -> {
            JsonObject f = r.filter();
            JsonArray plans = s.where("subscriptions", x -> i(x, "owner_id") == i(r.user, "id")
                    && in(f, "app_user_subscription_ids", x.get("id")), x -> x.get("app_subscription_plan_id"));
            return ok("appSubscriptionPlanCoursePaths", s.where("plan_paths", x -> has(plans, x.get("app_subscription_plan_id")), x -> {
                JsonObject o = x.deepCopy();
                o.add("appCoursePath", s.byId("paths", i(x, "app_course_path_id")));
                return o;
            }));
        });
        s.on("GET", "api/app/app_course_path_nodes", APP, r -> {
            JsonObject f = r.filter();
            return ok("appCoursePathNodes", s.where("path_nodes", n -> in(f, "app_course_path_ids", n.get("app_course_path_id")), n -> {
                JsonObject o = n.deepCopy();
                String type = s(n, "nodeable_type");
                int id = i(n, "nodeable_id");
                o.add("nodeable", "track".equals(type) ? track(s, s.byId("tracks", id), false) : "exam".equals(type) ? exam(s, s.byId("exams", id)) : null);
                return o;
            }));
        });
        s.on("GET", "api/app/app_user_path_nodes", USER, r -> {
            JsonObject f = r.filter();
            return ok("appUserPathNodes", s.where("user_path_nodes", x -> i(x, "app_user_id") == i(r.user, "id")
                    && in(f, "app_course_path_ids", s.byId("path_nodes", i(x, "app_course_path_node_id")).get("app_course_path_id")), x -> x));
        });
        s.on("POST", "api/app/app_user_path_nodes/create", USER, r -> {
            JsonObject n = s.byId("path_nodes", i(r.body, "app_course_path_node_id"));
            if (n == null) throw fail(422, "path_node_not_found");
            s.enrolment(r.user, i(s.byId("paths", i(n, "app_course_path_id")), "app_course_id"));
            if (s.find("user_path_nodes", x -> i(x, "app_user_id") == i(r.user, "id") && i(x, "app_course_path_node_id") == i(n, "id")) != null) {
                JsonArray results = new JsonArray();
                results.add(obj("message", "already exist"));
                throw new StubServer.Fail(422, obj("status", "error", "message", "already exist", "results", results, "errors", new JsonArray()));
            }
            return ok("message", "user_path_node_created", "appUserPathNode", s.add("user_path_nodes", obj("app_user_id", i(r.user, "id"),
                    "app_course_path_node_id", i(n, "id"), "score", Math.round(d(r.body, "score")))));
        });
        s.on("POST", "api/app/app_user_path_nodes/update/(\\d+)", USER, r -> {
            JsonObject x = s.byId("user_path_nodes", r.id(0));
            if (x == null || i(x, "app_user_id") != i(r.user, "id")) throw fail(404, "user_path_node_not_found");
            x.addProperty("score", Math.round(d(r.body, "score")));
            x.addProperty("updated_at", now());
            return ok("message", "user_path_node_updated", "appUserPathNode", x);
        });

        s.on("GET", "api/app/app_courses/tracks/(\\d+)", APP, r -> {
            JsonObject t = s.byId("tracks", r.id(0));
            if (t == null) throw fail(404, "track_not_found");
            return track(s, t, true);
        });
        s.on("GET", "api/app/app_courses/exam_nodes/(\\d+)", APP, r -> {
            if (s.byId("exams", r.id(0)) == null) throw fail(404, "exam_not_found");
            return ok("examNodes", s.where("exam_nodes", n -> i(n, "exam_variation_id") == r.id(0), n -> node(s, n)));
        });

        s.on("GET", PROGRESS + "progress_nodes", USER, r -> progress(s, r, TRACK));
        s.on("GET", PROGRESS + "exam_progress_nodes", USER, r -> progress(s, r, EXAM));
        s.on("POST", PROGRESS + "progress_nodes/create", USER, r -> save(s, r, TRACK, false));
        s.on("POST", PROGRESS + "progress_nodes/update/(\\d+)/(\\d+)", USER, r -> save(s, r, TRACK, true));
        s.on("POST", PROGRESS + "exam_progress_nodes/create", USER, r -> save(s, r, EXAM, false));
        s.on("POST", PROGRESS + "exam_progress_nodes/update/(\\d+)/(\\d+)", USER, r -> save(s, r, EXAM, true));
        s.on("DELETE", PROGRESS + "track_progress_nodes/reset/(\\d+)/(\\d+)", USER, r -> {
            for (JsonObject x : s.rows("progress")) {
                if (i(x, "_user") == i(r.user, "id") && i(x, "app_course_id") == r.id(0)
                        && i(s.byId("track_nodes", i(x, "node_id")), "track_id") == r.id(1)) {
                    s.remove("progress", x);
                }
            }
            return obj("status", "success", "message", "track_progress_reset");
        });
        s.on("DELETE", PROGRESS + "progress_nodes/delete/(\\d+)", APP, r -> {
            JsonObject x = s.byId("progress", r.id(0));
            if (x == null) throw fail(404, "progress_node_not_found");
            s.remove("progress", x);
            return obj("status", "success", "message", "progress_node_deleted");
        });
        // No speech recogniser here: an upload that decodes to text is taken as its transcript.
        s.on("POST", PROGRESS + "recognize-audio/([^/]+)", APP, r -> {
            JsonArray results = new JsonArray();
            try {
                String file = s(r.body, "file");
                byte[] bytes = Base64.getMimeDecoder().decode(file.substring(file.indexOf(',') + 1));
                String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString().trim();
                if (!text.isEmpty() && !text.matches("(?s).*[\\p{Cntrl}&&[^\\s]].*")) results.add(obj("transcript", text, "confidence", 1.0));
            } catch (RuntimeException | CharacterCodingException e) {
                // not text: nothing recognised
            }
            return obj("status", "success", "results", results);
        });
    }

    /** A track with its activity and milestone counts and total score, and optionally its nodes. */
    private static JsonObject track(StubServer s, JsonObject t, boolean withNodes) {
        JsonObject o = t.deepCopy();
        JsonArray nodes = s.where("track_nodes", n -> i(n, "track_id") == i(t, "id"), n -> node(s, n));
        int milestones = 0;
        double score = 0;
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if ("milestone".equals(s(n, "node_type"))) milestones++;
            else score += d(n.getAsJsonObject("node"), "score");
        }
        o.addProperty("activitiesCount", nodes.size() - milestones);
        o.addProperty("milestonesCount", milestones);
        o.addProperty("totalScore", score);
        if (withNodes) o.add("nodes", nodes);
        return o;
    }

    /** An exam; every one of its nodes, milestones included, is saved as progress. */
    private static JsonObject exam(StubServer s, JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("activities_count", s.where("exam_nodes", n -> i(n, "exam_variation_id") == i(e, "id"), n -> n).size());
        return o;
    }

    /** A track or exam node with its activity or milestone as "node". */
    private static JsonObject node(StubServer s, JsonObject n) {
        JsonObject o = n.deepCopy();
        o.add("node", s.byId("milestone".equals(s(n, "node_type")) ? "milestones" : "activities", i(n, "node_id")));
        return o;
    }

    /** A progress row with its node, and the activity's title (none for a milestone). */
    private static JsonObject result(StubServer s, Kind k, JsonObject x) {
        JsonObject o = x.deepCopy(), n = node(s, s.byId(k.nodes, i(x, k.nodeKey)));
        o.add("node", n);
        o.add("title", "activity".equals(s(n, "node_type")) ? n.getAsJsonObject("node").get("title") : null);
        return o;
    }

    /** The user's progress: a list, or with result_mode=3 a map from track (exam) id to list. */
    private static JsonObject progress(StubServer s, StubServer.Req r, Kind k) {
        JsonObject f = r.filter();
        JsonObject between = f.has("created_at_between") ? f.getAsJsonObject("created_at_between") : new JsonObject();
        String from = bound(s(between, "from"), false), to = bound(s(between, "to"), true);
        JsonArray rows = s.where(k.table, x -> i(x, "_user") == i(r.user, "id") && in(f, "app_course_ids", x.get("app_course_id"))
                && in(f, k.filter, s.byId(k.nodes, i(x, k.nodeKey)).get(k.group))
                && (from == null || s(x, "created_at").compareTo(from) >= 0) && (to == null || s(x, "created_at").compareTo(to) <= 0),
                x -> result(s, k, x));
        if (!"3".equals(r.q.get("result_mode"))) return ok(k.list, rows);
        JsonObject map = new JsonObject();
        for (JsonElement e : rows) {
            String key = s(e.getAsJsonObject().getAsJsonObject("node"), k.group);
            if (!map.has(key)) map.add(key, new JsonArray());
            map.getAsJsonArray(key).add(e);
        }
        return ok(k.list, map);
    }

    /**
     * Creates (or, for update, changes) the user's result for a node of a course. A second create
     * is answered with a non-success status, which the app takes as "already exists".
     */
    private static JsonObject save(StubServer s, StubServer.Req r, Kind k, boolean update) {
        int course = update ? r.id(0) : i(r.body, "app_course_id"), node = update ? r.id(1) : i(r.body, k.nodeKey), user = i(r.user, "id");
        if (s.byId(k.nodes, node) == null) throw fail(422, "node_not_found");
        int enrolment = s.enrolment(r.user, course);
        JsonObject x = s.find(k.table, y -> i(y, "_user") == user && i(y, "app_course_id") == course && i(y, k.nodeKey) == node);
        if (update && x == null) throw fail(404, "progress_node_not_found");
        if (!update && x != null) return obj("status", "error", "message", k.exists);
        if (x == null) x = s.add(k.table, obj("_user", user, "app_course_app_user_id", enrolment, "app_course_id", course, k.nodeKey, node));
        x.add("result", r.body.get("result"));
        x.addProperty("score", d(r.body, "score"));
        x.addProperty("updated_at", now());
        return ok("message", update ? "progress_node_updated" : "progress_node_created", k.item, result(s, k, x));
    }

    /** A created_at bound from the filter, as "yyyy-MM-dd HH:mm:ss"; a bare date ends at 23:59:59. */
    private static String bound(String v, boolean end) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                String out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new SimpleDateFormat(pattern, Locale.US).parse(v));
                return end && pattern.length() == 10 ? out.substring(0, 11) + "23:59:59" : out;
            } catch (ParseException | RuntimeException e) {
                // try the next pattern; nothing readable means no bound
            }
        }
        return null;
    }
}
