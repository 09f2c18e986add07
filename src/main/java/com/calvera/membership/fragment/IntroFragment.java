/*
 * Shows one text of an organization, its introduction or its constitution, as HTML in a
 * ContentWebView. The "type" argument read in onAttach picks the field. onCreateView requests the
 * organization from the server, or renders it at once if an earlier request already stored it.
 */
package com.calvera.membership.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.membership.MembershipConstants;
import com.calvera.membership.R;

public class IntroFragment extends BaseLogicFragment {
    
    private ContentWebView webView;

    private String type;

    /**
     * Set by the first successful query and kept for the fragment's life, so a recreated view
     * reuses it without a new request.
     */
    Organization organization;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Arguments are read without a null check, so the fragment must be created with a bundle
        // holding "type", handled as "intro" or "constitution".
        Bundle args = getArguments();

        type = args.getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_intro, null);

        webView = (ContentWebView)fragmentView.findViewById(R.id.web_intro);

        if (organization == null){
            queryOrgDetail();
        }else {
            showContent(organization);
        }

        return fragmentView;
    }

    /**
     * 查询学会详情
     */
    private void queryOrgDetail(){

        OrganizationQO organizationQO = new OrganizationQO();
        // The query asks for a single result and sets no other criteria here; the reply is parsed
        // as one Organization.
        organizationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);

        PostEngine.requestObject(MembershipConstants.ORGANIZATION_URL, organizationQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                organization = resultO.getObject(Organization.class);
                showContent(organization);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure only a toast with the server message is shown; the web view keeps
                // what it held.
                showToast(resultO.getMessage());
            }
        });
    }

    private void showContent(Organization organization){
        String content = "";

        // A null organization, or a type other than the two handled, loads an empty string.
        if (organization == null){
        }else if(TextUtils.equals(type,"intro")){
            content = organization.getIntro();
        }else if(TextUtils.equals(type,"constitution")){
            content = organization.getConstitution();
        }
        
        // The text colour is passed with the HTML as a hex colour string.
        webView.loadHtmlWithColor(content,"#333333");
        
    }
}
