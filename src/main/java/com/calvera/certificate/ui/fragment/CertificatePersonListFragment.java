/*
 * Lists personal certificates within the paged base list. Queries go to "/certificate/query" with
 * type "personal", 10 items per page, plus the current keywords and page number. Each row shows
 * the name, the occupation joined to the level, and the certificate code. Tapping a row opens the
 * personal detail screen with the item's id.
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
import com.calvera.certificate.model.entity.Personal;
import com.calvera.certificate.model.qo.CertificateQO;
import com.calvera.certificate.ui.PersonalDetailActivity;

import app.core.common.text.TextHighlighter;

import java.util.List;

public class CertificatePersonListFragment extends CertificateListFragment<Personal> {

    @Override
    public List<Personal> extractItems(PaginationO paginationO) {
        // Reads the page's list as Personal objects for this adapter.
        return paginationO.getList(Personal.class);
    }

    @Override
    public SpannableString createSearchHint() {
        // Highlights the two search terms one after the other, each call working on the previous
        // result.
        SpannableString sp = new SpannableString("搜索提示:请输入姓名或者编号");
        sp = TextHighlighter.highlight("姓名", ContextCompat.getColor(getContext(), R.color.text_global_price), sp);
        sp = TextHighlighter.highlight("编号", ContextCompat.getColor(getContext(), R.color.text_global_price), sp);
        return sp;
    }

    @Override
    public BaseQO createQuery(int pageNo, String keywords) {
        CertificateQO certificateQO = new CertificateQO();
        // This type separates personal results from enterprise ones, which use the same URL.
        certificateQO.setCertificateType("personal");
        // Ten items per page, the same as the enterprise list.
        certificateQO.setPageSize(10);
        certificateQO.setPageNo(pageNo);
        certificateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        certificateQO.setKeywords(keywords);
        return certificateQO;
    }

    @Override
    public String getQueryUrl() {
        return "/certificate/query";
    }

    @Override
    public void onItemClick(Personal item) {
        Intent intent = new Intent(getContext(), PersonalDetailActivity.class);
        // PersonalDetailActivity has to read the id under the key "personal_id".
        intent.putExtra("personal_id", item.getId());
        startActivity(intent);
    }

    @NonNull
    @Override
    public IAdapter<Personal> createAdapter() {
        return new IAdapter<Personal>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // One row layout is used for every view type.
                return IViewHolder.create(CertificatePersonListFragment.this.getContext(), parent,
                        R.layout.cert_item_list_person);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                TextView nameTv = viewHolder.getView(R.id.cert_item_person_tv_name);
                TextView levelTv = viewHolder.getView(R.id.cert_item_person_tv_level);
                TextView codeTv = viewHolder.getView(R.id.cert_item_person_tv_code);

                Personal person = getItem(position);

                // Values are used exactly as returned, with no trimming or placeholder; a null
                // occupation, level or code is concatenated as the text "null".
                String name = person.getUserName();
                String occupation = person.getOccupation();
                String level = person.getLevel();
                String code = person.getCode();

                nameTv.setText(name);
                // Occupation and level are joined with no separator, so occupation "welder" with
                // level "3" shows "welder3" after the label.
                levelTv.setText("职业及等级:" + occupation + level);
                codeTv.setText("证书编号:" + code);
            }
        };
    }
}
