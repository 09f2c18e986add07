/*
 * Lists medical experts page by page, with filters for region, office and online status, and opens
 * the detail page when an item is tapped. onCreate reads the office and keyword extras, wires the
 * list, the selector labels and the to-top button, and loads the first page. loadPage builds a
 * query from the shared filter fields (selectedProvince, city, area, officeChild, selectedText),
 * then either replaces or appends the adapter's data. Pull-to-refresh and every accepted selector
 * result restart from page 1, while load-more asks for pageNo + 1. pageNo and hasMore carry the
 * paging state between these calls.
 */
package com.calvera.expert.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.PhoneUtil;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.activity.TextListSelectorActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.certificate.R;
import com.calvera.expert.adapter.ExpertSearchAdapter;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.model.entity.MedicalExpert;
import com.calvera.expert.model.qo.MedicalExpertQO;

import java.util.ArrayList;
import java.util.List;

import mrouter.core.Router;

/**
 * 专家搜索结果列表页面
 */
public class ExpertListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 上级科室
     */
    private AdministrativeOffice officeParent;

    /**
     * 科室对象
     */
    private AdministrativeOffice officeChild;

    /**
     * 关键字
     */
    private String keyword;
    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 搜索按钮
     */
    private ImageView searchButton;

    /**
     * 专家列表
     */
    IRecyclerView recyclerView;

    /**
     * 专家搜索适配器
     */
    ExpertSearchAdapter adapter;

    /**
     * 医院文本
     */
    private TextView hospitalText;
    /**
     * 科室文本
     */
    private TextView officeText;
    /**
     * 筛选文本
     */
    private TextView filterText;

    /**
     * 条目筛选文本
     */
    private String selectedText;

    /**
     * 默认省份
     */
    private Province province;

    /**
     * 已选省份
     */
    private Province selectedProvince;

    /**
     * 已选城市
     */
    private City city;

    /**
     * 已选地区
     */
    private Area area;

    /**
     * 医院对象
     */
    private Hospital hospital;

    /**
     * 滚动项索引
     */
    int scrollPosition = -1;

    /**
     * 页码
     */
    int pageNo = 1;

    /**
     * 页大小
     */
    private int pageSize = 10;

    /**
     * 是否有更多页
     */
    private boolean hasMore = true;

    /**
     * 在线状态选项
     */
    private List<String> statusOptions;
    /**
     * 返回顶部按钮
     */
    ImageButton toTopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        Intent intent = getIntent();
        String officeInfo = intent.getStringExtra("office_parent");
        // Both office extras are JSON strings. officeChild filters the query, while officeParent
        // is only handed back to the office selector.
        officeParent = JsonUtils.fromJson(officeInfo, AdministrativeOffice.class);
        officeInfo = intent.getStringExtra("office_child");
        officeChild = JsonUtils.fromJson(officeInfo, AdministrativeOffice.class);
        keyword = intent.getStringExtra("key");
        if (!TextUtils.isEmpty(keyword)){
            // For example, key "heart" sets the title to 搜索"heart". An empty or missing key keeps
            // the default title.
            setTitle("搜索\"" + keyword + "\"");
        }
        backButton = (ImageView) findViewById(R.id.back);
        searchButton = (ImageView) findViewById(R.id.search);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        toTopButton = (ImageButton) findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView = (IRecyclerView) findViewById(R.id.list_doctor_search);
        hospitalText = (TextView) findViewById(R.id.tv_doctor_hospital);
        officeText = (TextView) findViewById(R.id.tv_doctor_office);
        filterText = (TextView) findViewById(R.id.tv_doctor_filter);
        hospitalText.setOnClickListener(this);
        officeText.setOnClickListener(this);
        filterText.setOnClickListener(this);

        if (!TextUtils.isEmpty(selectedText)) {
            filterText.setText(selectedText);
        }
        // The office label shows the child office passed in, when there is one.
        if (officeChild != null) {
            officeText.setText(officeChild.getName());
        }
        if (hospital != null) {
            hospitalText.setText(hospital.getName());
        }


        // A new adapter starts empty. When one already exists it keeps its data, and
        // finishLoad(hasMore) restores the load-more state.
        if (adapter == null) {
            adapter = new ExpertSearchAdapter(this);
        } else {
            recyclerView.finishLoad(hasMore);
        }
        recyclerView.setAdapter(adapter);
        // scrollPosition is -1 when no position is saved, and a saved index is used only if it is
        // inside the adapter's item count.
        if (scrollPosition >= 0) {
            if (adapter.getItemCount() > scrollPosition) {
                recyclerView.scrollToPosition(scrollPosition);
            }
        }


        adapter.listener = new ExpertSearchAdapter.UserSelectListener() {
            @Override
            public void onUserSelected(User user) {
                try {
                    String personId = LoginUtils.getLoginUser(ExpertListActivity.this).getId();

                    // An empty login id sends the user to log in and skips the rest.
                    if (TextUtils.isEmpty(personId)) {
                        ExpertListActivity.this.toLogin();
                        return;
                    }

                    String doctorUserId = user.getId();
                    // Selecting the logged-in user's own entry does nothing.
                    if (TextUtils.equals(doctorUserId, personId)) {
                        return;
                    }

                    String name = user.getBaseInfo().getName().trim();
                    String phone = user.getContactInfo().getMobile();
                    TextUtils.isEmpty(name);
                    PhoneUtil.checkMobile(phone);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ExpertListActivity.this, "对不起！\n当前专家还未注册，您可以先咨询其他专家!");
                }

            }
        };

        recyclerView.setOnDataItemClickListener(new IRecyclerView.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(int pos) {
                // getItem may return null. Only a real expert opens the detail page, under the
                // "expert_id" key that ExpertDetailActivity reads.
                MedicalExpert expert = adapter.getItem(pos);
                if (expert != null) {
                    Intent intent = new Intent(ExpertListActivity.this, ExpertDetailActivity.class);
                    intent.putExtra("expert_id", expert.getId());
                    startActivity(intent);
                }
            }
        });

        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                // scrollPosition is cleared right after the request is sent, and the success
                // handler sets it again to 0 or -1 once the first page arrives.
                loadPage(1);
                scrollPosition = -1;
            }

            @Override
            public void onLoadMore() {
                // The next page is asked for, and loadPage itself stops early once hasMore is
                // false.
                loadPage(pageNo + 1);
            }
        });

        recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
            @Override
            public void onScrolled(int firstCompleteVis, int lastCompleteVis, int lastVis) {
                // scrollPosition follows the first fully visible item, and the to-top button shows
                // only when that index is above 0.
                scrollPosition = firstCompleteVis;
                if (firstCompleteVis > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
            }
        });

        //滑动过程中,返回顶部按钮缩回边框
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            float deltaX = 0;
            float deltaY = 0;
            float downX = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // left is the gap from the button's top to the list's bottom, and translating by
                // it pushes the button down to the edge. Example: list bottom 1800 and button top
                // 1650 give 150 px.
                final int left = recyclerView.getBottom() - toTopButton.getTop();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = ev.getX() - downX;
                        deltaY = ev.getY() - downY;
                        // Only mostly vertical gestures count. A downward drag (deltaY > 0) brings
                        // the button back to 0, and an upward drag slides it down by left, each
                        // over 300 ms.
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (deltaY > 0) {
                                toTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                toTopButton.animate().setDuration(300).translationY(left).start();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the list still receive the touch, so scrolling keeps
                // working.
                return false;
            }
        });

        // These option strings come back as selected_text, and loadPage compares them literally,
        // so "在线" and "离线" must match its checks.
        statusOptions = new ArrayList<>();
        statusOptions.add("全部状态");
        statusOptions.add("在线");
        statusOptions.add("离线");

        // The province from ExpertAuthHolder is only the default handed to the area selector. A
        // blank name is replaced with 全省, while a null province stays null.
        province = ExpertAuthHolder.getInstance(this).getProvince();
        if (province != null && TextUtils.isEmpty(province.getName())) {
            province.setName("全省");
        }

        // pageNo is still 1 here, so the first page is requested.
        loadPage(pageNo);
    }

    /**
     * 搜索专家
     *
     * @param pageNo 页码
     */
    private void loadPage(int pageNo) {
        // A page-1 request resets hasMore, so refreshing or changing a filter works again after
        // the end of the list was reached.
        if (pageNo == 1) {
            hasMore = true;
        }
        // With no more pages, finishLoad(false) ends the load-more action without a request.
        if (!hasMore) {
            recyclerView.finishLoad(false);
            return;
        }
        // The page number is stored before the request so onSuccess can tell a first page from an
        // appended one. A failed request puts back the page shown before.
        final int shownPageNo = this.pageNo;
        this.pageNo = pageNo;
        MedicalExpertQO medicalExpertQO = new MedicalExpertQO();
        medicalExpertQO.setUnitId(null);
        // A list result type, so the response is read with getList. Each filter is added only when
        // its object and id are non-empty.
        medicalExpertQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        medicalExpertQO.setPageNo(this.pageNo);
        medicalExpertQO.setPageSize(pageSize);
        if (selectedProvince != null && !TextUtils.isEmpty(selectedProvince.getId())) {
            medicalExpertQO.setProvinceId(selectedProvince.getId());
        }
        if (city != null && !TextUtils.isEmpty(city.getId())) {
            medicalExpertQO.setCityId(city.getId());
        }
        if (area != null && !TextUtils.isEmpty(area.getId())) {
            medicalExpertQO.setAreaId(area.getId());
        }
        if (officeChild != null && !TextUtils.isEmpty(officeChild.getId())) {
            medicalExpertQO.setAdministrativeOfficeId(officeChild.getId());
        }
        // The status filter: 在线 or 离线; 全部状态 leaves it unrestricted.
        if ("在线".equals(selectedText) || "离线".equals(selectedText)) {
            // For example, 在线 sends true and 离线 sends false. A null selectedText adds no status
            // filter.
            medicalExpertQO.setOnlineStatus("在线".equals(selectedText));
        }
        PostEngine.requestObject(ExpertApi.QUERY_EXPERTS, medicalExpertQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                List<MedicalExpert> list = jsonResultO.getList(MedicalExpert.class);
                // A null list counts as empty: hasMore becomes false, and on page 1 the adapter is
                // cleared.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A page shorter than pageSize is the last one.
                hasMore = list.size() >= pageSize;
                recyclerView.finishLoad(hasMore);
                // This reads the field set before the request. Example: load-more from page 2 sets
                // pageNo to 3, so the list is appended and not replaced.
                if (ExpertListActivity.this.pageNo > 1) {
                    adapter.addData(list);
                } else {
                    adapter.setData(list);
                    if (list.size() > 0) {
                        // A non-empty first page saves 0 as the scroll index, and an empty one
                        // saves -1.
                        scrollPosition = 0;
                    } else {
                        scrollPosition = -1;
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // Example: if load-more from page 2 fails, pageNo goes back to 2, so the next
                // load-more asks for page 3 again.
                ExpertListActivity.this.pageNo = shownPageNo;
                ToastUtil.show(ExpertListActivity.this, jsonResultO.getMessage());
                recyclerView.loadFailed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_doctor_hospital) {
            Intent intent = new Intent();
            // The chosen province is preferred over the default one, and the current city and area
            // are passed along so the selector opens on them. The result comes back under request
            // code 32.
            String provinceInfo = JsonUtils.toJson(selectedProvince != null ? selectedProvince : province);
            intent.putExtra("PROVINCE_KEY", provinceInfo);
            String data = JsonUtils.toJson(city);
            intent.putExtra("city_data", data);
            data = JsonUtils.toJson(area);
            intent.putExtra("area_data", data);
            intent.putExtra("fix_province", true);
            Router.getInstance().navigateForResult(this, AppConstants.AREA_SELECTOR_PATH, 32, intent);
        } else if (viewId == R.id.tv_doctor_office) {
            Intent intent = new Intent();
            String data = JsonUtils.toJson(officeChild);
            intent.putExtra("office_child", data);
            data = JsonUtils.toJson(officeParent);
            intent.putExtra("office_parent", data);
            // The current offices are passed as JSON, and the result comes back under request code
            // 34.
            Router.getInstance().navigateForResult(this, AppConstants.OFFICE_SELECTOR_PATH, 34, intent);
        } else if (viewId == R.id.tv_doctor_filter) {
            Intent intent = new Intent(this, TextListSelectorActivity.class);
            // The current label text and the status options are sent as JSON, and the choice comes
            // back as selected_text under request code 35.
            String data = JsonUtils.toJson(filterText.getText());
            intent.putExtra("filter_key", data);
            data = JsonUtils.toJson(statusOptions);
            intent.putExtra("text_list", data);
            startActivityForResult(intent, 35);
        } else if (viewId == R.id.back) {
            onBackPressed();
        } else if (viewId == R.id.search) {
            startActivity(new Intent(this,ExpertActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data returns before loadPage, so the list is not reloaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if(data == null){
            return;
        }
        switch (requestCode) {
            case 32:
                String key = "PROVINCE_KEY";
                // 省
                String pStr = data.getStringExtra(key);
                // Province, city and area are all replaced from the result, even when one of them
                // comes back empty.
                selectedProvince = JsonUtils.fromJson(pStr, Province.class);
                // 市
                key = "city_data";
                String cStr = data.getStringExtra(key);
                city = JsonUtils.fromJson(cStr, City.class);
                // 区域
                key = "area_data";
                String aStr = data.getStringExtra(key);
                area = JsonUtils.fromJson(aStr, Area.class);
                // 清空医院信息
                hospital = null;
                // 显示所选地区
                String manageRange = "";
                // The label joins the names of the parts whose ids are non-empty. Example: a
                // province and city with ids plus an area without one show just province name +
                // city name. An empty string keeps the old label.
                if (selectedProvince != null && !TextUtils.isEmpty(selectedProvince.getId())) {
                    manageRange = selectedProvince.getName();
                }
                if (city != null && !TextUtils.isEmpty(city.getId())) {
                    manageRange += city.getName();
                }
                if (area != null && !TextUtils.isEmpty(area.getId())) {
                    manageRange += area.getName();
                }
                if (!TextUtils.isEmpty(manageRange)) {
                    this.hospitalText.setText(manageRange);
                }
                break;
            case 33:
                // A null hospital is replaced by a placeholder named 所有单位, so the label always
                // gets a name.
                String hStr = data.getStringExtra("hospital_data");
                hospital = JsonUtils.fromJson(hStr, Hospital.class);
                if (hospital == null) {
                    hospital = new Hospital();
                    hospital.setName("所有单位");
                }
                this.hospitalText.setText(hospital.getName());

                break;
            case 34:
                String oStr = data.getStringExtra("office_child");
                officeChild = JsonUtils.fromJson(oStr, AdministrativeOffice.class);
                oStr = data.getStringExtra("office_parent");
                officeParent = JsonUtils.fromJson(oStr, AdministrativeOffice.class);
                // A null officeChild removes the office filter but leaves the old label text.
                if (officeChild != null) {
                    this.officeText.setText(officeChild.getName());
                }
                break;
            case 35:
                selectedText = data.getStringExtra("selected_text");
                // A null selected_text keeps the label, but it still sets selectedText to null,
                // which removes the status filter.
                if (selectedText != null) {
                    filterText.setText(selectedText);
                }
                break;
            default:
                break;
        }
        // Every OK result with data, including unmatched request codes, reloads the list from page
        // 1 with the current filters.
        loadPage(1);
    }
}
