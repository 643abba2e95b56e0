/*
 * Shows a full-screen dialog whose only content is a guide image, given as a drawable resource,
 * and dismisses it when the image is tapped. onCreate sets the layout, finds the image view and
 * attaches the click listener. It then sizes the window to the screen and applies the image.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;

public class GuideDialog extends Dialog {
    private ImageView bg;
    private int res;

    public GuideDialog(Context context, int res) {
        super(context, R.style.guide_dialog);
        this.res = res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        // findViews must run first, because setListener and setImage both use the view it assigns.
        findViews();
        setListener();
        setLayoutParams();
        setImage(res);
    }

    private void setLayoutParams() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is set to the full screen width and height rather than the style's own size.
        lp.width = (int) DeviceParameter.getScreenWidth(App.getInstance());
        lp.height = DeviceParameter.getScreenHeight(App.getInstance());
        window.setAttributes(lp);
    }

    private void findViews() {
        bg = (ImageView) findViewById(R.id.not_need_btn);
    }

    private void setImage(int res) {
        bg.setBackgroundResource(res);
    }

    private void setListener() {
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismiss();
            }
        });
    }
}
