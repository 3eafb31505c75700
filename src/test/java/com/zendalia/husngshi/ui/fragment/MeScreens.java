/*
 * Helpers shared by the Me tab tests: they start the StandInServer, build MainActivity on its Me
 * tab, and follow taps into the ReplacFragmentActivity each one starts. They also type into fields
 * and register accounts over plain HTTP. open and started need an activity that meTab built or one
 * opened from it, so meTab runs first; controller keeps the last built MainActivity for tests that
 * rotate or destroy it.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.tabs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

/** What the Me tab's tests share: the app from MainActivity's Me tab, the screens it opens, the server. */
final class MeScreens {
    static final StandInServer server() {
        return StandIn.ensureStarted();
    }

    /**
     * Static, so each meTab call replaces it; only the most recently built MainActivity can be
     * driven through it.
     */
    static ActivityController<MainActivity> controller; // the last meTab()'s

    /** MainActivity on its Me tab, its tabs as a fresh process has them. */
    static MainActivity meTab() {
        tabs();
        // setup carries the activity through create, start and resume, so its views exist before
        // the Me tab button is clicked.
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.findViewById(R.id.rb_me_tab).performClick();
        // Idling lets the tab switch settle before callers read the Me page.
        idle();
        return main;
    }

    /** Taps a view and runs the ReplacFragmentActivity it starts, which must be for that position. */
    static ReplacFragmentActivity open(Activity from, int viewId, int position) {
        from.findViewById(viewId).performClick();
        return started(from, position);
    }

    /** Runs the ReplacFragmentActivity an activity started, which must be for that position. */
    static ReplacFragmentActivity started(Activity from, int position) {
        // If the tap started nothing, the intent is null and getComponent throws, failing the
        // test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReplacFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 makes a missing postion extra fail the check.
        assertEquals(position, intent.getIntExtra("postion", -1));
        // The same intent is handed to the new activity, so it builds the fragment for that
        // position.
        ReplacFragmentActivity screen = Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone and the password into the login screen (pos 11) and taps its log-in button. */
    static void logIn(Activity login, String phone, String password) {
        type(login, R.id.ed_login_phone_fragment, phone);
        type(login, R.id.ed_login_password_fragment, password);
        login.findViewById(R.id.tv_login_button_fragment).performClick();
    }

    /** Registers a user on the stand-in account server, as another phone would. */
    static void registerUser(String phone, String password) throws Exception {
        // First asks the server for a register code, then reads that code back from the server
        // itself to finish the registration. The form is not URL-encoded, so phone and password
        // must not contain & or =.
        post("/usercenter/user/createverify", "telephone=" + phone + "&type=register");
        post("/usercenter/user/register", "telephone=" + phone + "&password=" + password + "&again_password="
                + password + "&verificationcode=" + server().verifyCode(phone, "register"));
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        // Setting doOutput makes the connection send a POST with the form as its body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test; the input stream is closed so the
        // connection is released.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private MeScreens() {
    }
}
