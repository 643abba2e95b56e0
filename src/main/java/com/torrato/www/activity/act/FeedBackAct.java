/*
 * Gathers the feedback screen's views so the activity can reach them through getters. It also
 * keeps the feedback text and contact string that callers store with setFeed and setContact. The
 * constructor only looks the views up; it attaches no listeners and sets no text, so the activity
 * must have its layout set before constructing this.
 */
package com.torrato.www.activity.act;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.FeedbackActivity;

public class FeedBackAct {
    private ImageView mBackView;
    private AutoCompleteTextView mFeedContent;
    private EditText mContactView;
    private ImageView submitView;
    private FeedbackActivity context;
    private TextView mRemainCount;
    private String feed;
    private String contact;

    public FeedBackAct(FeedbackActivity context) {
        this.context = context;
        mBackView = (ImageView) context.findViewById(R.id.bg);
        mFeedContent = (AutoCompleteTextView) context.findViewById(R.id.empty_layout_image);
        mContactView = (EditText) context.findViewById(R.id.messageEt);
        submitView = (ImageView) context.findViewById(R.id.find_password_phone_icon);
        mRemainCount = (TextView) context.findViewById(R.id.img_unsub);
    }

    public String getFeed() {
        return feed;
    }

    /**
     * Stores whatever string is passed, null included; no trimming or length check happens here.
     */
    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public ImageView getmBackView() {
        return mBackView;
    }

    public AutoCompleteTextView getmFeedContent() {
        return mFeedContent;
    }

    public EditText getmContactView() {
        return mContactView;
    }

    public FeedbackActivity getContext() {
        return context;
    }

    public ImageView getSubmitView() {
        return submitView;
    }

    /**
     * Returns the view held in mRemainCount; the getter name drops the m prefix.
     */
    public TextView getRemainCount() {
        return mRemainCount;
    }
}
