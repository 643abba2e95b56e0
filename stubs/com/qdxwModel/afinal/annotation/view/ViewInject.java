// Stand-in for the bundled afinal library class ViewInject, which can't be had here.
package com.qdxwModel.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be bound to the view with the given id when the activity sets its
 * content view. A non-empty click names a public method of the activity taking one View, which
 * then handles clicks on that view.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
