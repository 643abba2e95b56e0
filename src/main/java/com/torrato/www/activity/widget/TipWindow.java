/*
 * Shows a focusable popup with OK and cancel buttons and a "don't ask again" checkbox whose state
 * is mirrored into notAskAgain. Callers attach the button actions. Dismissing the popup finishes
 * the hosting Activity unless isJumpActivity was set first, so the context must be an Activity.
 */
package com.torrato.www.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.torrato.www.activity.R;

public class TipWindow extends PopupWindow implements PopupWindow.OnDismissListener{
    private Button btn_ok;
    private Button btn_cancel;
    private CheckBox cb_notAskAgain;
    private boolean notAskAgain = false;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private Context context;
    /**
     * Set to true before dismissing when another screen is being opened, so onDismiss keeps the
     * Activity alive.
     */
    public boolean isJumpActivity = false;//用于判断是否跳转
    private View mView;
    public boolean isNotAskAgain() {
        return notAskAgain;
    }

    public void setNotAskAgain(boolean notAskAgain) {
        this.notAskAgain = notAskAgain;
    }

    public TipWindow(Context context){
        this.context = context;
        init();
    }

    private void init(){
        mView = LayoutInflater.from(context).inflate(R.layout.update_notify_dialog_night, null);
        btn_ok=(Button) mView.findViewById(R.id.user_head_image);
        btn_cancel=(Button) mView.findViewById(R.id.design_menu_item_action_area);
        cb_notAskAgain=(CheckBox) mView.findViewById(R.id.info_split);
        cb_notAskAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in step with the checkbox on every toggle, while setNotAskAgain changes
                // only the field, not the box.
                notAskAgain=isChecked;
            }
        });
        this.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        // This window is its own dismiss listener, so every dismissal goes through onDismiss.
        this.setOnDismissListener(this);
        this.setBackgroundDrawable(new PaintDrawable());
        this.setContentView(mView);
    }

    @Override
    public void onDismiss() {
        if(!isJumpActivity) {
            ((Activity) context).finish();
        }
    }
    /**
     * The buttons have no action until these are called; each call replaces the button's earlier
     * listener.
     */
    public void setonBtn_okClickListener(View.OnClickListener listener){
          btn_ok.setOnClickListener(listener);
    }
    public void setonBtn_cancelClickListener(View.OnClickListener listener){
        btn_cancel.setOnClickListener(listener);
    }

}
