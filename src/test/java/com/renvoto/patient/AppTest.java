package com.renvoto.patient;

import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests. Robolectric keeps static fields between the tests of a class, where a
 * phone starts each launch in a new process: this drops the singletons that hold the previous
 * test's application, so BaseApp sets them up again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void dropSingletons() {
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "sharedPreUtil", null);
    }
}
