/*
 * Operations a presenter may call on its screen: a loading indicator, a page state code and an
 * error message.
 */
package app.mvp.ui.base;

/**
 * 视图基类
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showPageState(int state);

    void showError(String message);
}
