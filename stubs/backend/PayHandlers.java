/*
 * Pay logic of the backend stand-in (see BackendServer). Payment orders are records of kind
 * "order" (id, businessOrderType, businessOrderId, userId, amount, pointAmount, remark, status
 * "un_pay" / "pay_success", payChannel, charge), read back by the generic /order/query. A user's
 * money is the user record's accountRMB / accountPoint balance (avaiableAmount).
 * A pay path pays the unpaid order of the business order the command names: balance and points are
 * taken from the buyer's accounts and the order is paid; a wx / alipay channel only gets a charge
 * to hand to the channel, and the order stays unpaid, since no channel ever pays here.
 * /recharge/create stores a recharge order and its unpaid payment order with a charge.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PayHandlers {

    static final String[] PAY_PATHS = {"/knowledge/sale_order/pay", "/learning/order/pay", "/academia/order/pay",
            "/conference/order/pay", "/member/order/pay", "/exam/order/pay", "/honoraria_order/pay", "/pay"};

    static final String[] ORDER_ID_FIELDS = {"lessonSaleOrderId", "learningOrderId", "academiaOrderId",
            "conferenceOrderId", "memberApplyOrderId", "offlineExamOrderId", "honorariaOrderId"};

    private PayHandlers() {
    }

    static void register(BackendServer s) {
        for (String path : PAY_PATHS) {
            s.handle(path, body -> pay(s, body));
        }
        s.handle("/recharge/create", body -> recharge(s, body));
    }

    /** Stores an unpaid payment order for a business order (for stand-ins that create orders). */
    static JsonObject createPaymentOrder(BackendServer s, String type, String businessOrderId, String userId,
                                         double amount, double pointAmount, String remark) {
        JsonObject order = new JsonObject();
        order.addProperty("businessOrderType", type);
        order.addProperty("businessOrderId", businessOrderId);
        order.addProperty("userId", userId);
        order.addProperty("amount", amount);
        order.addProperty("pointAmount", pointAmount);
        order.addProperty("remark", remark);
        order.addProperty("status", "un_pay");
        return s.store("order", order);
    }

    static JsonElement pay(BackendServer s, JsonObject cmd) {
        String businessOrderId = null;
        for (String field : ORDER_ID_FIELDS) {
            if (businessOrderId == null) {
                businessOrderId = text(cmd, field);
            }
        }
        JsonObject order = null;
        for (JsonElement e : s.records("order")) {
            JsonObject record = e.getAsJsonObject();
            if (businessOrderId != null && businessOrderId.equals(text(record, "businessOrderId"))) {
                order = record;
            }
        }
        if (order == null) {
            throw new IllegalArgumentException("订单不存在");
        }
        if ("pay_success".equals(text(order, "status"))) {
            throw new IllegalArgumentException("订单已支付");
        }
        String channel = text(cmd, "payChannel");
        if (channel == null) {
            throw new IllegalArgumentException("请选择支付渠道");
        }
        boolean handOff = channel.contains("wx") || channel.contains("alipay");
        double cash = 0, balance = 0, points = 0;
        if (cmd.has("multiPay") && cmd.get("multiPay").getAsBoolean()) {
            cash = number(cmd, "amount");
            balance = number(cmd, "balance");
            points = number(cmd, "pointAmount");
        } else if (channel.equals("balance")) {
            balance = number(order, "amount");
        } else if (channel.equals("point")) {
            points = number(order, "pointAmount");
        } else if (handOff) {
            cash = number(order, "amount");
        } else {
            throw new IllegalArgumentException("不支持的支付渠道");
        }
        order.addProperty("payChannel", channel);
        if (handOff) {
            order.add("charge", charge(order, channel, cash));
        } else {
            JsonObject user = s.find("user", text(order, "userId"));
            if (user == null) {
                throw new IllegalArgumentException("用户不存在");
            }
            JsonObject rmb = balanceOf(user, "accountRMB");
            JsonObject point = balanceOf(user, "accountPoint");
            if (number(rmb, "avaiableAmount") < balance) {
                throw new IllegalArgumentException("心愿余额不足");
            }
            if (number(point, "avaiableAmount") < points) {
                throw new IllegalArgumentException("积分不足");
            }
            rmb.addProperty("avaiableAmount", number(rmb, "avaiableAmount") - balance);
            point.addProperty("avaiableAmount", number(point, "avaiableAmount") - points);
            order.addProperty("status", "pay_success");
        }
        return result(order);
    }

    static JsonElement recharge(BackendServer s, JsonObject cmd) {
        double amount = number(cmd, "amount");
        String channel = text(cmd, "payChannel");
        if (amount <= 0) {
            throw new IllegalArgumentException("请输入充值金额");
        }
        if (channel == null || !(channel.contains("wx") || channel.contains("alipay"))) {
            throw new IllegalArgumentException("请设置正确的支付渠道");
        }
        JsonObject recharge = s.store("recharge", cmd);
        JsonObject order = createPaymentOrder(s, "recharge", recharge.get("id").getAsString(), null, amount, 0, "心愿充值");
        order.addProperty("payChannel", channel);
        order.add("charge", charge(order, channel, amount));
        return result(order);
    }

    /** The charge the channel would be handed (Ping++ counts in fen). */
    private static JsonObject charge(JsonObject order, String channel, double cash) {
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + order.get("id").getAsString());
        charge.addProperty("object", "charge");
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", order.get("id").getAsString());
        charge.addProperty("amount", Math.round(cash * 100));
        charge.addProperty("paid", false);
        return charge;
    }

    private static JsonObject result(JsonObject order) {
        JsonObject result = new JsonObject();
        result.addProperty("paymentOrderId", order.get("id").getAsString());
        result.add("paymentOrder", order);
        return result;
    }

    private static JsonObject balanceOf(JsonObject user, String account) {
        if (!user.has(account)) {
            user.add(account, new JsonObject());
        }
        JsonObject a = user.getAsJsonObject(account);
        if (!a.has("balance")) {
            a.add("balance", new JsonObject());
        }
        return a.getAsJsonObject("balance");
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static double number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
    }
}
