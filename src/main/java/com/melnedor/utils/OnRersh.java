package com.melnedor.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told by a list when the user pulls its header down (refresh) or its footer up (load more).
 */
public interface OnRersh {
	void OnHeaderRershListen(AdapterView<?> adapterView, View view);

	void OnFooterRershListen(AdapterView<?> adapterView, View view);
}
