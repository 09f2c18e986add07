/*
 * Backend stand-in logic for the knowledge market and the health lecture room (school): a lesson sale
 * order with its unpaid payment order (kind "order", paid by the pay paths), the buyer's permission
 * to a lesson once that order is paid (recorded at the next lesson query, which hands each lesson
 * the asking user's permission), the praise toggle and the play counter of a health lesson, and the
 * signed-in user's praise state on the lesson query.
 * Registered from the BackendServer constructor.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class KnowledgeHandlers {

    private static final String LESSON = "school/lesson";
    private static final String PRAISE = "school/lesson_praise";
    private static final String PERMISSION = "knowledge/lesson_permission";

    private KnowledgeHandlers() {
    }

    static void register(BackendServer s) {
        s.handle("/knowledge/sale_order/create", body -> {
            JsonObject lesson = body.has("lessonId") ? s.find("knowledge/lesson", body.get("lessonId").getAsString()) : null;
            if (lesson == null) {
                throw new IllegalArgumentException("课程不存在");
            }
            if (!body.has("userId") || s.find("user", body.get("userId").getAsString()) == null) {
                throw new IllegalArgumentException("用户不存在");
            }
            body.addProperty("status", "un_pay");
            JsonObject sale = s.store("knowledge/sale_order", body);
            JsonObject saleInfo = lesson.getAsJsonObject("saleInfo");
            JsonObject order = new JsonObject();
            order.addProperty("businessOrderType", "kb_lesson_market_sale");
            order.addProperty("businessOrderId", sale.get("id").getAsString());
            order.add("userId", body.get("userId"));
            order.add("amount", saleInfo.get("price"));
            order.add("pointAmount", saleInfo.get("pointPrice"));
            order.add("remark", lesson.getAsJsonObject("baseInfo").get("title"));
            order.addProperty("status", "un_pay");
            return s.store("order", order);
        });
        s.handle("/knowledge/lesson/query", body -> {
            recordPaidSales(s);
            JsonElement result = s.query("knowledge/lesson", body);
            String userId = body.has("fetchPermission") ? str(body, "loginUserId") : null;
            if (userId == null || !result.isJsonObject()) {
                return result;
            }
            JsonObject found = result.getAsJsonObject();
            if (!found.has("list")) {
                return withPermission(s, found, userId);
            }
            JsonArray lessons = new JsonArray();
            for (JsonElement e : found.getAsJsonArray("list")) {
                lessons.add(withPermission(s, e.getAsJsonObject(), userId));
            }
            found.add("list", lessons);
            return found;
        });
        s.handle("/school/lesson/query", body -> {
            JsonElement result = s.query(LESSON, body);
            String userId = body.has("loginUserId") ? body.get("loginUserId").getAsString() : null;
            if (result.isJsonObject() && body.has("fetchPraiseStatus")) {
                JsonObject lesson = result.getAsJsonObject().deepCopy();
                lesson.addProperty("praiseStatus", userId != null && praise(s, lesson.get("id").getAsString(), userId) != null);
                return lesson;
            }
            return result;
        });
        s.handle("/school/lesson/praise", body -> {
            JsonObject lesson = lesson(s, body);
            String lessonId = lesson.get("id").getAsString();
            String userId = body.has("userId") ? body.get("userId").getAsString() : null;
            if (userId == null) {
                throw new IllegalArgumentException("用户不存在");
            }
            boolean cancel = body.has("cancel") && body.get("cancel").getAsBoolean();
            JsonObject praise = praise(s, lessonId, userId);
            JsonObject status = status(lesson);
            if (cancel && praise != null) {
                s.records(PRAISE).remove(praise);
                status.addProperty("praiseNum", status.get("praiseNum").getAsInt() - 1);
            } else if (!cancel && praise == null) {
                praise = new JsonObject();
                praise.addProperty("lessonId", lessonId);
                praise.addProperty("userId", userId);
                s.store(PRAISE, praise);
                status.addProperty("praiseNum", status.get("praiseNum").getAsInt() + 1);
            }
            return body;
        });
        s.handle("/school/lesson/play_count", body -> {
            JsonObject lesson = lesson(s, body);
            JsonObject status = status(lesson);
            status.addProperty("playNum", status.get("playNum").getAsInt() + 1);
            return lesson;
        });
    }

    /** A sale order whose payment order the pay stand-in has paid gives its buyer the lesson. */
    private static void recordPaidSales(BackendServer s) {
        for (JsonElement e : s.records("knowledge/sale_order")) {
            JsonObject sale = e.getAsJsonObject();
            if (!"un_pay".equals(sale.get("status").getAsString())) {
                continue;
            }
            for (JsonElement p : s.records("order")) {
                JsonObject payment = p.getAsJsonObject();
                if (sale.get("id").getAsString().equals(str(payment, "businessOrderId")) && "pay_success".equals(str(payment, "status"))) {
                    sale.addProperty("status", "pay_success");
                    JsonObject permission = new JsonObject();
                    permission.add("lessonId", sale.get("lessonId"));
                    permission.add("userId", sale.get("userId"));
                    permission.addProperty("valid", true);
                    s.store(PERMISSION, permission);
                }
            }
        }
    }

    /** A copy of the lesson with the user's permission to it, when the user has one. */
    private static JsonObject withPermission(BackendServer s, JsonObject lesson, String userId) {
        JsonObject copy = lesson.deepCopy();
        for (JsonElement e : s.records(PERMISSION)) {
            JsonObject permission = e.getAsJsonObject();
            if (lesson.get("id").getAsString().equals(permission.get("lessonId").getAsString())
                    && userId.equals(permission.get("userId").getAsString())) {
                copy.add("permission", permission);
            }
        }
        return copy;
    }

    private static JsonObject lesson(BackendServer s, JsonObject body) {
        JsonObject lesson = body.has("healthLessonId") ? s.find(LESSON, body.get("healthLessonId").getAsString()) : null;
        if (lesson == null) {
            throw new IllegalArgumentException("课程不存在");
        }
        return lesson;
    }

    private static JsonObject status(JsonObject lesson) {
        if (!lesson.has("status")) {
            lesson.add("status", new JsonObject());
        }
        JsonObject status = lesson.getAsJsonObject("status");
        for (String key : new String[]{"playNum", "praiseNum"}) {
            if (!status.has(key)) {
                status.addProperty(key, 0);
            }
        }
        return status;
    }

    private static JsonObject praise(BackendServer s, String lessonId, String userId) {
        for (JsonElement e : s.records(PRAISE)) {
            JsonObject praise = e.getAsJsonObject();
            if (lessonId.equals(praise.get("lessonId").getAsString()) && userId.equals(praise.get("userId").getAsString())) {
                return praise;
            }
        }
        return null;
    }
}
