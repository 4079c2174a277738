/*
 * Runs a three-state machine (PULL, RELEASE, REFRESHING) from touch events and shows the matching
 * text in a header that can't be selected. A drag that starts while the first row is visible
 * switches to RELEASE once it has moved further down than the header is tall, and back to PULL if
 * it comes back. Lifting the finger in RELEASE enters REFRESHING and calls the listener. The owner
 * must call onRefreshComplete to return to PULL; until then touches are swallowed or passed on, as
 * setLockScrollWhileRefreshing chose.
 */
package com.melvedex.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose header tells to pull, then to release; pulling down past the header at the top
 * of the list and releasing there refreshes it. The header does not count in the positions that
 * the item-click listener receives.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private TextView header;
	private OnRefreshListener onRefreshListener;
	private boolean lockScrollWhileRefreshing;
	private String textPullToRefresh, textReleaseToRefresh, textRefreshing;
	private int state = PULL;
	/**
	 * -1 means the current drag did not start at the top, so moves leave the state alone.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setLockScrollWhileRefreshing(boolean lockScrollWhileRefreshing) {
		this.lockScrollWhileRefreshing = lockScrollWhileRefreshing;
	}

	public void setTextPullToRefresh(String text) {
		textPullToRefresh = text;
		// Re-applying the current state shows the new text at once if this state is showing.
		setState(state);
	}

	public void setTextReleaseToRefresh(String text) {
		textReleaseToRefresh = text;
		setState(state);
	}

	public void setTextRefreshing(String text) {
		textRefreshing = text;
		setState(state);
	}

	public void onRefreshComplete() {
		setState(PULL);
	}

	private void setState(int state) {
		this.state = state;
		header.setText(state == PULL ? textPullToRefresh
				: state == RELEASE ? textReleaseToRefresh : textRefreshing);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts the header added in the constructor, so the first data row arrives as
				// position 0.
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING)
			return lockScrollWhileRefreshing || super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0)
				setState(event.getY() - downY > header.getHeight() ? RELEASE : PULL);
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				if (onRefreshListener != null)
					onRefreshListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
