/*
 * Lists enterprise certificates inside the paged list driven by the base fragment, which calls
 * these overrides for the query, item parsing, search hint, click target and row adapter. Each
 * query asks "/certificate/query" for 10 results per page of type "enterprise", carrying the
 * current keywords and page number. Rows are bound field by field: any value that cannot be read
 * falls back to the "未知" placeholder, so one bad field does not break the row. Tapping a row opens
 * the enterprise detail screen with that item's id.
 */
package com.calvera.certificate.ui.fragment;

import android.content.Intent;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.certificate.R;
import com.calvera.certificate.model.entity.Enterprise;
import com.calvera.certificate.model.qo.CertificateQO;
import com.calvera.certificate.ui.EnterpriseDetailActivity;

import app.core.common.text.TextHighlighter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CertificateEnterpriseListFragment extends CertificateListFragment<Enterprise> {

    /**
     * Shared by every row bind to render the validity range; for example, 5 March 2020 prints as
     * 2020.03.05.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");


    @Override
    public List<Enterprise> extractItems(PaginationO paginationO) {
        // Reads the page's list as Enterprise objects, the item type this fragment's adapter
        // binds.
        return paginationO.getList(Enterprise.class);
    }

    @Override
    public SpannableString createSearchHint() {
        // Each highlight call takes the result of the previous one, so both words end up
        // highlighted in the same colour.
        SpannableString sp = new SpannableString("搜索提示:请输入关键字或者编号");
        sp = TextHighlighter.highlight("关键字", ContextCompat.getColor(getContext(), R.color.text_global_price), sp);
        sp = TextHighlighter.highlight("编号", ContextCompat.getColor(getContext(), R.color.text_global_price), sp);
        return sp;
    }

    @Override
    public BaseQO createQuery(int pageNo, String keywords) {
        CertificateQO certificateQO = new CertificateQO();
        // Ten items per page; the base class just asks for the next page number and does not use
        // this size itself.
        certificateQO.setPageSize(10);
        // The person list posts to the same URL, so this type value is what limits results to
        // enterprise certificates.
        certificateQO.setCertificateType("enterprise");
        certificateQO.setPageNo(pageNo);
        // Asks for a paginated result rather than a plain list.
        certificateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        certificateQO.setKeywords(keywords);
        return certificateQO;
    }

    @Override
    public String getQueryUrl() {
        return "/certificate/query";
    }

    @Override
    public void onItemClick(Enterprise item) {
        Intent intent = new Intent(getContext(), EnterpriseDetailActivity.class);
        // The detail activity must read the id under this exact key, "enterprise_id".
        intent.putExtra("enterprise_id", item.getId());
        startActivity(intent);
    }

    @NonNull
    @Override
    public IAdapter<Enterprise> createAdapter() {
        return new IAdapter<Enterprise>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every view type gets the same enterprise row layout.
                return IViewHolder.create(CertificateEnterpriseListFragment.this.getContext(), parent,
                        R.layout.cert_item_list_enterprise);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                TextView unitTv = viewHolder.getView(R.id.cert_item_enterprise_tv_unit_name);
                TextView levelTv = viewHolder.getView(R.id.cert_item_enterprise_tv_level);
                TextView representativeTv = viewHolder.getView(R.id.cert_item_enterprise_tv_representative);
                TextView addressTv = viewHolder.getView(R.id.cert_item_enterprise_tv_address);
                TextView codeTv = viewHolder.getView(R.id.cert_item_enterprise_tv_code);
                TextView validateTv = viewHolder.getView(R.id.cert_item_enterprise_tv_validate_date);

                Enterprise enterprise = getItem(position);


                // Each field starts as the placeholder and is replaced only if the getter and trim
                // succeed; a null value throws NullPointerException, which is caught and logged,
                // leaving the placeholder.
                String unitName = "未知";
                try {
                    unitName = enterprise.getUnitName().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String level = "未知";
                try {
                    level = enterprise.getLevel().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String representative = "未知";
                try {
                    representative = enterprise.getRepresentative().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String address = "未知";
                try {
                    // Address is nested, so a missing address object or a missing detail both
                    // leave the placeholder.
                    address = enterprise.getAddress().getDetail().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String code = "未知";
                try {
                    code = enterprise.getCode().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String validateDate = "未知";
                // The range is all or nothing: if either date is null, format throws and the whole
                // range stays as the placeholder. With begin 2020-01-01 and end 2023-12-31 the
                // text becomes "2020.01.01-2023.12.31".
                try {
                    Date beginDate = enterprise.getBeginDate();
                    Date endDate = enterprise.getEndDate();
                    validateDate = dateFormat.format(beginDate) + "-" + dateFormat.format(endDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Unit name and level are shown bare, while the other four fields get a label
                // prefix.
                unitTv.setText(unitName);
                levelTv.setText(level);
                representativeTv.setText("负责人:" + representative);
                addressTv.setText("单位地址:" + address);
                codeTv.setText("证书编号:" + code);
                validateTv.setText("有效期限:" + validateDate);
            }
        };
    }
}
