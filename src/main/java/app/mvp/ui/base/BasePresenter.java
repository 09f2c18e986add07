/*
 * Holds a presenter's view and a free-form cache. After detach, the view is null, so later calls
 * must check it.
 */
package app.mvp.ui.base;

/**
 * Presenter 基类：持有视图与缓存
 */
public class BasePresenter<V extends BaseView> {

    public V view;

    public Object cachedData;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
