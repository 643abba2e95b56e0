/*
 * Shows a page image loaded from a Paper and places one polygon overlay per PaperItem on top of
 * it. setPdfImage loads the bitmap, sets it as the background and builds the overlays from each
 * item's point string. On press, onTouchEvent hit-tests the overlays with an even-odd ray cast and
 * tints the one that is hit. On release within 12 pixels of the press, it passes that overlay's id
 * to the callback. Until a load succeeds, every touch is consumed and ignored.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.activity.R;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperItem;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带热区的ImageView
 */
public class HotAreaImageView extends FrameLayout {
    private Context context;
    private boolean loadComplete;
    private float lastX, lastY;
    private CoverView selectView = null;
    private static final int ALPHA_DEFAULT = 0;
    /**
     * Paint alpha out of 255. 0 leaves an overlay invisible, and 80 draws it as a translucent dark
     * gray.
     */
    private static final int ALPHA_CLICKED = 80;

    private CallBackAction callBack;
    private boolean isOnlyWifi;

    public HotAreaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isOnlyWifi = SettingManager.getWifiDownloadImage(this.context);
    }

    /**
     * Takes the first non-empty id passed to setPdfImage and keeps it. A press only selects
     * overlays whose news id matches it.
     */
    private String currentId;

    /**
     * 设置Bitmap
     */
    public void setPdfImage(final Paper pdfImage, final String id, final int w) {
        // The loading indicator is hidden again on both the failure path and the success path of
        // the callback.
        if (null != callBack) {
            callBack.setLoadingVisiable(View.VISIBLE);
        }
        ImageUtils.loadCallBackBitmapOnlyWifi(pdfImage.getPage_pic(), isOnlyWifi,
                new ImageUtils.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap imageDrawable, int width,
                                            int height) {
                        if (imageDrawable == null) {
                            if (null != callBack) {
                                callBack.setLoadingVisiable(View.GONE);
                            }
                            Toast.makeText(context,
                                    R.string.people_login_username_hint,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            setBackgroundDrawable(new BitmapDrawable(imageDrawable));
                            // Old overlays are removed before new ones are added, so a reload does
                            // not stack polygons.
                            removeAllViews();

                            ArrayList<PaperItem> pdfImageItems = pdfImage
                                    .getItems();
                            if (CheckUtils.isEmptyStr(currentId)) {
                                currentId = id;
                            }
                            // 根据图片需要热区信息
                            if (CheckUtils.isNoEmptyList(pdfImageItems)) {
                                int size = pdfImageItems.size();
                                for (int i = 0; i < size; i++) {
                                    String newsId = pdfImageItems.get(i).getId();
                                    List<String[]> _area = CommonUtils
                                            .transStr2Points(pdfImageItems.get(
                                                    i).getPoints());
                                    List<PointF> ps = new ArrayList<PointF>();
                                    int length = _area.size();
                                    for (int j = 0; j < length; j++) {
                                        String[] pointArr = _area.get(j);
                                        // Entries that do not split into exactly two parts are
                                        // dropped. A non-numeric coordinate makes Float.parseFloat
                                        // throw NumberFormatException.
                                        if (pointArr.length == 2) {
                                            if (CheckUtils
                                                    .isEmptyStr(pointArr[0])
                                                    || CheckUtils
                                                    .isEmptyStr(pointArr[1])) {
                                                // An entry with an empty coordinate is skipped.
                                                continue;
                                            }
                                            ps.add(new PointF(Float
                                                    .parseFloat(pointArr[0]),
                                                    Float.parseFloat(pointArr[1])));
                                        }
                                    }
                                    // Added with FrameLayout's default match-parent size, so each
                                    // overlay covers the frame and its points are pixels of this
                                    // view.
                                    CoverView cImageView = new CoverView(
                                            context, ps, newsId, id);
                                    addView(cImageView);
                                }
                            }
                            if (null != callBack) {
                                callBack.setLoadingVisiable(View.GONE);
                            }
                            loadComplete = true;
                        }
                    }
                }, R.drawable.searchbox_press);
    }

    private class CoverView extends View {

        private List<PointF> ps;
        private String newsId;
        private String id;
        /**
         * alpha is 0 normally and 80 while pressed. alphaSelect keeps the overlay at 80 whenever
         * its news id equals the page id.
         */
        private int alpha = ALPHA_DEFAULT;
        private int alphaSelect = ALPHA_CLICKED;

        public CoverView(Context cxt, List<PointF> esPoints, String _id,
                         String id) {
            super(cxt);
            this.ps = esPoints;
            newsId = _id;
            this.id = id;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Path path = new Path();
            for (int i = 0; i < ps.size(); i++) {
                if (null != ps.get(i)) {
                    if (i == 0) {
                        path.moveTo(ps.get(i).x, ps.get(i).y);
                    } else {
                        path.lineTo(ps.get(i).x, ps.get(i).y);
                    }
                }
            }
            path.close();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            // The overlay whose item matches the page id stays tinted, while the others show only
            // while pressed.
            if (id.equals(newsId)) {
                paint.setAlpha(alphaSelect);
            } else {
                paint.setAlpha(alpha);
            }
            canvas.drawPath(path, paint);

        }

        public List<PointF> getPs() {
            return ps;
        }

        public String getNewsId() {
            return newsId;
        }

        /**
         * Overloads View.setAlpha(float) with an int. It changes only the paint alpha used in
         * onDraw, not the view's own alpha.
         */
        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loadComplete) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release and cancel both reset the selected overlay. The callback fires only
                    // if the finger moved less than 12 pixels on each axis since the press.
                    if (null != selectView) {
                        selectView.setAlpha(ALPHA_DEFAULT);
                        selectView.invalidate();
                        if (Math.abs(lastX - event.getX()) < 12
                                && Math.abs(lastY - event.getY()) < 12
                                && null != callBack) {
                            callBack.doAction(selectView.getNewsId());
                        }
                        selectView = null;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    PointF pointF = new PointF();
                    pointF.set(lastX, event.getY());
                    // Every overlay that contains the point and matches currentId is tinted, or
                    // every overlay that contains the point when currentId is empty. If several
                    // match, selectView ends as the last one in child order.
                    for (int i = 0; i < getChildCount(); i++) {
                        CoverView cImageView = (CoverView) getChildAt(i);
                        List<PointF> ps = cImageView.getPs();
                        if (isPolygonContainPoint(pointF, ps)) {
                            if (CheckUtils.isEmptyStr(currentId)
                                    || currentId.equals(cImageView.getNewsId())) {
                                cImageView.setAlpha(ALPHA_CLICKED);
                                cImageView.invalidate();
                                selectView = cImageView;
                            }
                        }
                    }
                    break;
                default:
                    return super.onTouchEvent(event);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断一个点在某个区域内
     */
    private boolean isPolygonContainPoint(PointF pointF,
                                          List<PointF> vertexPointFs) {
        // Even-odd rule: a ray from the point toward +x is tested against each edge, and an odd
        // number of crossings means the point is inside.
        int nCross = 0;
        for (int i = 0; i < vertexPointFs.size(); i++) {
            PointF p1 = vertexPointFs.get(i);
            // The modulo pairs the last vertex with the first, which closes the polygon.
            PointF p2 = vertexPointFs.get((i + 1) % vertexPointFs.size());
            // Horizontal edges cannot cross a horizontal ray, and they would divide by zero below.
            if (p1.y == p2.y)
                continue;
            if (pointF.y < Math.min(p1.y, p2.y))
                continue;
            // The half-open range [min y, max y) makes a ray through a shared vertex count once,
            // not twice.
            if (pointF.y >= Math.max(p1.y, p2.y))
                continue;
            // Example: square (0,0),(10,0),(10,10),(0,10) and point (5,5). Edge (10,0)-(10,10)
            // gives x = 10 > 5, which is a crossing. Edge (0,10)-(0,0) gives x = 0, which is not.
            // Both horizontal edges are skipped, so nCross = 1 and the point is inside.
            double x = (double) (pointF.y - p1.y) * (double) (p2.x - p1.x)
                    / (double) (p2.y - p1.y) + p1.x;
            if (x > pointF.x) {
                nCross++;
            }
        }
        return (nCross % 2 == 1);
    }

    public void setCallBack(CallBackAction callBack) {
        this.callBack = callBack;
    }

    /**
     * doAction receives the news id of a tapped overlay. setLoadingVisiable receives a View
     * visibility constant for the loading indicator.
     */
    public interface CallBackAction {
        public void doAction(String newsId);

        public void setLoadingVisiable(int visible);
    }
}
