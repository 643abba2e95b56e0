/*
 * Shows the promotion tab: onCreateView inflates the layout, finds the phone-number input and save
 * button, and hands both to POQDViewSetOnClickListener along with the current phone number and an
 * id string. The position argument reaches the fragment only through newInstance, which stores it
 * in the arguments bundle that onCreate reads back.
 */
package com.melnedor.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.POQDHttpUtils;
import com.torrato.www.activity.R;

/*
 * Fragment——推广
 */
public class POQDPromotionFragment extends Fragment {
	// 推广页面上的输入框
	public EditText fragment_promotion_layout_editText;
	// 保存按钮
	public Button fragment_promotion_layout_save_button;
	public static final String ARG_POSITION = "position";
	public int position;
	public POQDHttpUtils httpUtils = new POQDHttpUtils();
	// 用户输入的手机号获取
	String userPhoneNum = "";

	public static POQDPromotionFragment newInstance(int position) {
		POQDPromotionFragment f = new POQDPromotionFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was built without newInstance, so this line
		// would then throw a NullPointerException.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_promotion_layout, null);
		fragment_promotion_layout_editText = (EditText) view
				.findViewById(R.id.fragment_promotion_layout_editText);
		// Strings are passed by value, so the listener below gets userPhoneNum as it is at this
		// moment; assigning the field later does not reach it.
		fragment_promotion_layout_save_button = (Button) view
				.findViewById(R.id.fragment_promotion_layout_save_button);
		// 设置监听器
		new POQDViewSetOnClickListener(getActivity(),
				fragment_promotion_layout_save_button, userPhoneNum,
				"fragment_promotion_layout_save_button",
				fragment_promotion_layout_editText);
		return view;
	}

	/*
	 * 获取用户上次输入的手机号
	 */
	private void getUserData() {
		// Mode 0 is Context.MODE_PRIVATE; the number is read from the MyPromotion_phone
		// preferences under the key userPhoneNum, with an empty-string default.
		SharedPreferences userInfo = getActivity().getSharedPreferences(
				"MyPromotion_phone", 0);
		if (!userInfo.getString("userPhoneNum", "").equals("")
				|| userInfo.getString("userPhoneNum", "") != null) {
			userPhoneNum = userInfo.getString("userPhoneNum", "");
		}
	}
}
