/*
 * Loads one lesson by the "lessonId" extra, with its permission for the current user, and shows
 * its title and intro. It then either requests the lesson's resources or shows the locked tip.
 * Each playable resource becomes a tappable row; the first is prepared in the player, and a tapped
 * row starts playing. Videos are released on pause, and back first lets the player leave full
 * screen.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonResource;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonResourceQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.knowledge.ApiUrls;
import com.calvera.knowledge.R;
import com.calvera.school.ui.util.video.JCVideoPlayerStandard;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 线上课程学习：按 lessonId 加载课程并显示；免费或已购买的课程列出资源，点选的资源由视频播放器播放
 */
public class LearnActivity extends BaseActivity {

    /**
     * Set by the first request and read by loadResources for the id, so loadResources must only
     * run after that request succeeds.
     */
    KBLesson lesson;

    TextView titleView;
    TextView introView;
    TextView tipView;
    LinearLayout resourceLayout;
    JCVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // The title comes from the launching intent's EXTRA_TITLE and may be null.
        setTitleText(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        initTitleBar();
        titleView = (TextView) findViewById(R.id.lesson_title);
        introView = (TextView) findViewById(R.id.lesson_intro);
        tipView = (TextView) findViewById(R.id.lesson_tip);
        resourceLayout = (LinearLayout) findViewById(R.id.lesson_resources);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vPlay);

        KBLessonQO qo = new KBLessonQO();
        // A missing extra sends a null id.
        qo.setId(getIntent().getStringExtra("lessonId"));
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // Asks for permission data, so isOpen can check whether the user may study a paid lesson.
        qo.setFetchPermission(true);
        // currentUser comes from the base activity. With no user, the request carries a null user
        // id.
        qo.setLoginUserId(currentUser == null ? null : currentUser.getId());
        PostEngine.requestObject(ApiUrls.COURSE_LESSON_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                lesson = result.getObject(KBLesson.class);
                // A lesson without base info is treated as missing, since the title and intro come
                // from it.
                if (lesson == null || lesson.getBaseInfo() == null) {
                    ToastUtil.show(LearnActivity.this, "课程不存在");
                    // The return stops any view updates from running after the screen is closed.
                    finish();
                    return;
                }
                titleView.setText(lesson.getBaseInfo().getTitle());
                introView.setText(lesson.getBaseInfo().getIntro());
                if (isOpen(lesson)) {
                    loadResources();
                } else {
                    tipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(JSONResultO result) {
                ToastUtil.show(LearnActivity.this, result.getMessage());
                // A failed load closes the screen, since there is nothing to show.
                finish();
            }
        });
    }

    /**
     * 免费课程（售价与积分价都不大于 0），或当前用户持有有效的学习权限
     */
    private static boolean isOpen(KBLesson lesson) {
        KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
        // A null saleInfo or null price counts as 0, which means free.
        double price = saleInfo != null && saleInfo.getPrice() != null ? saleInfo.getPrice() : 0d;
        double pointPrice = saleInfo != null && saleInfo.getPointPrice() != null ? saleInfo.getPointPrice() : 0d;
        // Example: price 0 and pointPrice 0 gives open. A price of 9.9 needs a permission whose
        // getValid() is true.
        return !(price > 0d || pointPrice > 0d) || (lesson.getPermission() != null && lesson.getPermission().getValid());
    }

    private void loadResources() {
        KBLessonQO lessonQO = new KBLessonQO();
        // Queries by the loaded lesson's id, not by the intent extra.
        lessonQO.setId(lesson.getId());
        KBLessonResourceQO qo = new KBLessonResourceQO();
        qo.setLessonQO(lessonQO);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(ApiUrls.COURSE_LESSON_RESOURCE_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                List<KBLessonResource> resources = result.getList(KBLessonResource.class);
                for (KBLessonResource resource : resources) {
                    final Media media = resource.getMedia();
                    // Media without a URL gets no row, so it can never be the first item prepared.
                    if (media == null || TextUtils.isEmpty(media.getUrl())) {
                        continue;
                    }
                    // The first resource is set up in the player; a tapped one plays at once.
                    if (resourceLayout.getChildCount() == 0) {
                        // The child count serves as the first-item marker. This holds because rows
                        // are added only in this loop and only for playable media.
                        videoPlayer.setUp(media.getUrl(), media.getTitle(), 0);
                    }
                    TextView item = new TextView(LearnActivity.this);
                    // 10dp converted to pixels; at density 2.0 each side gets 20px.
                    int padding = (int) (10 * getResources().getDisplayMetrics().density);
                    item.setPadding(padding, padding, padding, padding);
                    item.setTextColor(ContextCompat.getColor(LearnActivity.this, R.color.text_global));
                    item.setText(media.getTitle());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setUp replaces the source before startVideo, so a tap switches
                            // videos even while another is playing.
                            videoPlayer.setUp(media.getUrl(), media.getTitle(), 0);
                            videoPlayer.startVideo();
                        }
                    });
                    resourceLayout.addView(item);
                }
            }

            @Override
            public void onFailed(JSONResultO result) {
                // A failed resource load only shows a toast. The title and intro stay on screen
                // with an empty list.
                ToastUtil.show(LearnActivity.this, result.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the player's full screen.
        if (JCVideoPlayerStandard.backPress()) {
            // backPress returning true means the player handled the press, so the activity stays
            // open.
            return;
        }
        super.onBackPressed();
    }
}
