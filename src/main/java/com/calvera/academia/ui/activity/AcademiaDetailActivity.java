/*
 * Shows one event. It reads "academia_id" from the intent and requests that single event, with
 * images, from "/academia/query". On success it fills two containers: the base info fragment gets
 * the event as JSON under "academia_data", and the record list gets the id under "academia_id". A
 * missing event or a failed request shows a toast and closes the screen.
 */
package com.calvera.academia.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvera.academia.R;
import com.calvera.academia.model.entity.Academia;
import com.calvera.academia.model.qo.AcademiaQO;
import com.calvera.academia.ui.fragment.AcademiaApplyRecordListFragment;
import com.calvera.academia.ui.fragment.AcademiaBaseInfoFragment;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;

/**
 * 活动详情：按 "academia_id" 查出活动，上方为基本信息，下方为报名记录
 */
public class AcademiaDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academia_detail);
        initTitleBar();
        final String academiaId = getIntent().getStringExtra("academia_id");
        AcademiaQO qo = new AcademiaQO();
        qo.setId(academiaId);
        qo.setFetchImages(true);
        // RESULT_TYPE_UNIQUE asks for a single object, which onSuccess reads with getObject.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/academia/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                Academia academia = jsonResultO.getObject(Academia.class);
                // A successful response with no object is treated as the event no longer existing.
                if (academia == null) {
                    ToastUtil.show(AcademiaDetailActivity.this, "该记录详情已不存在!");
                    finish();
                    return;
                }
                Bundle info = new Bundle();
                info.putString("academia_data", JsonUtils.toJson(academia));
                Bundle records = new Bundle();
                records.putString("academia_id", academiaId);
                // commitAllowingStateLoss lets the transaction run even if the response arrives
                // after the activity has saved its state; in that case the change may be lost on
                // restore.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.academia_detail_info, withArguments(new AcademiaBaseInfoFragment(), info))
                        .replace(R.id.academia_detail_apply_records, withArguments(new AcademiaApplyRecordListFragment(), records))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                ToastUtil.show(AcademiaDetailActivity.this, jsonResultO.getMessage());
                finish();
            }
        });
    }

    /**
     * Sets the arguments and returns the same fragment, so it can be used inline in the
     * transaction.
     */
    private static Fragment withArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }
}
