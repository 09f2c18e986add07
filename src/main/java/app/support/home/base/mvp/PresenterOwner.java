/*
 * Marks a page that builds its own presenter when createPresenter is called.
 */
package app.support.home.base.mvp;

/**
 * 自己创建 presenter 的页面
 */
public interface PresenterOwner {

    void createPresenter();
}
