/*
 * Turns the night-mode setting into colors and resources for views. Each color constant is a
 * two-element array, with day at index 0 and night at index 1. color reads the setting on every
 * call through isNightMode, so nothing is cached, and a view restyled after a switch gets the new
 * value. Every setter ignores a null view, and many are aliases that route to a shared color such
 * as LINE or DIVIDE_BG. Of the overloads taking a type, only setItemTitleTextColor reads it.
 */
package com.torrato.www.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.base.App;

/**
 * 日间和夜间风格：是否夜间模式由设置里的夜间开关决定（SettingManager.getNightMode），
 * 页面和列表项通过这里的方法取得当前风格的颜色和图片。
 * 方法里的int类型参数是模板的排版编号：标题的2是子标题，其余编号用该元素的默认颜色。
 */
public class StyleManager {

    private static StyleManager manager = null;

    /** 页面背景 */
    private static final int[] PAGE_BG = {0xFFFFFFFF, 0xFF1B1E21};
    /** 列表项背景 */
    private static final int[] ITEM_BG = {0xFFFFFFFF, 0xFF1F2226};
    /** 模块之间的分隔带 */
    private static final int[] DIVIDE_BG = {0xFFF2F2F2, 0xFF16181B};
    /** 分割线 */
    private static final int[] LINE = {0xFFE5E5E5, 0xFF33383D};
    /** 标题 */
    private static final int[] TITLE = {0xFF222222, 0xFFC8CED4};
    /** 子标题、摘要 */
    private static final int[] SUBTITLE = {0xFF666666, 0xFF8A96A3};
    /** 时间、来源、评论数 */
    private static final int[] DATE = {0xFF999999, 0xFF6F7B87};
    /** 回复数、政府名称 */
    private static final int[] REPLY = {0xFF3D7FD6, 0xFF4A78A8};
    /** 强调的红色 */
    private static final int[] RED = {0xFFE03C31, 0xFFD0594F};
    /** 标题栏 */
    private static final int[] TITLE_BAR = {0xFFE03C31, 0xFF23272B};
    /** 首页频道栏 */
    private static final int[] HOME_TITLE_BAR = {0xFFFFFFFF, 0xFF1F2226};
    /** 底部工具栏 */
    private static final int[] TOOL_BAR = {0xFFF8F8F8, 0xFF23272B};

    public synchronized static StyleManager getInstance() {
        if (manager == null) {
            manager = new StyleManager();
        }
        return manager;
    }

    public boolean isNightMode() {
        // Reads the setting each time through SettingManager with the application context, so the
        // result follows the switch immediately.
        return SettingManager.getNightMode(App.getInstance());
    }

    /**
     * Every array passed here must have exactly two entries. With night mode on, for example,
     * color(TITLE) returns TITLE[1].
     */
    private int color(int[] pair) {
        return pair[isNightMode() ? 1 : 0];
    }

    /**
     * The null check shared by all the text setters.
     */
    private static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    private static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * 按编号取当前风格的颜色：2列表项背景，8普通文字，11列表项文字，12选中（红），14描边；
     * 其它编号为标题颜色
     */
    public int getThemeColor(Context context, int index) {
        // The context is never read. Index 11 falls into the default deliberately, so any unlisted
        // index such as 0 also gives the title color.
        switch (index) {
            case 2:
                return color(ITEM_BG);
            case 8:
                return color(SUBTITLE);
            case 12:
                return color(RED);
            case 14:
                return color(LINE);
            case 11:
            default:
                return color(TITLE);
        }
    }

    /**
     * 页面背景
     */
    public void setBackgound(View view) {
        setBackgroundColor(view, color(PAGE_BG));
    }

    public void setItemBackground(View view) {
        setBackgroundColor(view, color(ITEM_BG));
    }

    /**
     * 各模板的列表项背景相同
     */
    public void setItemBackground(View view, int type) {
        setItemBackground(view);
    }

    /**
     * The night resource comes first here but second in setImageViewResource, so callers must
     * follow each method's own order.
     */
    public void setViewBackground(View view, int nightResId, int dayResId) {
        if (view != null) {
            view.setBackgroundResource(isNightMode() ? nightResId : dayResId);
        }
    }

    public void setImageViewResource(ImageView view, int dayResId, int nightResId) {
        if (view != null) {
            view.setImageResource(isNightMode() ? nightResId : dayResId);
        }
    }

    public void setTitleBackground(View view) {
        setBackgroundColor(view, color(TITLE_BAR));
    }

    public void setHomeTitleBackground(View view) {
        setBackgroundColor(view, color(HOME_TITLE_BAR));
    }

    public void setToolBarBackground(View view) {
        setBackgroundColor(view, color(TOOL_BAR));
    }

    /**
     * 首页频道名：选中的为红色
     */
    public void setHomeTitleTextColor(TextView view) {
        if (view != null) {
            // ColorStateList uses the first state set that matches, and the empty set matches
            // anything, so selected items are red and all others get the title color. The colors
            // are fixed when this is called, so it must be called again after a mode switch.
            view.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{color(RED), color(TITLE)}));
        }
    }

    /**
     * 首页频道下面的指示线
     */
    public void setHomeTitleLine(ImageView view) {
        setBackgroundColor(view, color(RED));
    }

    public void setHomeTopLine(View view) {
        setBackgroundColor(view, color(LINE));
    }

    public void setItemDividLine(View view) {
        setBackgroundColor(view, color(LINE));
    }

    public void setAdvertItemDividLine(View view) {
        setItemDividLine(view);
    }

    public void setMyItemDividLine1(View view) {
        setItemDividLine(view);
    }

    /**
     * 我的页面里分组之间的分隔带
     */
    public void setMyItemDividLine2(View view) {
        setItemDividBackground(view);
    }

    public void setLiveGuestLine(View view) {
        setItemDividLine(view);
    }

    public void setItemGroupStyle4TemplateLine(View view) {
        setItemDividLine(view);
    }

    public void setItemGroupBottomLine(View view) {
        setItemDividLine(view);
    }

    /**
     * 模块之间的分隔带
     */
    public void setItemDividBackground(View view) {
        setBackgroundColor(view, color(DIVIDE_BG));
    }

    public void setModeDividLine(View view) {
        setItemDividBackground(view);
    }

    /**
     * 虚线：按视图的高度画一条虚线
     */
    public void setItemDivideVirtualLine(View view) {
        if (view != null) {
            // The stroke width in px is densityDpi/160 and never below 1. It is 1 at 160 dpi and 3
            // at 480 dpi, which gives 12 px dashes and 9 px gaps.
            int width = Math.max(1, view.getResources().getDisplayMetrics().densityDpi / 160);
            GradientDrawable line = new GradientDrawable();
            line.setShape(GradientDrawable.LINE);
            line.setStroke(width, color(LINE), 4 * width, 3 * width);
            // This view is drawn on a software layer for the dashed stroke.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(line);
        }
    }

    public void setItemTitleTextColor(TextView view) {
        setTextColor(view, color(TITLE));
    }

    public void setItemTitleTextColor(TextView view, int type) {
        // Only type 2 uses SUBTITLE; type 1, for example, gets TITLE.
        setTextColor(view, type == 2 ? color(SUBTITLE) : color(TITLE));
    }

    public void setItemGroupStyle2TemplateTitle(TextView view) {
        setItemTitleTextColor(view);
    }

    public void setItemDescriptionTextColor(TextView view) {
        setTextColor(view, color(SUBTITLE));
    }

    public void setItemDescriptionTextColor(TextView view, int type) {
        setItemDescriptionTextColor(view);
    }

    public void setItemDateTextColor(TextView view) {
        setTextColor(view, color(DATE));
    }

    public void setItemCommentnumTextColor(TextView view) {
        setTextColor(view, color(DATE));
    }

    public void setItemCommentnumTextColor(TextView view, int type) {
        setItemCommentnumTextColor(view);
    }

    public void setItemReplynumTextColor(TextView view) {
        setTextColor(view, color(REPLY));
    }

    public void setItemTagTextColor(TextView view) {
        setTextColor(view, color(RED));
    }

    public void setAdvertItemTagTextColor(TextView view) {
        setTextColor(view, color(DATE));
    }

    public void setTextRed(TextView view) {
        setTextColor(view, color(RED));
    }

    public void setListFooterTextColor(TextView view) {
        setTextColor(view, color(DATE));
    }

    /**
     * 音频的播放时长
     */
    public void setMp3PlayTimeTextColor(TextView view) {
        // Literal colors: the day value equals RED[0], while the night value is its own and not
        // RED[1].
        setTextColor(view, isNightMode() ? 0xFF707F8C : 0xFFE03C31);
    }

    public void setPaperGridview(GridView gridView) {
        setBackgroundColor(gridView, color(PAGE_BG));
    }

    /**
     * 夜间给图片蒙上一层暗色
     */
    public void setImageShade(ImageView view) {
        if (view != null) {
            if (isNightMode()) {
                // Alpha 102 of 255, roughly 40% black over the image. The day branch removes a
                // shade set earlier on the same view.
                view.setColorFilter(Color.argb(102, 0, 0, 0));
            } else {
                view.clearColorFilter();
            }
        }
    }

    /**
     * 没有内容时显示的图片
     */
    public void setEmpty(ImageView view) {
        setImageViewResource(view, R.drawable.icon_question_empty, R.drawable.icon_question_empty_night);
    }

    /**
     * 给网页地址加上夜间模式参数isNightMode（1夜间，0日间），已有时替换
     */
    public String setUrlParameterNightMode(String url) {
        if (url == null) {
            return null;
        }
        String value = isNightMode() ? "1" : "0";
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        // matches needs the whole string, hence .* on both sides. Requiring ? or & before the name
        // keeps a parameter such as xisNightMode from matching.
        if (url.matches(".*[?&]isNightMode=.*")) {
            url = url.replaceAll("([?&])isNightMode=[^&]*", "$1isNightMode=" + value);
        } else {
            url = url + (url.contains("?") ? "&" : "?") + "isNightMode=" + value;
        }
        return url + fragment;
    }
}
