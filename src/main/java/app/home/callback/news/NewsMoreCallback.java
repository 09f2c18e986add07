/*
 * Callback for a tap on the news "more" entry.
 */
package app.home.callback.news;

/**
 * 资讯“更多”点击
 */
public interface NewsMoreCallback {

    void onMoreClick();
}
