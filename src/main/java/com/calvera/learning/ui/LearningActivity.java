/*
 * Shows one continuing-education course, chosen by the "learning_id" extra, as a header (title,
 * HTML intro, image, expand toggle, progress button) above a paged pull-to-refresh list of its
 * resources. Every resource click passes through canLearn, which may instead open the apply dialog
 * and the payment screen; allowed clicks open the player or start the download service. Download
 * broadcasts write percentages into a map shared with the adapter, and a one-second interval task
 * redraws the list only when that map has changed. Results from the player, payment and result
 * screens reload the course and list, and Back returns the current course as JSON.
 */
package com.calvera.learning.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.config.BroadcastActions;
import com.calvera.baselibrary.config.DisplayConfig;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.IntervalTask;
import com.calvera.baselibrary.tools.NetworkUtils;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayResultCallback;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.view.dialog.ConfirmDialogs;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningBaseInfo;
import com.calvera.learning.model.entity.LearningResource;
import com.calvera.learning.model.entity.UserLearningSchedule;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.model.qo.LearningResourceQO;
import com.calvera.learning.model.qo.UserLearningScheduleQO;
import com.calvera.learning.ui.adapter.ResourceAdapter;
import com.calvera.learning.ui.dialog.ApplyDialog;
import com.calvera.learning.ui.service.DownLoadService;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情
 */

public class LearningActivity extends BaseMedicalWorkerActivity {

    /* 加载数据 */
    PullToRefreshListView pullRefreshList;
    /**
     * Created once in onCreate; a pull-down replaces its rows with setData, a pull-up appends with
     * addData, and it is given the downloadProgress map when built.
     */
    ResourceAdapter adapter;
    /**
     * Filled by the schedule query at the end of onCreate; in this class it is otherwise only
     * tested for null before that request.
     */
    UserLearningSchedule userSchedule;
    /**
     * Null until loadLearning succeeds, then replaced by a deserialized copy when the result
     * screen returns; canLearn and showLearning both read its learning status.
     */
    Learning learning;
    /**
     * 继续教育ID
     */
    String learningId;

    /**
     * Page last requested: a pull-down sets it to 1, a pull-up raises it before sending and lowers
     * it again if that request fails.
     */
    int currentPage = 1;
    /**
     * 分页大小
     */
    int pageSize = 10;
    /**
     * Cleared when a page comes back null, empty or shorter than pageSize; a pull-up sends nothing
     * while it is false, and a pull-down sets it true again.
     */
    boolean hasMoreData = true;

    /**
     * 日期显示格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /* 课程显示 */
    private ListView listView;
    /**
     * Header views, bound in onCreate from head_learning_detail and filled by showLearning.
     */
    private TextView titleView;
    private TextView spreadView;
    private TextView scheduleView;
    private ScaleImageView imageView;
    private ContentWebView webContent;
    private FrameLayout contentContainer;

    /**
     * Height of the collapsed intro container, 50 dp in pixels: at a density of 2.0 this is 100
     * px.
     */
    private int collapsedHeight = (int) (DisplayConfig.density * 50);

    /**
     * 应用dialog
     */
    ApplyDialog applyDialog;

    /**
     * 数据是否发生变化
     */
    boolean progressChanged = false;
    /**
     * Resource id to download percent, written by downloadReceiver; the same map object is handed
     * to the adapter so that a redraw can show the latest values.
     */
    Map<String, Integer> downloadProgress = new HashMap<>();

    /**
     * Builds the header and list, wires clicks and refresh, starts the course load, registers the
     * download receiver and redraw task, then asks for the user's schedule; onDestroy undoes the
     * receiver and the task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
        setTitle("继续教育详情");
        initTitleBar();

        // 设置学习号
        learningId = getIntent().getStringExtra("learning_id");

        // 初始化列表控件
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.list_learning);
        // Both directions are enabled: pull-down reloads page 1 and scrolling to the end loads the
        // next page.
        pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.setPullRefreshEnabled(true);
        listView = pullRefreshList.getRefreshableView();

        // 初始化头部视图
        View head = LayoutInflater.from(this).inflate(R.layout.head_learning_detail, null);
        titleView = (TextView) head.findViewById(R.id.tv_learning_title);
        spreadView = (TextView) head.findViewById(R.id.tv_learning_spread);
        scheduleView = (TextView) head.findViewById(R.id.tv_learning_schedule);
        imageView = (ScaleImageView) head.findViewById(R.id.img_learning);
        webContent = (ContentWebView) head.findViewById(R.id.web_learning_content);
        contentContainer = (FrameLayout) head.findViewById(R.id.container_learning_content);
        // 添加点击监听器
        scheduleView.setOnClickListener(this);
        spreadView.setOnClickListener(this);
        // The header takes list position 0, so the item click listener below skips that position
        // and shifts the rest by one.
        listView.addHeaderView(head);

        // 初始化适配器
        if (adapter == null) {
            // The adapter calls back with the tapped view, its resource and a tag that picks the
            // action below.
            adapter = new ResourceAdapter(LearningActivity.this, downloadProgress, new ResourceAdapter.OnResourceClickListener() {
                @Override
                public void onResourceClick(View view, LearningResource resource, int tag) {

                    // 是否可以学习
                    if (!canLearn(resource)) {
                        return;
                    }

                    // Tag 273 opens the player for the resource and tag 274 starts a download; any
                    // other tag does nothing.
                    switch (tag) {
                        case 273:
                            // 4g网络之下
                            if (!NetworkUtils.isWifi(LearningActivity.this)) {
                                ConfirmDialogs.show(LearningActivity.this, "您正在使用的是非wifi网络,是否继续观看?", new SimpleDialogFragment.DialogActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                                        String resourceString = JsonUtils.toJson(resource);
                                        intent.putExtra("learning_resource_data", resourceString);
                                        // Request code 43690 is matched in onActivityResult, where
                                        // RESULT_OK reloads the course and the list.
                                        startActivityForResult(intent, 43690);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            } else {
                                Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                                String resourceString = JsonUtils.toJson(resource);
                                intent.putExtra("learning_resource_data", resourceString);
                                startActivityForResult(intent, 43690);
                            }


                            break;

                        case 274:
                            // Off wifi the same download steps run only after the user confirms;
                            // on wifi they run at once in the else branch.
                            if (!NetworkUtils.isWifi(LearningActivity.this)) {

                                ConfirmDialogs.show(LearningActivity.this, "您正在使用的是非wifi网络,是否继续下载?", new SimpleDialogFragment.DialogActionListener() {
                                    @Override
                                    public void onConfirm() {

                                        ToastUtil.show(LearningActivity.this, "去下载" + resource.getTitle());

                                        // The tapped view is the download label; its text carries
                                        // the state: "已下载" does nothing, "下载" or any text without
                                        // a percent sign starts a new download, and a percent text
                                        // goes to pause or resume.
                                        TextView textView = (TextView) view;
                                        String url = resource.getMedia().getUrl();

                                        final DownloadManager downloadManager = DownloadManager.getInstance();
                                        if (!TextUtils.equals(textView.getText(), "已下载")) {
                                            if (TextUtils.equals(textView.getText(), "下载") || !textView.getText().toString().contains("%")) {

                                                File file = StorageUtils.getOwnCacheDirectory(LearningActivity.this, "zhenjiang/learningCache");
                                                if (!file.exists()) {
                                                    file.exists();
                                                }

                                                // The file name comes from adapter.getDownloadFile,
                                                // so the service is given the name the adapter
                                                // computes for this resource.
                                                File currentFile = adapter.getDownloadFile(resource);
                                                // DOWNLOAD_LEARNING_ID_KEY and
                                                // DOWNLOAD_RESOURCE_ID_KEY are the extras
                                                // downloadReceiver reads back to filter broadcasts
                                                // and key the progress map.
                                                Intent intent = new Intent(LearningActivity.this, DownLoadService.class);
                                                intent.setAction(BroadcastActions.ACTION_DOWNLOAD);
                                                intent.putExtra("TAST_ID_KEY", resource.getId())
                                                        .putExtra("URL_KEY", url)
                                                        .putExtra("FILE_NAME_KEY", currentFile.getName())
                                                        .putExtra("FILE_DIR_PATH_KEY", file.getPath())
                                                        .putExtra("FILE_TYPE_KEY", 4098)
                                                        .putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId)
                                                        .putExtra("DOWNLOAD_RESOURCE_ID_KEY", resource.getId());
                                                LearningActivity.this.startService(intent);
                                                // While the label stays disabled, a second tap
                                                // cannot send another start request for the same
                                                // resource.
                                                textView.setEnabled(false);

                                            } else {

                                                if (textView.getText().toString().contains("已下载")) {
                                                    downloadManager.pause(resource.getId());
                                                } else {
                                                    downloadManager.resume(resource.getId());
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                // On wifi the download starts with no prompt; these steps match
                                // the confirmed path above.
                                ToastUtil.show(LearningActivity.this, "去下载" + resource.getTitle());

                                TextView textView = (TextView) view;
                                String url = resource.getMedia().getUrl();

                                final DownloadManager downloadManager = DownloadManager.getInstance();
                                if (!TextUtils.equals(textView.getText(), "已下载")) {
                                    if (TextUtils.equals(textView.getText(), "下载") || !textView.getText().toString().contains("%")) {

                                        File file = StorageUtils.getOwnCacheDirectory(LearningActivity.this, "zhenjiang/learningCache");
                                        if (!file.exists()) {
                                            file.exists();
                                        }

                                        File currentFile = adapter.getDownloadFile(resource);
                                        Intent intent = new Intent(LearningActivity.this, DownLoadService.class);
                                        intent.setAction(BroadcastActions.ACTION_DOWNLOAD);
                                        intent.putExtra("TAST_ID_KEY", resource.getId())
                                                .putExtra("URL_KEY", url)
                                                .putExtra("FILE_NAME_KEY", currentFile.getName())
                                                .putExtra("FILE_DIR_PATH_KEY", file.getPath())
                                                .putExtra("FILE_TYPE_KEY", 4098)
                                                .putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId)
                                                .putExtra("DOWNLOAD_RESOURCE_ID_KEY", resource.getId());
                                        LearningActivity.this.startService(intent);
                                        textView.setEnabled(false);

                                    } else {

                                        if (textView.getText().toString().contains("已下载")) {
                                            downloadManager.pause(resource.getId());
                                        } else {
                                            downloadManager.resume(resource.getId());
                                        }
                                    }
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
            pullRefreshList.doPullRefreshing(false, 0);
        }
        // Set after addHeaderView so that the header is part of the list from the start.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, which holds no resource.
                if (position == 0) {
                    return;
                }
                // 头部视图占第一个位置
                LearningResource resource = (LearningResource) adapter.getItem(position - 1);

                // Same gate as the row buttons; a plain row tap always opens the player, without
                // the wifi prompt.
                if (!canLearn(resource)) {
                    return;
                }
                Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                String resourceString = JsonUtils.toJson(resource);
                intent.putExtra("learning_resource_data", resourceString);
                startActivityForResult(intent, 43690);
            }
        });

        // 设置刷新器
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 初始化数据
                int pageNo = 1;
                // A pull-down always starts over at page 1 and clears any earlier end-of-list
                // state.
                if (pageNo == 1) {
                    hasMoreData = true;
                }
                if (hasMoreData) {
                    currentPage = pageNo;
                    // The query asks for one page of this course's resources, with media, finish
                    // status and questions, for the signed-in user.
                    LearningResourceQO learningResourceQO = new LearningResourceQO();
                    // 添加查询条件--传递-教育号
                    LearningQO learningQO = new LearningQO();
                    learningQO.setId(learningId);
                    learningResourceQO.setLearningQO(learningQO);

                    learningResourceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    // 属性-分页大小
                    learningResourceQO.setPageNo(currentPage);
                    learningResourceQO.setPageSize(pageSize);
                    //学习信息
                    learningResourceQO.setFetchMedia(true);
                    //finish状态
                    learningResourceQO.setFetchFinishStatus(true);
                    //问题
                    learningResourceQO.setFetchQuestion(true);
                    learningResourceQO.setLoginUserId(getCurrentUser().getId());
                    // 查询并填充数据
                    PostEngine.requestObject(LearningConstants.QUERY_LEARNING_RESOURCE, learningResourceQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {

                            // The list may be null; the checks below treat null and empty alike.
                            List<LearningResource> resources = resultO.getList(LearningResource.class);
                            // 帅新列表
                            if (resources == null) {
                                hasMoreData = false;
                            } else {
                                if (resources.size() == 0) {
                                    hasMoreData = false;
                                } else {
                                    if (resources.size() < pageSize) {
                                        hasMoreData = false;
                                    }
                                }
                            }
                            // Replaces all rows, since a pull-down always shows page 1 afresh.
                            adapter.setData(resources);
                            // Called on success and on failure alike, so the list always leaves
                            // its loading state.
                            onRefreshComplete();
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // On failure the old rows stay and hasMoreData is unchanged.
                            onRefreshComplete();

                        }
                    });
                } else {
                    onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // The next page number is one past the last page shown, and currentPage is
                // advanced before the request is sent.
                int pageNo = currentPage;
                pageNo++;
                if (pageNo == 1) {
                    hasMoreData = true;
                }
                // Once a short or empty page has cleared the flag, no request is sent and the list
                // only ends its loading state.
                if (hasMoreData) {
                    currentPage = pageNo;
                    LearningResourceQO learningResourceQO = new LearningResourceQO();
                    // 添加查询条件--传递-教育号
                    LearningQO learningQO = new LearningQO();
                    learningQO.setId(learningId);
                    learningResourceQO.setLearningQO(learningQO);
                    learningResourceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    // 属性-分页大小
                    learningResourceQO.setPageNo(currentPage);
                    learningResourceQO.setPageSize(pageSize);
                    //学习信息
                    learningResourceQO.setFetchMedia(true);
                    //finish状态
                    learningResourceQO.setFetchFinishStatus(true);
                    //问题
                    learningResourceQO.setFetchQuestion(true);
                    learningResourceQO.setLoginUserId(getCurrentUser().getId());
                    // 填充数据
                    PostEngine.requestObject(LearningConstants.QUERY_LEARNING_RESOURCE, learningResourceQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            List<LearningResource> resources = resultO.getList(LearningResource.class);
                            // 帅新列表
                            if (resources == null) {
                                hasMoreData = false;
                            } else {
                                if (resources.size() == 0) {
                                    hasMoreData = false;
                                } else {
                                    if (resources.size() < pageSize) {
                                        hasMoreData = false;
                                    }
                                }
                            }
                            // Appends to the rows already shown rather than replacing them.
                            adapter.addData(resources);
                            onRefreshComplete();

                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // The failed page is asked for again at the next pull-up, unless a
                            // pull-down has since started over from page 1.
                            if (currentPage == learningResourceQO.getPageNo()) {
                                // Example: page 3 fails while currentPage is still 3, so it drops
                                // to 2 and the next pull-up asks for page 3 again.
                                currentPage--;
                            }
                            onRefreshComplete();

                        }
                    });
                } else {
                    onRefreshComplete();
                }
            }
        });

        // 获取数据或获取详情
        if (learning != null) {
            showLearning(learning);
        } else {
            loadLearning(learningId);
        }

        // Receives progress broadcasts from the download service for every course and keeps only
        // those for this one.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Downloads started from other courses carry another id and are ignored.
                String taskId = intent.getStringExtra("DOWNLOAD_LEARNING_ID_KEY");
                if (!TextUtils.equals(learningId, taskId)) {
                    return;
                }
                String resourceId = intent.getStringExtra("DOWNLOAD_RESOURCE_ID_KEY");
                boolean isDone = intent.getBooleanExtra("DOWNLOAD_DONE_KEY", false);
                // Both sizes default to -1 when the extra is missing.
                long currentBytes = intent.getLongExtra("CURRENT_BYTES_KEY", -1);
                long contentLength = intent.getLongExtra("CONTENT_LENGTH_KEY", -1);

                // Example: 512000 of 2048000 bytes gives 25. A length of 0 makes the float
                // division infinite, which the int cast turns into Integer.MAX_VALUE before the
                // clamp below.
                int progress = (int) (currentBytes * 100.0F / contentLength);

                // 完成可能是下载失败
                progress = progress >= 100 && !isDone ? 99 : progress;
                downloadProgress.put(resourceId, progress);

                // Only sets a flag; the interval task redraws at most once per tick instead of
                // once per broadcast.
                progressChanged = true;
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_DOWNLOAD);
        filter.setPriority(100);
        // Unregistered in onDestroy.
        registerReceiver(downloadReceiver, filter);

        progressTask = IntervalTask.of(1);
        progressTask.execute(new Runnable() {
            @Override
            public void run() {
                // The destroyed check stops redraws once onDestroy has run, which also cancels
                // this task.
                if (!LearningActivity.this.destroyed && progressChanged) {
                    adapter.notifyDataSetChanged();
                    progressChanged = false;
                }
            }
        });

        /* 获取用户学习进度 */
        if (userSchedule == null) {
            UserLearningScheduleQO userLearningScheduleQO = new UserLearningScheduleQO();
            userLearningScheduleQO.setLearningId(learningId);
            userLearningScheduleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(LearningConstants.QUERY_USER_LEARNING_SCHEDULE, userLearningScheduleQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    userSchedule = resultO.getObject(UserLearningSchedule.class);

                }

                @Override
                public void onFailed(JSONResultO resultO) {

                }
            });
        }
    }

    private BroadcastReceiver downloadReceiver;

    boolean destroyed = false;

    /**
     * Redraws the list for download progress each second, from onCreate until onDestroy.
     */
    private IntervalTask progressTask;

    /**
     * 完成下拉刷新或上拉加载更多
     */
    final void onRefreshComplete() {
        // One method ends both refresh directions, since either may be in progress when a request
        // finishes.
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setHasMoreData(hasMoreData);
        // 设置最后一次更新时间
        long time = System.currentTimeMillis();
        // The label is the finish time in MM-dd HH:mm form, for example "03-07 14:05".
        String updateTime = (0 == time ? "" : dateFormat.format(new Date(time)));
        pullRefreshList.setLastUpdatedLabel(updateTime);
    }

    /**
     * 获取课程详细信息
     *
     * @param id
     */
    private void loadLearning(String id) {
        // A single course with the user's learning status, which canLearn and showLearning both
        // need.
        LearningQO learningQO = new LearningQO();
        learningQO.setId(id);
        learningQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        learningQO.setFetchLearningStatus(true);
        // The progress dialog is dismissed in both callbacks.
        showProgressDialog();
        PostEngine.requestObject(LearningConstants.QUERY_LEARNING, learningQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                learning = resultO.getObject(Learning.class);
                // No course for this id closes the screen, as does a failed request below.
                if (learning == null) {
                    ToastUtil.show(LearningActivity.this, "该继续教育不存在！");
                    LearningActivity.this.finish();
                    return;
                }
                showLearning(learning);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                ToastUtil.show(LearningActivity.this, resultO.getMessage());
                LearningActivity.this.finish();
            }
        });

    }

    /**
     * 是否可以学习
     *
     * @return
     */
    private boolean canLearn(LearningResource resource) {
        // Only doctor and medical_worker users may learn; for others the toast's wording depends
        // on the app's package name.
        if (!TextUtils.equals(getCurrentUser().getUserType(), "doctor") && !TextUtils.equals(getCurrentUser().getUserType(), "medical_worker")) {
            ToastUtil.show(LearningActivity.this, "本课程仅" + (TextUtils.equals(LearningActivity.this.getPackageName(), "com.example.memberapp") ? "会员" : "医务人员") + "才可以学习");
            return false;
        }

        // 用户学习状态
        String usrStatus = null;
        // learning is null until loadLearning returns, and the exception from that is caught, so a
        // tap made earlier fails quietly.
        try {
            usrStatus = learning.getLearningStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (usrStatus == null) {
            return false;
        }

        // Not yet enrolled: an expired course only shows a toast; otherwise the apply dialog opens
        // and the click goes no further, whatever the dialog's result.
        if (TextUtils.equals(usrStatus, "wait") || TextUtils.equals(usrStatus, "not_apply")) {
            // 是否已过期
            if (learning.getStatus().getFinish()) {
                ToastUtil.show(LearningActivity.this, "该课程已过期!");
                return false;
            }

            // 去应用
            if (applyDialog == null) {
                applyDialog = new ApplyDialog(LearningActivity.this);
            }
            applyDialog.show(learning, new ApplyDialog.ApplyListener() {

                @Override
                public void onApplyResult(boolean isSuccess) {
                    // Success sets RESULT_OK for the caller, then reloads the course status and
                    // page 1 so that the new enrollment takes effect.
                    dismissProgressDialog();
                    if (isSuccess) {
                        setResult(RESULT_OK);
                        loadLearning(learningId);
                        pullRefreshList.doPullRefreshing(false, 0);
                    } else {
                        ToastUtil.show(LearningActivity.this, "创建订单失败!");
                    }
                }

                @Override
                public void onOrderCreated(LearningApplyRecord record, LearningApplyOrder order, boolean success) {
                    dismissProgressDialog();
                    if (success) {
                        // 支付
                        learning.setLearningOrderStatus(order.getStatus());
                        learning.setLearningStatus(record.getStatus());
                        RechargeNavigator.startPay(LearningActivity.this, order.getPaymentOrder(), 292);
                    } else {
                        ToastUtil.show(LearningActivity.this, "创建订单失败!");
                    }
                }

                @Override
                public void onApplyStart() {
                    // The spinner shown here is dismissed by both result callbacks above.
                    showProgressDialog();
                    applyDialog.dismiss();

                }
            });
            return false;
        } else if (TextUtils.equals(usrStatus, "learning")
                || TextUtils.equals(usrStatus, "success")) {

            // Enrolled users may open a resource only when its finish status is "learning" or
            // "finish"; the empty branch lets it fall through to true.
            String progressStatus = resource.getFinishStatus();
            if (TextUtils.equals(progressStatus, "learning") || TextUtils.equals(progressStatus, "finish")) {

            } else {
                ToastUtil.show(this, "请先学习上一课");
                return false;
            }
        } else {
            // Any other course status refuses with a toast.
            ToastUtil.show(this, "暂未获取到会议的学习状态");
            return false;
        }
        return true;
    }


    /**
     * 填充课程详情视图
     */
    private void showLearning(Learning learning) {
        // Without base info, no view is touched and the header keeps its old content.
        if (learning == null) {
            return;
        }
        if (learning.getBaseInfo() == null) {
            return;
        }
        LearningBaseInfo learningBaseInfo = learning.getBaseInfo();
        titleView.setText(learningBaseInfo.getTitle());

        // 显示html
        String intro = "暂无";
        try {
            intro = learningBaseInfo.getIntro();
        } catch (Exception e) {
            // ignore
        }
        webContent.loadHtml(intro);

        // 显示图片
        try {
            // Reads the field rather than the parameter; each caller passes the field itself, so
            // both are the same object. A missing image map is caught and leaves the image
            // unchanged.
            ImageLoader.getInstance().displayImage(this.learning.getBaseInfo().getTitleSpecImageMap().get("default"), imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 进度控制按键
        scheduleView.setVisibility(View.GONE);
        if ((TextUtils.equals(getCurrentUser().getUserType(), "doctor") || TextUtils.equals(getCurrentUser().getUserType(), "medical_worker")) && (TextUtils.equals(this.learning.getLearningStatus(), "learning")
                || TextUtils.equals(this.learning.getLearningStatus(), "success"))) {
            scheduleView.setVisibility(View.VISIBLE);
        }

        // 列表适应界面
        listView.onGlobalLayout();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // 进度
        if (id == R.id.tv_learning_schedule) {
            // The course goes out as JSON; request 34 reads the "learning_data" extra back in
            // onActivityResult.
            Intent result = new Intent(LearningActivity.this, LearningResultActivity.class);
            String learningStr = JsonUtils.toJson(learning);
            result.putExtra("learning_data", learningStr);

            startActivityForResult(result, 34);

            // 收起/展开
        } else if (id == R.id.tv_learning_spread) {
            // 收起的话, 也是咯高度是50dp
            LinearLayout.LayoutParams params;
            // The label text holds the state: "展开更多" expands to wrap the content, and anything
            // else collapses back to collapsedHeight.
            if (TextUtils.equals(spreadView.getText().toString(), "展开更多")) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                spreadView.setText("收起");
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapsedHeight);
                spreadView.setText("展开更多");
            }
            contentContainer.setLayoutParams(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 支付确认结果返回
            case 292:
                // The payment result code is passed on to this screen's caller before any check.
                setResult(resultCode);
                if (resultCode != RESULT_OK) {
                    return;
                }

                // Only a confirmed payment reloads the course and list; cancel and failure only
                // show a toast.
                RechargeNavigator.handlePayResult(data, new PayResultCallback() {
                    @Override
                    public void onSuccess() {
                        loadLearning(learningId);
                        pullRefreshList.doPullRefreshing(false, 0);
                        ToastUtil.show(LearningActivity.this, "支付成功!");

                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.show(LearningActivity.this, "您取消了支付!");
                    }

                    @Override
                    public void onFailed(String info) {
                        ToastUtil.show(LearningActivity.this, "支付失败:" + info);
                    }
                });
                break;
            // 播放视频，修改学习状态
            case 43690:
                // 刷新界面
                if (resultCode == RESULT_OK) {
                    loadLearning(learningId);
                    pullRefreshList.doPullRefreshing(false, 0);
                }

                break;
            // 从结果返回
            case 34:
                // The result screen returns the course as JSON; an empty string leaves the current
                // course in place.
                String learningStr = data.getStringExtra("learning_data");
                if (TextUtils.isEmpty(learningStr)) {
                    return;
                }
                learning = JsonUtils.fromJson(learningStr, Learning.class);
                // 还是刷新界面, 不过是刷新按钮状态
                showLearning(learning);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current course, replacing any result set earlier.
        Intent intent = new Intent();
        intent.putExtra("learning_data", JsonUtils.toJson(learning));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver and the interval task started in onCreate.
        unregisterReceiver(downloadReceiver);
        progressTask.cancel();
        // Set after cancel, so that a tick already running skips the redraw.
        destroyed = true;
    }

}
