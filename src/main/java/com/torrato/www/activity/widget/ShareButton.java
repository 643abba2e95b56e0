/*
 * An icon button that opens a ShareDialog on click and can react to touches beyond its own bounds.
 * Its constructors read margins from the LargeTouchableAreaView attributes, and on each layout
 * whose bounds changed it installs a TouchDelegate on its parent that covers the padded rectangle.
 * Callers supply the content with one of the setData overloads before a click, and may add a
 * pre-click listener. share() then passes whichever content is set to the dialog and shows it.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.manager.StyleManager;

import java.util.HashMap;

/**
 * 分享按钮
 */
public class ShareButton extends ImageView implements View.OnClickListener{

    /**恒定阈值 */
    private final int TOUCH_ADDITION = 0;
    /**上次左边距离 */
    private int mPreviousLeft = -1;
    /**上次右边距离 */
    private int mPreviousRight = -1;
    /**上次底部距离 */
    private int mPreviousBottom = -1;
    /**上次顶部距离 */
    private int mPreviousTop = -1;

    /**
     * All four start at zero and are overwritten in init from the styled attributes; with no
     * attributes set they stay zero and the delegate covers exactly the view's bounds.
     */
    private int mTouchAdditionBottom = TOUCH_ADDITION;
    private int mTouchAdditionLeft = TOUCH_ADDITION;
    private int mTouchAdditionRight = TOUCH_ADDITION;
    private int mTouchAdditionTop = TOUCH_ADDITION;

    private TouchDelegate touchDelegate;
    private Context context = null;
    private GroupData groupData;
    private NewsDetail detail;
    private HashMap<String, String> shareMap;
    private OnPreClickListener onPreClickListener;
    private ShareDialog shareDialog;

    public ShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public ShareButton(Context context) {
        super(context);
        this.context = context;
        if (!isInEditMode()) {
            init(null);
        }
    }

    /**
     * Per-side attribute values override the common value, and sides that have none keep it: a
     * common 10dp with only a bottom value of 20dp gives margins of 20dp at the bottom and 10dp on
     * the other three sides.
     */
    public void init(AttributeSet attrs){
        setStyle();
        // Created once per button, so the open-dialog check in share() always sees the same
        // instance.
        shareDialog = new ShareDialog(context,R.style.share_dialog);
        setOnClickListener(this);
        TypedArray a =context.obtainStyledAttributes(attrs, com.torrato.www.R.styleable.LargeTouchableAreaView);
        // index 0: common addition for all sides
        int addition = (int) a.getDimension(0,0);
        mTouchAdditionBottom =addition;
        mTouchAdditionLeft =addition;
        mTouchAdditionRight =addition;
        mTouchAdditionTop =addition;

        // indices 1-4: per-side values (bottom, left, right, top) override the common one
        mTouchAdditionBottom = (int) a
                .getDimension(1, mTouchAdditionBottom);

        mTouchAdditionLeft = (int) a
                .getDimension(2, mTouchAdditionLeft);

        mTouchAdditionRight = (int) a
                .getDimension(3, mTouchAdditionRight);


        mTouchAdditionTop = (int) a
                .getDimension(4, mTouchAdditionTop);

        // The TypedArray is recycled only after every index is read, since it cannot be used after
        // recycling.
        a.recycle();
    }

    public void setStyle(){
        if(StyleManager.getInstance().isNightMode()){
            setImageResource(R.drawable.btn_download_default);
        }else{
            setImageResource(R.drawable.btn_disable_night);
        }
    }

    /**
     * Enlarges the touch area on the parent whenever the bounds change.
     *
     * @param changed
     *            The requested changed parameter
     * @param otherLeft
     *            The left offset position
     * @param otherTop
     *            The top offset position
     * @param otherRight
     *            The right offset position
     * @param otherBottom
     *            The bottom offset position
     */
    @Override
    protected void onLayout(boolean changed, int otherLeft, int otherTop, int otherRight, int otherBottom) {
        super.onLayout(changed, otherLeft, otherTop, otherRight, otherBottom);

        // The previous bounds start at -1, and layout positions are not negative, so the first
        // layout always counts as a change and installs the delegate.
        boolean isCambio = otherLeft != this.mPreviousLeft || otherTop != this.mPreviousTop
                || otherRight != this.mPreviousRight || otherBottom != this.mPreviousBottom;

        if (isCambio) {
            this.mPreviousLeft = otherLeft;
            this.mPreviousTop = otherTop;
            this.mPreviousRight = otherRight;
            this.mPreviousBottom = otherBottom;

            // Assumes the parent is a View; onLayout runs only once the button is in a hierarchy,
            // where its parent is the enclosing ViewGroup.
            final View parentView = (View) this.getParent();

            // The layout arguments are in the parent's coordinates, as TouchDelegate expects; for
            // bounds (10, 20, 50, 60) and margins of 8 on every side the touch area is (2, 12, 58,
            // 68).
            this.touchDelegate = new TouchDelegate(new Rect(otherLeft - this.mTouchAdditionLeft, otherTop - this.mTouchAdditionTop, otherRight
                    + this.mTouchAdditionRight, otherBottom + this.mTouchAdditionBottom), this);

            // A parent holds only one TouchDelegate, so the newest one replaces any delegate the
            // parent already had.
            parentView.setTouchDelegate(touchDelegate);
        }
    }

    /********************************************* set data *****************************************************/

    public void setOnPreClickListener(OnPreClickListener onPreClickListener){
        this.onPreClickListener = onPreClickListener;
    }

    public void setData(GroupData groupData){
        this.groupData = groupData;
    }

    public void setData(NewsDetail detail){
        this.detail = detail;
    }

    public void setData(HashMap<String, String> shareMap){
        this.shareMap = shareMap;
    }

    /********************************************* implement *****************************************************/

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        share();
    }

    protected void share(){
        // Ignores clicks while the dialog is already on screen, so repeated taps do not pass new
        // data into an open dialog.
        if(shareDialog.isShowing()) return;
        if(onPreClickListener!=null){
            onPreClickListener.onPreClick(ShareButton.this);
        }
        // The first non-null source wins: group data, then news detail, then the map; when none is
        // set the click shows nothing, though the pre-click listener has already run.
        if(groupData!=null){
            shareDialog.setData(groupData);
            shareDialog.show();
        }else if(detail!=null){
            shareDialog.setData(detail);
            shareDialog.show();
        }else if(shareMap!=null){
            // Each value is taken from the map by its fixed key and passed by position; a missing
            // key passes null for that argument.
            shareDialog.setData(shareMap.get("id"),shareMap.get("share_title"),shareMap.get("SHARE_DESC"),shareMap.get("shareUrl"),shareMap.get("share_img_url")
                    ,shareMap.get("share_music_url"),shareMap.get("share_extenson_url"),shareMap.get("share_type_img"),shareMap.get("share_type_media")
                    ,shareMap.get("share_logo"));
            shareDialog.show();
        }
    }

}
