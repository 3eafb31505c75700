/*
 * Walks the register screen and the forgot-password pair against the StandInServer, which issues
 * verification codes that the tests read back through verifyCode, keyed by phone and purpose. One
 * account with the password old1 is registered once per class: it gives the register test a taken
 * number and the forgot test a password to replace. The screens are chained: login opens forgot,
 * and forgot's successful submit starts the reset screen, picked up through started.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J13 register (pos 14) and J14 forgot password (pos 12, then 13), from the Me tab and its login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = server();
        registerUser("13600000014", "old1");
    }

    @Test
    public void registerGetsACodeRefusesDifferentPasswordsAndRegisters() {
        ReplacFragmentActivity reg = open(meTab(), R.id.tv_register_button, 14);
        // With no phone typed, the code request is refused locally by a toast.
        reg.findViewById(R.id.tv_register_verify_button).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.ed_register_phone, "13600000014"); // registered already
        reg.findViewById(R.id.tv_register_verify_button).performClick();
        // A taken number is reported only after the server answers. The countdown still starts, so
        // the button shows the seconds suffix and cannot be tapped.
        waitFor(() -> reg.findViewById(R.id.tv_register_error_hint).getVisibility() == View.VISIBLE);
        assertEquals("该手机号已注册", text(reg, R.id.tv_register_error_hint));
        assertTrue(text(reg, R.id.tv_register_verify_button).endsWith("秒后重发"));
        assertFalse(reg.findViewById(R.id.tv_register_verify_button).isClickable());

        type(reg, R.id.ed_register_phone, "13600000013");
        reg.findViewById(R.id.tv_register_verify_button).performClick();
        // The code request is asynchronous, so the code is read from the server only once it
        // exists there.
        waitFor(() -> server.verifyCode("13600000013", "register") != null);
        type(reg, R.id.ed_register_verify, server.verifyCode("13600000013", "register"));
        type(reg, R.id.ed_register_password, "pass13");
        // The second password differs only in order; the mismatch is caught locally by a toast and
        // nothing is sent.
        type(reg, R.id.ed_register_password_two, "pass31");
        reg.findViewById(R.id.tv_register_submit).performClick();
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.ed_register_password_two, "pass13");
        // The count checks that success shows exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        reg.findViewById(R.id.tv_register_submit).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(server.verifyCode("13600000013", "register")); // used up by the registration

        // 60000 ms of main-looper time carries the resend countdown to its end, restoring the
        // label and the button's clickability.
        idle(60000);
        assertEquals("重新发送", text(reg, R.id.tv_register_verify_button));
        assertTrue(reg.findViewById(R.id.tv_register_verify_button).isClickable());
    }

    @Test
    public void forgotPasswordVerifiesTheCodeAndSetsANewPassword() {
        ReplacFragmentActivity login = open(meTab(), R.id.tv_login_button, 11);
        // Forgot is opened from the login screen, which stays alive and is used again at the end.
        ReplacFragmentActivity forgot = open(login, R.id.tv_forgot, 12);
        type(forgot, R.id.ed_forgot_phone, "13600000014");
        forgot.findViewById(R.id.tv_forgot_verify_button).performClick();
        waitFor(() -> server.verifyCode("13600000014", "forget") != null);
        // The button stays locked while its countdown runs.
        assertFalse(forgot.findViewById(R.id.tv_forgot_verify_button).isClickable());

        // The server never issued this code, so it rejects it and the hint shows after the reply.
        type(forgot, R.id.ed_forgot_verify, "000000x");
        forgot.findViewById(R.id.tv_forgot_submit).performClick();
        waitFor(() -> forgot.findViewById(R.id.tv_forgot_error_hint).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", text(forgot, R.id.tv_forgot_error_hint));

        type(forgot, R.id.ed_forgot_verify, server.verifyCode("13600000014", "forget"));
        forgot.findViewById(R.id.tv_forgot_submit).performClick();
        waitFor(forgot::isFinishing);
        // A correct code finishes forgot, stores the phone under reset_password for the next
        // screen and starts that screen at position 13.
        assertEquals("13600000014", PrefsUtils.getString("reset_password", ""));
        ReplacFragmentActivity reset = started(forgot, 13);
        type(reset, R.id.ed_change_password, "new14");
        type(reset, R.id.ed_change_password_two, "new41");
        reset.findViewById(R.id.tv_change_submit).performClick();
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_change_password_two, "new14");
        reset.findViewById(R.id.tv_change_submit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码已修改,请重新登录", ShadowToast.getTextOfLatestToast());

        // Back on the earlier login screen, the old password must now fail and the new one must
        // succeed.
        logIn(login, "13600000014", "old1");
        waitFor(() -> login.findViewById(R.id.tv_error_hint).getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", text(login, R.id.tv_error_hint));
        type(login, R.id.ed_login_password_fragment, "new14");
        login.findViewById(R.id.tv_login_button_fragment).performClick();
        waitFor(login::isFinishing);
    }
}
