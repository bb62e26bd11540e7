/*
 * Both callbacks come from onTouchEvent at the end of a pull, and the layout ignores new pulls
 * until the matching finish call is made.
 */
package com.quademex.autobot.xlistview;

/**
 * Told when the user pulls a {@link PullToRefreshLayout} down past its header (refresh) or up past
 * its footer (load more). The listener finishes each with finishRefresh / finishLoadMore.
 */
public interface PullToRefreshListener {
	void onRefresh(PullToRefreshLayout layout);

	void onLoadMore(PullToRefreshLayout layout);
}
