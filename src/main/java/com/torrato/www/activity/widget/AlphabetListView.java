/*
 * Combines a ListView with a side AlphabetView index inside an inflated RelativeLayout, plus a top
 * image and a background view styled for day or night mode. Touching a letter in the index looks
 * the letter up in the map given to setAlphabetIndex and scrolls the list to that position.
 * Pressing the top image jumps to the first row. Most public setters forward to the list or the
 * index behind a null check. The overlay setters act only once initOverlay has created the
 * floating TextView.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

import java.util.HashMap;

/**
 * 带索引的listview
 */
public class AlphabetListView extends RelativeLayout {
    private AlphabetView mAlphabetView;
    public ListView mListView;
    public TextView overlay;
    public WindowManager windowManager;
    private OverlayThread overlayThread;
    private Context mContext;
    private Handler handler;
    /**
     * Maps an index label to a list position. It stays null until setAlphabetIndex is called, and
     * until then letter touches do nothing.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ImageView tal_top;
    private View tal_bg;

    public AlphabetListView(Context context) {
        super(context);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphabetListView(Context context , AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaching to this layout makes the inflated views its children, which the findViewById
        // calls below then search.
        LayoutInflater.from(context).inflate(R.layout.alphabet_list , this , true);
        mListView = (ListView) findViewById(R.id.tal_lay);
        mAlphabetView = (AlphabetView) findViewById(R.id.tai_line);
        tal_top = (ImageView)findViewById(R.id.tal_alphabet_view);
        tal_bg = findViewById(R.id.tal_top);
        tal_top.setImageResource(R.drawable.olympic_bg7);
        tal_bg.setBackgroundResource(R.drawable.bg_ask_rank_item);
        // The night branch overrides the default drawables set just above, and the else branch
        // sets the same defaults again.
        if (StyleManager.getInstance().isNightMode()) {
            tal_bg.setBackgroundResource(R.drawable.bg_ask_rank_list_item_left);
            tal_top.setImageResource(R.drawable.olympic_icon1);
        }else{
            tal_top.setImageResource(R.drawable.olympic_bg7);
            tal_bg.setBackgroundResource(R.drawable.bg_ask_rank_item);
        }
        handler = new Handler();
        overlayThread = new OverlayThread();
        mAlphabetView.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Example: with {"A"=0, "B"=5}, touching B calls setSelection(5), while 其他, if
                // absent from the map, jumps to 0. Any other unmapped label is ignored.
                if (alphaIndexer != null) {
                    Integer position = alphaIndexer.get(s);
                    if (position != null) {
                        mListView.setSelection(position);
                    } else if ("其他".equals(s)) {
                        mListView.setSelection(0);
                    }
                }
            }
        });
        tal_top.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch is reported to NBSEventTrace before it is handled.
                NBSEventTrace.onTouchEvent(view, motionEvent);
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The list must already have an adapter here; the count check skips
                        // selection on an empty list.
                        if(mListView.getAdapter().getCount() > 0){
                            mListView.setSelection(0);
                        }
                        break;
                }
                // Returning true consumes every touch on the image, not only the down event.
                return true;
            }
        });
    }


    /**
     * Header rows count as ListView positions, so the positions given in the alphabet index
     * include any headers added here.
     */
    public void addHeadView(View v) {
        this.mListView.addHeaderView(v);
    }

    public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    /**
     * 初始化悬浮窗口
     */
    private void initOverlay() {
        // Creates the floating letter view, invisible at first, and adds it straight to the window
        // manager as an application window.
        overlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The not-focusable and not-touchable flags let input pass through the overlay to the
        // views beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    public void setListViewBackgroundResource(int resid) {
        if (mListView != null) {
            mListView.setBackgroundResource(resid);
        }
    }
    public void setListViewBackgroundDrawable(Drawable d) {
        if (mListView != null) {
            mListView.setBackgroundDrawable(d);
        }
    }

    public void setListViewDivider(Drawable divider) {
        if (mListView != null) {
            mListView.setDivider(divider);
        }
    }
    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }
    public void setListViewsetVisibility(int visibility) {
        if (mListView != null) {
            mListView.setVisibility(visibility);
        }
    }

    public void setDefaultColor(int color) {
        if (mAlphabetView != null) {
            mAlphabetView.setDefaultColor(color);
        }
    }

    public void setSelectColor(int color) {
        if (mAlphabetView != null) {
            mAlphabetView.setSelectColor(color);
        }
    }

    public void setShowSearchIcon(boolean isShowSearchIcon) {
        if (mAlphabetView != null) {
            mAlphabetView.setShowSearchIcon(isShowSearchIcon);
        }
    }

    public void setOverlayTextSize(float size) {
        if (overlay != null) {
            overlay.setTextSize(size);
        }
    }

    public void setOverlayTextColor(int color) {
        if (overlay != null) {
            overlay.setTextColor(color);
        }
    }

    public void setOverlayBackground(int resid) {
        if (overlay != null) {
            overlay.setBackgroundResource(resid);
        }
    }

    /**
     * Wraps the widget's own listener type in the platform one. A null listener still installs a
     * wrapper, and that wrapper does nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (mListView != null) {
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onItemLongClick(parent, view, position, id);
                    }
                    // Returning false reports the long press as not handled.
                    return false;
                }
            });
        }
    }

    public void setAlphabetViewVisibility(int visibility) {
        if (mAlphabetView != null) {
            mAlphabetView.setVisibility(visibility);
        }
    }

    /**
     * Both overloads set the same ListView listener, so whichever is called last replaces the
     * other.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        if (mListView != null) {
            mListView.setOnItemClickListener(l);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(AdapterView<?> parent, View view,
                                    int position, long id);
    }

    /**
     * Hides the overlay with GONE when run; overlay must have been created by initOverlay first.
     */
    public class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }
}
