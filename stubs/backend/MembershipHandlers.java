/*
 * Membership paths the generic rules of BackendServer can't answer: the address of the membership
 * form, city organizations with their member counts, member auth applications (a new one
 * waits for review; a query joins the uploaded images, and the applicant when asked) and join
 * applications (a new one waits for review).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

final class MembershipHandlers {

    private static final String[] AUTH_IMAGES = {"head", "education", "idCard", "work"};

    private MembershipHandlers() {
    }

    static void register(BackendServer s) {
        s.handle("/member/applyForm/get", body -> s.records("memberApplyForm").get(0).getAsJsonObject().get("url"));

        s.handle("/organization/query", body -> {
            if (flag(body, "searchCityOrg")) {
                body.remove("searchCityOrg");
                body.addProperty("orgType", "city");
            }
            return joined(s.query("organization", body), org -> {
                if (flag(body, "fetchMemberNum")) {
                    int count = 0;
                    for (JsonElement member : s.records("member")) {
                        JsonElement orgId = member.getAsJsonObject().get("belongOrgId");
                        count += orgId != null && orgId.getAsString().equals(org.get("id").getAsString()) ? 1 : 0;
                    }
                    org.addProperty("memberNum", count);
                }
            });
        });

        s.handle("/medicalWorkerAuthApplyRecord/apply", body -> {
            String years = body.has("workYears") ? body.get("workYears").getAsString().trim() : "";
            body.remove("workYears");
            if (!years.isEmpty()) {
                body.addProperty("workYears", Integer.parseInt(years));
            }
            body.addProperty("status", "wait");
            return s.store("medicalWorkerAuthApplyRecord", body);
        });

        s.handle("/orgJoinApplyRecord/apply", body -> {
            body.addProperty("currentStatus", "wait");
            return s.store("orgJoinApplyRecord", body);
        });

        s.handle("/medicalWorkerAuthApplyRecord/query", body -> joined(s.query("medicalWorkerAuthApplyRecord", body), record -> {
            if (flag(body, "fetchUser") && record.has("userId")) {
                JsonObject user = s.find("user", record.get("userId").getAsString());
                if (user != null) {
                    record.add("user", user.deepCopy());
                }
            }
            for (String image : AUTH_IMAGES) {
                if (record.has(image + "ImageId")) {
                    JsonObject found = s.find("image", record.get(image + "ImageId").getAsString());
                    if (found != null) {
                        record.add(image + "Image", found.deepCopy());
                    }
                }
            }
        }));
    }

    private static boolean flag(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonPrimitive() && body.get(key).getAsBoolean();
    }

    /** The query result with each record replaced by a copy that join completes (stored records stay as they are). */
    private static JsonElement joined(JsonElement result, Consumer<JsonObject> join) {
        if (result.isJsonNull()) {
            return result;
        }
        if (result.isJsonObject() && !result.getAsJsonObject().has("pageNo")) {
            JsonObject copy = result.getAsJsonObject().deepCopy();
            join.accept(copy);
            return copy;
        }
        JsonArray list = result.isJsonArray() ? result.getAsJsonArray() : result.getAsJsonObject().getAsJsonArray("list");
        JsonArray copies = new JsonArray();
        for (JsonElement e : list) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            join.accept(copy);
            copies.add(copy);
        }
        if (result.isJsonArray()) {
            return copies;
        }
        result.getAsJsonObject().add("list", copies);
        return result;
    }
}
