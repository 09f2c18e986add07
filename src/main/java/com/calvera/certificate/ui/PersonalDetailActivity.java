/*
 * Loads one personal certificate by the "personal_id" extra and shows its name, occupation with
 * level, and code in the personal list row layout. A unique-result query is posted, and a null
 * object or a failure shows a toast and finishes the activity.
 */
package com.calvera.certificate.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.model.entity.Personal;
import com.calvera.certificate.model.qo.CertificateQO;

/**
 * 个人证书详情：按 "personal_id" 查出证书，显示列表行的各项
 */
public class PersonalDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_item_list_person);
        initTitleBar();
        CertificateQO qo = new CertificateQO();
        qo.setId(getIntent().getStringExtra("personal_id"));
        qo.setCertificateType("personal");
        // Requests a single object, so the reply is read with getObject.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/certificate/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                Personal person = jsonResultO.getObject(Personal.class);
                // A reply without an object closes the screen. Below, occupation and level are
                // joined with no separator, and values are neither trimmed nor replaced by a
                // placeholder, unlike the enterprise detail screen.
                if (person == null) {
                    ToastUtil.show(PersonalDetailActivity.this, "该记录详情已不存在!");
                    finish();
                    return;
                }
                ((TextView) findViewById(R.id.cert_item_person_tv_name)).setText(person.getUserName());
                ((TextView) findViewById(R.id.cert_item_person_tv_level)).setText("职业及等级:" + person.getOccupation() + person.getLevel());
                ((TextView) findViewById(R.id.cert_item_person_tv_code)).setText("证书编号:" + person.getCode());
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                ToastUtil.show(PersonalDetailActivity.this, jsonResultO.getMessage());
                finish();
            }
        });
    }
}
