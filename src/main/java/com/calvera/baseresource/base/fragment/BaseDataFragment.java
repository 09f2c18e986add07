/*
 * Adds a search(keyword) entry point that data fragments must implement.
 */
package com.calvera.baseresource.base.fragment;

/**
 * 可按关键字搜索的数据 Fragment
 */
public abstract class BaseDataFragment extends BaseLogicFragment {

    public abstract void search(String keyword);
}
