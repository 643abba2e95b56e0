/*
 * Instrumentation test scaffold that starts the default Android Application class under test.
 */
package com.torrato.www.activity;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
