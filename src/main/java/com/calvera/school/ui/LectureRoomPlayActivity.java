/*
 * Shows one health lesson. It reads lesson JSON from the intent, queries the server for the full
 * lesson with its praise status, then queries the lesson's media items and builds one button per
 * item that has a url; the first one is loaded at once. Video urls go to the embedded player,
 * while audio urls open a dialog driven by a MediaProgressController, with a Handler starting and
 * stopping a spinning tip image. Play and praise counts are kept in fields and written into
 * lesson's status, which the title-right button passes as JSON to the edit screen. The title-right
 * button is made visible when the current user's id matches the id of the lesson special's author,
 * and hidden when it differs.
 */
package com.calvera.school.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvera.baselibrary.app.ScreenInfo;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.MediaTypeUtils;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.school.R;
import com.calvera.school.SchoolApiUrls;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthLessonItem;
import com.calvera.school.model.entity.HealthLessonStatus;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.entity.PostAuthorInfo;
import com.calvera.school.model.health.lesson.PlayHealthLessonMediaCountCommand;
import com.calvera.school.model.health.lesson.PraiseHealthLessonCommand;
import com.calvera.school.model.qo.HealthLessonItemQO;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.ui.util.video.JCVideoPlayerStandard;
import com.calvera.school.ui.util.video.MediaProgressController;
import com.calvera.school.ui.util.video.OnPlayClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程播放
 */

public class LectureRoomPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the fetched lesson, not from the intent. It stays null until the lesson query
     * succeeds, so praise and play-count commands sent before then carry a null id.
     */
    String lessonId;

    //课程标题
    TextView titleView;

    //简介
    TextView contentView;

    //播放次数
    TextView playCountView;

    //点赞次数
    TextView praiseCountView;

    //附件菜单栏
    LinearLayout buttonLayout;

    //按钮数组
    TextView[] itemButtons;

    //课程详情
    HealthLesson lesson;

    //点赞图标
    ImageView praiseIcon;

    //附件按钮背景
    FrameLayout backgroundLayout;

    //播放视频
    JCVideoPlayerStandard videoPlayer;

    //点赞数
    Integer praiseCount = 0;

    //播放数
    Integer playCount = 0;
    /**
     * 点赞状态
     */
    boolean praised = false;

    ImageView playStopButton;

    /**
     * Read once in onCreate. A null user leaves the login id out of the query, and it also ends
     * onCreate before the title-right check.
     */
    private User user;

    /**
     * 专题作者信息
     */
    private PostAuthorInfo authorInfo;
    /**
     * The lesson parsed from the intent extra. It is used only for its id and for its special's
     * author; the full record arrives later in lesson.
     */
    private HealthLesson lessonData;

    /**
     * Wires the views, then builds the lesson query from the intent lesson and the current user.
     * The title-right check at the end uses only lessonData, never the fetched lesson.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_play);
        this.user = getCurrentUser();
        setTitleText("课程播放");
        initTitleBar();
        setTitleRightText("提交");
        titleView = (TextView) findViewById(R.id.healthSpecial_title);
        contentView = (TextView) findViewById(R.id.content);
        playCountView = (TextView) findViewById(R.id.play_count);
        praiseCountView = (TextView) findViewById(R.id.dianzan_count);
        buttonLayout = (LinearLayout) findViewById(R.id.addButtonLayout);
        praiseIcon = (ImageView) findViewById(R.id.dianzan);
        backgroundLayout = (FrameLayout) findViewById(R.id.background);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vPlay);
        // Starting playback from the player itself reports a play through countPlay, the same as
        // the play/stop button does when togglePlay returns false.
        videoPlayer.setOnPlayClickListener(new OnPlayClickListener() {
            @Override
            public void onPlayClick() {
                countPlay();
            }
        });
        playStopButton = (ImageView) findViewById(R.id.ivPlayStop);
        playStopButton.setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        findViewById(R.id.dianzan).setOnClickListener(this);
        //获取课程对象
        Intent intent = getIntent();
        // Stays empty when the extra is missing or does not parse into a lesson, and in that case
        // the query is sent with an empty id.
        String healthLessonId = "";
        String lessonJson = intent.getStringExtra("health_lesson_data");
        //声明查询对象
        final HealthLessonQO qo = new HealthLessonQO();
        if (!TextUtils.isEmpty(lessonJson)) {
            lessonData = JsonUtils.fromJson(lessonJson, HealthLesson.class);
            if (lessonData != null) {
                HealthSpecial special = lessonData.getSpecial();
                if (special != null) {
                    //获取作者信息
                    authorInfo = special.getAuthorInfo();
                }
                healthLessonId = lessonData.getId();
            }
        }
        //数据返回类型
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(healthLessonId);
        //返回点赞状态
        qo.setFetchPraiseStatus(true);
        // A user with a non-empty user type uses their own id, and any other user falls back to
        // the id stored by LoginUtils. When that id differs from the special author's id, the
        // query also sets show and an approved check status. When the viewer is the author, or
        // there is no author info, neither is set.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserType())) {
                //用户ID
                String userId = user.getId();
                if (!TextUtils.isEmpty(userId)) {
                    qo.setLoginUserId(userId);
                    if (authorInfo != null && !userId.equals(authorInfo.getUserId())) {
                        qo.setShow(true);
                        qo.setCheckStatus("approved");
                    }
                }
            } else {
                String userId = LoginUtils.getUserId(LectureRoomPlayActivity.this);
                if (!TextUtils.isEmpty(userId)) {
                    qo.setLoginUserId(userId);
                    if (authorInfo != null && !userId.equals(authorInfo.getUserId())) {
                        qo.setShow(true);
                        qo.setCheckStatus("approved");
                    }
                }
            }
        } else {
            // Only a toast is shown here. The query is still sent, without a login id.
            ToastUtil.show(LectureRoomPlayActivity.this, "用户不存在!");
        }
        // The media item request is made only from this success handler, so if this query fails
        // the button row stays empty and nothing is loaded.
        PostEngine.requestObject(SchoolApiUrls.HEALTH_LESSON_QUERY, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                lesson = result.getObject(HealthLesson.class);
                if (lesson != null) {
                    //获取课程状态对象信息
                    HealthLessonStatus status = lesson.getStatus();
                    //播放次数
                    playCount = status.getPlayNum();
                    //点赞次数
                    praiseCount = status.getPraiseNum();
                    // Each count is written to its view only when the server sent one. A null
                    // count leaves the view text as it is and the field null, and the increment
                    // code later treats null as zero.
                    if (playCount != null) {
                        playCountView.setText(String.valueOf(playCount));
                    }
                    if (praiseCount != null) {
                        praiseCountView.setText(String.valueOf(praiseCount));
                    }
                    if (lesson != null) {
                        //获取课程对象的标题
                        String title = lesson.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        }
                        String content = lesson.getIntro();
                        if (!TextUtils.isEmpty(content)) {
                            contentView.setText(content);
                        }
                        //获取课程ID
                        lessonId = lesson.getId();
                        // Media items are fetched only once the lesson has an id. The item query
                        // points to the lesson through a nested HealthLessonQO that carries just
                        // that id.
                        if (!TextUtils.isEmpty(lessonId)) {
                            //附件列表请求
                            final HealthLessonItemQO itemQO = new HealthLessonItemQO();
                            HealthLessonQO lessonQO = new HealthLessonQO();
                            lessonQO.setId(lessonId);
                            itemQO.setLessonQO(lessonQO);
                            itemQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                            // Each button is a quarter of the screen wide with a 10 dp margin and
                            // padding. For example, a 1080 px wide screen with density 3.0 gives
                            // buttons 270 px wide with 30 px margins.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (ScreenInfo.screenWidth / 4.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                            final int margin = (int) (ScreenInfo.density * 10.0f);
                            layoutParams.setMargins(margin, margin, margin, margin);
                            PostEngine.requestObject(SchoolApiUrls.HEALTH_LESSON_ITEM_QUERY, itemQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO result) {
                                    List<HealthLessonItem> lessonItemList = result.getList(HealthLessonItem.class);
                                    final List<String> urlList = new ArrayList<>();
                                    List<Media> mediaList = new ArrayList<>();
                                    // Items without media or url are skipped, so an index in mediaList
                                    // need not match the same index in lessonItemList.
                                    if (lessonItemList != null && lessonItemList.size() > 0) {
                                        for (int i = 0; i < lessonItemList.size(); i++) {
                                            Media media = (lessonItemList.get(i)).getMedia();
                                            if (media != null && !TextUtils.isEmpty(media.getUrl())) {
                                                mediaList.add(media);
                                            }
                                        }
                                    }
                                    // With no usable media no buttons are added and neither the
                                    // player nor the dialog is set up. itemButtons then stays
                                    // null, but the loop at the urlList check is skipped because
                                    // urlList is empty as well.
                                    if (mediaList.size() > 0) {
                                        // mediaList holds only items with a url, so every slot in
                                        // itemButtons gets a view, and button i lines up with
                                        // urlList entry i.
                                        itemButtons = new TextView[mediaList.size()];
                                        for (int i = 0; i < mediaList.size(); i++) {
                                            Media item = mediaList.get(i);
                                            if (item != null) {
                                                //获取附件对象
                                                String url = item.getUrl();
                                                if (!TextUtils.isEmpty(url)) {
                                                    itemButtons[i] = new TextView(LectureRoomPlayActivity.this);
                                                    itemButtons[i].setLayoutParams(layoutParams);
                                                    itemButtons[i].setGravity(Gravity.CENTER);
                                                    itemButtons[i].setPadding(margin, margin, margin, margin);
                                                    itemButtons[i].setText(item.getTitle());
                                                    itemButtons[i].setTextSize(10);
                                                    itemButtons[i].setLines(1);
                                                    itemButtons[i].setEllipsize(TextUtils.TruncateAt.END);
                                                    itemButtons[i].setTextColor(Color.BLACK);
                                                    urlList.add(url);
                                                    buttonLayout.addView(itemButtons[i], layoutParams);
                                                }
                                            }
                                        }
                                    }

                                    // The first button starts out blue and its url is loaded
                                    // straight away: an audio url opens the dialog, and any other
                                    // url is handed to the video player. Every other button starts
                                    // out gray.
                                    if (urlList.size() > 0) {
                                        //循环添加按钮监听器，区分播放视频或者音频
                                        for (int i = 0; i < itemButtons.length; i++) {
                                            // The tag carries the button's index, which the click
                                            // listener uses to look up its url in urlList.
                                            itemButtons[i].setTag(i);
                                            if (i == 0) {
                                                itemButtons[i].setBackgroundResource(R.drawable.selector_btn_blue);
                                                itemButtons[i].setTextSize(14);
                                                itemButtons[i].setTextColor(Color.BLACK);
                                                String playUrl = urlList.get(0);
                                                if (!TextUtils.isEmpty(playUrl)) {
                                                    if (MediaTypeUtils.isAudio(playUrl)) {
                                                        showAudioDialog(playUrl);
                                                    } else {
                                                        videoPlayer.setUp(urlList.get(0), " ", 0);
                                                    }
                                                }
                                            } else {
                                                itemButtons[i].setBackgroundResource(R.drawable.selector_btn_gray);
                                                itemButtons[i].setTextSize(14);
                                                itemButtons[i].setTextColor(Color.BLACK);
                                            }
                                            itemButtons[i].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // First hides the background layout that
                                                    // showAudioDialog makes visible. Then it walks every
                                                    // button, turns the tapped one blue and the rest
                                                    // gray, and loads the tapped url the same way the
                                                    // first one was loaded.
                                                    backgroundLayout.setVisibility(View.GONE);
                                                    int index = (int) v.getTag();
                                                    for (int i = 0; i < itemButtons.length; i++) {
                                                        if (i == index) {
                                                            itemButtons[i].setBackgroundResource(R.drawable.selector_btn_blue);
                                                            itemButtons[index].setTextSize(14);
                                                            itemButtons[index].setTextColor(Color.BLACK);
                                                            String playUrl = urlList.get(i);
                                                            if (!TextUtils.isEmpty(playUrl)) {
                                                                if (MediaTypeUtils.isAudio(playUrl)) {
                                                                    showAudioDialog(playUrl);
                                                                } else {
                                                                    videoPlayer.setUp(urlList.get(i), " ", 0);
                                                                }
                                                            }

                                                        } else {
                                                            itemButtons[i].setBackgroundResource(R.drawable.selector_btn_gray);
                                                            itemButtons[index].setTextSize(14);
                                                            itemButtons[index].setTextColor(Color.BLACK);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO result) {
                                    // On failure the lesson text and counts stay shown, but no
                                    // media buttons are added.
                                    ToastUtil.show(LectureRoomPlayActivity.this, result.getMessage());
                                }
                            });
                        }
                        //如果点赞了
                        praised = lesson.getPraiseStatus();
                        if (praised) {
                            praiseIcon.setImageResource(R.drawable.icon_yidianzan);
                        } else {
                            praiseIcon.setImageResource(R.drawable.icon_weidianzan);
                        }
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO result) {
                ToastUtil.show(LectureRoomPlayActivity.this, result.getMessage());
            }
        });
        // Runs right after the lesson request is issued, using the intent lesson's special. The id
        // compared with the author's user id is the user's own id when the user has a user type,
        // and the LoginUtils id otherwise.
        HealthSpecial special = lessonData == null ? null : lessonData.getSpecial();
        if (special != null) {
            if (special != null) {
                // A null user returns here, so title-right visibility is never changed.
                if (user == null) {
                    return;
                }
                String userType = user.getUserType();
                if (!"".equals(userType) && userType != null) {
                    PostAuthorInfo lessonAuthor = special.getAuthorInfo();
                    if (lessonAuthor != null) {
                        if (lessonAuthor.getUserId().equals(user.getId())) {
                            setTitleRightVisible(true);
                        } else {
                            setTitleRightVisible(false);
                        }
                    }
                } else {
                    PostAuthorInfo lessonAuthor = special.getAuthorInfo();
                    if (lessonAuthor != null) {
                        if (LoginUtils.getUserId(LectureRoomPlayActivity.this)
                                .equals(lessonAuthor.getUserId())) {
                            setTitleRightVisible(true);
                        } else {
                            setTitleRightVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击修改按钮
     */
    @Override
    protected final void onTitleRightClick() {
        // Passes the fetched lesson to the edit screen under the same extra key that onCreate
        // reads, including any play or praise counts changed locally, and then closes this screen.
        // Before the lesson query succeeds, lesson is null and only a toast is shown.
        if (lesson != null) {
            Intent intent = new Intent(LectureRoomPlayActivity.this, HealthLessonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("health_lesson_data", JsonUtils.toJson(lesson));
            intent.putExtras(bundle);
            LectureRoomPlayActivity.this.startActivity(intent);
            finish();
        } else {
            ToastUtil.show(LectureRoomPlayActivity.this, "传值错误!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Only video is released on pause. An open audio dialog keeps its controller until it
            // is closed or the activity is destroyed.
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivFullScreen) {
            // Marks the screen as fullscreen, so the next back press leaves fullscreen instead of
            // leaving the screen.
            screenMode = 0;
            videoPlayer.gotoFullscreen();
        } else if (id == R.id.ivPlayStop) {
            // When togglePlay() returns true (paused, resumed or not started) the click ends here and no
            // play count is sent.
            if (videoPlayer.togglePlay()) {
                return;
            }
            //请求数据，获取播放数
            countPlay();
        } else if (id == R.id.dianzan) {
            //点赞播放效果
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            v.startAnimation(animation);
            PraiseHealthLessonCommand command = new PraiseHealthLessonCommand();
            command.setHealthLessonId(lessonId);
            //原先未点赞，此时点赞，否则，已经点赞，此时就取消点赞
            command.setCancel(praised);
            // Uses the same user id choice as the query in onCreate. A null user, or a user with a
            // user type but an empty id, sends the command without a user id.
            if (user != null) {
                if (!TextUtils.isEmpty(user.getUserType())) {
                    //用户ID
                    String userId = user.getId();
                    if (!TextUtils.isEmpty(userId)) {
                        command.setUserId(userId);
                    }
                } else {
                    command.setUserId(LoginUtils.getUserId(LectureRoomPlayActivity.this));
                }
            }
            JsonUtils.toJson(command);
            PostEngine.requestObject(SchoolApiUrls.HEALTH_LESSON_PRAISE, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    // Icon and count follow the cancel flag returned by the server, not the one
                    // that was sent: a cancel leaves the lesson not praised. The count moves by
                    // one locally (from 0 when the server left the count out) and is written back
                    // into lesson's status without a refetch.
                    PraiseHealthLessonCommand resultCommand = resultO.getObject(PraiseHealthLessonCommand.class);
                    if (resultCommand != null) {
                        // Example: with a count of 5, a response whose cancel flag is false shows
                        // 6 and the filled icon; a response whose flag is true shows 4 and the
                        // empty icon.
                        praised = !resultCommand.getCancel();
                        if (!praised) {
                            praiseIcon.setImageResource(R.drawable.icon_weidianzan);
                            praiseCount = praiseCount == null ? 0 : praiseCount - 1;
                            lesson.getStatus().setPraiseNum(praiseCount);
                        } else {
                            praiseIcon.setImageResource(R.drawable.icon_yidianzan);
                            praiseCount = praiseCount == null ? 1 : praiseCount + 1;
                            lesson.getStatus().setPraiseNum(praiseCount);
                        }
                        praiseCountView.setText(String.valueOf(praiseCount));
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    ToastUtil.show(LectureRoomPlayActivity.this, resultO.getMessage());
                }
            });
        }

    }

    /**
     * 播放次数
     */
    final void countPlay() {
        final PlayHealthLessonMediaCountCommand command = new PlayHealthLessonMediaCountCommand();
        // lessonId is null until the lesson query succeeds, so a play reported before then is sent
        // without a lesson id.
        command.setHealthLessonId(lessonId);
        JsonUtils.toJson(command);
        PostEngine.requestObject(SchoolApiUrls.HEALTH_LESSON_PLAY_COUNT, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // Each successful report adds one locally; 12 becomes 13, and a count the server
                // left out becomes 1. lesson's status is kept in step because the edit screen
                // receives lesson as JSON.
                playCount = playCount == null ? 1 : playCount + 1;
                lesson.getStatus().setPlayNum(playCount);
                playCountView.setText(String.valueOf(playCount));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                ToastUtil.show(LectureRoomPlayActivity.this, resultO.getMessage());
            }
        });
    }

    /**
     * 弹出音频播放对话框
     */
    private void showAudioDialog(String playUrl) {
        if (videoPlayer != null) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
        // The background layout stays visible while the dialog is open. The dialog's close button
        // hides it again, and so does tapping a media button.
        backgroundLayout.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(LectureRoomPlayActivity.this);
        // The dialog is not cancelable, so it can only be left through its close button, which
        // also stops the controller and clears the tip animation.
        dialog.setCancelable(false);
        //自定义音频播放布局文件播放音频
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.activity_play_mp3_dialog, null);
        Button btnPlay = (Button) dialogView.findViewById(R.id.btn_online_play);
        Button btnPause = (Button) dialogView.findViewById(R.id.btn_online_pause);
        Button btnClose = (Button) dialogView.findViewById(R.id.btn_online_close);
        SeekBar sbProgress = (SeekBar) dialogView.findViewById(R.id.music_progress);
        // The controller and tip image fields are replaced each time a dialog opens, so the
        // handler, the seek listener and the play, pause and close listeners all act on the latest
        // dialog.
        progressController = new MediaProgressController(sbProgress);
        tipImage = (ImageView) dialogView.findViewById(R.id.infoOperating);
        sbProgress.setOnSeekBarChangeListener(new ProgressSeekListener());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        // Audio does not start when the dialog opens. Playback begins only when the play button is
        // pressed, using the url captured here.
        btnPlay.setOnClickListener(new MyButtonListener(playUrl));
        btnPause.setOnClickListener(new MyPauseListener());
        btnClose.setOnClickListener(new MyCloseListener(dialog));
    }


    /**
     * 全屏状态，0 为全屏，1 为非全屏
     */
    private int screenMode = 1;

    /**
     * 开始加载动画的消息
     */
    private final int startTipWhat = 3;

    /**
     * 停止加载动画的消息
     */
    private final int stopTipWhat = 4;

    /**
     * 播放音频时控制加载动画的handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case startTipWhat:
                    // 加载动画
                    Animation operatingAnim = AnimationUtils.loadAnimation(LectureRoomPlayActivity.this, R.anim.tip);
                    //匀速旋转
                    operatingAnim.setInterpolator(new LinearInterpolator());
                    if (operatingAnim != null) {
                        tipImage.startAnimation(operatingAnim);
                    }
                    break;
                case stopTipWhat:
                    //取消tip转圈
                    if (tipImage != null) {
                        tipImage.clearAnimation();
                    }
                    break;

            }

        }
    };
    /**
     * 音频图片
     */
    ImageView tipImage;

    /**
     * 音频进度设置
     */
    MediaProgressController progressController;

    /**
     * 音频播放
     */
    class MyButtonListener implements View.OnClickListener {
        /**
         * The url captured when the dialog was built. Every press of the play button plays this
         * same url.
         */
        String playUrl = "";

        public MyButtonListener(String path) {
            playUrl = path;

        }

        public void onClick(View v) {
            try {
                // The tip spin is scheduled one second ahead. If play throws, the pending start
                // message is removed and a toast is shown instead.
                handler.sendEmptyMessageDelayed(startTipWhat, 1000L);
                progressController.play(playUrl);
            } catch (Exception e) {
                e.printStackTrace();
                handler.removeMessages(startTipWhat);
                ToastUtil.show(LectureRoomPlayActivity.this, "音频播放失败!");
            }
        }
    }

    class MyPauseListener implements View.OnClickListener {
        public void onClick(View v) {

            // Pause acts only while a player exists and is playing. It does not send the stop
            // message, so the tip image keeps spinning while paused.
            if (progressController.mediaPlayer != null && progressController.mediaPlayer.isPlaying()) {
                progressController.mediaPlayer.pause();
            }
        }
    }

    class MyCloseListener implements View.OnClickListener {

        Dialog dialog;

        public MyCloseListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            // Stops the controller together with the dialog. The stop message uses the same one
            // second delay as the start message and is posted later, so a start message that is
            // still pending is followed by the stop rather than left spinning.
            backgroundLayout.setVisibility(View.GONE);
            dialog.dismiss();
            if (progressController != null) {
                progressController.stop();
                handler.sendEmptyMessageDelayed(stopTipWhat, 1000L);
            }
        }
    }

    /**
     * seek进度条监听
     */
    final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Holds the latest position worked out from the bar until the touch is released.
         */
        int seekPosition;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps bar progress to a time in milliseconds: a 200000 ms track at progress 25 of max
            // 100 gives 50000. The seek is applied only on release, in onStopTrackingTouch, and
            // neither acts before play is pressed.
            if (progressController.mediaPlayer != null) {
                seekPosition = (progressController.mediaPlayer.getDuration() * progress) / seekBar.getMax();
            }
            // Reaching progress 100 schedules the tip stop a second later, whether or not the
            // change comes from the user.
            if (progress == 100) {
                handler.sendEmptyMessageDelayed(stopTipWhat, 1000L);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (progressController.mediaPlayer != null) {
                progressController.mediaPlayer.seekTo(seekPosition);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleans up both kinds of playback: all video players are released, and the audio
        // controller is stopped if a dialog was ever opened.
        super.onDestroy();
        JCVideoPlayerStandard.releaseAllVideos();
        if (progressController != null) {
            progressController.stop();
            handler.sendEmptyMessageDelayed(stopTipWhat, 1000L);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, the first back press stops any audio, leaves fullscreen through the video
        // player and resets screenMode. Only a later press leaves the screen.
        if (screenMode == 0) {//当前为全屏
            if (progressController != null) {
                progressController.stop();
            }
            JCVideoPlayerStandard.backPress();//退出全屏
            screenMode = 1;
            handler.sendEmptyMessageDelayed(stopTipWhat, 1000L);
        } else {
            //返回直接退出
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected final boolean hasTitleRight() {
        return true;
    }
}
