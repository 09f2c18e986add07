/*
 * Callback that receives the index of a newly selected page.
 */
package app.home.callback;

/**
 * <p>切换页面</p>
 */
public interface PageSelectListener {

    void onPageSelected(int page);
}
