/*
 * Describes one page of a paged reply: the current page, page count, page size, total item count
 * and the items themselves.
 */
package com.android.basiclib.entity;

import java.util.List;

/** One page of a paged list: {"curPage","countPage","pageSize","count","list":[...]}. */
public class PageInfo<T> {
    private int curPage;
    private int countPage;
    private int pageSize;
    private int count;
    /**
     * Stays null until something fills it, so callers check it before iterating; setList replaces
     * the whole list.
     */
    private List<T> list;

    public int getCurPage() {
        return curPage;
    }

    public int getCountPage() {
        return countPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
