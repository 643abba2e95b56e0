/*
 * Gives each regional screen shared HTTP and tool helpers and binds views by reflection. The
 * override of setContentView(int) inflates the layout and then walks the fields of the concrete
 * class. Each field marked with @ViewInject is set to its view, and a listener is attached when
 * the annotation names a click method; that listener calls the method by reflection. Only this int
 * overload binds, and it does so after super.setContentView, so subclasses must read injected
 * fields after that call.
 */
package com.melnedor.activity.base;

import android.app.Activity;
import android.view.View;

import com.melnedor.utils.POQDBaseActivityTools;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the regional part's screens. Setting the content view binds every field marked
 * with @ViewInject to its view (and its click method, if named), so subclasses use them right
 * after setContentView.
 */
public class POQDBaseActivity extends Activity {
	public POQDHttpUtils httpUtils = new POQDHttpUtils();
	public POQDBaseActivityTools util = new POQDBaseActivityTools(this);
	/** The screen's pull-to-refresh list, if it has one. */
	public WalkCloudsRefreshListView mRefreshListView;
	/** The page a list screen asks for first. */
	public int pager = 1;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	/**
	 * Fields of this screen's class and its superclasses up to this one. A marked id missing
	 * from the layout leaves its field null.
	 */
	private void injectViews() {
		// The walk starts at the runtime subclass and stops before POQDBaseActivity, so fields
		// declared here or in Activity are never scanned. Because getDeclaredFields is read once
		// per class, private fields of every intermediate subclass are still covered.
		for (Class<?> c = getClass(); c != POQDBaseActivity.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					// setAccessible lets private annotated fields be written. Without it,
					// field.set would throw IllegalAccessException, which would end setContentView
					// with an IllegalStateException.
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// A null view gets no listener, so a click method named on a missing id is never
				// looked up and causes no failure.
				if (view != null && inject.click().length() > 0) {
					bindClick(view, inject.click());
				}
			}
		}
	}

	private void bindClick(View view, String methodName) {
		final Method method;
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// View. A missing method fails during setContentView, not at the first click.
			method = getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("no public " + methodName + "(View) in " + getClass().getName(), e);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(POQDBaseActivity.this, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					// The click method's own exception is unwrapped, so a RuntimeException it
					// throws surfaces unchanged; a checked exception is wrapped in
					// IllegalStateException.
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new IllegalStateException(cause);
				}
			}
		});
	}
}
