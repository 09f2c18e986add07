/*
 * Loads one enterprise certificate by the id in the "enterprise_id" extra and fills the same
 * layout used for an enterprise list row. The query is posted as a unique-result request. A null
 * object or a failed response shows a toast and closes the screen. Otherwise every field goes
 * through setText, which turns a missing value into the placeholder "未知".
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
import com.calvera.certificate.model.entity.Enterprise;
import com.calvera.certificate.model.qo.CertificateQO;

import java.text.SimpleDateFormat;

/**
 * 企业证书详情：按 "enterprise_id" 查出证书，显示列表行的各项
 */
public class EnterpriseDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the list row layout as the whole screen, so the view ids below are the row's ids.
        setContentView(R.layout.cert_item_list_enterprise);
        initTitleBar();
        CertificateQO qo = new CertificateQO();
        qo.setId(getIntent().getStringExtra("enterprise_id"));
        qo.setCertificateType("enterprise");
        // Asks for a single object, which is read back with getObject rather than as a list.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/certificate/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                Enterprise enterprise = jsonResultO.getObject(Enterprise.class);
                // A successful reply with no object means the record is gone; finishing here
                // avoids showing a row made only of placeholders.
                if (enterprise == null) {
                    ToastUtil.show(EnterpriseDetailActivity.this, "该记录详情已不存在!");
                    finish();
                    return;
                }
                // Created for each response; dates print as year, month and day separated by dots.
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                setText(R.id.cert_item_enterprise_tv_unit_name, "", enterprise.getUnitName());
                setText(R.id.cert_item_enterprise_tv_level, "", enterprise.getLevel());
                setText(R.id.cert_item_enterprise_tv_representative, "负责人:", enterprise.getRepresentative());
                // A missing address object becomes null, so setText prints the placeholder instead
                // of throwing on getDetail.
                setText(R.id.cert_item_enterprise_tv_address, "单位地址:", enterprise.getAddress() == null ? null : enterprise.getAddress().getDetail());
                setText(R.id.cert_item_enterprise_tv_code, "证书编号:", enterprise.getCode());
                // The range needs both dates. If either is null the whole line shows the
                // placeholder; otherwise it shows the begin and end dates joined by "-".
                setText(R.id.cert_item_enterprise_tv_validate_date, "有效期限:", enterprise.getBeginDate() == null || enterprise.getEndDate() == null ? null
                        : format.format(enterprise.getBeginDate()) + "-" + format.format(enterprise.getEndDate()));
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // Shows the server message as it is and closes the screen, since there is nothing
                // to display.
                ToastUtil.show(EnterpriseDetailActivity.this, jsonResultO.getMessage());
                finish();
            }
        });
    }

    /**
     * 标签后接取值，没有取值时为"未知"，与列表行相同
     */
    private void setText(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (value == null ? "未知" : value.trim()));
    }
}
