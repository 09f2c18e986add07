/*
 * Asks the user to confirm applying to a learning item, then posts the application and reports the
 * outcome through ApplyListener. show builds and displays the dialog with the title and fee, and
 * its confirm button calls apply. apply fires onApplyStart before the request. It then calls
 * onOrderCreated when the server returns a payment order, and onApplyResult otherwise. The dialog
 * field keeps the last shown dialog so dismiss can close it.
 */
package com.calvera.learning.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.model.command.ApplyJoinLearningCommand;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;

/**
 * 申请学习确认框：确认后提交申请；免费项目直接开通，收费项目返回待支付订单
 */
public class ApplyDialog {

    /**
     * Only onApplyResult must be implemented; the other two callbacks default to doing nothing.
     */
    public interface ApplyListener {
        /** 开始提交 */
        default void onApplyStart() {
        }

        /** 免费项目的申请结果 */
        void onApplyResult(boolean success);

        /** 收费项目已生成订单 */
        default void onOrderCreated(LearningApplyRecord record, LearningApplyOrder order, boolean success) {
        }
    }

    private final Activity activity;
    /**
     * Replaced on every show, so dismiss reaches only the most recent dialog.
     */
    private AlertDialog dialog;

    public ApplyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final Learning learning, final ApplyListener listener) {
        // A null or non-positive fee shows the free label: 0.0 shows 免费, while 50.0 shows ￥50.0.
        // With no base info the title is empty and the fee reads free.
        Double fee = learning.getBaseInfo() == null ? null : learning.getBaseInfo().getTuitionFee();
        String title = learning.getBaseInfo() == null ? "" : learning.getBaseInfo().getTitle();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("申请学习")
                .setMessage("《" + title + "》\n费用：" + (fee != null && fee > 0 ? "￥" + fee : "免费"))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        apply(learning, listener);
                    }
                })
                .show();
    }

    private void apply(Learning learning, final ApplyListener listener) {
        listener.onApplyStart();
        ApplyJoinLearningCommand command = new ApplyJoinLearningCommand();
        command.setLearningId(learning.getId());
        // The applicant is the logged-in user id that LoginUtils returns for this activity.
        command.setUserId(LoginUtils.getUserId(activity));
        PostEngine.requestObject(LearningConstants.APPLY_JOIN_LEARNING, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                LearningApplyOrder order = resultO.getObject(LearningApplyOrder.class);
                // A payment order in the reply means the item must be paid for; this path always
                // reports success as true.
                if (order != null && order.getPaymentOrder() != null) {
                    listener.onOrderCreated(order.getApplyRecord(), order, true);
                } else {
                    // With no payment order, a parsed reply counts as success and a null reply as
                    // failure.
                    listener.onApplyResult(order != null);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed request is reported through onApplyResult even for paid items;
                // onOrderCreated never receives false from this code.
                listener.onApplyResult(false);
            }
        });
    }

    public void dismiss() {
        // The guard makes dismiss harmless before show has run or after the dialog has already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
