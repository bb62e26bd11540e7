/*
 * startsPull, called from both onInterceptTouchEvent and onTouchEvent, moves state from IDLE to
 * PULL_DOWN or PULL_UP. onTouchEvent then sizes the header or footer from the finger travel and,
 * on release, either fixes it at threshold in REFRESHING or LOADING or collapses it back to IDLE.
 * Only finish, 500 ms after finishRefresh or finishLoadMore, leaves the busy states.
 */
package com.quademex.autobot.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;

/**
 * Wraps one scrolling child (a ListView). Pulled down while the child is at its top, a header
 * opens; released past its full height, it stays open and the listener's onRefresh runs until
 * finishRefresh. Pulled up at the bottom, a footer does the same with onLoadMore and
 * finishLoadMore. setPullEnabled chooses which pulls are allowed.
 */
public class PullToRefreshLayout extends LinearLayout {
	/** finishRefresh / finishLoadMore result: loaded. Any other value: failed. */
	public static final int SUCCEED = 0;
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

	private final TextView header;
	private final TextView footer;
	/**
	 * 60 dp in pixels, e.g. 180 px at density 3: the edge height a release must reach to trigger,
	 * and the height the edge keeps while busy.
	 */
	private final int threshold;
	private final int touchSlop;
	private View content;
	private PullToRefreshListener listener;
	private boolean canPullDown = true, canPullUp = true;
	private int state = IDLE;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = edge(context);
		footer = edge(context);
	}

	private static TextView edge(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		if (content != null) {
			// Height 0 with weight 1 lets the child take whatever height the header and footer
			// leave.
			content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		// The content child was read from index 0 before this, so inserting the header at index 0
		// puts it above the content.
		addView(header, 0);
		addView(footer);
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullEnabled(boolean canPullDown, boolean canPullUp) {
		this.canPullDown = canPullDown;
		this.canPullUp = canPullUp;
	}

	public void finishRefresh(int result) {
		finish(header, result);
	}

	public void finishLoadMore(int result) {
		finish(footer, result);
	}

	private void finish(final TextView edge, int result) {
		edge.setText(result == SUCCEED ? R.string.ptr_done : R.string.ptr_failed);
		// The result text stays for 500 ms and state remains busy until then, so pulls during that
		// time are ignored.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setHeight(edge, 0);
				state = IDLE;
			}
		}, 500);
	}

	private static void setHeight(TextView edge, int height) {
		edge.getLayoutParams().height = height;
		edge.requestLayout();
	}

	private boolean atTop() {
		// -1 asks about scrolling up, so this is true when the child is already at its top; with
		// no content child no pull ever starts.
		return content != null && !content.canScrollVertically(-1);
	}

	private boolean atBottom() {
		return content != null && !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return startsPull(event);
	}

	/** Follows a gesture from its down event until it becomes a pull down or up; true once it has. */
	private boolean startsPull(MotionEvent event) {
		if (state == REFRESHING || state == LOADING) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			state = IDLE;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
			float dy = event.getY() - downY;
			// Travel must pass touchSlop first, so taps and small moves stay with the child; the
			// direction is decided once per gesture.
			if (dy > touchSlop && canPullDown && atTop()) {
				state = PULL_DOWN;
			} else if (dy < -touchSlop && canPullUp && atBottom()) {
				state = PULL_UP;
			}
		}
		return state == PULL_DOWN || state == PULL_UP;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A gesture that no child takes comes here from its down event on.
		if (state != PULL_DOWN && state != PULL_UP) {
			startsPull(event);
			// True claims the gesture so its later events keep coming here; while busy, false lets
			// them go elsewhere.
			return state != REFRESHING && state != LOADING;
		}
		TextView edge = state == PULL_DOWN ? header : footer;
		float dy = event.getY() - downY;
		// Edge height is half the travel in the pull's direction and never negative: 300 px down
		// on a pull down gives 150.
		int pulled = (int) (Math.max(0, state == PULL_DOWN ? dy : -dy) / 2);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeight(edge, pulled);
			edge.setText(pulled >= threshold ? R.string.ptr_release
					: state == PULL_DOWN ? R.string.ptr_pull_down : R.string.ptr_pull_up);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a lift at or past threshold triggers; a cancel collapses the edge whatever the
			// distance.
			if (pulled >= threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
				setHeight(edge, threshold);
				edge.setText(R.string.ptr_loading);
				boolean down = state == PULL_DOWN;
				state = down ? REFRESHING : LOADING;
				if (listener != null) {
					if (down) {
						listener.onRefresh(this);
					} else {
						listener.onLoadMore(this);
					}
				}
			} else {
				setHeight(edge, 0);
				state = IDLE;
			}
			return true;
		default:
			return true;
		}
	}
}
