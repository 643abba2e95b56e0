/*
 * show builds the whole view from the form data in one go, and submit relies on its build order.
 * inputs holds one EditText per form item in the same order, so submit pairs them by index. Submit
 * writes the trimmed values into the form's own item objects and adds one item per picked picture.
 * It calls the listener only when every check passes. The host must call setFormData and then
 * show, and must forward onActivityResult so picked pictures reach the helper.
 */
package com.torrato.www.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.ToastUtils;
import com.torrato.www.entry.FlexibleFormData;
import com.torrato.www.entry.FlexibleFormItem;
import com.torrato.www.entry.Photo;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.UploadPhotoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a flexible form: a label and an input for each item ("textarea" items take
 * several lines), a picture picker when the form allows an upload, and a submit button. Submit
 * checks that required items are filled and a required picture is picked, then hands the items,
 * with their values, to the submit listener.
 */
public class FlexibleFormView extends LinearLayout {
    private FlexibleFormData formData;
    /**
     * One entry per item of formData.getForm(), filled by show and read by index in submit.
     */
    private final List<EditText> inputs = new ArrayList<EditText>();
    /**
     * Null when the form takes no upload; submit and onActivityResult then skip the picture step.
     */
    private UploadPhotoHelper uploadPhotoHelper;
    private OnSubmitBtnClickListener onSubmitBtnClickListener;

    public FlexibleFormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FlexibleFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFormData(FlexibleFormData formData) {
        this.formData = formData;
    }

    public void setOnSubmitBtnClickListener(OnSubmitBtnClickListener onSubmitBtnClickListener) {
        this.onSubmitBtnClickListener = onSubmitBtnClickListener;
    }

    /**
     * Builds the fields of the form set by setFormData.
     */
    public void show() {
        // Clearing first lets show run again after a new setFormData without keeping old fields or
        // an old helper.
        removeAllViews();
        inputs.clear();
        uploadPhotoHelper = null;
        if (formData == null) {
            return;
        }
        boolean night = StyleManager.getInstance().isNightMode();
        int textColor = night ? Color.parseColor("#86A6B6") : Color.parseColor("#333333");
        // 8 dp in pixels, e.g. 16 at a density of 2; labels get half of that below them.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        if (formData.getForm() != null) {
            for (FlexibleFormItem item : formData.getForm()) {
                TextView label = new TextView(getContext());
                label.setText(item.isRequired() ? item.getTitle() + " *" : item.getTitle());
                label.setTextColor(textColor);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                label.setPadding(0, padding, 0, padding / 2);
                addView(label);
                EditText input = new EditText(getContext());
                input.setTextColor(textColor);
                input.setText(item.getValue());
                if ("textarea".equals(item.getType())) {
                    input.setMinLines(3);
                } else {
                    input.setSingleLine(true);
                }
                addView(input);
                inputs.add(input);
            }
        }
        // The helper is built on an Activity, so without one the form shows no picker and submit
        // skips the picture step.
        if (formData.isAllow_upload() && getContext() instanceof Activity) {
            ExpandableHeightGridView photos = new ExpandableHeightGridView(getContext());
            photos.setNumColumns(4);
            photos.setPadding(0, padding, 0, padding);
            addView(photos);
            uploadPhotoHelper = new UploadPhotoHelper((Activity) getContext());
            uploadPhotoHelper.setGridView(photos);
            // Asks the helper for at most one picture.
            uploadPhotoHelper.setMaxImgCount(1);
        }
        Button submit = new Button(getContext());
        submit.setText("提交");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(submit);
    }

    private void submit() {
        // A new list, so the upload items added below stay out of formData's list. The item
        // objects themselves are the form's own, and setValue changes them.
        List<FlexibleFormItem> items = formData.getForm() == null ? new ArrayList<FlexibleFormItem>()
                : new ArrayList<FlexibleFormItem>(formData.getForm());
        for (int i = 0; i < inputs.size(); i++) {
            String value = inputs.get(i).getText().toString().trim();
            // Stops at the first empty required item after showing its title; values for the items
            // before it are already written.
            if (items.get(i).isRequired() && TextUtils.isEmpty(value)) {
                ToastUtils.show(getContext(), "请填写" + items.get(i).getTitle());
                return;
            }
            items.get(i).setValue(value);
        }
        if (uploadPhotoHelper != null) {
            List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
            // An empty pick passes unless the form marks the upload as required.
            if (photos.isEmpty() && formData.isUpload_required()) {
                ToastUtils.show(getContext(), "请上传图片");
                return;
            }
            for (Photo photo : photos) {
                // Each picture becomes an extra item with id uploadfile, type image and its path
                // as value, placed after the form's items.
                FlexibleFormItem upload = new FlexibleFormItem();
                upload.setId("uploadfile");
                upload.setType("image");
                upload.setValue(photo.getPath());
                items.add(upload);
            }
        }
        // Without a listener, submit only checks the input and writes the values.
        if (onSubmitBtnClickListener != null) {
            onSubmitBtnClickListener.onSubmitBtnClick(items);
        }
    }

    /**
     * Passes on the pictures picked for the upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uploadPhotoHelper != null) {
            uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnSubmitBtnClickListener {
        void onSubmitBtnClick(List<FlexibleFormItem> datas);
    }
}
