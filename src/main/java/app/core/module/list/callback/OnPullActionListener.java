/*
 * Turns the list view's pull gestures into page requests on the certificate list fragment.
 */
package app.core.module.list.callback;

import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.certificate.ui.fragment.CertificateListFragment;

/**
 * 证书列表的下拉刷新（第一页）与加载更多（下一页）
 */
public class OnPullActionListener implements BaseRefreshAndLoadRecyclerView.OnPullActionListener {

    private final CertificateListFragment fragment;

    public OnPullActionListener(CertificateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which PaginationCallback treats as "replace the
        // data".
        CertificateListFragment.requestPage(fragment, 1);
    }

    @Override
    public void onLoadMore() {
        // The next page comes from the fragment's pageNo at the moment of the gesture. For
        // example, pageNo 3 requests page 4.
        CertificateListFragment.requestPage(fragment, fragment.pageNo + 1);
    }
}
