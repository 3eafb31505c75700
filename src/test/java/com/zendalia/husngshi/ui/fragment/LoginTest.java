/*
 * Logs in on the phone login screen opened from the Me tab, against the StandInServer, with one
 * account registered once per class before the tests. The first test tries empty fields, then a
 * wrong password, then the right one, and checks the Me tab, the stored token and the toast count.
 * The second points the login URL at a closed port to see the network-error hint.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: phone login from the Me tab (pos 11). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
        // Registered over HTTP as another client would, so the app's first contact with this
        // account is its login.
        registerUser("13600000012", "right1");
    }

    @Test
    public void loginChecksFieldsAndPasswordThenTheMeTabShowsThePhone() {
        MainActivity main = meTab();
        ReplacFragmentActivity login = open(main, R.id.tv_login_button, 11);
        // the fields' hints are grey on the white screen, not the dark theme's near-white
        assertEquals(0xFF999999, ((EditText) login.findViewById(R.id.ed_login_phone_fragment)).getCurrentHintTextColor());
        // With both fields empty the login is refused locally by a toast, before any request.
        login.findViewById(R.id.tv_login_button_fragment).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password is judged by the server, so the hint shows only after the reply; hence
        // the wait.
        logIn(login, "13600000012", "wrong1");
        waitFor(() -> login.findViewById(R.id.tv_error_hint).getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", text(login, R.id.tv_error_hint));

        // Only the password is retyped; the phone from the failed try stays in its field.
        type(login, R.id.ed_login_password_fragment, "right1");
        // The count proves that success shows exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login_button_fragment).performClick();
        waitFor(login::isFinishing);
        // Idling lets MainActivity's Me tab react to the login before its views are read.
        idle();
        assertEquals("账号 : 13600000012", text(main, R.id.tv_user_phone_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_success_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_exit_login).getVisibility());
        assertFalse(PrefsUtils.getString("login_token", "").isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // A second login screen opened while logged in refuses with a hint and stays open.
        ReplacFragmentActivity again = open(main, R.id.tv_login_button, 11);
        logIn(again, "13600000012", "right1");
        assertEquals("用户已经登录", text(again, R.id.tv_error_hint));
        assertFalse(again.isFinishing());
    }

    @Test
    public void networkErrorShowsItsHint() {
        String url = ApiUrls.LOGIN_URL;
        // Nothing listens on port 1 of the loopback address, so the request fails fast; LOGIN_URL
        // is static, so finally restores it for later tests.
        ApiUrls.LOGIN_URL = "http://127.0.0.1:1/usercenter/user/login?from=%d";
        try {
            ReplacFragmentActivity login = open(meTab(), R.id.tv_login_button, 11);
            logIn(login, "13600000012", "right1");
            waitFor(() -> login.findViewById(R.id.tv_error_hint).getVisibility() == View.VISIBLE);
            assertEquals("网络异常,请稍后再试", text(login, R.id.tv_error_hint));
            // A failed request must leave no token behind.
            assertTrue(PrefsUtils.getString("login_token", "").isEmpty());
        } finally {
            ApiUrls.LOGIN_URL = url;
        }
    }
}
