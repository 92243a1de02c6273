package com.renvoto.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvoto.patient.base.AppManager;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds (a minute at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, its clock moving 10 ms a turn, until the condition holds (a minute at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until this toast shows; a later wait needs a new toast. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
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
