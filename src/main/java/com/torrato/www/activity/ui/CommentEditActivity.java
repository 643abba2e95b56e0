/*
 * Edits the text of a comment or reply and hands it back rather than posting it. The extras named
 * by the constants here arrive from BaseActivity.startActivityToEditComment. On commit, a copy of
 * that same Intent is returned with the trimmed text, so the opener's onActivityResult receives
 * every id unchanged. Voice input runs through VoiceUtils, and a recognised sentence is sent as a
 * local broadcast to the VoiceCommentReceiver that is registered for the life of this screen.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.sensor.VoiceCommentReceiver;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.VoiceUtils;

/**
 * 写评论界面：由BaseActivity.startActivityToEditComment打开，发表时把评论内容和收到的参数原样返回，
 * 由打开它的界面提交（见BaseActivity.onActivityResultForEditComment）。
 */
public class CommentEditActivity extends BaseActivity implements View.OnClickListener,
        VoiceUtils.VoiceCallBack {

    /**
     * These keys are shared by the request Intent and the result Intent, so changing one changes
     * both directions.
     */
    public static final String ARTICLE_ID = "articleid";
    public static final String COMMENT_ID = "commentid";
    public static final String REP_COMMENT_ID = "repcommentid";
    public static final String REP_USER_ID = "repuserid";
    public static final String REP_USER_NAME = "repusername";
    public static final String CATEGORY_ID = "categoryid";
    public static final String ARTICLE_TYPE = "articleType";
    public static final String FLOOR = "floor";
    public static final String CONTENT = "content";
    public static final String PIC_PATH = "pic_path";

    private EditText commentEd;
    private VoiceCommentReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_edit_layout);
        StyleManager.getInstance().setItemBackground(findViewById(R.id.comment_edit_layout));
        commentEd = (EditText) findViewById(R.id.comment_edit_content);
        findViewById(R.id.comment_edit_cancel).setOnClickListener(this);
        findViewById(R.id.comment_edit_voice).setOnClickListener(this);
        findViewById(R.id.comment_edit_commit).setOnClickListener(this);
        // 回复时提示被回复的人
        String repusername = getIntent().getStringExtra(REP_USER_NAME);
        if (CheckUtils.isNoEmptyStr(repusername)) {
            commentEd.setHint("回复 " + repusername);
        }
        setCommentEd(getIntent().getStringExtra(CONTENT));
        // 语音识别的文字经广播填进输入框
        receiver = new VoiceCommentReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(VoiceCommentReceiver.VOICE_COMMENT));
        // Prepares voice recognition up front with this screen as the callback; the voice button
        // later starts listening through startVoiceListen.
        createVoice(this, "voiceComment");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 把文字填进输入框，光标放到最后
     */
    public void setCommentEd(String text) {
        if (text != null) {
            commentEd.setText(text);
            // Putting the selection at the text length places the cursor after the last character,
            // so typing continues the prefilled text.
            commentEd.setSelection(commentEd.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.comment_edit_cancel:
                back();
                break;
            case R.id.comment_edit_voice:
                startVoiceListen(this, "voiceComment");
                break;
            case R.id.comment_edit_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        // Leading and trailing blanks are removed, so input made only of spaces counts as empty
        // and the screen stays open.
        String content = commentEd.getText().toString().trim();
        if (CheckUtils.isEmptyStr(content)) {
            toast("请输入评论内容");
            return;
        }
        // Copying the received Intent keeps all incoming extras; only CONTENT and PIC_PATH are
        // overwritten.
        Intent data = new Intent(getIntent());
        data.putExtra(CONTENT, content);
        // The picture path is always returned empty.
        data.putExtra(PIC_PATH, "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickConfirm(String text) {
        // The recognised text goes out under "key_word" to the receiver registered in onCreate.
        Intent intent = new Intent(VoiceCommentReceiver.VOICE_COMMENT);
        intent.putExtra("key_word", text);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCancelClick() {
    }
}
