/*
 * Lists members in a paged, searchable list run by BaseDataPageViewFragment, and opens the linked
 * user's medical worker detail screen when a row is tapped. The query is limited to members
 * classified as "user" and marked "director". The base class supplies the keyword and the reply,
 * and this class supplies the adapter, the endpoint, the query and the list parsing.
 */
package com.calvera.membership.fragment;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.membership.MembershipApi;
import com.calvera.membership.adapter.SpecialMemberRvAdapter;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import mrouter.core.Router;

import java.util.List;

public class SpecialMemberFragment extends BaseDataPageViewFragment {

    @Override
    protected final void onItemClick(int position, Object object) {
        Member member = (Member) object;
        // Members with no user are skipped; the user's id goes into the route's query string as
        // medical_worker_id.
        if (member.getUser() != null) {
            Router.getInstance().open(AppConstants.URI_MEDICAL_WORKER_DETAIL + "?medical_worker_id=" + member.getUser().getId(), null);
        }
    }

    @NonNull
    @Override
    protected final Object createAdapter() {
        // One adapter per fragment, created on the first call and reused after that.
        if (adapter == null) {
            adapter = new SpecialMemberRvAdapter(getContext());
        }
        return adapter;
    }

    @Override
    protected final String getRequestUrl() {
        return MembershipApi.MEMBER_QUERY;
    }

    /**
     * 构造列表查询QO
     *
     * @param keyWord 关键字
     */
    @Override
    protected final BaseQO buildQuery(String keyWord) {
        MemberQO memberQO = new MemberQO();
        memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        memberQO.setFetchUser(true);
        memberQO.setMemberClassification("user");
        if (!TextUtils.isEmpty(keyWord)) {
            memberQO.setName(keyWord);
            memberQO.setNameLike(true);
        }
        // The director mark applies whether or not a keyword was given.
        memberQO.setMemberMark("director");
        return memberQO;
    }

    @Override
    protected final List<Member> parseList(PaginationO pagination) {
        return pagination.getList(Member.class);
    }


}
