/*
 * Lets a user rate an official reply to a question as satisfied or dissatisfied, with an optional
 * reason and at most one photo, and sends the rating through AskManager. onCreate reads the
 * Question from the intent into plain fields, then initViews binds the widgets, builds the reply
 * dialog and picks which reply text to show from the step, and initListener wires clicks, typing
 * and radio changes. Typing fills content and the radio group sets evaluate. submitEvaluate checks
 * both and uploads them. On success, save appends the question id to local key-value files and the
 * activity closes.
 */
package com.torrato.www.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.CollapseTextView;
import com.torrato.www.activity.widget.ExpandableHeightGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.Photo;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.UploadPhotoHelper;

import java.io.File;
import java.util.List;

/**
 * 已回复的问题
 */
public class EvaluateActivity extends MActivity {

	/**
	 * 原因内容限制长度
	 */
	public static final int REASON_CONTENT_COUNT = 1000;

	/**
	 * 满意
	 */
	public static final String EVALUATE_SATIFY = "1";
	/**
	 * 不满意
	 */
	public static final String EVALUATE_DISSATIFY = "2";

	/** 发布上传 **/
	private UploadPhotoHelper uploadPhotoHelper = null;

	/**
	 * Shows the replying organization followed by a colon; the dialog shows the same label.
	 */
	private TextView mReplyOfficail;

	private ExpandableHeightGridView addpicGrid;
	/**
	 * 原因输入框
	 */
	private EditText mReasonContent;
	/**
	 * 证据上传按钮
	 */
	private View mEvaluateAddpic;

	/**
	 * Built once in initReplyDialog; the collapsible reply text opens it through the shared click
	 * listener and its close button cancels it.
	 */
	private Dialog mReplyDialog;

	/**
	 * 关闭回复对话框按钮
	 */
	private Button mReplyDialogClose;

	/**
	 * 回复机构对话框
	 */
	private TextView mReplyDialogOfficail;

	/**
	 * 回复内容对话框
	 */
	private TextView mReplyDialogContent;

	/**
	 * Shows the reason length as "typed/1000", refreshed by the text watcher.
	 */
	private TextView mContentCount;

	private CollapseTextView mReplycontent;

	private Button mContentClear;

	private Button mAgreeRule;

	private RadioGroup mEvaluate;// 评价

	private Button mSubCommit;// 提交评价

	/**
	 * Null when the intent has no "ask_question" extra; the string fields below then keep their ""
	 * defaults, while save still reads its id.
	 */
	private Question question;

	private String replyOfficail = "";// 回复机构

	private String askId = "";// 问题id

	/**
	 * "1" or empty means a first rating; "2" means a second rating, which hides the reason input
	 * and skips the reason checks on submit.
	 */
	private String step = "";// 步骤

	private String replyContent = "";// 回复内容

	private String secReplyContent = "";// 二次回复内容

	/**
	 * Starts as EVALUATE_SATIFY in initData and changes only when the radio group reports a new
	 * selection.
	 */
	private String evaluate = "";// 评价结果

	/**
	 * Mirrors the reason box through the watcher, so it stays "" until the user types and the
	 * empty check in submitEvaluate then fires.
	 */
	private String content = "";// 内容

	/**
	 * Set only when a photo was picked; otherwise it stays null, or keeps the file from an earlier
	 * submit, and is passed on as it is.
	 */
	private File uploadfile;// 文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mycustom_classify);
		hideNextBtn();
		uploadPhotoHelper = new UploadPhotoHelper(this);
		// initData must run before initViews, because initViews writes the fields it fills into
		// the labels.
		initData();
		initViews();
		initListener();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView = null;
		if (StyleManager.getInstance().isNightMode()) {
			centerView = inflater.inflate(R.layout.my_question_item, null);
		} else {
			centerView = inflater.inflate(R.layout.my_question_fragment, null);
		}
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	private void initData() {
		// The question arrives as a Serializable extra under the key "ask_question".
		question = (Question) getIntent().getSerializableExtra("ask_question");
		if (question != null) {
			replyOfficail = question.getOrganization();
			askId = question.getId();
			step = question.getStep();
			replyContent = question.getReplyContent();
			secReplyContent = question.getSecReplyContent();
		}
		evaluate = EVALUATE_SATIFY;
	}

	private void initViews() {
		mReplyOfficail = (TextView) findViewById(R.id.mycomment_item_reference);
		mReasonContent = (EditText) findViewById(R.id.my_question_official);
		mContentCount = (TextView) findViewById(R.id.my_question_replycontent);
		mReplycontent = (CollapseTextView) findViewById(R.id.mycomment_item_userandreplyer);
		mContentClear = (Button) findViewById(R.id.my_question_comment_status);
		mAgreeRule = (Button) findViewById(R.id.tv_my_question_comment_reasoncount);
		mSubCommit = (Button) findViewById(R.id.btn_my_question_comment_clear);
		mEvaluate = (RadioGroup) findViewById(R.id.mycomment_item_floor);
		addpicGrid = (ExpandableHeightGridView) findViewById(R.id.my_question_comment_dissatisfaction);
		mEvaluateAddpic = findViewById(R.id.my_question_comment_satisfaction);
		uploadPhotoHelper.setGridView(addpicGrid);
		// One image at most, matching submitEvaluate, which reads only the first photo.
		uploadPhotoHelper.setMaxImgCount(1);
		// Must come before the two setText calls on the dialog labels below, which are null until
		// this runs.
		initReplyDialog();
		mReplyOfficail.setText(replyOfficail + ":");
		mReplyDialogOfficail.setText(replyOfficail + ":");

		// A step that is neither empty, "1" nor "2" leaves both reply texts unset and every input
		// visible.
		if ("1".equals(step)
				|| CheckUtils.isEmptyStr(step)) {
			// 第一次评价
			mReplycontent.setText(replyContent);
			mReplyDialogContent.setText(replyContent);
		} else if ("2".equals(step)) {
			// 二次评价
			mReplycontent.setText(secReplyContent);
			mReplyDialogContent.setText(secReplyContent);
			mReasonContent.setVisibility(View.GONE);
			mContentClear.setVisibility(View.GONE);
			mContentCount.setVisibility(View.GONE);
			mEvaluateAddpic.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化机构回复弹窗
	 */
	private void initReplyDialog() {
		mReplyDialog = new Dialog(this, R.style.dm_alert_dialog);
		View layout = null;
		if(StyleManager.getInstance().isNightMode()){
		   layout = LayoutInflater.from(this).inflate(
		   R.layout.myactivity_listview_empty, null);	
		}else{
			layout = LayoutInflater.from(this).inflate(
			R.layout.myactivity_list_footer, null);
		}

		// The dialog views below are found only when a layout was inflated.
		if (layout != null) {
			mReplyDialog.setContentView(layout);

			WindowManager wm = this.getWindowManager();

			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = mReplyDialog.getWindow().getAttributes();
			// The dialog takes 80% of the display width and 70% of its height, e.g. 1080x1920
			// gives 864x1344, centered.
			lp.width = (int) (display.getWidth() * 0.8);
			lp.height = (int) (display.getHeight() * 0.7);
			lp.gravity = Gravity.CENTER;
			mReplyDialog.getWindow().setAttributes(lp);

			mReplyDialogOfficail = (TextView) layout
					.findViewById(R.id.right_descr);
			mReplyDialogContent = (TextView) layout
					.findViewById(R.id.btn_my_question_comment_commit);
			mReplyDialogClose = (Button) layout
					.findViewById(R.id.btn_my_question_comment_agree);
		}
	}

	private void initListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// One listener serves the clear, rule, submit, reply-text and dialog-close views,
				// dispatching on the view id.
				switch (v.getId()) {
				// 评价内容清空
				case R.id.my_question_comment_status:
					if (mReasonContent != null) { // 清空问题内容
						mReasonContent.setText("");
					}
					break;

				// 同意评价协议
				case R.id.tv_my_question_comment_reasoncount:

					try {
						// Request code 4 is matched in onActivityResult, where result code 2
						// closes this screen too.
						Intent intent = new Intent(EvaluateActivity.this,
								ReleaseRulesForQuestionActivity.class);
						// 同意协议
						startActivityForResult(intent, 4);
					} catch (Exception e) {
					}

					break;

				// 提交评价
				case R.id.btn_my_question_comment_clear:
					submitEvaluate();
					break;

				case R.id.gv_my_evaluate_addpic:// 显示回复弹窗
					// Shows the dialog only if it is not already on screen.
					if (mReplyDialog != null && !mReplyDialog.isShowing()) {
						mReplyDialog.show();
					}
					break;

				case R.id.btn_my_question_comment_agree:// 关闭回复弹窗
					if (mReplyDialog != null) {
						mReplyDialog.cancel();
					}
					break;
				}

			}
		};

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Example: 25 typed characters show "25/1000"; the length filter keeps the
					// count at 1000 or below.
					mContentCount.setText(s.length() + "/"
							+ REASON_CONTENT_COUNT);
					content = s.toString();
				}
			}
		};

		RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.mycomment_item_fromnameTv) {
					// 满意
					evaluate = EVALUATE_SATIFY;
					mReasonContent
							.setHint(R.string.my_question_evaluated);

				} else if (checkedId == R.id.my_question_comment_head) {
					// 不满意
					evaluate = EVALUATE_DISSATIFY;
					mReasonContent
							.setHint(R.string.my_question_evaluate);
				}
			}
		};

		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				// Stops the parent from intercepting this gesture so the reason box can scroll
				// inside it; returning false still lets the EditText handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		};

		mContentClear.setOnClickListener(onClickListener);
		mAgreeRule.setOnClickListener(onClickListener);
		mSubCommit.setOnClickListener(onClickListener);
		mReasonContent.addTextChangedListener(textWatcher);
		mReasonContent.setOnTouchListener(onTouchListener);
		mReasonContent
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						REASON_CONTENT_COUNT) });
		mEvaluate.setOnCheckedChangeListener(onCheckedChangeListener);
		// Lets the collapsible reply text open the reply dialog through the shared listener.
		mReplycontent.setShowClickListener(onClickListener);
		mReplyDialogClose.setOnClickListener(onClickListener);
	}

	/**
	 * 提交评价
	 */
	private void submitEvaluate() {
		// 第一次评价
		if (!"2".equals(step)
				&& CheckUtils.isEmptyStr(content)) {
			// Only ratings whose step is not "2" are checked: empty content is refused here, and
			// fewer than 20 characters is refused next, so 19 characters fail and 20 pass.
			ToastUtils.show(App.getInstance(), "请填写问题内容");
		} else if (!"2".equals(step)
				&& content.length() < 20) {
			ToastUtils.show(App.getInstance(), "最少用20个字详细描述一下您的评价");
		} else {// 调用上传图片接口
			// Only the first photo is uploaded, and only when it and its list are non-null.
			List<Photo> photos = uploadPhotoHelper.getPhotoForUpload();
			if (photos != null && photos.size() > 0 && photos.get(0) != null) {
				uploadfile = new File(photos.get(0).getPath());
			}
			// Sends the id, step, rating, reason and optional file; the callback decides between
			// closing the screen and showing a toast.
			AskManager.getInstance().submitEvaluate(this, askId, step,
					evaluate, content, uploadfile, new NetCallBack() {
						@Override
						public void onSuccess(int tag, Object object,
								Result result) {
							// Records the rating locally before closing, so the stored state
							// matches the successful submit.
							save();// 保存
							ToastUtils.show(App.getInstance(),
									R.string.exit_login_dialog_message);
							finish();
						}

						@Override
						public void onFailure(int tag, Throwable throwable,
								Result result) {
							ToastUtils.show(App.getInstance(),
									R.string.evaluate_submit_success);
						}

						@Override
						public void onNetworkUnavailable(int tag) {
							ToastUtils.show(App.getInstance(),
									R.string.evaluate_dissatify);
						}

					});
		}
	}

	/**
	 * 保存已评价与二次已评价
	 */
	private void save() {
		// A second rating also stores id→"1" in the step-2 file; every successful rating stores
		// id→"3" in the general rating file.
		if ("2".equals(step)) {
			String path = FileUtils.getAskEvaluateStep2FilePath();
			FileUtils.appendKeyValue(question.getId(), "1", path);
		}

		String path = FileUtils.getAskEvaluateFilePath();
		FileUtils.appendKeyValue(question.getId(), "3", path);
	}

	/**
	 * Request 4 comes from the rules screen; every other result goes to the upload helper, which
	 * handles the photo picking.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 4) {
			if (resultCode == 2)
				finish();
		} else {
			uploadPhotoHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}
