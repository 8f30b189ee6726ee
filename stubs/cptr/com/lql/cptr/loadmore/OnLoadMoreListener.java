/*
 * Stand-in for the com.lql.cptr load-more listener, which no registry serves: asked for the next
 * page.
 */
package com.lql.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
