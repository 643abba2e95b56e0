/*
 * Builds two confirm dialogs. One clears the chosen report image held in POQDConstant. The other
 * sends a promoter phone number with the device id to the server and stores the number locally on
 * success. Both cancel buttons only dismiss.
 */
package com.melnedor.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆料和推广页的确认对话框。
 */
public class POQDAlertDialogInit {

	/**
	 * 询问是否删除已选的爆料图片；确定后清掉图片和它的路径。
	 */
	public static void DeleteBidImageViewDialog(Context context) {
		new AlertDialog.Builder(context)
				.setMessage("确定删除这张爆料图片吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// POQDConstant.BidImageView must be set when the user confirms; the view,
						// the bitmap and the image path are cleared together so that none of them
						// still refers to the removed image.
						POQDConstant.BidImageView.setImageBitmap(null);
						POQDConstant.BidImageView.setVisibility(View.GONE);
						POQDConstant.BidBitmap = null;
						POQDConstant.IMG_URl = "";
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 确认后把推广员手机号连同设备标识交给服务器，成功后记为上次输入的号码。
	 * phoneNumber是上次保存的号码，没有时为空串。
	 */
	public static void DisplayDialog(final Context context, final String phone, String phoneNumber) {
		String message = "推广员手机号：" + phone;
		// The earlier number is mentioned only when it is non-null and not empty.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			message = message + "\n(上次保存的是" + phoneNumber + ")";
		}
		new AlertDialog.Builder(context)
				.setTitle("保存推广员")
				.setMessage(message)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request address joins the first URL part, the phone, the second URL
						// part and the device id, in that order.
						new FinalHttp().get(POQDConstant.POQDRecommendedSaveOnePartUrlString + phone
								+ POQDConstant.POQDRecommendedSaveTwoPartUrlString + POQDConstant.DEVICE_ID,
								new AjaxCallBack<String>() {
									@Override
									public void onSuccess(String t) {
										try {
											JSONObject jsonObject = new JSONObject(t);
											// An "error" value of "0" means saved; a missing key
											// or a reply that is not JSON throws and shows the
											// retry toast.
											if (jsonObject.getString("error").equals("0")) {
												SharedPreferences userInfo = context.getSharedPreferences(
														"MyPromotion_phone", 0);
												userInfo.edit().putString("userPhoneNum", phone).commit();
												Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
											} else {
												// Any other error code shows the server's data text,
												// or an empty toast when the reply has none.
												Toast.makeText(context, jsonObject.optString("data"),
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											Toast.makeText(context, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										Toast.makeText(context, "网络请求失败，请检查网络是否通畅！",
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
