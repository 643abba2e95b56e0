/*
 * Local JUnit test with one trivial arithmetic assertion, confirming the test runner works.
 */
package com.torrato.www.activity;

import org.junit.Assert;
import org.junit.Test;

public class ExampleUnitTest {
    @Test
    public void addition_isCorrect() throws Exception {
        Assert.assertEquals(4, 2 + 2);
    }
}
