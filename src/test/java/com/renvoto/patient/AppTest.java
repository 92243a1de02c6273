package com.renvoto.patient;

import com.renvoto.patient.base.AppManager;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Accounts;
import backend.Backend;

/**
 * Base of the app's tests: starts the backend stand-in for each test and points the app at it.
 * Robolectric keeps static fields between the tests of a class, where a phone starts each launch
 * in a new process: the singletons that hold the previous test's application are dropped, so
 * BaseApp sets them up again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        Strap.offerService();
    }

    @After
    public void stopBackendAndDropSingletons() throws Exception {
        backend.stop();
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "sharedPreUtil", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AliOssManager.class, "instance", null);
        Strap.dropState();
        AppManager.activityStack.clear();
    }

    /**
     * Logs the seeded user with this phone in, as a successful log-in leaves the app: the
     * backend issues a token and the app stores the user.
     */
    protected Accounts.Account logIn(String phone) {
        Accounts.Account account = backend.accounts.signIn(phone);
        User user = new User();
        user.setUserId(account.userId);
        user.setPhone(account.phone);
        user.setUserName(account.name);
        user.setToken(account.token);
        SharedPreUtil.getInstance().putUser(user);
        return account;
    }
}
