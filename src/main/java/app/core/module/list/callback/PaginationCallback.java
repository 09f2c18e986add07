/*
 * Handles the response for one certificate list page. It reads the pagination object, replaces the
 * adapter data for page 1 or appends it for later pages, and then records whether more pages
 * remain and passes that to the recycler view. A failure marks the load as failed and shows the
 * server's message. Both paths return early once the fragment is no longer added, so the views of
 * a removed fragment are never touched.
 */
package app.core.module.list.callback;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.certificate.ui.fragment.CertificateListFragment;

import java.util.List;

/**
 * 证书列表一页的结果：第一页替换、之后的页追加，最后一页后不再加载更多
 */
public class PaginationCallback extends NetResponseListener {

    private final CertificateListFragment fragment;

    public PaginationCallback(CertificateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONResultO jsonResultO) {
        if (!fragment.isAdded()) {
            return;
        }
        PaginationO pagination = jsonResultO.getObject(PaginationO.class);
        // A missing pagination object gives a null list, which is then handed to setData or
        // addData as is.
        List list = pagination == null ? null : fragment.extractItems(pagination);
        // Relies on pageNo being the page this response answers. If another page is requested
        // before the response arrives, the data goes to the wrong branch.
        if (fragment.pageNo == 1) {
            fragment.adapter.setData(list);
        } else {
            fragment.adapter.addData(list);
        }
        // hasMore is false when pagination is missing or the page is the last one; for example,
        // the final page turns load-more off.
        fragment.hasMore = pagination != null && !pagination.isLastPage();
        fragment.recyclerView.finishLoad(fragment.hasMore);
        fragment.recyclerView.setLoadMoreEnabled(fragment.hasMore);
    }

    @Override
    public void onFailed(JSONResultO jsonResultO) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.recyclerView.loadFailed();
        ToastUtil.show(fragment.getContext(), jsonResultO.getMessage());
    }
}
