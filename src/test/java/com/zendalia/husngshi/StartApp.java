/*
 * Starts the app the way a launcher would and reports what the screen shows. A server is started
 * once before the run. SplashActivity is built, and the activity it starts next is built from the
 * same intent. That screen is optionally switched by the tab and postion system properties, then
 * both clocks run for 4 s. Visible texts of the screen and any dialog it owns are printed. The
 * decor view is drawn, at the 360×640 dp size set by the qualifiers, into target/screen.png, with
 * native graphics so the drawing has real pixels.
 */
package com.zendalia.husngshi;

import static com.zendalia.husngshi.AppTests.run;
import static com.zendalia.husngshi.AppTests.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * README's start command (not a test: run it with -Dtest=StartApp): the stand-in server, the app from
 * its launcher in Robolectric, past the splash; prints the screen's visible texts and writes
 * target/screen.png. -Dtab=N checks a main tab, -Dpostion=N opens that screen in ReplacFragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @BeforeClass
    public static void server() {
        // The server must be running before any activity asks for data, and its address is printed
        // for reference.
        System.out.println("stand-in server: " + StandIn.ensureStarted().url());
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real time and the looper clock both advance, so the splash's delayed start can fire; the
        // wait fails after 10 s.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen's class is loaded from the intent's component name, and asSubclass
        // throws if it is not an Activity. It is built with the same intent, so its extras arrive.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        String tab = System.getProperty("tab");
        if (tab != null) {
            ((RadioGroup) screen.findViewById(R.id.rg_group)).getChildAt(Integer.parseInt(tab)).performClick();
        }
        String postion = System.getProperty("postion");
        if (postion != null) {
            // The screen is replaced by ReplacFragmentActivity at that position, so the printing
            // and the picture below show it instead.
            Intent intent = new Intent(screen, ReplacFragmentActivity.class)
                    .putExtra(ReplacFragmentActivity.POSITION_EXTRA, Integer.parseInt(postion));
            screen = Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
        }
        // Four seconds on both clocks lets network answers and the delays they post settle before
        // anything is printed.
        run(4000);
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to the splash or another activity, so it is printed only
        // when its context unwraps to this screen.
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == screen) {
            System.out.println("dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView());
        }
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if target
        // does not exist.
        File png = new File("target", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Context owner(Context context) {
        // Dialog contexts are often wrappers around the activity, so wrappers are peeled off until
        // an Activity or a plain context remains.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void print(View view) {
        // Returning here also skips every child, so nothing inside a hidden or off-screen group is
        // printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print as well, depth-first in
        // child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
