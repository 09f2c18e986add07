package app.home.news;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;

/**
 * 加载分页
 *
 */

public class PaginationResponseListener extends NetResponseListener {

    public final NewsPresenter presenter;

    public PaginationResponseListener(NewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(JSONResultO jsonResultO) {
        // Both outcomes clear the news flag, then hide loading while a view is attached.
        presenter.newsLoading = false;
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideLoading();
        presenter.view.showError(jsonResultO.getMessage());
    }

    @Override
    public void onSuccess(JSONResultO jsonResultO) {
        presenter.newsLoading = false;
        // A detached presenter has no view left to show on.
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideLoading();

        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

        // Only the first page changes pageIndex: 0 when it has items, -1 when it is empty, which is
        // also the initial value.
        if (paginationO.getPageNo() <= 1) {
            if (paginationO.getList().size() > 0) {
                presenter.pageIndex = 0;
            } else {
                presenter.pageIndex = -1;
            }
        }
    }
}
