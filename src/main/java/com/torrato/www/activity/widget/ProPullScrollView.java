/*
 * Implements a pull-down panel container that scrolls its single content view vertically between
 * three rest offsets taken from a PositionController: -getTop() (hidden), -getUpBaseline() (partly
 * shown) and -getBaseline() (fully shown). Touches go first through onInterceptTouchEvent, which
 * records the down point and lets determineDrag decide from showState, direction and touch slop
 * whether to take over the gesture. onTouchEvent then scrolls the content with the finger and
 * fires onHideHalf callbacks. On release endDrag picks a stop from the velocity's direction,
 * smoothScrollTo animates there with a Scroller driven by computeScroll, and completeScroll
 * records showState and notifies the OnStateChangeListener when it changes. setPositionController
 * must be called before touches arrive while canScroll is true, because interception throws
 * without it.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.torrato.www.utils.MLog;

public class ProPullScrollView extends ViewGroup {
	private static final int INVALID_POINTER = -1;
	// 说明View的位置
	public static final int STATE_HIDE = 1; // 全隐藏
	public static final int STATE_SHOW_TOP = 2; // 显示在顶部
	public static final int STATE_SHOW_ALL = 3; // 显示全部
	public static final int STATE_HIDE_Half = 4;// 半隐藏

	/**
	 * Rest position recorded by completeScroll; it starts hidden, and determineDrag uses it to
	 * decide which drag directions are allowed.
	 */
	private int showState = STATE_HIDE;
	private static final int BOUNCE_NORMAL = 0;
	private static final int BOUNCE_FIRST_HALF = 1;
	private static final int BOUNCE_SECOND_HALF = 2;
	private static final int BOUNCE_THIRD_HALF = 3;
	private int bounceState = BOUNCE_NORMAL;
	private String tag = "ProPullScrollView";

	/**
	 * When false, onInterceptTouchEvent returns false at once, so no gesture is taken over from
	 * the children.
	 */
	private boolean canScroll = true;
	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

    private static final int SCROLL_STATE_SCROLLABLE = 11;
    private static final int SCROLL_STATE_SMOOTH_SCROLLING = 12;

	/**
	 * 最大的动画时间
	 */
	private static final int MAX_DURATION = 800;

	/**
	 * 用户滚动的控制类（Scroller类专门用来控制滚动，并记载滚动完成之后滚动的坐标）
	 */
	private Scroller mScroller;
	/**
	 * 屏幕使用的最小迁移按距离识别为滚动手势
	 */
	private float mTouchSlop;
	/**
	 * 可以滚动的最小速度，超过这个速度的初速度在松开手指之后才进行滚动手势的识别.
	 */
	private int mMinimumVelocity;

	/**
	 * 按下时手指所在的Y坐标
	 */
	private float startY;
	/**
	 * Last position of the tracked pointer, used by determineDrag for the slop test and by
	 * onTouchEvent for the per-move scroll delta; startY instead stays at the down point for the
	 * whole gesture.
	 */
	private float mLastMotionX;
	private float mLastMotionY;

	/**
	 * Set by startShiverAnimation and cleared only in completeShiverAnimation; while it is true,
	 * further startShiverAnimation calls do nothing.
	 */
	private boolean isBouncing;
	/**
	 * 是否处于拖拽状态，在 determineDrag 中判断满足拖动条件后置为 true
	 */
	private boolean mIsBeingDragged;

	/** 当前手势是否不能再被判定为拖动 */
	private boolean mIsUnableToDrag;

	/**
	 * 在做滚动手势时速度跟踪对象
	 */
	protected VelocityTracker mVelocityTracker;

	/**
	 * 跟踪有效的触摸的id，该id不应该超过按下，滑动等状态，即跟踪手的动作
	 */
	private int mActivePointerId;

	private PositionController mPositionController;
	/** 用来使用在下方的View有事件冲突的时候 */
	private ResolveConflictCallBack conflictCallBack;

	/**
	 * Measured on screen in determineDrag when the conflict callback reports a conflict, so it
	 * must be set through setView_bar before that case can occur.
	 */
	private View view_bar;

	/**
	 * The single child that is scrolled, measured and laid out; it is assigned only in
	 * onFinishInflate, so setUpView, onMeasure and onLayout depend on inflation having run.
	 */
	private ViewGroup upView;

	private OnStateChangeListener onStateChangeListener;

	public interface OnStateChangeListener {
		/** 完全展开 */
		void onShowAll();

		/** 折叠状态 */
		void onShowHalf();

		/** 隐藏 */
		void onHide();

		/**
		 * @param isUp
		 *            是否手势向上
		 */
		void onHideHalf(boolean isUp);
	}

	/**
	 * Consulted only while hidden and only for downward moves; when it returns true, touches far
	 * enough below view_bar are left to the children.
	 */
	public interface ResolveConflictCallBack {
		public boolean isUpViewHasConflict();

	}

	/**
	 * Supplies the stops as positive pixel distances, and the content rests at the negated value
	 * as its scroll offset. getBaseline also bounds dragging, and getDepart sets the onHideHalf
	 * thresholds.
	 */
	public interface PositionController {
		int getUpBaseline();

		int getBaseline();

		int getDepart();
	}

	/** 需要一个上下文和属性集的构造方法，因为ProPullScrollView是通过XML展开的 */
	public ProPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In edit mode the Scroller and touch thresholds are never created, so the gesture and
		// animation paths are not usable there.
		if (!isInEditMode()) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			// Paging slop is the distance a finger must travel before a move can count as a drag.
			mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
			mScroller = new Scroller(context);
			/** ViewConfiguration 提供了一个getScaledMinimumFlingVelocity()用来获取甩动的最小速度 */
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		}
	}

	public ProPullScrollView(Context context) {
		this(context, null);
	}

	public void setView_bar(View view_bar) {
		this.view_bar = view_bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A child with id android.R.id.content becomes the scrolled view; otherwise an empty
		// FrameLayout is added so setUpView has a container to fill.
		View view = findViewById(android.R.id.content);
		if (view != null && view instanceof ViewGroup) {
			// 这是ProPullScrollView的子View，内容的View
			upView = (ViewGroup) view;
		} else {
			LayoutParams upParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT);
			upView = new FrameLayout(getContext());
			addView(upView, upParams);
		}
	}

	/** 设置下方View有事件冲突 */
	public void setDownViewConflictCallBack(ResolveConflictCallBack conflictCallBack) {
		this.conflictCallBack = conflictCallBack;
	}

	/** 由于ProPullScrollView是通过XML展开的，所以没有提供设置ChildView的方法，现在需要去设置 可以被滑动出屏幕的View */
	public void setUpView(View view) {
		// Each call adds another full-size child to the container rather than replacing an earlier
		// one.
		upView.addView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 安全的获取多点触摸的第pointerIndex个触点的id
	 */
	private int getPointerIndex(MotionEvent ev, int id) {
		// On -1 the pointer is no longer in the event, and mActivePointerId is also marked invalid
		// so later events stop using it.
		int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
		if (activePointerIndex == -1)
			mActivePointerId = INVALID_POINTER;
		return activePointerIndex;
	}

	/**
	 * 判断摸动是否满足拖动条件
	 */
	private void determineDrag(MotionEvent ev) {
		try {
			// Runs on each move until a decision is made; every outcome except waiting below the
			// slop sets mIsUnableToDrag, which stops onInterceptTouchEvent from calling here again
			// during the gesture.
			final int activePointerId = mActivePointerId;
			final int pointerIndex = getPointerIndex(ev, activePointerId);
			if (activePointerId == INVALID_POINTER)
				return;
	
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final float dx = x - mLastMotionX;
			final float xDiff = Math.abs(dx);
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			final float dy = y - mLastMotionY;
	
			MLog.i("determineDrag:"+showState+",dy="+dy);
			MLog.i("determineDrag:"+showState+",mLastMotionY="+mLastMotionY);
			MLog.i("determineDrag:"+showState+",y="+y);
	
			// While hidden, upward moves are refused outright. Downward moves are refused when the
			// callback reports a conflict and the raw touch lies 100 px or more below view_bar's
			// bottom: with the bar at screen y 200 to 300, a touch at raw y 400 is refused and one
			// at 350 may still drag.
			if (showState == STATE_HIDE) {
				if (dy < 0) {
					mIsUnableToDrag = true;
					return;
				} else if (dy > 0 && conflictCallBack != null && conflictCallBack.isUpViewHasConflict()) {
					int[] location = new int[2];
					view_bar.getLocationOnScreen(location);
					// location=[0,0], 坐标控件自身左上角的坐标，是一个相对整个屏幕的固定值
					int y1 = location[1];//y1是控件左上角位置
					int y2 = y1 + view_bar.getHeight();//当前y加上控件的高，即为底部y，即在控件以下
					MLog.i("determmineDrag y1="+y1);
					MLog.i("determmineDrag y2="+y2);
					MLog.i("determmineDrag touchY="+ev.getRawY());
					//ev.getRawY得到是触点在屏幕中的位置
					if (ev.getRawY() >= (y2 + 100)) {
						mIsUnableToDrag = true;
						return;
					}
				}
			} else if (showState == STATE_SHOW_ALL) {
				// A fully shown panel never starts a drag from a touch.
				mIsUnableToDrag = true;
				return;
			}
	
			// When partly shown, only upward moves can drag. Otherwise a move must pass the slop
			// and be more vertical than horizontal: with slop 16, dy 20 and dx 5 start a drag,
			// while dy 20 and dx 30 refuse it.
			if (showState == STATE_SHOW_TOP && dy > 0) {
				mIsUnableToDrag = true;
			} else {
				// 如果横向摸动太大，进行限制
				final float yDiff = Math.abs(dy);
				if (yDiff > mTouchSlop && yDiff > xDiff) {
					startDrag();
					// Moving the reference point here makes onTouchEvent's first delta start where
					// the drag began rather than at the down point.
					mLastMotionX = x;
					mLastMotionY = y;
					MLog.i("determineDrag1111 state="+showState);
					mIsUnableToDrag = true;
				} else if (yDiff > mTouchSlop) {
					MLog.i("determineDrag2222 state="+showState);
					mIsUnableToDrag = true;
				}
			}
		} catch (Exception e) {
			// Exceptions while reading the event are printed and swallowed, so they do not escape
			// touch dispatch.
			e.printStackTrace();
		}
	}

	private void startDrag() {
		mIsBeingDragged = true;
	}

	/** 计算离最近的停靠点 */
	private void endDrag(int v) {
		// Snaps by direction within the band holding the current offset. Between top and
		// upBaseline, a zero or downward velocity goes to upBaseline and an upward one to top.
		// Between upBaseline and baseline, an upward velocity goes to upBaseline and any other to
		// baseline. Outside both bands it goes to top. With upBaseline 300, baseline 900, offset
		// -500 and v = -1200, currentPosition is 500 and the target is 300.
		if (mIsBeingDragged) {
			if (mPositionController == null) {
				throw new RuntimeException("没有提供拖动的位置");
			}
			// 这是0,0起点
			final int top = getTop();
			final int upBaseline = mPositionController.getUpBaseline();
			final int baseline = mPositionController.getBaseline();
			final int currentPosition = -getScrollY();
			int destY = getTop();
			if (currentPosition >= top && currentPosition <= upBaseline) {//停靠顶部
				destY = v >= 0 ? upBaseline : top;
			} else if (currentPosition > upBaseline && currentPosition <= baseline) {//停靠底部
				destY = v < 0 ? upBaseline : baseline;
			}
			MLog.e("determineDrag", " endDrag ------------- v =  " + v + " mMinimumVelocity = "
					+ mMinimumVelocity + " destY =   State = " + showState);
			// Only a downward velocity above the fling minimum shapes the duration; slower or
			// upward releases pass 0, which gives smoothScrollTo the fixed MAX_DURATION.
			if (v > mMinimumVelocity) {//根据手指移动速度大小，如果大于某阈值，则继续滚动
				smoothScrollTo(destY, v);
			} else {
				smoothScrollTo(destY, 0);
			}
		}
		// These are cleared even when no drag was active, so the next ACTION_DOWN starts from a
		// clean gesture.
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Clears the gesture flags before a programmatic move so an ongoing touch is no longer treated
	 * as a drag; the velocity tracker is kept.
	 */
	private void resetState() {
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
	}

    //系统会不断的通过本函数，去判断父View是否需要返回TRUE来拦截事件。
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }

        if (mPositionController == null) {
            throw new RuntimeException("未设置PositionController");
        }

        // 正在平滑滚动时直接拦截
        if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {
            return true;
        }

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;

        // ACTION_DOWN, and any non-cancel event while the drag is undecided, are handled below. A
        // cancel, or any later event after determineDrag has refused the gesture, ends it through
        // endDrag(0) and is not intercepted.
        if (action != MotionEvent.ACTION_CANCEL && (action == MotionEvent.ACTION_DOWN
                || !mIsUnableToDrag)) {
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    determineDrag(ev);
                    break;
                }
                case MotionEvent.ACTION_DOWN: {

                    final int index = MotionEventCompat.getActionIndex(ev);
                    // Starts tracking the pointer that went down; startY keeps this point for the
                    // whole gesture as the base for the onHideHalf thresholds.
                    mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                    if (mActivePointerId == INVALID_POINTER)
                        break;
                    // 配置用来判断一个滚动手势的参数值
                    mLastMotionX = MotionEventCompat.getX(ev, index);
                    mLastMotionY = MotionEventCompat.getY(ev, index);
                    startY = MotionEventCompat.getY(ev, index);
                    break;
                }
            }

            // Velocity is collected here only until a drag starts; after that onTouchEvent adds
            // moves to the same tracker.
            if (!mIsBeingDragged) {
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(ev);
            }

            // Returning true once a drag has started hands the rest of the gesture to
            // onTouchEvent, and the children receive ACTION_CANCEL.
            return mIsBeingDragged;
        }
        //结束拖动并清除拖动状态
        endDrag(0);

        return false;
    }

	/**
	 * Acts only once interception has started a drag; otherwise it returns false, after still
	 * adding the event to the velocity tracker.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {// 正在滚动
		}
	
		final int top = getTop();
		// Needs a PositionController; the baseline bounds how far the content can be pulled down.
		final int bottom = mPositionController.getBaseline();
	
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	
		final int action = event.getAction();
		if (!mIsBeingDragged) {
			//判断是否可以拖动，即 mIsUnableToDrag 是否等于 true ，在 determineDrag 中有判断，
			return false;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int index = MotionEventCompat.getActionIndex(event);
			mActivePointerId = MotionEventCompat.getPointerId(event, index);
			mLastMotionY = event.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// Scroll to follow the motion event
			// mActivePointerId 是跟踪有效触摸的 id
			if (!mIsBeingDragged) {
				determineDrag(event);
			}
	
			if (mIsBeingDragged) {
				final int activePointerIndex = getPointerIndex(event,
						mActivePointerId);
				if (mActivePointerId != INVALID_POINTER) {
	
                    final float y = MotionEventCompat.getY(event, activePointerIndex); //此刻的y
                    // deltaY is positive when the finger moves up, which raises scrollY and moves
                    // the content up.
                    final float deltaY = mLastMotionY - y;  //上次的位置减去本次的位置
                    mLastMotionY = y;
                    float oldScrollY = getScrollY(); //控件当前的滚动位置
				    // scrollY is clamped between -baseline and top: with top 0 and baseline 900,
				    // 25 becomes 0 and -950 becomes -900.
				    float scrollY = oldScrollY + deltaY;
						// 控制Y值的最大
						if (scrollY > top) {
							scrollY = top;
						} else if (Math.abs(scrollY) > bottom) {
							scrollY = -bottom;
						}
						int roundedScrollY = (int) scrollY;
					    // The fraction dropped by the int cast is added back to mLastMotionY so it
					    // carries into the next move: scrollY -120.6 scrolls to -120 and shifts
					    // mLastMotionY by -0.6.
					    mLastMotionY += scrollY - roundedScrollY;
					    // Fires on every qualifying move, not only on change. Moving up passes
					    // true when the finger is more than getDepart()-10 above startY, or less
					    // than getBaseline()-getDepart()-10 below it. Otherwise it passes false
					    // when the finger is less than getDepart()-10 above startY, or more than
					    // that second margin below it.
					    if (deltaY > 0) {
							//向上滑动
							if(startY-y>0){
								boolean isUp=true;
								if(Math.abs(startY-y)>(mPositionController.getDepart()-10)){
									if(null!=onStateChangeListener){
										onStateChangeListener.onHideHalf(isUp);
										MLog.e("determineDrag:"+showState+"-----------  true  onHideHalf");
									}
								}
							//向下滑动
							}else{
								boolean isUp=true;
								if(Math.abs(y-startY)<(mPositionController.getBaseline()-mPositionController.getDepart()-10)){
									if(null!=onStateChangeListener){
										onStateChangeListener.onHideHalf(isUp);
										MLog.e("determineDrag:"+showState+"----------- false  onHideHalf");
									}
								}
							}	
						} else {
							boolean isUp=false;
							if(startY-y>0){
								//向上滑动
								if(Math.abs(startY-y)<(mPositionController.getDepart()-10)){
									if(null!=onStateChangeListener){
										onStateChangeListener.onHideHalf(isUp);
										MLog.e("determineDrag:"+showState+"----------- false  onHideHalf");

									}
								}
							}else{
								//向下滑动
								if(Math.abs(y-startY)>(mPositionController.getBaseline()-mPositionController.getDepart()-10)){
									if(null!=onStateChangeListener){
										onStateChangeListener.onHideHalf(isUp);
										MLog.e("determineDrag:"+showState+"----------- false  onHideHalf");

									}
								}
							}	
						}
				MLog.e("determineDrag:"+showState+" move ,deltaY="+(startY-y));
				MLog.e("determineDrag:"+showState+" move ,height="+mPositionController.getDepart());
				MLog.e("determineDrag:"+showState+"move ,scrollY="+scrollY);

				MLog.e("determineDrag:"+showState+"move ,deltaY="+deltaY);
						//只在竖直方向滚动，横向保持原位
						scrollTo(getScrollX(), roundedScrollY);
					}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				if (mPositionController == null) {
					throw new RuntimeException("没有设置滑动位置信息");
				}
				// 我们应该去进行smooth的滑动到最近点的点
				final VelocityTracker velocityTracker = mVelocityTracker;
				// 以每秒像素数计算速度
				velocityTracker.computeCurrentVelocity(1000);
				// The velocity is in pixels per second; a positive value means the finger was
				// moving down, which endDrag snaps toward the more open stop.
				int initialVelocity = (int) velocityTracker.getYVelocity();
				endDrag(initialVelocity);
			}
	
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mActivePointerId = INVALID_POINTER;
				// A cancelled drag snaps with zero velocity, which is toward the more open stop of
				// its band with the fixed duration.
				endDrag(0);
			}
			break;
		}
		return true;
	}

	/**
	 * 这个是用来实现scroller的滚动的回调
	 */
	public void computeScroll() {
		// 首先判断mScroller滚动是否结束
		if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {// Scroller 的滚动结束时
			completeScroll();
		} else {// 正在滚动
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
	
			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
	
			invalidate();
		}
	
	}

	/**
	 * Set to SCROLL_STATE_SMOOTH_SCROLLING only by smoothScrollTo and back to
	 * SCROLL_STATE_SCROLLABLE only by completeScroll; its initial 0 matches neither.
	 */
	private int scrollState;
	/** 当滚动已经完成的时候触发 */
	private void completeScroll() {
		// showState changes only when the final offset equals one of the three stops exactly; any
		// other offset leaves it as it was. Listeners fire only when the new state differs from
		// the previous one.
		final int top = getTop();
		final int upBaseline = mPositionController.getUpBaseline();
		final int baseline = mPositionController.getBaseline();
		
		int previousShowState = showState;

		MLog.e("determineDrag", "--------------  completeScroll  scrollState = "
				+ scrollState);

		
        //只有smoothScrollTo会把scrollState置为SCROLL_STATE_SMOOTH_SCROLLING
		if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {
			MLog.e("determineDrag",
					"--------------  completeScroll  getScrollY() = "
							+ getScrollY());

			scrollState = SCROLL_STATE_SCROLLABLE;
			mIsBeingDragged = false;
			mIsUnableToDrag = false;

			if (getScrollY() == -top) {
				showState = STATE_HIDE;

				MLog.e("determineDrag",
						"--------------  completeScroll -top  showState = "
								+ showState + " previousShowState = "
								+ previousShowState);

				if (showState != previousShowState) {
					if (onStateChangeListener != null) {
						onStateChangeListener.onHideHalf(true);
						onStateChangeListener.onHide();
						MLog.e("determineDrag",
								"--------------  completeScroll  onHide");
					}
				}

			} else if (getScrollY() == -upBaseline) {
				showState = STATE_SHOW_TOP;

				MLog.e("determineDrag",
						"--------------  completeScroll    -upBaseline showState = "
								+ showState + " previousShowState = "
								+ previousShowState);

				if (showState != previousShowState) {
					if (null != onStateChangeListener) {
						onStateChangeListener.onShowHalf();
						onStateChangeListener.onHideHalf(false);// isUp=false，向下拉
						MLog.e("determineDrag",
								"--------------  completeScroll  onShowHalf");
					}
				}

			} else if (getScrollY() == -baseline) {
				showState = STATE_SHOW_ALL;

				MLog.e("determineDrag",
						"--------------  completeScroll    -baseline showState = "
								+ showState + " previousShowState = "
								+ previousShowState);

				if (showState != previousShowState) {
					if (null != onStateChangeListener) {
						onStateChangeListener.onShowAll();
						MLog.e("determineDrag",
								"--------------  completeScroll  onShowAll");
					}
				}

			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

		}
	}

	/**
	 * Ignoring the request means children cannot stop this view from intercepting, and the request
	 * is not passed on to the parent.
	 */
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Nothing to do
	}

	/**
	 * 用scroller去滚动想要停下的位置
	 * @param y 要停靠的位置
	 * @param initialVelocity Y方向的速度
	 */
	void smoothScrollTo(int y, int initialVelocity) {
	
		// y is a positive distance. For a non-positive offset the animation ends at -y: from sy =
		// -100 toward y = 300, dy = 100 - 300 = -200, and the Scroller moves from -100 to -300.
		final int sx = getScrollX();//X方向的滚动位置
		final int sy = getScrollY();//Y方向的滚动位置，内容向下显示时是负值
		final int upTop = Math.abs(sy);//取绝对值
		final int dy = upTop - y;//当前位置与目标位置之差，为负值时表示要展开更多
		scrollState = SCROLL_STATE_SMOOTH_SCROLLING;//只要调用该方法，说明要使用Scroller，那么需要将scrollState置为SCROLL_STATE_SMOOTH_SCROLLING，
													//在调用completeScroll时，这里也有个判断if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {，
													//所以只有该方法可以触发completeScroll的条件
		// 确保间距不是0
		if (dy == 0) {
			// With nothing to animate, the state is settled at once; scrollState is already set,
			// so completeScroll processes it.
			completeScroll();
		} else {
	            int duration = 0;
			// A fling scales duration by distance over speed. With height 1000, |dy| 500 and
			// velocity 5000, the ratio 0.5 gives sin(0) = 0 and distance 500, so 4 * round(1000 *
			// 0.1) = 400 ms. At velocity 2000 the result of 1000 is capped to 800.
			if (initialVelocity > 0) {
				final int height = getHeight();
				final int halfHeight = height / 2;
	
				final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy)
						/ height);
				final float distance = halfHeight + halfHeight
						* distanceInfluenceForSnapDuration(distanceRatio);//那就按照距离长短来定时间长短
	
				duration = 4 * Math.round(1000 * Math.abs(distance
						/ Math.abs(initialVelocity)));//乘以4使动画时间变长
			} else {
				duration = MAX_DURATION;
			}

			MLog.e("determineDrag", " smoothScrollTo ------------- dy =  " + dy + " mMinimumVelocity = "
					+ mMinimumVelocity + " destY =   State = " + showState);

				duration = Math.min(duration, MAX_DURATION);
			
			// These callbacks read showState from before the move: opening from a shown state
			// reports onShowAll, and closing while recorded as hidden reports onHide.
			// completeScroll reports the final state later.
			if (dy < 0 && null != onStateChangeListener) {
	            if (showState == STATE_SHOW_ALL || showState == STATE_SHOW_TOP) {
	                    onStateChangeListener.onShowAll();
	                    MLog.e("determineDrag","--------------  completeScroll  onShowAll");
	            }
			} else if (dy > 0 && null != onStateChangeListener) {
	            if (showState == STATE_HIDE) {
	                    onStateChangeListener.onHide();
	                    MLog.e("determineDrag","--------------  completeScroll  onShowAll");
	            }
			} 
			
			mScroller.startScroll(sx, sy, sx, dy, duration);
			MLog.e("determineDrag",
						"--------------  smoothScrollTo  dy" + dy);
			// Invalidating leads to computeScroll, which drives the animation frame by frame.
			invalidate();
		}
	}

	/**
	 * Maps f in 0..1 to sin((f - 0.5) * 0.15π), about -0.23 to 0.23, so the snap distance stays
	 * between roughly 0.77 and 1.23 of half the height.
	 */
	float distanceInfluenceForSnapDuration(float f) {
		f -= 0.5f; // center the values about 0.
		f *= 0.3f * Math.PI / 2.0f;
		return (float) Math.sin(f);
	}

	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/**
	 * Stops the running Scroller animation and marks the gesture undraggable. A drag in progress
	 * is moved back to its state's stop and ended with a zero-velocity snap. Only a call made
	 * while isBouncing is false does anything.
	 */
	public void startShiverAnimation() {
		if (!isBouncing) {
			isBouncing = true;
			mIsUnableToDrag = true;
			mScroller.abortAnimation();
			if (mIsBeingDragged) {
				resetPosition();
				endDrag(0);
			}
		}

	}

	private void completeShiverAnimation() {
		isBouncing = false;
		mIsUnableToDrag = false;
		mScroller = new Scroller(getContext());
	}

	@Override
//	当panel显示的时候，如果为第一次显示，则执行一下动画
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// firstShow is cleared before posting, so one setFirstShow(true) yields a single
		// startShiverAnimation 500 ms after the next draw.
		if (firstShow) {
			firstShow = false;
			postDelayed(new Runnable() {

				@Override
				public void run() {
					startShiverAnimation();
				}

			}, 500);
		}
	}

	private boolean firstShow;
	public void setFirstShow(boolean firstShow) {
		this.firstShow = firstShow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The content always fills this view's area; scrolling, not layout, moves it between
		// stops.
		upView.layout(0, 0, r - l, b - t);

	}

	// 以下是提供外界操作该控件的api
	/**
	 * 完全隐藏
	 */
	public void hide() {
		// Target getTop() ends the animation at -getTop(), which completeScroll records as
		// STATE_HIDE.
		resetState();
		smoothScrollTo(getTop(), 0);
	}

	/**
	 * 部分显示
	 */
	public void showHalf() {
		resetState();
		// Does nothing when no PositionController has been set.
		if (mPositionController != null)
			smoothScrollTo(mPositionController.getUpBaseline(), 0);
	}

	/**
	 * 全部显示
	 */
	public void showAll() {
		resetState();
		if (mPositionController != null)
			smoothScrollTo(mPositionController.getBaseline(), 0);
	}

	public int getState() {
		return showState;
	}

	/**
	 * Jumps without animation to the coordinate for the current showState: upBaseline when partly
	 * shown, baseline when fully shown, otherwise getTop(), with x taken from getLeft().
	 */
	private void resetPosition() {
		final int x = getLeft();
		int y = getTop();

		// 因为在ACTION_CANCEL情况下x，y的值是相对手指触碰坐标来说的
		// 如果让View保持在正确的位置应该使用我们的PositionController
		if (showState == STATE_SHOW_TOP) {
			if (mPositionController != null) {
				y = mPositionController.getUpBaseline();
			}
		} else if (showState == STATE_SHOW_ALL) {
			if (mPositionController != null) {
				y = mPositionController.getBaseline();
			}
		}
		scrollTo(x, y);
	}

	/**
	 * 设置ProPullScrollView的停靠位置
	 */
	public void setPositionController(PositionController positionController) {
		this.mPositionController = positionController;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This view takes exactly the child's measured size, so the child decides the panel's
		// size.
		upView.measure(widthMeasureSpec, heightMeasureSpec);
		int height = upView.getMeasuredHeight();
		int width = upView.getMeasuredWidth();
		// 设置为它的子视图最终的尺寸
		setMeasuredDimension(width, height);
	}
}
