/*
 * Backend stand-in logic for experts, certificates and events that the generic query/store rules
 * can't do: expert lists paged by pageNo/pageSize and filtered by online status, the favourite
 * toggle, an expert application turned into a reviewable record, certificate keyword search and
 * event title search.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ExpertHandlers {

    private ExpertHandlers() {
    }

    static void register(BackendServer s) {
        // A list query with pageNo and pageSize answers only that page; "onlineStatus" filters by
        // the expert user's online status.
        s.handle("/expert/query", qo -> {
            JsonElement online = qo.remove("onlineStatus");
            JsonElement found = s.query("expert", qo);
            if (online != null && found.isJsonArray()) {
                JsonArray matching = new JsonArray();
                for (JsonElement e : found.getAsJsonArray()) {
                    JsonElement status = e.getAsJsonObject().getAsJsonObject("user").getAsJsonObject("status").get("onlineStatus");
                    if (online.getAsBoolean() == (status != null && status.getAsBoolean())) {
                        matching.add(e);
                    }
                }
                found = matching;
            }
            if (!found.isJsonArray() || !qo.has("pageNo") || !qo.has("pageSize")) {
                return found;
            }
            List<JsonObject> all = new ArrayList<>();
            found.getAsJsonArray().forEach(e -> all.add(e.getAsJsonObject()));
            return slice(all, qo.get("pageNo").getAsInt(), qo.get("pageSize").getAsInt());
        });
        // Collects the expert for the user, or with "cancel": true removes the collect record.
        s.handle("/expert/collect/toggle", cmd -> {
            String userId = cmd.get("userId").getAsString();
            String expertId = cmd.get("medicalExpertId").getAsString();
            boolean cancel = cmd.has("cancel") && cmd.get("cancel").getAsBoolean();
            JsonObject existing = null;
            for (Iterator<JsonElement> it = s.records("expert/collect").iterator(); it.hasNext(); ) {
                JsonObject r = it.next().getAsJsonObject();
                if (userId.equals(text(r, "userId")) && expertId.equals(text(r, "medicalExpertId"))) {
                    if (cancel) {
                        it.remove();
                    } else {
                        existing = r;
                    }
                }
            }
            if (cancel) {
                return JsonNull.INSTANCE;
            }
            if (existing != null) {
                return existing;
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("medicalExpertId", expertId);
            return s.store("expert/collect", record);
        });
        // An application becomes a record waiting for review, with the names of the chosen
        // hospital, office and profession, its head image and its dates as dates.
        s.handle("/expert/auth/apply", cmd -> {
            JsonObject record = cmd.deepCopy();
            record.addProperty("status", "wait");
            record.addProperty("hospitalName", name(s, "hospital", cmd, "hospitalId"));
            record.addProperty("officeName", name(s, "office", cmd, "administrativeOfficeId"));
            record.add("medicalExpertProfessionId", cmd.get("professionId"));
            record.addProperty("medicalExpertProfessionName", name(s, "profession", cmd, "professionId"));
            record.remove("professionId");
            if (cmd.has("headImageId")) {
                record.add("headImage", s.find("image", cmd.get("headImageId").getAsString()));
            }
            for (String field : new String[]{"birthday", "practiceDate"}) {
                if (cmd.has(field)) {
                    record.addProperty(field, date(cmd.get(field).getAsString()));
                }
            }
            return s.store("expert/auth", record);
        });
        // Certificates of the type whose name, unit name or code contains the keywords; by "id", that one.
        s.handle("/certificate/query", qo -> {
            if (qo.has("id")) {
                return s.query("certificate", qo);
            }
            String keywords = text(qo, "keywords");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.records("certificate")) {
                JsonObject r = e.getAsJsonObject();
                if (!text(qo, "certificateType").equals(text(r, "certificateType"))) {
                    continue;
                }
                if (keywords.isEmpty() || text(r, "userName").contains(keywords) || text(r, "unitName").contains(keywords)
                        || text(r, "code").contains(keywords)) {
                    found.add(r);
                }
            }
            int pageNo = qo.has("pageNo") ? qo.get("pageNo").getAsInt() : 1;
            int pageSize = qo.has("pageSize") ? qo.get("pageSize").getAsInt() : 10;
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", pageNo);
            page.addProperty("pageSize", pageSize);
            page.addProperty("total", found.size());
            page.addProperty("lastPage", pageNo * pageSize >= found.size());
            page.add("list", slice(found, pageNo, pageSize));
            return page;
        });
        // The event title lives in baseInfo.
        s.handle("/academia/query", qo -> {
            JsonObject baseInfo = new JsonObject();
            for (String field : new String[]{"title", "titleLike"}) {
                if (qo.has(field)) {
                    baseInfo.add(field, qo.remove(field));
                }
            }
            qo.add("baseInfoQO", baseInfo);
            return s.query("academia", qo);
        });
    }

    private static JsonArray slice(List<JsonObject> all, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < Math.min(all.size(), pageNo * pageSize); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String name(BackendServer s, String kind, JsonObject cmd, String idField) {
        JsonObject record = cmd.has(idField) ? s.find(kind, cmd.get(idField).getAsString()) : null;
        return record == null ? null : text(record, "name");
    }

    /** "1990-3-2" or "1990-03-02" as "1990-03-02 00:00:00". */
    private static String date(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-M-d").parse(value));
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式不正确: " + value);
        }
    }
}
