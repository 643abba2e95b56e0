/*
 * First step of asking a question: the user types a title and a body, may attach one photo and
 * reads the rules or help, and the form is handed to EditAskPresenter.submitStep1. onCreate builds
 * the presenters and photo helper, binds views, restores the saved body from backupContent, then
 * attaches listeners. Two text watchers cap each field by its GBK byte length, and the body's
 * watcher also updates the backup and the character counter. The area and leader callbacks write
 * the leader's id and name into the same askEditForm that the submit click fills and sends.
 */
package com.torrato.www.activity.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.ReleaseRulesForQuestionActivity;
import com.torrato.www.activity.widget.ExpandableHeightGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskAreaOrLeader;
import com.torrato.www.entry.AskEditForm;
import com.torrato.www.entry.Photo;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.UploadPhotoHelper;

import java.util.ArrayList;
import java.util.List;

import zenmero.premission.PermissionsUtils;

/**
 * Implements the area and leader fetch callbacks. onFetchLeadersByLocation is the one that changes
 * the form.
 */
public class AskEditStep1Activity extends BaseAskActivity implements FetchAreaImpl, FetchLeaderIImpl {
    /**
     * One form object lives for the whole activity, so values from earlier submit clicks or
     * callbacks stay on it.
     */
    private AskEditForm askEditForm = new AskEditForm();
    /**
     * Static so the unsent body text outlives this activity. It is updated on every edit, restored
     * in init, and cleared by AskEditStep2Activity.onSubmitFinish after a successful submit.
     */
    public static String backupContent="";
    private ImageView iv_back, iv_help;
    private FrameLayout layout3;
    private TextView tv_agree, tv1, tv_say, tv_submit, tv_char_number, tv_clean;
    private Button btn_leader_ok;
    private RelativeLayout layout1, layout2, layout_city_label, layout_expand, layout_normal;
    private EditText ed_title, ed_content;
    private EditAskPresenter editAskPresenter;
    private FetchAreaOrLeaderPresenter fetchAreaOrLeaderPresenter;
    private UploadPhotoHelper uploadPhotoHelper;
    private ScrollView scrollView;
    /**
     * tempProvince is not assigned anywhere here. tempLeader holds the last non-null leader from
     * onFetchLeadersByLocation.
     */
    private AskAreaOrLeader tempProvince;
    private AskAreaOrLeader tempLeader;
    /**
     * Set true by a non-null city list and false by a non-null leader lookup. Nothing here reads
     * it.
     */
    private boolean isGetCitysByClickProvince = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 closes this screen. Every other request code is passed on to the photo
        // helper, which handles the results of its own picking.
        if (requestCode == 0) {
            finish();
        } else {
            uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_flexible_form_multiline_input_item);
        // The photo helper must exist before bindViews, because bindViews hands it the grid. init
        // runs after bindViews because it writes to the bound views. Listeners come last, so the
        // text that init restores does not pass through the watchers, and the counter is not set
        // until the next edit.
        editAskPresenter = new EditAskPresenter();
        fetchAreaOrLeaderPresenter = new FetchAreaOrLeaderPresenter(this, this);
        uploadPhotoHelper = new UploadPhotoHelper(this);
        bindViews();
        init();
        setListener();
    }

    private void init() {
        ed_title.setText("");
        // Concatenating with "" gives an empty field rather than a null when backupContent is
        // null.
        ed_content.setText("" + backupContent);
        StyleManager.getInstance().setViewBackground(layout2, R.drawable.ask2_edit_prompt, R.drawable.ask2_frame);
        StyleManager.getInstance().setViewBackground(ed_content, R.drawable.btn_hide_nor_night, R.drawable.btn_hide_per);
        StyleManager.getInstance().setViewBackground(ed_title, R.drawable.btn_hide_nor_night, R.drawable.btn_hide_per);
        StyleManager.getInstance().setViewBackground(layout2, R.drawable.btn_hide_nor_night, R.drawable.btn_hide_per);
        StyleManager.getInstance().setViewBackground(iv_help, R.drawable.ask_icon_disagree_night, R.drawable.ask_leadership_night);
    }

    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.rel_videocontrols);
        iv_back = (ImageView) findViewById(R.id.tv_login);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        tv_agree = (TextView) findViewById(R.id.btn_leader_ok);
        tv1 = (TextView) findViewById(R.id.cb_selectall);
        layout1 = (RelativeLayout) findViewById(R.id.cb_selectall1);
        layout1.setVisibility(View.GONE);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (FrameLayout) findViewById(R.id.iv_pic);
        tv_say = (TextView) findViewById(R.id.tv_city);
        ed_title = (EditText) findViewById(R.id.iv_city_arrow);
        ed_content = (EditText) findViewById(R.id.gv_city);
        tv_char_number = (TextView) findViewById(R.id.view_leader_line);
        tv_clean = (TextView) findViewById(R.id.tv_label_leader);
        layout_expand = (RelativeLayout) findViewById(R.id.tv_label_field);
        layout_normal = (RelativeLayout) findViewById(R.id.tv_label_city);
        btn_leader_ok = (Button) findViewById(R.id.btn_ok_msg);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ExpandableHeightGridView gv = (ExpandableHeightGridView) findViewById(R.id.load_more);
        uploadPhotoHelper.setGridView(gv);
        // At most one image can be picked, which matches the submit click reading only the first
        // photo.
        uploadPhotoHelper.setMaxImgCount(1);
    }

    private void setListener() {
        // The title is capped at 44 GBK bytes, which is 22 double-byte characters or 44
        // single-byte ones.
        ed_title.addTextChangedListener(new MAXBytesLengthTextWatcher(ed_title, 44));
        // The body is capped at 2000 GBK bytes. Under the scoring below that is at most 1000
        // points, so the counter never passes its "/1000" limit.
        ed_content.addTextChangedListener(new MAXBytesLengthTextWatcher(ed_content, 2000) {
            @Override
            public void afterTextChanged(Editable s) {
                // The base afterTextChanged does nothing. The trimming happens in onTextChanged,
                // which runs earlier.
                super.afterTextChanged(s);
                // Reads the field rather than s, so the backup and the counter use the field's
                // current text, including any trim just made.
                backupContent = "" + ed_content.getText();
                String content = ed_content.getText().toString();
                // Double-byte (GBK) characters count as one, all others as half
                float cnScore = 0;
                // Each char is encoded on its own. For example, "ab中" scores 0.5 + 0.5 + 1 = 2,
                // and the counter shows "2/1000". A lone half of a surrogate pair is also encoded
                // on its own.
                for (int i = 0; i < content.length(); ++i) {
                    int bytesLength = StringUtils.getBytesLength(String.valueOf(content.charAt(i)), "GBK");
                    if (bytesLength == 2) {
                        cnScore++;
                    } else {
                        cnScore += 0.5;
                    }
                }
                // The floor drops a trailing half point, so 2.5 is shown as 2.
                tv_char_number.setText(((int)Math.floor(cnScore)) + "/" + 1000);
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Clearing the text triggers the body watcher, which also empties backupContent
                // and resets the counter to 0.
                ed_content.setText("");
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (checkCanSubmit()) {
                    // gid is set to this fixed value on every valid click. This replaces any
                    // leader id that onFetchLeadersByLocation wrote earlier.
                    askEditForm.setGid("" + 426);
                    askEditForm.setTitle(ed_title.getText() + "");
                    askEditForm.setContent(ed_content.getText() + "");
                    List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
                    // The null and size checks let a submit go ahead without a photo. In that case
                    // uploadfile keeps whatever value it already had on the reused form.
                    if (photos != null && photos.size() > 0 && photos.get(0) != null) {
                        askEditForm.setUploadfile(photos.get(0).getPath());
                    }
                    editAskPresenter.submitStep1(AskEditStep1Activity.this, askEditForm);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                back();
            }
        });
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(AskEditStep1Activity.this, AskHelpActivity.class));
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(AskEditStep1Activity.this, ReleaseRulesForQuestionActivity.class));
            }
        });
    }

    @Override
    public void onFetchAllProvinces(ArrayList<AskAreaOrLeader> data) {
        addAllProvince(data);
    }

    @Override
    public void onFetchAllCitys(ArrayList<AskAreaOrLeader> data) {
        // A null list leaves the flag unchanged but is still passed on.
        if (data != null) {
       	 isGetCitysByClickProvince = true;
        }
        addAllCitys(data);
    }

    @Override
    public void onFetchLeaders(ArrayList<AskAreaOrLeader> data) {
        MLog.list("onFetchLeaders data=", data);
    }

    @Override
    public void onFetchLeadersByLocation(String province, String city, AskAreaOrLeader data) {
        MLog.i("onFetchLeadersByLocation()=" + data);
        // A null leader is ignored, so the form keeps its earlier gid and leader name.
        if (data != null) {
       	 isGetCitysByClickProvince = false;
            tempLeader = data;
            askEditForm.setGid(tempLeader.getId());
            askEditForm.setLeader_name(tempLeader.getName());
        }
    }

    private void addAllProvince(ArrayList<AskAreaOrLeader> data) {
        
    }

    private void addAllCitys(ArrayList<AskAreaOrLeader> data) {

    }
    /**
     * The checks run in order, and the first one that fails shows its toast and returns false. The
     * title must not be empty, then the body must not be empty, then the body must be at least 40
     * GBK bytes long: for example 20 double-byte characters, or 40 ASCII ones, which is 20 on the
     * counter.
     */
    private boolean checkCanSubmit() {
        if (ed_title.getText() == null || CheckUtils.isEmptyStr(ed_title.getText().toString())) {
            ToastUtils.show(App.getInstance(), "请填写问题标题");
            return false;
        } else if (ed_content.getText() == null || CheckUtils.isEmptyStr(ed_content.getText().toString())) {
            ToastUtils.show(App.getInstance(), "请填写问题内容");
            return false;
        } else if (StringUtils.getBytesLength(ed_content.getText().toString(), "GBK") < 40) {
            ToastUtils.show(App.getInstance(), "最少用20个字详细描述一下您的问题");
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results go straight to PermissionsUtils, so any permission request made
        // through it, such as one for picking photos, gets its answer there.
        PermissionsUtils.permissionsGrantResultsNotify(permissions, grantResults);
    }

    /**
     * Caps an EditText at maxBytesLength bytes in GBK encoding by trimming the text back whenever
     * an edit goes past the limit. Subclasses add their own logic in afterTextChanged.
     */
    private class MAXBytesLengthTextWatcher implements TextWatcher {
		private EditText editText = null;
		private int maxBytesLength;
	
		public MAXBytesLengthTextWatcher(EditText editText, int maxBytesLength) {
		    this.maxBytesLength = maxBytesLength;
		    this.editText = editText;
		}
	
		@Override
		public void afterTextChanged(Editable editable) {
		}
	
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		    // Empty or null text is never measured or trimmed.
		    if (s != null && s.length() > 0) {
		        try {
		            int totalLengthTmp = StringUtils.getBytesLength(s.toString(), "GBK");
		            if (totalLengthTmp > maxBytesLength) {
		                // The watcher is detached while it replaces the text. Without this,
		                // setText would call onTextChanged again from inside itself.
		                editText.removeTextChangedListener(this);

		                String newcontent = subStrByBytesLength(s.toString(), maxBytesLength);
		                editText.setText(newcontent);
		                // The cursor moves to the end because setText would otherwise reset its
		                // position.
		                editText.setSelection(editText.getText().length());

		                editText.addTextChangedListener(this);
		            } 
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}
	
		/**
		 * Returns the longest prefix of originalStr whose GBK byte length is at most subSLength. A
		 * null input gives "".
		 */
		public String subStrByBytesLength(String originalStr, int subSLength) {
		    String subresultStr;
		
		    try {
		        if (originalStr == null) {
		            subresultStr = "";
		        } else {
		            int tempSubLength = subSLength;
		            // Starts from at most subSLength chars, since no prefix longer than the byte
		            // limit can fit.
		            subresultStr = originalStr.substring(0, originalStr.length() < subSLength ? originalStr.length() : subSLength);
		            int subStringbytesLength = StringUtils.getBytesLength(subresultStr, "GBK");

		            // Shrinks the candidate one char at a time. For a limit of 44 with 30
		            // double-byte chars, the first cut is all 30 chars, which is 60 bytes. The
		            // counter then steps down from 43, clamped to 30, until the cut is 22 chars,
		            // which is 44 bytes, and the loop stops.
		            while (subStringbytesLength > tempSubLength) {
		                int subSLengthTemp = --subSLength;
		                // Keeps substring in range while the counter is still above the string
		                // length.
		                if (subSLengthTemp > originalStr.length()) {
		                    subSLengthTemp = originalStr.length();
		                }
		                subresultStr = originalStr.substring(0, subSLengthTemp);
		                subStringbytesLength = StringUtils.getBytesLength(subresultStr, "GBK");

		            }
		        }
		
		    } catch (Exception e) {
		        e.printStackTrace();
		        // On any exception the input comes back unchanged, so the caller's setText puts
		        // back the same text.
		        return originalStr;
		        }
		    return subresultStr;
		}
    }
}
