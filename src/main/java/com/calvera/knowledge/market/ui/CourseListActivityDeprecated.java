/*
 * Shows a paged, pull-to-refresh list of selling market lessons, a horizontal strip of repository
 * groups that narrows the list, and a buy flow for paid lessons. onCreate saves any repositoryId
 * passed in under the "repositoryId" key of the "REPOSITORY" preferences, then fetches groups
 * based on that stored id, and each successful fetch loads the first lesson page and builds the
 * strip. Three builders pick the lesson filter, and loadLessons adds paging and common fields and
 * then either replaces or appends adapter data. pageNo, scrollPosition, selectedRepositoryId and
 * selectedLessonPosition are shared by the scroll, refresh, click and payment callbacks.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.navigator.RechargeNavigator;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.ApiUrls;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.adapter.LessonAdapter;
import com.calvera.knowledge.market.ui.adapter.RepositoryAdapter;
import com.calvera.knowledge.market.ui.view.LessonBuyView;
import com.calvera.knowledge.market.ui.view.MyHorizontalScrollView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 知识课程列表页面
 */
public class CourseListActivityDeprecated extends BaseSearchActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * Single data source for the list; buy taps, item clicks and the payment result all read
     * lessons from it by adapter position.
     */
    LessonAdapter lessonAdapter;
    PullToRefreshListView refreshListView;
    /**
     * Created lazily on the first buy tap by a logged-in user and reused afterwards.
     */
    LessonBuyView lessonBuyView;

    /**
     * Visible only while the first visible row index is above 0, as set in the scroll listener.
     */
    ImageButton backToTopButton;

    RepositoryAdapter repositoryAdapter;
    /**
     * This and groupLayout are looked up in showRepositories, so they stay null until a group
     * fetch succeeds.
     */
    MyHorizontalScrollView repositoryScrollView;
    LinearLayout groupLayout;
    /**
     * 点击选中的分组
     */
    SharedPreferences preferences;

    /**
     * 滚动条的位置
     */
    int scrollPosition = -1, pageNo = 1, pageSize = 10;
    /**
     * 是否有更多数据
     */
    boolean hasMoreData = true;

    /**
     * 更新的时间
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Replaced by a new list on every first-page load; later pages are appended through
     * lessonAdapter.addData instead.
     */
    List<KBLesson> lessons;
    /**
     * The same list instance is cleared and refilled by each group fetch, so the refresh handlers
     * and the strip's click handler index the same objects.
     */
    List<KBRepository> repositories;
    /**
     * Empty until a group in the strip is tapped; once set, every refresh queries only that group.
     */
    String selectedRepositoryId;
    /**
     * Adapter position of the last buy tap, read back when the payment result arrives in
     * onActivityResult.
     */
    int selectedLessonPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        initSearchBar();
        // Created before any request starts, because the group callbacks clear and refill this
        // list rather than assign it.
        repositories = new ArrayList<>();
        // Search keyword from the caller; every loadLessons call passes it as a title filter.
        keyword = getIntent().getStringExtra("key");

        //保存上一个页面传入的科研组
        preferences = getSharedPreferences("REPOSITORY", MODE_PRIVATE);
        String repositoryId = getIntent().getStringExtra("repositoryId");
        // With no id passed in, the previously stored id is left unchanged and reused below.
        if (!TextUtils.isEmpty(repositoryId)) {
            String storedRepositoryId = preferences.getString("repositoryId", "");
            SharedPreferences.Editor editor = preferences.edit();
            //SharedPreferences里保存的数据为空或不同时，写入
            if ("".equals(storedRepositoryId) || !storedRepositoryId.equals(repositoryId)) {
                editor.putString("repositoryId", repositoryId);
            }
            // commit writes synchronously, so the preferences read further down in onCreate sees
            // the new id.
            editor.commit();
        }

        /**
         * 回到顶部按钮
         */
        backToTopButton = (ImageButton) findViewById(R.id.iv_to_top);
        backToTopButton.setOnClickListener(this);

        /**
         * 加载课程列表
         */
        refreshListView = (PullToRefreshListView) findViewById(R.id.lvCourse);//刷新控件
        // Both directions are enabled: pull-down reloads page 1 and pull-up loads the next page.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();//具体listView

        //具体适配器
        lessonAdapter = new LessonAdapter(this, new LessonAdapter.OnItemClickListener() {
            @Override
            public void onBuyClick(int position) {
                // Stored before the null check so that onActivityResult can find the lesson at
                // this position after payment.
                selectedLessonPosition = position;
                KBLesson lesson = (KBLesson) lessonAdapter.getItem(position);
                if (lesson == null) {
                    return;
                }
                showLessonBuy(lesson);
            }
        });

        listView.setAdapter(lessonAdapter);//为listview适配器

        if (scrollPosition >= 0) {
            listView.setSelection(scrollPosition);//滑动到指定的位置
        }

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with row 3 at the top the button shows; scrollPosition tracks the
                // top row on every scroll event.
                if (firstVisibleItem > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
                scrollPosition = firstVisibleItem;
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                try {
                    // Filter priority: a tapped group first, then the ids of all loaded groups,
                    // then the stored parent id.
                    if (TextUtils.isEmpty(selectedRepositoryId)) {
                        if (repositories == null || repositories.size() == 0) {
                            loadLessons(buildRepositoryLessonQO(), keyword, 1);
                        } else {
                            loadLessons(buildLessonQOByRepositories(repositories), keyword, 1);
                        }
                    } else {
                        loadLessons(buildLessonQOBySelectedRepository(selectedRepositoryId), keyword, 1);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                // pageNo is reset after the request starts; loadLessons already received 1
                // explicitly, so the query is unaffected.
                pageNo = 1;
                scrollPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Incremented before the request; for example, page 2 becomes 3, and loadLessons'
                // failure handler moves it back to 2.
                pageNo += 1;
                try {
                    if (TextUtils.isEmpty(selectedRepositoryId)) {
                        if (repositories == null || repositories.size() == 0) {
                            loadLessons(buildRepositoryLessonQO(), keyword, pageNo);
                        } else {
                            loadLessons(buildLessonQOByRepositories(repositories), keyword, pageNo);
                        }
                    } else {
                        loadLessons(buildLessonQOBySelectedRepository(selectedRepositoryId), keyword, pageNo);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseListActivityDeprecated.this, LearnActivity.class);
                // Opens LearnActivity for the tapped lesson's id, with a fixed title for that
                // screen.
                intent.putExtra("lessonId", ((KBLesson) lessonAdapter.getItem(position)).getId());
                intent.putExtra(Intent.EXTRA_TITLE, "线上课程");
                startActivity(intent);
            }
        });

        // Read after the possible write above, so an id passed in by the caller takes effect
        // immediately.
        String storedRepositoryId = preferences.getString("repositoryId", "");
        // Empty or "all" means no parent group, so all level-2 market groups are fetched, sorted
        // descending, with images and parent menus.
        if (TextUtils.isEmpty(storedRepositoryId) || "all".equals(storedRepositoryId)) {
            KBRepositoryQO repositoryQO = new KBRepositoryQO();
            repositoryQO.setType("market");
            repositoryQO.setLevel(2);
            repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            repositoryQO.setFetchImages(true);
            repositoryQO.setOrderBySort(BaseQO.ORDER_DESC);
            repositoryQO.setFetchParentMenu(true);
            PostEngine.requestObject(ApiUrls.COURSE_REPOSITORY_URL, repositoryQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    List<KBRepository> fetchedRepositories = jsonResultO.getList(KBRepository.class);
                    repositories.clear();
                    repositories.addAll(fetchedRepositories);
                    // Lessons are queried across the ids of every fetched group, and the strip is
                    // built from the same list.
                    loadLessons(buildLessonQOByRepositories(repositories), keyword, pageNo);
                    showRepositories(repositories);
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {

                }
            });
        } else {
            // With a specific stored id, only the market groups whose parent menu is that id are
            // fetched.
            KBRepositoryQO repositoryQO = new KBRepositoryQO();
            repositoryQO.setType("market");
            repositoryQO.setFetchParentMenu(true);
            KBRepositoryQO parentMenu = new KBRepositoryQO();
            parentMenu.setId(storedRepositoryId);
            repositoryQO.setParentMenu(parentMenu);
            repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            repositoryQO.setFetchImages(true);
            JsonUtils.toJson(repositoryQO);
            PostEngine.requestObject(ApiUrls.COURSE_REPOSITORY_URL, repositoryQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    List<KBRepository> fetchedRepositories = jsonResultO.getList(KBRepository.class);
                    repositories.clear();
                    repositories.addAll(fetchedRepositories);
                    // A parent with no child groups falls back to querying lessons by the stored
                    // id as the first-level repository.
                    if (repositories != null && repositories.size() > 0) {
                        loadLessons(buildLessonQOByRepositories(repositories), keyword, pageNo);
                    } else {
                        loadLessons(buildRepositoryLessonQO(), keyword, pageNo);
                    }
                    showRepositories(repositories);
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {

                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 296 is the request code that showLessonBuy passes to RechargeNavigator.startRecharge, so
        // only results from that screen are handled here.
        if (requestCode == 296 && resultCode == RESULT_OK) {
            RechargeNavigator.handlePayResult(data, new PayCallback() {
                @Override
                public void onSuccess() {
                    // Reuses the lesson's existing permission or creates one, marks it valid for
                    // the current user, then refreshes the list rows.
                    KBLesson lesson = (KBLesson) lessonAdapter.getItem(selectedLessonPosition);
                    KBLessonPermission permission = lesson.getPermission();
                    if (permission == null) {
                        permission = new KBLessonPermission();
                    }
                    permission.setValid(true);
                    permission.setUserId(currentUser.getId());
                    ((KBLesson) lessonAdapter.getItem(selectedLessonPosition)).setPermission(permission);
                    lessonAdapter.notifyDataSetChanged();
                    ToastUtil.show(CourseListActivityDeprecated.this, "支付成功!");
                }

                @Override
                public void onCancel() {
                    ToastUtil.show(CourseListActivityDeprecated.this, "您取消了支付!");
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.show(CourseListActivityDeprecated.this, "支付失败:" + msg);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this override only reacts to the
        // back-to-top button.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_to_top) {
            // Jumps to the first row and hides the button at once, without waiting for the next
            // scroll event.
            listView.setSelection(0);
            backToTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSearch(String content) {
    }

    @Override
    protected final void onTitleRightClick() {
        toSearch();
    }

    @Override
    protected final void toSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", CourseListActivityDeprecated.class);
        intent.putExtra("SP_HISTORY_KEY", "lesson_history");
        startActivity(intent);
        finish();
    }

    @Override
    protected final boolean isShowSearchBar() {
        return false;
    }

    /**
     * Sends users who are not logged in to login; otherwise shows the buy view, whose two listener
     * paths both start a recharge with request code 296.
     */
    private void showLessonBuy(KBLesson lesson) {
        if (!LoginUtils.isLogin(this)) {
            toLogin();
            return;
        }

        if (lessonBuyView == null) {
            lessonBuyView = new LessonBuyView(this, new LessonBuyView.LessonBuyListener() {
                @Override
                public void onLessonToRecharge(KBLesson lesson) {
                    RechargeNavigator.startRecharge(CourseListActivityDeprecated.this, 296, lesson);
                }

                @Override
                public void onCreditLessonRecharge(KBLesson lesson) {
                    RechargeNavigator.startRecharge(CourseListActivityDeprecated.this, 296, lesson);
                }
            });
        }
        lessonBuyView.show(lesson);
    }

    /**
     * Filters lessons by the stored id as first-level repository; when that id is "all", no id is
     * set, so any shown, not-removed market repository matches.
     */
    private KBLessonQO buildRepositoryLessonQO() {
        KBLessonQO lessonQO = new KBLessonQO();
        KBRepositoryQO parentKBRepositoryQO = new KBRepositoryQO();
        parentKBRepositoryQO.setType("market");
        parentKBRepositoryQO.setShow(true);
        parentKBRepositoryQO.setRemove(false);
        String parentRepositoryId = preferences.getString("repositoryId", "");
        if (!"all".equals(parentRepositoryId))
            parentKBRepositoryQO.setId(parentRepositoryId);
        lessonQO.setKbRepository1QO(parentKBRepositoryQO);
        return lessonQO;
    }


    /**
     * Adds paging, selling and not-removed filters, newest-first order and images to the given
     * query; the pageNo parameter, not the field, decides whether the result replaces or extends
     * the list.
     */
    private void loadLessons(KBLessonQO lessonQO, String key, final int pageNo) {
        lessonQO.setPageNo(pageNo);
        lessonQO.setPageSize(pageSize);
        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        lessonQO.setRemove(false);
        lessonQO.setSelling(true);
        lessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        lessonQO.setFetchImages(true);
        // Per-lesson purchase permissions are requested only for a logged-in user.
        if (LoginUtils.isLogin(this))
            lessonQO.setFetchPermission(true);
        // A null currentUser sends a null login user id.
        lessonQO.setLoginUserId(currentUser == null ? null : currentUser.getId());
        // A non-empty keyword turns on a title-like match against it.
        if (!TextUtils.isEmpty(key)) {
            lessonQO.setTitleLike(true);
            lessonQO.setTitle(key);
        }
        JsonUtils.toJson(lessonQO);
        PostEngine.requestObject(ApiUrls.COURSE_LESSON_URL, lessonQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                List<KBLesson> thisLessons = null;
                if (paginationO != null) {
                    thisLessons = paginationO.getList(KBLesson.class);
                }
                if (thisLessons != null && thisLessons.size() >= 0) {
                    // Page 1 replaces the adapter data with a new list, and later pages are
                    // appended.
                    if (pageNo > 1) {
                        lessonAdapter.addData(thisLessons);
                    } else {
                        lessons = new ArrayList<>();
                        lessons.addAll(thisLessons);
                        lessonAdapter.setData(lessons);
                    }
                }
                // A missing pagination object counts as no more data, so pull-up loading stops.
                hasMoreData = paginationO == null ? false : !paginationO.isLastPage();
                onLoadFinished();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failed later page is asked for again at the next pull-up.
                if (pageNo > 1 && pageNo == CourseListActivityDeprecated.this.pageNo) {
                    CourseListActivityDeprecated.this.pageNo--;
                }
                onLoadFinished();
            }
        });
    }

    /**
     * Static builder that collects the ids of every given group as the second-level repository
     * filter; with an empty list, ids stay unset.
     */
    private static KBLessonQO buildLessonQOByRepositories(List<KBRepository> repositories) {
        KBLessonQO lessonQO = new KBLessonQO();
        KBRepositoryQO childKBRepositoryQO = new KBRepositoryQO();
        childKBRepositoryQO.setType("market");
        childKBRepositoryQO.setShow(true);
        childKBRepositoryQO.setRemove(false);
        List<String> ids = new ArrayList<>();
        for (KBRepository repository : repositories) {
            ids.add(repository.getId());
        }
        if (ids.size() > 0) {
            childKBRepositoryQO.setIds(ids);
        }
        lessonQO.setKbRepository2QO(childKBRepositoryQO);
        return lessonQO;
    }

    /**
     * A non-empty id filters on the second-level repository. Otherwise the stored id is used as
     * the first-level filter, and when that id is "all" no repository filter is set at all.
     */
    private KBLessonQO buildLessonQOBySelectedRepository(String selectedRepositoryId) {
        KBLessonQO lessonQO = new KBLessonQO();
        KBRepositoryQO childKBRepositoryQO = new KBRepositoryQO();
        childKBRepositoryQO.setType("market");
        childKBRepositoryQO.setShow(true);
        childKBRepositoryQO.setRemove(false);
        if (!TextUtils.isEmpty(selectedRepositoryId)) {
            childKBRepositoryQO.setId(selectedRepositoryId);
            lessonQO.setKbRepository2QO(childKBRepositoryQO);
        } else {
            String curRepositoryId = preferences.getString("repositoryId", "");
            if (!"all".equals(curRepositoryId)) {
                childKBRepositoryQO.setId(curRepositoryId);
                lessonQO.setKbRepository1QO(childKBRepositoryQO);
            }
        }
        return lessonQO;
    }

    /**
     * 显示学科分组
     */
    private void showRepositories(final List<KBRepository> repositories) {
        // Views are looked up on each call, because the strip is rebuilt after every group fetch.
        repositoryScrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);
        groupLayout = (LinearLayout) findViewById(R.id.llGroup);
        // The strip is hidden when the fetch returned no groups, leaving the lesson list
        // unfiltered by strip selection.
        if (repositories == null || repositories.size() <= 0) {
            repositoryScrollView.setVisibility(View.GONE);
            return;
        }
        repositoryAdapter = new RepositoryAdapter(this, repositories);
        repositoryScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
            @Override
            public void onCurrentImgChanged(int position, View viewIndicator) {
            }
        });
        repositoryScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Colours the tapped view with the primary colour to mark the selection.
                view.setBackgroundColor(ContextCompat.getColor(CourseListActivityDeprecated.this, R.color.colorPrimary));
                KBRepository repository = repositories.get(position);
                if (repository == null) {
                    return;
                }
                selectedRepositoryId = repository.getId();
                // Resets paging so that the tapped group's first page replaces the current list.
                pageNo = 1;
                scrollPosition = -1;
                loadLessons(buildLessonQOBySelectedRepository(selectedRepositoryId), keyword, pageNo);
            }
        });
        //列表适配器加载每个item
        repositoryScrollView.setAdapter(repositoryAdapter);
    }

    /**
     * Closes both refresh indicators whichever one started the load, passes hasMoreData on to stop
     * or allow pull-up, and stamps the current time as month-day hour:minute.
     */
    private void onLoadFinished() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        long time = System.currentTimeMillis();
        String label = time == 0 ? "" : dateFormat.format(new Date(time));
        refreshListView.setLastUpdatedLabel(label);
    }
}
