/*
 * Collects a news tip from the user, with up to four photos, and posts it to the server. onCreate
 * wires the title bar, a photo popup and the submit button. Each of the four thumbnails opens the
 * gallery with its own request code. onActivityResult then resizes the picked image into a new
 * file under external storage, shows it and keeps it in one of pic1 to pic4. commit checks the
 * three text fields, adds whichever of those files are set to the request, and closes the screen
 * only when the server reply contains the success phrase.
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.ImageUtil;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.views.POQDPopupWindowInit;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 *爆料 
 */
public class POQDBidActivity extends POQDBaseActivity implements View.OnClickListener{
	
	@ViewInject(id=R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id=R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id=R.id.activity_baoliao_image)
	ImageView activity_baoliao_image;
	//四张图片直接从相册获取
	@ViewInject(id=R.id.iv_biaolioa_pic1 ,click="chosePic01")
	ImageView iv_biaolioa_pic1;
	
	@ViewInject(id=R.id.iv_biaolioa_pic2,click="chosePic02")
	ImageView iv_biaolioa_pic2;
	
	@ViewInject(id=R.id.iv_biaolioa_pic3,click="chosePic03")
	ImageView iv_biaolioa_pic3;
	
	@ViewInject(id=R.id.iv_biaolioa_pic4,click="chosePic04")
	ImageView iv_biaolioa_pic4;
	
	@ViewInject(id=R.id.activity_baoliao_contact_name)
	EditText activity_baoliao_contact_name;
	@ViewInject(id=R.id.activity_baoliao_contact_information)
	EditText activity_baoliao_contact_information;
	@ViewInject(id=R.id.activity_baoliao_context)
	EditText activity_baoliao_context;
	@ViewInject(id=R.id.activity_baoliao_submit_button,click="commit")
	Button activity_baoliao_submit_button;
	@ViewInject(id=R.id.activity_bid_popup_layout)
	LinearLayout activity_bid_popup_layout;

	PopupWindow activity_bid_popu;
	Button popupwindow_photo_cancel;
	Button popupwindow_photo_photograph;
	Button popupwindow_photo_album;
	
	private ImageUtil imageUtil;
	/**
	 * Resized copies of the chosen photos, one per slot. Each stays null until onActivityResult
	 * fills it for request codes 1 to 4, and commit sends only the non-null ones.
	 */
	private File pic1;
	
	private File pic2;
	
	private File pic3;
	private File pic4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("爆料");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		// The popup's layout is inflated here rather than injected. setAlpha takes 0 to 255, so 80
		// leaves the background about one third opaque.
		View shareLinearLayout = LayoutInflater.from(POQDBidActivity.this).inflate(R.layout.popupwindow_photo_layout, null);
		shareLinearLayout.getBackground().setAlpha(80);
		// Stored in the shared constant before it is handed to the listener below, so other code
		// reading POQDConstant.BidImageView reaches this same view.
		POQDConstant.BidImageView = activity_baoliao_image;
		popupwindow_photo_cancel = (Button) shareLinearLayout.findViewById(R.id.popupwindow_photo_cancel);
		popupwindow_photo_photograph = (Button) shareLinearLayout.findViewById(R.id.popupwindow_photo_photograph);
		popupwindow_photo_album = (Button) shareLinearLayout.findViewById(R.id.popupwindow_photo_album);

		new POQDViewSetOnClickListener(this, POQDConstant.BidImageView ,POQDConstant.QDMBidPopupwindow[3]);
		new POQDViewSetOnClickListener(this, popupwindow_photo_album ,POQDConstant.QDMBidPopupwindow[0], activity_bid_popup_layout);
		new POQDViewSetOnClickListener(this, popupwindow_photo_photograph ,POQDConstant.QDMBidPopupwindow[1], activity_bid_popup_layout);
		new POQDViewSetOnClickListener(this, popupwindow_photo_cancel ,POQDConstant.QDMBidPopupwindow[2], activity_bid_popup_layout);
		// POQDPopupWindowInit receives the inflated layout here. Its static Init call a few lines
		// below then supplies the PopupWindow kept in activity_bid_popu.
		new POQDPopupWindowInit(shareLinearLayout);
		// finalBitmap has to be set here, because onActivityResult uses it to show each thumbnail.
		finalBitmap = FinalBitmap.create(this);

		activity_bid_popu = POQDPopupWindowInit.Init();
		
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg ,"activity_title_layout_titlename");
		// Registering this activity routes taps on the button to onClick, which calls commit with
		// a null view. commit never reads its argument.
		activity_baoliao_submit_button.setOnClickListener(this);
	}
	FinalBitmap finalBitmap;
	
	/**
	 * Reads the form, stops if validate rejects it, then posts the fields and any chosen photos.
	 * Name and contact are trimmed but the description is not, so a description made only of
	 * spaces passes validation.
	 */
	public void commit(View v){
		String name = this.activity_baoliao_contact_name.getText().toString().trim();
		String tel = this.activity_baoliao_contact_information.getText().toString().trim();
		String des = this.activity_baoliao_context.getText().toString();
		if (!validate(name,tel,des)){
			return;
		}
	
		AjaxParams params = new AjaxParams();
		params.put("action","add");
		params.put("name",name);
		params.put("des",des);
		params.put("tel",tel);
		// Files are added in slot order inside one try. If one put throws FileNotFoundException,
		// the later slots are skipped and the post still goes ahead. For example, with all four
		// set and pic2's file gone, only img1 is sent.
		try {
			if(pic1!=null){
				params.put("img1", pic1);
			}
			if(pic2!=null){
				params.put("img2", pic2);
			}
			if(pic3!=null){
				params.put("img3",pic3);
			}
			if(pic4!=null){
			params.put("img4", pic4);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		FinalHttp fh = new FinalHttp();
		
		Log.i("wan", "爆料提交的参数---"+params.toString());
		// commit returns once the request is handed off; the outcome arrives in the callback
		// below, and the screen stays open until then.
		fh.post(POQDConstant.QDMBidUploadUrl, params,new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				// 发送中..
			}

			@Override
			public void onSuccess(String t) {
				// Success is decided only by searching the reply text for the success phrase. Any
				// other reply is shown in the toast as the failure reason, and the form is kept.
				if(t.contains("发布成功")){
					Toast.makeText(POQDBidActivity.this, "感谢爆料！", Toast.LENGTH_SHORT).show();
					POQDBidActivity.this.finish();
				}
				else{
					Toast.makeText(POQDBidActivity.this, "很抱歉，爆料失败!原因："+t, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("wan", "erro is"+strMsg);
				Toast.makeText(POQDBidActivity.this, "很抱歉，爆料失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Checks in the order description, contact, name, and shows a toast only for the first empty
	 * one before returning false. For example, with all three empty the user sees only the
	 * description message.
	 */
	private boolean validate(String name, String tel, String des) {
		if(des.equals("")){
			Toast.makeText(this, "爆料内容不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(tel.equals("")){
			Toast.makeText(this, "联系方式不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(name.equals("")){
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Request codes 1 to 4 tie each gallery pick back to its slot in onActivityResult. The four
	 * chosePic methods differ only in that code.
	 */
	public void chosePic01 (View v){
		//直接调用相册
		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picIntent, 0x01);
	}
	public void chosePic02 (View v){
		//直接调用相册
		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picIntent, 0x02);
	}
	public void chosePic03 (View v){
		//直接调用相册
		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picIntent, 0x03);
	}
	public void chosePic04 (View v){
		//直接调用相册
		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picIntent, 0x04);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picStr = null;
		if (resultCode==RESULT_OK) {
			String picUrl = null;
			switch (requestCode) {
			case 0:
				POQDActivityMethod.saveBitmap(Environment.getExternalStorageDirectory()+"/image.jpg",Environment.getExternalStorageDirectory()+"/image1.jpg" );

				break;
			case 0x01:
				//先查找出图片文件的本地路径，压缩后显示
				Uri uri_01 = data.getData();
				
				
				// The returned URI is queried, and every column of its first row is scanned for
				// the one named _data, whose value is used as the source path. If no such column
				// exists, the slot is left unchanged.
				Cursor cursor = getContentResolver().query(uri_01, null, null, null, null);
				cursor.moveToFirst();
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					System.out.println(j+"-"+cursor.getColumnName(j)+"-"+cursor.getString(j));
					if(cursor.getColumnName(j).equals("_data")){
					 picUrl = cursor.getString(j);
					 // The current time in milliseconds prefixes the name, so each pick writes a
					 // new file, e.g. 12345baoliao_pic1.jpg. Picking the same slot again points
					 // pic1 at the newer file.
					 picStr =Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"baoliao_pic1.jpg";
					// The source path and picStr are passed with 800 and 480 to the resize helper.
					// Afterwards both pic1 and the thumbnail use picStr.
					ImageUtil.resizeImage(picUrl, picStr,800, 480);
					pic1 = new File(picStr);
					finalBitmap.display(iv_biaolioa_pic1, picStr);
					}
				}
				break;
			// Codes 2, 3 and 4 repeat the code 1 steps for their own slot, file name suffix and
			// thumbnail.
			case 0x02:
				Uri uri_02 = data.getData();
				
				
				Cursor cursor02 = getContentResolver().query(uri_02, null, null, null, null);
				cursor02.moveToFirst();
				for (int j = 0; j < cursor02.getColumnCount(); j++) {
					System.out.println(j+"-"+cursor02.getColumnName(j)+"-"+cursor02.getString(j));
					if(cursor02.getColumnName(j).equals("_data")){
					 picUrl = cursor02.getString(j);
					 picStr =Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"baoliao_pic2.jpg";
					ImageUtil.resizeImage(picUrl, picStr,800, 480);
					pic2 = new File(picStr);
					finalBitmap.display(iv_biaolioa_pic2, picStr);
					}
				}
				break;
			case 0x03:
				Uri uri_03 = data.getData();
				
				
				Cursor cursor03 = getContentResolver().query(uri_03, null, null, null, null);
				cursor03.moveToFirst();
				for (int j = 0; j < cursor03.getColumnCount(); j++) {
					System.out.println(j+"-"+cursor03.getColumnName(j)+"-"+cursor03.getString(j));
					if(cursor03.getColumnName(j).equals("_data")){
					 picUrl = cursor03.getString(j);
					 picStr =Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"baoliao_pic3.jpg";
					ImageUtil.resizeImage(picUrl, picStr,800, 480);
					pic3 = new File(picStr);
					finalBitmap.display(iv_biaolioa_pic3, picStr);
					}
				}
				break;
			case 0x04:
				Uri uri_04 = data.getData();
				
				
				Cursor cursor04 = getContentResolver().query(uri_04, null, null, null, null);
				cursor04.moveToFirst();
				for (int j = 0; j < cursor04.getColumnCount(); j++) {
					System.out.println(j+"-"+cursor04.getColumnName(j)+"-"+cursor04.getString(j));
					if(cursor04.getColumnName(j).equals("_data")){
					 picUrl = cursor04.getString(j);
					 picStr =Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"baoliao_pic4.jpg";
					ImageUtil.resizeImage(picUrl, picStr,800, 480);
					pic4 = new File(picStr);
					finalBitmap.display(iv_biaolioa_pic4, picStr);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		//只有一个提交按钮  因此直接提交即可
		commit(null);
	}
}
