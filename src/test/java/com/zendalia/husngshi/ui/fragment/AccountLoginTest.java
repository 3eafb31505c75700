/*
 * Drives the Me tab's account-SDK login under Robolectric against a local server that is shared by
 * the whole class. Every test switches loginType to "2" before it runs and back to "1" after it,
 * so the static setting never carries over into other tests. otherLogin taps the login label and
 * hands back the AssistActivity the SDK started. Each test then answers it with credentials, with
 * a null array to back out, or not at all when no account app is installed. Results are read from
 * view visibility, the server's request counts and last body, the saved prefs and the latest
 * toast.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.obtatec.account.sdk.AccountHarness.answer;
import static com.obtatec.account.sdk.AccountHarness.installAccountApp;
import static com.obtatec.account.sdk.AccountHarness.started;
import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.obtatec.account.activity.LoginActivity;
import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.activity.AssistActivity;
import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.view.dialog.LoginHintDialog;
import com.zendalia.husngshi.util.AppConfig;
import com.zendalia.husngshi.util.PrefsUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J15: the Me tab's account-SDK login when loginType is "2", through the stand-in account app. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Started once for the class and kept across tests, so its request counts include earlier
     * tests' requests; tests read a count before acting and compare against it.
     */
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void start() {
        server = server();
    }

    @Before
    public void accountLogin() {
        // The field is static and set before meTab() builds the screen; the @After method restores
        // "1" even when a test fails.
        AppConfig.loginType = "2";
        app = RuntimeEnvironment.getApplication();
        GioneeAccount.getInstance(app); // the SDK's context is this run's application
    }

    @After
    public void phoneLogin() {
        AppConfig.loginType = "1";
    }

    /** Taps "other login" and runs the SDK's AssistActivity that it starts. */
    private AssistActivity otherLogin(MainActivity main) {
        main.findViewById(R.id.tv_other_login).performClick();
        // The label changes as soon as the tap is handled, before the SDK answers, so this proves
        // the click reached the login handler.
        assertEquals("正在登录...", text(main, R.id.tv_other_login));
        return started(AssistActivity.class);
    }

    @Test
    public void accountLoginHandsTheTokenToTheServerAndShowsThePhone() {
        installAccountApp(2003010200);
        MainActivity main = meTab();
        // Under account login the plain login button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_button).getVisibility());
        // Read before the login so the check below expects exactly one more request, whatever
        // earlier tests sent.
        int logins = server.count("/apk/oauth/login");
        answer(otherLogin(main), LoginActivity.class, "13600000015", "secret15");
        // The SDK's answer and the server round trip finish asynchronously, so the test polls for
        // the success block instead of asserting at once.
        waitFor(() -> main.findViewById(R.id.ll_success_login).getVisibility() == View.VISIBLE);
        assertEquals("账号 : 13600000015", text(main, R.id.tv_user_phone_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_exit_login).getVisibility());
        assertEquals(logins + 1, server.count("/apk/oauth/login"));
        // The "token" field of the last login request must carry a JSON object with a "tk" key.
        assertTrue(server.last("/apk/oauth/login").get("token").contains("\"tk\""));
        // A non-empty stored token shows the login was saved, not only displayed.
        assertFalse(PrefsUtils.getString("login_token", "").isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backingOutCancels() {
        installAccountApp(2003010200);
        MainActivity main = meTab();
        // A null credential array answers the login screen as if the user backed out of it.
        answer(otherLogin(main), LoginActivity.class, (String[]) null);
        waitFor(() -> "取消".equals(ShadowToast.getTextOfLatestToast()));
        idle(); // the handler's message, sent after the toast
        // After cancelling, the label returns to its idle text and the success block stays hidden.
        assertEquals("登录  / 注册", text(main, R.id.tv_other_login));
        assertEquals(View.GONE, main.findViewById(R.id.ll_success_login).getVisibility());
    }

    /** Without the account app the SDK answers 5001: the hint saves the QR picture and opens WeChat. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a recycled bitmap is refused as on a device
    public void without5001TheHintSavesTheQrPictureAndOpensWeChat() {
        shadowOf(app).checkActivities(true); // as a device: a screen nothing resolves throws
        MainActivity main = meTab();
        // No account app is installed in this test, which is what makes the SDK take the 5001
        // path.
        otherLogin(main);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginHintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The label is reset as soon as the hint appears, not later when it is dismissed.
        assertEquals("登录  / 注册", text(main, R.id.tv_other_login));

        // The count is taken before the tap, so the final wait expects exactly one new qrcode
        // report.
        int reports = server.count("/apk/download/qrcode");
        PausedExecutorService saves = new PausedExecutorService();
        // The paused executor holds the save task until runAll, so the test can check that the
        // hint closes before any saving starts.
        ShadowPausedAsyncTask.overrideExecutor(saves); // the save starts after the tap is handled, as on a phone
        hint.findViewById(R.id.tv_open_weixin).performClick();
        assertFalse(hint.isShowing());
        saves.runAll();
        // With checkActivities on, opening WeChat resolves nothing, and the app answers with this
        // toast.
        waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qrcode.png");
        // A non-zero length shows the picture was actually written into the public Pictures
        // directory, not just created empty.
        assertTrue(saved.length() > 0);
        waitFor(() -> server.count("/apk/download/qrcode") == reports + 1);
    }
}
