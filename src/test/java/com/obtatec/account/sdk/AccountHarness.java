/*
 * Base for Robolectric tests of the account SDK, run on a plain Application. Before each test it
 * initialises the account class, makes the app's own account service bindable, and makes binding
 * to PKG fail, so a test must call installAccountApp to reach that app's service, screens and
 * provider. started and answer drive the activities the SDK launches. Got implements every
 * listener and queues each call, so await can check the calls in order. After each test, tearDown
 * resets the account class's static flag.
 */
package com.obtatec.account.sdk;

import static com.zendalia.husngshi.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtatec.account.AccountProvider;
import com.obtatec.account.GNAccountService;
import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.obtatec.account.sdk.listener.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import standin.StandIn;

/**
 * What the account SDK's tests share: the SDK set up on a plain application, the stand-in account app
 * installed as a host would, and a listener that records. The app's own account login test uses its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AccountHarness {
    /**
     * Package of the installed account app; also its provider authority and the prefix of its
     * activity names.
     */
    static final String PKG = "com.obtatec.account";
    static final String APP_ID = "AB12";
    GioneeAccount account;
    /**
     * Each test gets a fresh recorder, because JUnit builds a new instance for every test method.
     */
    Got got = new Got();

    @BeforeClass
    public static void server() {
        // Runs once per class, before any setUp, and calls StandIn.ensureStarted.
        StandIn.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        GioneeAccount.inite(app());
        account = GioneeAccount.getInstance(app());
        // the SDK's own service, as the app's manifest declares it
        Intent bind = new Intent(GNAccountInterface.class.getName()).setPackage(app().getPackageName());
        // The service is found from the app's manifest. If nothing resolves, no binding is set up
        // for the app's own package.
        ResolveInfo local = app().getPackageManager().resolveService(bind, 0);
        if (local != null) {
            // Class.forName loads whichever class the manifest names, so the test follows the
            // declared service.
            bindable(bind, Class.forName(local.serviceInfo.name).asSubclass(Service.class));
        }
        // the account app's, until installed: its bind fails, as on a device
        ComponentName absent = new ComponentName(PKG, "absent");
        // A null binder on a component declared unbindable makes bindService to PKG fail, until
        // installAccountApp registers a real service for the same intent.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setPackage(PKG), absent, null);
        shadowOf(app()).declareComponentUnbindable(absent);
    }

    @After
    public void tearDown() {
        // The flag is static, so it is reset here; otherwise a test that changed it would affect
        // the next test.
        GioneeAccount.mIsOnlyForGionee = true;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs the stand-in account app: package (of that version), screens, service and provider. */
    public static void installAccountApp(int versionCode) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        pm.installPackage(info);
        // Each name becomes PKG.activity.Name, e.g. com.obtatec.account.activity.LoginActivity, so
        // the package manager can resolve intents to it.
        for (String name : new String[] {"LoginActivity", "BindMobileActivity", "AuthenticationActivity",
                "AuthorizationActivityNew", "AccountChangeActivity", "LoginingActivity", "BussinessActivity",
                "AccountInfoActivity"}) {
            pm.addActivityIfNotPresent(new ComponentName(PKG, PKG + ".activity." + name));
        }
        // The default category is needed for an implicit startActivity with this action to resolve
        // to LoginActivity.
        IntentFilter login = new IntentFilter("com.obtatec.account.loginactivity");
        login.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(new ComponentName(PKG, PKG + ".activity.LoginActivity"), login);
        Bundle sdk = new Bundle(); // the SDK it carries, of its own version
        sdk.putString("version", "2.0.0");
        // addActivityIfNotPresent returns the registered ActivityInfo, so metaData is set on the
        // entry the package manager will report.
        pm.addActivityIfNotPresent(new ComponentName(PKG, AssistActivity.class.getName())).metaData = sdk;
        // Replaces setUp's failing binding for PKG with a real GNAccountService binder.
        bindable(new Intent(GNAccountInterface.class.getName()).setPackage(PKG), GNAccountService.class);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = PKG;
        // create(provider) registers AccountProvider under authority PKG, so content URIs with
        // that authority reach it.
        Robolectric.buildContentProvider(AccountProvider.class).create(provider);
    }

    /** Lets bindService reach the service for the intent. */
    static void bindable(Intent bind, Class<? extends Service> service) {
        // The service is created, and its onBind result for this same intent is the binder every
        // matching bindService gets.
        IBinder binder = Robolectric.setupService(service).onBind(bind);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(bind.getPackage(), service.getName()), binder);
    }

    /** Runs the activity the app context was (or is soon) asked to start. */
    public static <T extends Activity> T started(Class<T> type) {
        // Waits until the app context has recorded a start, so a start that happens shortly after
        // the call is still caught.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Fails the test if the next start is for another class. The intent has been consumed
        // either way.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity gets the intent that started it and is taken from create through resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the screen the caller started for a result: fills its fields and presses its button, or
     * backs out when fields is null; then hands the screen's result back to the caller.
     */
    public static <T extends Activity> T answer(Activity caller, Class<T> screen, String... fields) {
        // Takes and consumes the oldest start-for-result recorded on caller.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        // An implicit intent has no component, so the screen class check is skipped for it.
        if (started.intent.getComponent() != null) {
            assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        }
        // A copy of the intent is given to the screen, so the intent passed back through
        // receiveResult stays as it was started.
        T activity = Robolectric.buildActivity(screen, new Intent(started.intent)).setup().get();
        // Passing null as the varargs array, e.g. answer(caller, X.class, (String[]) null), takes
        // the back-out path; an empty call fills nothing and still presses the button.
        if (fields == null) {
            activity.onBackPressed();
        } else {
            // The content view's first child must be a ViewGroup whose first children are
            // EditTexts in field order and whose last child is the button. For example, two fields
            // fill children 0 and 1, then the last child is clicked.
            ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < fields.length; i++) {
                ((EditText) form.getChildAt(i)).setText(fields[i]);
            }
            form.getChildAt(form.getChildCount() - 1).performClick();
        }
        // The result is read only after the screen has finished.
        waitFor(activity::isFinishing);
        // Hands the screen's result code and data to the caller as if it were returning from that
        // screen, matched by the original intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(app()).clearNextStartedActivities(); // the app context's list holds every start
        return activity;
    }

    /** Every SDK listener in one: records each call by its name, with its argument. */
    static class Got extends LoginResultListener implements BindPhoneListener, verifyListener, GetAmigoAccountInfoListener,
            GioneeTokenListener, IsLoginedListener, LoginStatusListener, ChangeMobileListener, GetInfoListener, ResultListener,
            GnAccountListener, RefreshGvcListener, SetUserProfileListener, GetUserProfileListener, GetLoginInfoListener,
            SinaWeiboListener, BaiduPCSListener {
        /**
         * Synchronized because SDK callbacks can land on other threads while await removes
         * entries.
         */
        final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

        void add(String name, Object value) {
            calls.add(new Object[] {name, value});
        }

        /** Waits for the next call, which must be the one named; its argument. */
        Object await(String name) {
            waitFor(() -> !calls.isEmpty());
            Object[] call = calls.remove(0);
            // The recorded argument is used as the failure message, so a wrong call shows what it
            // carried.
            assertEquals("" + call[1], name, call[0]);
            return call[1];
        }

        /** A bare LoginResultListener recording here, as the app's own is. */
        LoginResultListener plain() {
            return new LoginResultListener() {
                // Records under the same names as Got's own callbacks, so await cannot tell which
                // listener fired.
                public void onSucess(Object o) { add("sucess", o); }
                public void onCancel(Object o) { add("cancel", o); }
                public void onGetTokenError(Object o) { add("tokenError", o); }
            };
        }

        public void onSucess(Object o) { add("sucess", o); }
        public void onCancel(Object o) { add("cancel", o); }
        public void onGetTokenError(Object o) { add("tokenError", o); }
        public void onComplete(Object o) { add("complete", o); }
        public void onError(Object o) { add("error", o); }
        /**
         * Only telNo is recorded; token, userId and userLevel are dropped. It shares the name
         * "complete" with onComplete(Object).
         */
        public void onComplete(String token, String userId, String telNo, String userLevel) { add("complete", telNo); }
        public void onError(Exception e) { add("error", e); }
        /**
         * The overloads share the name "login": onLogin() records null and onLogin(String) records
         * info.
         */
        public void onLogin() { add("login", null); }
        public void onUnLogin() { add("unlogin", null); }
        public void onLogin(String info) { add("login", info); }
        public void onLoginout(String uid) { add("logout", uid); }
        public void onChange(Object phone) { add("change", phone); }
        public void onSuccess(Object o) { add("success", o); }
        public void onFail(Object o) { add("fail", o); }
    }
}
