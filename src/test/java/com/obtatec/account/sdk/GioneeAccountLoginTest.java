package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtatec.account.AccountProvider;
import com.obtatec.account.GNAccountService;
import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.vo.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import standin.StandIn;

/** The SDK path of the app's account login (J15): GioneeAccount.login -> token -> LoginInfo; cancel; 5001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GioneeAccountLoginTest {
    static final String PKG = "com.obtatec.account";
    static final String APP_ID = "AB12";

    @BeforeClass
    public static void server() {
        StandIn.ensureStarted();
    }

    /** Installs the stand-in account app as a host would: package, screens, service and provider. */
    static void installAccountApp(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        pm.installPackage(info);
        for (String name : new String[] {"LoginActivity", "BindMobileActivity", "AuthenticationActivity",
                "AuthorizationActivityNew", "AccountChangeActivity", "LoginingActivity", "BussinessActivity"}) {
            pm.addActivityIfNotPresent(new ComponentName(PKG, PKG + ".activity." + name));
        }
        pm.addIntentFilterForActivity(new ComponentName(PKG, PKG + ".activity.LoginActivity"),
                new IntentFilter("com.obtatec.account.loginactivity"));
        Intent bind = new Intent(GNAccountInterface.class.getName()).setPackage(PKG);
        IBinder binder = Robolectric.setupService(GNAccountService.class).onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PKG, GNAccountService.class.getName()), binder);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = PKG;
        Robolectric.buildContentProvider(AccountProvider.class).create(provider);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the activity the app context was asked to start (AssistActivity). */
    static Activity startedFromApp() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(AssistActivity.class, intent).setup().get();
    }

    /**
     * Runs the screen the activity started for a result: fills its fields (if any) and presses its
     * button, or backs out when fields is null; then hands its result back.
     */
    static <T extends Activity> T answer(Activity caller, Class<T> screen, String... fields) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.intent.getComponent() != null
                ? started.intent.getComponent().getClassName() : screen.getName());
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        if (fields == null) {
            activity.onBackPressed();
        } else {
            ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < fields.length; i++) {
                ((EditText) form.getChildAt(i)).setText(fields[i]);
            }
            form.getChildAt(form.getChildCount() - 1).performClick();
        }
        await(activity::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    /** Records each call: its name and its argument. */
    static class Login extends LoginResultListener {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onSucess(Object result) {
            calls.add(new Object[] {"sucess", result});
        }

        @Override
        public void onCancel(Object result) {
            calls.add(new Object[] {"cancel", result});
        }

        @Override
        public void onGetTokenError(Object result) {
            calls.add(new Object[] {"tokenError", result});
        }

        Object await(String name) {
            GioneeAccountLoginTest.await(() -> !calls.isEmpty());
            assertEquals(name, calls.get(0)[0]);
            return calls.remove(0)[1];
        }
    }

    @Test
    public void loginSignsInThroughTheAccountAppAndHandsTheTokenAsLoginInfo() {
        installAccountApp(2003010200);
        Application app = RuntimeEnvironment.getApplication();
        Login login = new Login();
        GioneeAccount.getInstance(app).login(app, APP_ID, login);
        Activity assist = startedFromApp();
        answer(assist, com.obtatec.account.activity.LoginActivity.class, "13800000001", "secret1");
        LoginInfo info = (LoginInfo) login.await("sucess");
        assertEquals("13800000001", info.getName());
        assertNotNull(info.getUid());
        assertTrue(info.getToken(), info.getToken().contains("\"tk\""));
        // logged in now: the token comes straight from the service
        GioneeAccount.getInstance(app).login(app, APP_ID, login);
        assertEquals(info.getUid(), ((LoginInfo) login.await("sucess")).getUid());
    }

    @Test
    public void backingOutOfTheLoginCancels() {
        installAccountApp(2003010200);
        Application app = RuntimeEnvironment.getApplication();
        Login login = new Login();
        GioneeAccount.getInstance(app).login(app, APP_ID, login);
        answer(startedFromApp(), com.obtatec.account.activity.LoginActivity.class, (String[]) null);
        assertEquals(null, login.await("cancel"));
    }

    @Test
    public void withoutTheAccountAppLoginCancelsWith5001() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as a device: a screen nothing resolves throws
        Login login = new Login();
        GioneeAccount.getInstance(app).login(app, APP_ID, login);
        Activity assist = startedFromApp();
        assertEquals(5001, login.await("cancel"));
        assertTrue(assist.isFinishing());
    }
}
