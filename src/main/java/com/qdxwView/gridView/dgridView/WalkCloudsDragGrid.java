/*
 * A long press records the pressed position and fades that cell. While a drag is recorded, every
 * touch is consumed, and lifting over a cell asks a WalkCloudsDragAdapter to move the dragged
 * channel to that cell's position.
 */
package com.qdxwView.gridView.dgridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.qdxwView.gridView.dgridView.adapter.WalkCloudsDragAdapter;

/**
 * 用户频道格子：长按一个频道后拖到另一格松手，两者换位。
 */
public class WalkCloudsDragGrid extends WalkCloudsOtherGridView {

	private int dragPosition = INVALID_POSITION;

	public WalkCloudsDragGrid(Context context) {
		super(context);
		init();
	}

	public WalkCloudsDragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				view.setAlpha(0.5f);
				// Returning true consumes the long press so that no item click follows.
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				dragPosition = INVALID_POSITION;
				// All children are restored rather than only the faded cell, which is not kept.
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).setAlpha(1f);
				}
				// A cancel, or a drop outside any cell, ends the drag with no move.
				if (action == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION
						&& getAdapter() instanceof WalkCloudsDragAdapter) {
					((WalkCloudsDragAdapter) getAdapter()).exchange(from, dropPosition);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
