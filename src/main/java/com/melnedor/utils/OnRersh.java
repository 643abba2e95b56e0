package com.melnedor.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told by a list when the user pulls its header down (refresh) or its footer up (load more).
 */
public interface OnRersh {
	void onHeaderRefresh(AdapterView<?> adapterView, View view);

	void onFooterRefresh(AdapterView<?> adapterView, View view);
}
