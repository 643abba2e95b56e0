/*
 * Builds a dialog with two buttons from a fixed layout. Callers chain setters on Builder to record
 * a message, optional positive and negative labels with their listeners, and a content view. They
 * then call create(), which inflates the layout, sets the window to 300dp wide, fills in the
 * message and wires each button. A button whose label was never set is hidden, so passing only one
 * label gives a dialog with a single button. Each click is forwarded to the stored listener
 * together with the dialog itself. Nothing in create() dismisses the dialog, so a listener must
 * dismiss it if it should close.
 */
package com.torrato.www.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.R;

public class MDialog extends Dialog {

    public MDialog(Context context) {
        super(context);
    }

    /**
     * create() calls this form with the custom dialog style; the one-argument form falls back to
     * the context's default dialog theme.
     */
    public MDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every setter returns this so calls can be chained, and nothing is built until create(). The
     * same Builder can call create() again to get a fresh dialog with the current settings.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource id is resolved through the builder's context right away, so that context
         * must be usable at this call, not only at create().
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The label text is looked up now, while the listener is stored and only attached when
         * create() runs.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The order of steps matters here. The dialog and layout are created first, then the
         * screen density is read, then the window is sized, and only then are the text and buttons
         * filled in.
         */
        public MDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme

            final MDialog dialog = new MDialog(context, R.style.Dialog);
            // Inflated with no parent, so the root's own layout params are not applied; the
            // dialog's window attributes below control the size instead.
            View layout = inflater.inflate(R.layout.dialog_custom_two_btn, null);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            // The metrics are read only for their density, which turns the fixed 300dp width into
            // pixels.
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            WindowManager m = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            m.getDefaultDisplay();
            // The attributes are read after the content is attached so the window already exists
            // to be resized; the height wraps the content.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            // 宽度固定为300dp
            p.width = Math.round(300 * displayMetrics.density);
            // Applies the new size. For example, a density of 2.75 gives round(300 * 2.75) = 825
            // px wide, whatever the screen width.
            dialog.getWindow().setAttributes(p); // 设置生效


            // set the dialog message
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // A null label hides the button entirely (GONE frees its space), and any listener
            // given with it is then ignored.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.btn)).setText(positiveButtonText);
                // If the label is set but the listener is null, the button shows but this builder
                // attaches no click action to it.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    // The dialog is captured as a final local so the listener
                                    // receives the very dialog it belongs to and can dismiss it.
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });

                }
            } else {
                layout.findViewById(R.id.btn).setVisibility(View.GONE);
            }
            // The negative control is found and cast as a TextView, not a Button, but it follows
            // the same show, hide and listener rules as the positive one.
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.not_need_btn)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.not_need_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.not_need_btn).setVisibility(View.GONE);
            }
            // Sets the same inflated layout as the window content once both buttons are
            // configured.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
