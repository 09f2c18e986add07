/*
 * Stand-in backend logic of continuing education that the generic record rules can't do:
 * resource pages answered as their list, applying (free: opened at once; paid: a learning order
 * with an unpaid payment order of kind "order", which the pay stand-in pays; a paid one opens the
 * course at the next course or apply-record query), and the apply-check info, submit and cancel.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LearningHandlers {

    private LearningHandlers() {
    }

    static void register(BackendServer s) {
        s.handle("/learning/query", body -> {
            settlePaidOrders(s);
            return s.query("learning", body);
        });
        s.handle("/learning/apply/query", body -> {
            settlePaidOrders(s);
            return s.query("learning/apply", body);
        });
        s.handle("/learning/resource/query", body -> {
            JsonElement page = s.query("learning/resource", body);
            return page.isJsonObject() && page.getAsJsonObject().has("list") ? page.getAsJsonObject().get("list") : page;
        });
        s.handle("/learning/apply/join", body -> {
            String learningId = body.get("learningId").getAsString();
            JsonObject learning = s.find("learning", learningId);
            if (learning == null) {
                throw new IllegalArgumentException("该继续教育不存在！");
            }
            JsonObject baseInfo = learning.getAsJsonObject("baseInfo");
            double fee = baseInfo != null && baseInfo.has("tuitionFee") ? baseInfo.get("tuitionFee").getAsDouble() : 0;
            boolean paid = fee > 0;
            learning.addProperty("learningStatus", paid ? "wait" : "learning");
            learning.addProperty("learningOrderStatus", paid ? "un_pay" : "pay_success");
            JsonObject record = new JsonObject();
            for (JsonElement e : s.records("learning/apply")) {
                JsonObject r = e.getAsJsonObject();
                if (learningId.equals(str(r, "learningId")) && String.valueOf(str(body, "userId")).equals(str(r, "userId"))) {
                    record.addProperty("id", r.get("id").getAsString());
                }
            }
            record.addProperty("learningId", learningId);
            record.add("userId", body.get("userId"));
            record.addProperty("status", paid ? "wait" : "learning");
            record.add("learning", learning.deepCopy());
            record = s.store("learning/apply", record);
            JsonObject order = new JsonObject();
            order.addProperty("status", paid ? "un_pay" : "pay_success");
            order.add("applyRecord", record.deepCopy());
            order = s.store("learning/order", order);
            if (paid) {
                // The payment order in the pay stand-in's shape (kind "order"), of the learning sale
                // type that the app's pay screens read (pay rule, /learning/order/pay with
                // learningOrderId = this order's id).
                JsonObject payment = new JsonObject();
                payment.addProperty("businessOrderType", "cl_learning_sale");
                payment.addProperty("businessOrderId", order.get("id").getAsString());
                payment.add("userId", body.get("userId"));
                payment.addProperty("amount", fee);
                payment.addProperty("pointAmount", baseInfo.has("tuitionFeePoint") ? baseInfo.get("tuitionFeePoint").getAsDouble() : 0);
                payment.addProperty("remark", baseInfo.get("title").getAsString());
                payment.addProperty("status", "un_pay");
                order.add("paymentOrder", s.store("order", payment).deepCopy());
            }
            return order;
        });
        s.handle("/learning/applyCheck/info", body -> {
            JsonObject user = body.has("currentUserId") ? s.find("user", body.get("currentUserId").getAsString()) : null;
            JsonObject info = new JsonObject();
            if (user != null) {
                JsonObject base = user.getAsJsonObject("baseInfo");
                JsonObject contact = user.getAsJsonObject("contactInfo");
                info.add("userName", base == null ? null : base.get("name"));
                info.add("gender", base == null ? null : base.get("gender"));
                info.add("mobile", contact == null ? null : contact.get("mobile"));
                for (String key : new String[]{"headImage", "hospitalName", "administrativeOfficeName", "creditCardNo"}) {
                    info.add(key, user.get(key));
                }
            }
            JsonArray records = new JsonArray();
            JsonArray all = s.records("learning/applyCheck");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (String.valueOf(str(body, "learningId")).equals(str(all.get(i).getAsJsonObject(), "learningId"))) {
                    records.add(all.get(i));
                }
            }
            info.add("applyReviewRecordDTOList", records);
            return info;
        });
        s.handle("/learning/applyCheck/apply", body -> {
            body.addProperty("status", "wait");
            return s.store("learning/applyCheck", body);
        });
        s.handle("/learning/applyCheck/cancel", body -> {
            JsonObject record = body.has("id") ? s.find("learning/applyCheck", body.get("id").getAsString()) : null;
            if (record == null || !"wait".equals(str(record, "status"))) {
                throw new IllegalArgumentException("该申请无法取消");
            }
            record.addProperty("status", "cancel");
            return record;
        });
    }

    /** A learning order whose payment order (kind "order") the pay stand-in has paid opens the course. */
    private static void settlePaidOrders(BackendServer s) {
        for (JsonElement e : s.records("learning/order")) {
            JsonObject order = e.getAsJsonObject();
            if (!"un_pay".equals(str(order, "status"))) {
                continue;
            }
            for (JsonElement p : s.records("order")) {
                JsonObject payment = p.getAsJsonObject();
                if (order.get("id").getAsString().equals(str(payment, "businessOrderId")) && "pay_success".equals(str(payment, "status"))) {
                    order.addProperty("status", "pay_success");
                    JsonObject record = s.find("learning/apply", order.getAsJsonObject("applyRecord").get("id").getAsString());
                    JsonObject learning = s.find("learning", str(record, "learningId"));
                    learning.addProperty("learningStatus", "learning");
                    learning.addProperty("learningOrderStatus", "pay_success");
                    record.addProperty("status", "learning");
                    record.add("learning", learning.deepCopy());
                }
            }
        }
    }
}
