/*
 * Wraps an audit record and maps its status code to display text. The record must be non-null, or
 * getStatusText throws.
 */
package app.shared.learning.ui.check.model;

import com.calvera.learning.model.entity.ApplyCheckRecord;

/**
 * 一条审核记录：状态文字与时间
 */
public class ApplyCheckRecordItem {
    public final ApplyCheckRecord record;

    public ApplyCheckRecordItem(ApplyCheckRecord record) {
        this.record = record;
    }

    public String getStatusText() {
        String status = record.getStatus();
        if ("wait".equals(status)) {
            return "待审核";
        } else if ("pass".equals(status)) {
            return "审核通过";
        } else if ("reject".equals(status)) {
            return "审核未通过";
        } else if ("cancel".equals(status)) {
            return "已取消";
        }
        // Unknown statuses are returned as they stand; for example, "other" shows "other", and a
        // null status gives null.
        return status;
    }
}
