/*
 * Callback contract that lets a list adapter pass a click on a widget inside a row back to the
 * screen.
 */
package com.melnedor.Interface;

import android.view.View;

/**
 * Hands a click on a widget inside a list row to the screen: the row, the widget, the row's
 * position and the widget's id.
 */
public interface ListItemClickHelp {
	void onClick(View item, View widget, int position, int which);
}
