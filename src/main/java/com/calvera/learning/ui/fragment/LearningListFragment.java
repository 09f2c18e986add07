/*
 * Shows a paged, searchable list of learning items under a header that holds filter buttons for
 * major, score type and, in one app package, learning type. Each filter choice comes back through
 * onActivityResult and is stored in a field; reload() is then called, and buildQuery reads those
 * fields. Tapping an item's apply button opens a third-party link, runs the ApplyDialog
 * apply-and-pay flow, or opens the result screen. Tapping the item itself opens a learning screen.
 * currentPosition is set before each screen or dialog starts so that the result handlers patch
 * that same adapter row in place, and request codes 290 to 294 and 34 tie each started screen to
 * its branch in onActivityResult.
 */
package com.calvera.learning.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.DoctorMajorType;
import com.calvera.baselibrary.model.base.qo.DoctorMajorTypeQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.activity.TextListSelectorActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningStatus;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.ui.LearningActivity;
import com.calvera.learning.ui.LearningResultActivity;
import com.calvera.learning.ui.LearningThirdActivity;
import com.calvera.learning.ui.adapter.LearningRvAdapter;
import com.calvera.learning.ui.dialog.ApplyDialog;

import java.util.ArrayList;
import java.util.List;

import mrouter.core.Router;

public class LearningListFragment extends BaseDataPageViewFragment {
    /**
     * 顶部头部图片
     */
    private ScaleImageView headImage;
    /**
     * 类型
     */
    private TextView typeText;
    /**
     * 评分
     */
    private TextView scoreText;
    /**
     * 专业
     */
    private TextView majorText;
    /**
     * 选择的专业
     */
    private DoctorMajorType selectedMajorType;

    /**
     * 评分类型
     */
    private String scoreType;

    /**
     * 类型
     */
    private Learning.LearningType learningType;
    /**
     * 类型列表
     */
    private List<String> typeList;
    /**
     * 评分类型列表
     */
    private List<String> scoreTypeList;

    /**
     * 当前操作的position
     */
    int currentPosition;

    /**
     * 提示框
     */
    ApplyDialog applyDialog;

    /**
     * Gives the base data-page fragment the learning query endpoint constant; filters and paging
     * for that endpoint come from buildQuery.
     */
    @Override
    protected final String getRequestUrl() {
        return LearningConstants.QUERY_LEARNING;
    }

    @Override
    protected final View createHeaderView(LayoutInflater inflater) {
        // Inflates with a null root, so the layout's root params are not applied here; the
        // returned view is the list header.
        View view = inflater.inflate(R.layout.fragment_learning_list_main, null);
        headImage = (ScaleImageView) view.findViewById(R.id.img_learning_list_main_head);
        typeText = (TextView) view.findViewById(R.id.tv_learning_list_filter_type);
        majorText = (TextView) view.findViewById(R.id.tv_learning_list_filter_major);
        scoreText = (TextView) view.findViewById(R.id.tv_learning_list_filter_score);

        // The major and score buttons are always wired, but the type button is wired further down
        // only when typeList exists.
        view.findViewById(R.id.btn_learning_list_filter_major).setOnClickListener(this);
        view.findViewById(R.id.btn_learning_list_filter_score).setOnClickListener(this);

        View containerView = view.findViewById(R.id.learning_list_filter_container);
        // The whole filter bar is visible only when the running package name equals one of these
        // two values; any other package hides it.
        boolean isGuiYang = TextUtils.equals(getContext().getPackageName(), "com.calvera.guiyang");
        boolean isYanCheng = TextUtils.equals(getContext().getPackageName(), "com.calvera.yancheng");
        boolean isBand = (isGuiYang || isYanCheng);
        if (isBand) {
            containerView.setVisibility(View.VISIBLE);
        } else {
            containerView.setVisibility(View.GONE);
        }
        // 头部图片
        String headUrl = null;
        if (TextUtils.equals(getContext().getPackageName(), "com.calvera.guiyang")) {
            headUrl = "";
        }
        // headUrl stays null for every package except one, so only that build shows the header
        // image and gives it a click handler.
        if (headUrl == null) {
            this.headImage.setVisibility(View.GONE);
        } else {
            this.headImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(headUrl, this.headImage);
            this.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String headActionUrl = null;
                    if (TextUtils.equals(getContext().getPackageName(), "com.calvera.guiyang")) {
                        headActionUrl = AppConstants.LEARNING_HEAD_LINK + "";
                    }
                    Router.getInstance().open(headActionUrl);
                }
            });
        }
        // typeList is filled in onAttach, which Android calls before the fragment's views are
        // created, so null here means this package has no type filter; the button is hidden and
        // request 290 can never start.
        if (typeList == null) {
            // 无此筛选功能
            view.findViewById(R.id.btn_learning_list_filter_type).setVisibility(View.GONE);
        } else {
            // 绑定监听器
            View btnType = view.findViewById(R.id.btn_learning_list_filter_type);
            btnType.setOnClickListener(this);
            btnType.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Rebuilds both option lists on every attach, resetting typeList to null first so the type
     * filter exists only in the matching package. The order of entries matters: indexes 0 to 2 of
     * typeList and 0 to 4 of scoreTypeList are the positions that the 290 and 292 branches of
     * onActivityResult map to enum and score values.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        typeList = null;
        if (TextUtils.equals(context.getPackageName(), "com.calvera.yancheng")) {
            typeList = new ArrayList<>();
            typeList.add("");
            typeList.add("");
            typeList.add("");
        }
        scoreTypeList = new ArrayList<>();
        scoreTypeList.add("");
        scoreTypeList.add("");
        scoreTypeList.add("");
        scoreTypeList.add("二类学分(区县项目)");
        scoreTypeList.add("二类学分(单位自管项目)");
    }

    /**
     * Every query asks for pagination, newest created first, with learning status fetched; each
     * filter is added only when set. Example: filterStr "heart" with a selected major of id "m1"
     * gives a title-like match on "heart" plus a major sub-query for "m1", with no score or type
     * condition.
     */
    @Override
    protected final BaseQO buildQuery(String filterStr) {
        LearningQO qo = new LearningQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        qo.setFetchLearningStatus(true);
        if (!TextUtils.isEmpty(filterStr)) {
            qo.setTitle(filterStr);
            qo.setTitleLike(true);
        }
        // A major with an empty id counts as no filter, matching the 291 branch, which clears such
        // a selection.
        if (selectedMajorType != null && !TextUtils.isEmpty(selectedMajorType.getId())) {
            DoctorMajorTypeQO doctorMajorTypeQO = new DoctorMajorTypeQO();
            doctorMajorTypeQO.setId(selectedMajorType.getId());
            qo.setDoctorMajorTypeQO(doctorMajorTypeQO);
        }

        if (!TextUtils.isEmpty(scoreType)) {
            qo.setScoreType(scoreType);
        }

        if (learningType != null) {
            qo.setLearningType(learningType);
        }
        return qo;
    }

    @Override
    protected final List<Learning> parseList(PaginationO data) {
        // Turns each page's list into Learning objects for the adapter.
        return data.getList(Learning.class);
    }

    @NonNull
    @Override
    protected final Object createAdapter() {
        // The adapter is built once, and its apply listener reads the fragment's fields, so later
        // calls return the same instance with the same listener.
        if (adapter == null) {
            this.adapter = new LearningRvAdapter(getContext());
            ((LearningRvAdapter) adapter).setOnApplyClickListener(new LearningRvAdapter.ApplyClickListener() {
                @Override
                public void onApply(View v, int position) {
                    // 设置当前操作的position
                    currentPosition = position;
                    // 获取item对象
                    final Learning learning = (Learning) ((IAdapter) adapter).getItem(position);
                    // 获取按钮文案信息，并响应跳转
                    CharSequence applyText = ((TextView) v).getText();
                    // The action is chosen by the button's visible text, so the adapter's label
                    // must equal this string exactly; any other label falls through to the result
                    // screen.
                    if (TextUtils.equals(applyText, "申请学习")) {
                        // Items of the muke type skip the dialog: they open the item's third-party
                        // URL through the router, or show a toast and stop when that URL is empty.
                        if (learning.getLearningType() != null && learning.getLearningType() == Learning.LearningType.muke) {
                            String url = learning.getBaseInfo().getThirdPartyUrl();
                            if (TextUtils.isEmpty(url)) {
                                showToast("未获取到第三方链接地址，无法跳转");
                                return;
                            } else {
                                Router.getInstance().open(url, null);
                                return;
                            }
                        }
                        // 申请计划处理
                        if (applyDialog == null) {
                            // The dialog is created lazily and reused for later taps; each show
                            // call passes the current item and a fresh listener.
                            applyDialog = new ApplyDialog(LearningListFragment.this.getActivity());
                        }
                        applyDialog.show(learning, new ApplyDialog.ApplyListener() {
                            @Override
                            public void onApplyStart() {
                                // Loading starts and the dialog closes when the apply begins; both
                                // later callbacks hide the loading again.
                                showLoading("正在加载,请稍后");
                                applyDialog.dismiss();
                            }

                            @Override
                            public void onOrderCreated(LearningApplyRecord record, LearningApplyOrder order, boolean success) {
                                hideLoading();
                                // On success the row at currentPosition takes the order and record
                                // statuses and is redrawn, then payment starts with request code
                                // 293 so its outcome reaches the matching branch of
                                // onActivityResult.
                                if (success) {
                                    ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningOrderStatus(order.getStatus());
                                    ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningStatus(record.getStatus());
                                    ((IAdapter) adapter).refreshItem(currentPosition);

                                    // 发起支付
                                    RechargeNavigator.startPay(LearningListFragment.this, order.getPaymentOrder(), 293);
                                }else{
                                    showToast("");
                                }
                            }

                            @Override
                            public void onApplyResult(boolean succ) {
                                hideLoading();
                                // A successful apply opens the learning screen and marks the row
                                // as paid, in learning and unfinished, the same updates the 293
                                // payment-success callback makes.
                                if (succ) {
                                    Intent intent = new Intent(context, LearningActivity.class);
                                    intent.putExtra("learning_id", learning.getId());
                                    startActivity(intent);
                                    // 更新列表状态
                                    LearningStatus status = new LearningStatus();
                                    status.setFinish(false);
                                    ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningOrderStatus("pay_success");
                                    ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningStatus("learning");
                                    ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setStatus(status);
                                    ((IAdapter) adapter).refreshItem(currentPosition);
                                } else {
                                    showToast("对不起!申请失败!");
                                }
                            }
                        });
                    } else {
                        // 学习跳转查看
                        Intent intent = new Intent(context, LearningResultActivity.class);
                        // The result screen gets the item as JSON and can send an updated copy
                        // back under the same key with request code 34.
                        intent.putExtra("learning_data", JsonUtils.toJson(learning));
                        startActivityForResult(intent, 34);
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled selector, detail or payment screen
        // leaves filters and rows unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 293) {
                // The navigator reads the payment result intent and picks which of the three
                // callbacks runs.
                RechargeNavigator.handlePayResult(data, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        // 更新列表状态
                        LearningStatus status = new LearningStatus();
                        // A new status with finish false is attached so the redrawn row shows the
                        // item as started but not finished.
                        status.setFinish(false);
                        ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningOrderStatus("pay_success");
                        ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningStatus("learning");
                        ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setStatus(status);
                        ((IAdapter) adapter).refreshItem(currentPosition);
                        showToast("");
                    }

                    @Override
                    public void onCancel() {
                        // 更新列表状态
                        ((Learning) ((IAdapter) adapter).getItem(currentPosition)).setLearningOrderStatus("un_pay");
                        ((IAdapter) adapter).refreshItem(currentPosition);
                        showToast("您取消了支付!");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        showToast("" + errorMsg);
                    }
                });
            } else if (requestCode == 34) {
                // 更新列表项
                String learningString = data.getStringExtra("learning_data");
                // The returned item replaces the row through remove then insert at
                // currentPosition; an empty extra keeps the old row.
                if (!TextUtils.isEmpty(learningString)) {
                    Learning learning = JsonUtils.fromJson(learningString, Learning.class);
                    ((IAdapter) adapter).removeItem(currentPosition);
                    ((IAdapter) adapter).insertItem(currentPosition, learning);
                }
            } else if (requestCode == 294) {
                // 更新列表项
                String resultString = data.getStringExtra("learning_data");
                // Same replacement for screens opened from onItemClick, which set currentPosition
                // before starting.
                if (!TextUtils.isEmpty(resultString)) {
                    Learning learning = JsonUtils.fromJson(resultString, Learning.class);
                    ((IAdapter) adapter).removeItem(currentPosition);
                    ((IAdapter) adapter).insertItem(currentPosition, learning);
                }
            } else if (requestCode == 291) {
                // A selection that fails to parse or has an empty id clears the major filter and
                // its label; otherwise the label shows the major's name. Either way the list
                // reloads with the new query.
                selectedMajorType = JsonUtils.fromJson(data.getStringExtra("selected_doctor_major_type"), DoctorMajorType.class);
                if (selectedMajorType == null || TextUtils.isEmpty(selectedMajorType.getId())) {
                    selectedMajorType = null;
                    majorText.setText("");
                } else {
                    majorText.setText(selectedMajorType.getName());
                }
                reload();

            } else if (requestCode == 290) {
                String selectedType = "";
                int selectedPosition = 0;
                try {
                    // A missing extra yields -1, and typeList.get(-1) throws; the catch leaves
                    // selectedType empty, and -1 falls to the default case, which clears the
                    // filter. Example: position 2 sets muke with label typeList[2], while position
                    // 0 also clears the label and filter.
                    selectedPosition = data.getIntExtra("selected_position", -1);
                    selectedType = typeList.get(selectedPosition);
                } catch (Exception e) {
                }
                switch (selectedPosition) {
                    case 1:
                        learningType = Learning.LearningType.yixuehui;
                        break;
                    case 2:
                        learningType = Learning.LearningType.muke;
                        break;
                    case 0:
                    default:
                        selectedType = "";
                        learningType = null;
                        break;
                }
                typeText.setText(selectedType);
                reload();

            } else if (requestCode == 292) {
                String selectedScore = "";
                int selectedPosition = 0;
                try {
                    selectedPosition = data.getIntExtra("selected_position", -1);
                    // Same pattern for score: position 3 sets scoreType "twoCounty" with label
                    // "二类学分(区县项目)", position 4 sets "twoSelfManage", and 0 or a missing extra
                    // clears both.
                    selectedScore = scoreTypeList.get(selectedPosition);
                } catch (Exception e) {
                }
                switch (selectedPosition) {
                    case 1:
                        scoreType = "one";
                        break;
                    case 2:
                        scoreType = "two";
                        break;
                    case 3:
                        scoreType = "twoCounty";
                        break;
                    case 4:
                        scoreType = "twoSelfManage";
                        break;
                    default:
                        selectedScore = "";
                        scoreType = null;
                }
                scoreText.setText(selectedScore);
                reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; ids that are not one of the three filter buttons return
        // without starting anything.
        super.onClick(v);
        int i = v.getId();
        Intent intent;
        int requestCode;
        if (i == R.id.btn_learning_list_filter_type) {
            // The selector gets the full option list as JSON plus the current label to preselect,
            // and it returns "selected_position", which the 290 and 292 branches index into this
            // same list, so list order and switch cases must stay aligned.
            intent = new Intent(getContext(), TextListSelectorActivity.class);
            intent.putExtra("text_list", JsonUtils.toJson(typeList));
            intent.putExtra("selected_text", typeText.getText());
            requestCode = 290;

        } else if (i == R.id.btn_learning_list_filter_score) {
            intent = new Intent(getContext(), TextListSelectorActivity.class);
            intent.putExtra("text_list", JsonUtils.toJson(scoreTypeList));
            intent.putExtra("selected_text", scoreText.getText());
            requestCode = 292;

        } else if (i == R.id.btn_learning_list_filter_major) {
            // The major picker is opened through the router with code 291 and returns early,
            // because no intent is built for the shared start call below.
            Router.getInstance().openForResult(this, AppConstants.DOCTOR_MAJOR_TYPE_SELECTOR, 291);
            return;

        } else {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * muke items open the third-party learning screen and all others open the normal one; both
     * start with code 294, after currentPosition is stored, so the returned data replaces this
     * row.
     */
    @Override
    protected final void onItemClick(int position, Object item) {
        Learning learning = (Learning) item;
        Intent learningIntent = new Intent(context, LearningActivity.class);
        if (learning.getLearningType() != null && learning.getLearningType() == Learning.LearningType.muke) {
            learningIntent = new Intent(context, LearningThirdActivity.class);
        }
        learningIntent.putExtra("learning_id", learning.getId());
        currentPosition = position;
        startActivityForResult(learningIntent, 294);
    }
}
