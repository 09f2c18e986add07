/*
 * Builds the market home list. The inflated layout root is itself the ListView. A POST request
 * asks for visible, not removed, first-level market repositories in descending sort order, and the
 * result is shown with a synthetic "all" entry first. Tapping a row opens
 * CourseListActivityDeprecated with that row's id as the "repositoryId" extra. The repositories
 * field is shared: the success callback refills it and the click listener reads it by position.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.knowledge.ApiUrls;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.CourseListActivityDeprecated;
import com.calvera.knowledge.market.ui.adapter.RepositoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学超市主页：全部课程与一级分组，点击进入课程列表（extra "repositoryId"，全部为 "all"）
 */
public class KnowledgeMainFragment extends Fragment {

    /**
     * Element i is row i of the ListView. It is kept as a field so the click handler sees what the
     * last successful load put in it.
     */
    private final List<KBRepository> repositories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = (ListView) inflater.inflate(R.layout.knowledge_fragment_main, container, false);
        // Positions line up with repositories only after a successful load has set the adapter;
        // before that, the list has no rows to tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseListActivityDeprecated.class);
                intent.putExtra("repositoryId", repositories.get(position).getId());
                startActivity(intent);
            }
        });
        KBRepositoryQO qo = new KBRepositoryQO();
        qo.setType("market");
        qo.setLevel(1);
        qo.setShow(true);
        qo.setRemove(false);
        qo.setOrderBySort(BaseQO.ORDER_DESC);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(ApiUrls.COURSE_REPOSITORY_URL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                repositories.clear();
                // This entry is prepended so that position 0 is always all courses, with id "all".
                // For example, two server groups give three rows, and the server groups sit at
                // positions 1 and 2.
                repositories.add(JsonUtils.fromJson("{\"id\":\"all\",\"name\":\"全部课程\"}", KBRepository.class));
                repositories.addAll(jsonResultO.getList(KBRepository.class));
                // The callback can arrive after the fragment has detached. With no activity there
                // is no context for the adapter, so the rows are left unset.
                if (getActivity() != null) {
                    listView.setAdapter(new RepositoryAdapter(getActivity(), repositories));
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), jsonResultO.getMessage());
                }
            }
        });
        return listView;
    }
}
