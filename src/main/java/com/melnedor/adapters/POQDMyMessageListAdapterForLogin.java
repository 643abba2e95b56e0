/*
 * Shows the same menu rows as the logged-out adapter, but reads POQDMyListMessageItemForLogin
 * instead.
 */
package com.melnedor.adapters;

import android.content.Context;

import com.melnedor.constant.POQDConstant;

/**
 * 用户页的菜单(已登录)：比未登录时多一行“退出登陆”。
 */
public class POQDMyMessageListAdapterForLogin extends POQDMyMessageListAdapter {

	public POQDMyMessageListAdapterForLogin(Context context) {
		super(context);
		// Overwrites the array that the super constructor set; that constructor only assigns it,
		// so nothing reads the old array first.
		this.items = POQDConstant.POQDMyListMessageItemForLogin;
	}
}
