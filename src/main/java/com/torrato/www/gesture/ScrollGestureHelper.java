/*
 * Turns vertical finger drags on a picture screen into raise and drop animations of the given
 * layout, which hands its touch events here after addHelper registers this helper with it.
 * onInterceptTouchEvent and onTouchEvent record the Y of each down and pass every move to
 * onActionMove, which starts at most one animation per gesture, chosen by the drag direction, a
 * 20-pixel threshold and whether the layout is already raised. The raise path calls measure first
 * to size the travel, and the drop path reuses that last distance. The isRaising and isDroping
 * flags are cleared 200 ms after an animation ends, so moves arriving just after it are ignored.
 */
package com.torrato.www.gesture;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.nineoldandroids.animation.Animator;
import com.torrato.www.activity.widget.PictureGestureRelativeLayout;
import com.torrato.www.activity.widget.PictureGestureScrollView;
import com.torrato.www.utils.AnimUtils;

public class ScrollGestureHelper {
	public static final int DURATION = 300;
	/**
	 * Upward drag, in pixels, that a collapsed layout must exceed before it raises.
	 */
	private final int Y_MOVE_INSTANCE = 20;
	private float startY;

	private PictureGestureScrollView scrollView;
	private PictureGestureRelativeLayout layout;

	private int distance;// 执行动画的距离
	private boolean isPressed;
	private boolean isDroping;
	private boolean isRaising;
	private boolean isRaised = false;

	private int count = 0;

	/**
	 * Cleared when an animation starts and set again only on ACTION_UP in onTouchEvent, so one
	 * drag can trigger at most one animation.
	 */
	private boolean canShowNextAnimation = true;

	private Context context;
	private MeasureMethod measureMethod = MeasureMethod.SMALL;

	private int screenHeight;
	private TextView tv_title;

	public ScrollGestureHelper(Context context, TextView tv_title, PictureGestureRelativeLayout layout, PictureGestureScrollView scrollView) {
		this.context = context;
		this.tv_title = tv_title;
		this.layout = layout;
		this.scrollView = scrollView;
		this.scrollView.setVerticalScrollBarEnabled(false);
		screenHeight = (int) getScreenHeight(context);
	}

	public boolean isRaised() {
		return isRaised;
	}

	public void addHelper() {
		layout.setHelper(this);
	}

	/**
	 * With a zero duration the drop runs by the last measured distance at once, then scrolls the
	 * content back to the top.
	 */
	public void collapse() {
		doDropAnimation(0);
	}

	/**
	 * The cap is 0.58 of the screen height minus the layout height and 50dp; e.g. screen 1920,
	 * layout 300, 50dp = 150 px gives 663.6. A scrollable overflow of 800 becomes LARGE with
	 * distance 663, 500 stays FIT at 500, and 0 or less is SMALL with 0. A title of five or more
	 * lines forces the cap without changing measureMethod.
	 */
	public void measure() {
		distance = scrollView.getTotalRange() - scrollView.getMeasuredHeight();
		if (tv_title != null && tv_title.getLineCount() >= 5) {
			distance = (int) (0.58 * screenHeight - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
		} else if (distance <= 0) {
			measureMethod = MeasureMethod.SMALL;
			distance = 0;
		} else if (distance >= 0 && distance < 0.58 * screenHeight - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)) {
			measureMethod = MeasureMethod.FIT;

		} else if (distance >= 0.58 * screenHeight - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)) {
			distance = (int) (0.58 * screenHeight - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
			measureMethod = MeasureMethod.LARGE;
		}
	}

	enum MeasureMethod {
		SMALL, FIT, LARGE
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return onActionMove(ev);
		}
		// Down and up are not claimed, so children keep receiving them unless a move starts an
		// animation.
		return false;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			canShowNextAnimation = true;
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return onActionMove(ev);
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private boolean onActionMove(MotionEvent ev) {
		if (isRaising || !canShowNextAnimation) {
			// Both an animation in progress and one already fired in this gesture leave the move
			// unclaimed.
			return false;
		}
		if (isDroping) {
			return true;
		}

		float moveY = startY - ev.getY();// distance the finger moved up since down

		if (moveY == 0) {// non move
			return false;
		} else {
			// Raised and dragging up returns false so the scroll view scrolls its content instead.
			if (isRaised && moveY > 0) {// has raise,finger move distance
										// up,non change
				return false;
			} else if (isRaised && moveY < Y_MOVE_INSTANCE) {// has raise,finger
																// moved down,drop
				canShowNextAnimation = false;
				doDropAnimation(DURATION);
			} else if (!isRaised && moveY > Y_MOVE_INSTANCE) {// non raise,
																// raise
				canShowNextAnimation = false;
				doRaiseAnimation(DURATION);
			}
			// A collapsed layout with a short upward drag, or a downward one, still claims the
			// move without animating.
			return true;
		}

	}

	public static float getScreenHeight(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		return dm.heightPixels;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	@SuppressWarnings("deprecation")
	private void doRaiseAnimation(final int duration) {
		measure();
		// Expands by the full distance, then bounces another 6 percent up and back down over two
		// half-duration steps; e.g. distance 600 at 300 ms moves 36 px for 150 ms each way.
		AnimUtils.expand(layout, duration, distance * 1, new OvershootInterpolator(), //
				new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						isRaising = true;
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						AnimUtils.expand(layout, duration / 2, (int) (distance * 0.06f), new AccelerateInterpolator(),
								new Animator.AnimatorListener() {

									@Override
									public void onAnimationStart(Animator animation) {

									}

									@Override
									public void onAnimationRepeat(Animator animation) {

									}

									@Override
									public void onAnimationEnd(Animator animation) {
										AnimUtils.collapse(layout, duration / 2, (int) (distance * 0.06f), new DecelerateInterpolator(),
												new Animator.AnimatorListener() {

													@Override
													public void onAnimationStart(Animator animation) {

													}

													@Override
													public void onAnimationRepeat(Animator animation) {

													}

													@Override
													public void onAnimationEnd(Animator animation) {
														new Handler().postDelayed(new Runnable() {

															@Override
															public void run() {
																isRaising = false;
															}
														}, 200);

														isRaised = true;
														// The scroll bar is shown only when the content was
														// too tall for the capped distance.
														if (measureMethod == MeasureMethod.LARGE) {
															scrollView.setVerticalScrollBarEnabled(true);
														}
													}

													@Override
													public void onAnimationCancel(Animator animation) {

													}
												});
									}

									@Override
									public void onAnimationCancel(Animator animation) {

									}
								});
					}

					@Override
					public void onAnimationCancel(Animator animation) {

						// Only a cancel of the first stage clears the flag; cancels of the bounce
						// stages leave isRaising set.
						isRaising = false;
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void doDropAnimation(int duration) {
		AnimUtils.collapse(layout, duration, distance, new OvershootInterpolator(), //
				new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						isDroping = true;
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								isDroping = false;
							}
						}, 200);

						isRaised = false;
						// Resets the content scroll so the next raise starts from the top.
						scrollView.scrollTo(0, 0);
						scrollView.setVerticalScrollBarEnabled(false);

					}

					@Override
					public void onAnimationCancel(Animator animation) {

						isDroping = false;
					}
				});
	}

}
