/*
 * Drives the feedback screen opened from the Me tab through its own views, then checks what
 * reaches the StandInServer at FEEDBACK. Each test opens one screen and submits on it several
 * times, so the hint dialog and the toasts carry over between submissions. The server is shared
 * with other tests, so each request count is read as a baseline before it is compared.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static com.zendalia.husngshi.ui.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.dialog.IdeaFeedbackDialog;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J17: feedback (pos 17) from the Me tab: its length dialog, the contact checks, the submit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String FEEDBACK = "/apk/report/feedback";
    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = server();
    }

    private static ReplacFragmentActivity feedback() {
        return open(meTab(), R.id.rl_idea_feedback, 17);
    }

    /**
     * Sets all three fields on every call, empty ones too, so text from an earlier submit on the
     * same screen never lingers. It then taps commit and returns the latest toast, which is an
     * older toast when this submit showed none.
     */
    private static String submit(ReplacFragmentActivity screen, String content, String phone, String qq) {
        type(screen, R.id.et_feedback_content, content);
        type(screen, R.id.et_phone_number, phone);
        type(screen, R.id.et_qq_number, qq);
        screen.findViewById(R.id.tv_commit_idea_feedback).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackRefusesTooShortOrLongAndSendsEachFieldInItsPlace() {
        ReplacFragmentActivity screen = feedback();
        // Four characters is one below the five-character minimum, so an IdeaFeedbackDialog
        // appears and no request is sent.
        submit(screen, "四个字呢", "", "");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof IdeaFeedbackDialog && hint.isShowing());
        assertEquals("反馈内容不能少于5个字", text(hint, R.id.tv_hint_content));
        hint.findViewById(R.id.tv_confirm).performClick();
        assertFalse(hint.isShowing());

        // 201 copies of one character, one over the 200 limit: the counter reads (201/200) and the
        // same dialog object is shown again with the other message, so hint is not fetched anew.
        submit(screen, new String(new char[201]).replace('\0', '长'), "", "");
        assertEquals("(201/200)", text(screen, R.id.tv_word_nums));
        assertEquals("反馈内容不能超过200个字", text(hint, R.id.tv_hint_content));
        assertTrue(hint.isShowing());

        // Baseline, because other tests add to the same server's counts; the ampersand in the
        // content checks that the text arrives whole in its own field.
        int sent = server.count(FEEDBACK);
        submit(screen, "卡组页面很好用 & 快", "13800138000", "123456");
        // Success finishes the screen, so waiting on isFinishing lets the reply land before the
        // count and fields are read.
        waitFor(screen::isFinishing);
        assertEquals(sent + 1, server.count(FEEDBACK));
        Map<String, String> got = server.last(FEEDBACK);
        assertEquals("卡组页面很好用 & 快", got.get("content"));
        assertEquals("123456", got.get("qq"));
        assertEquals("13800138000", got.get("mobile"));
        assertEquals("提交成功,感谢您提出的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    /** A contact given must pass its check (the QQ number's first when both are); none given sends at once. */
    @Test
    public void contactChecksRefuseABadPhoneOrQq() {
        ReplacFragmentActivity screen = feedback();
        int sent = server.count(FEEDBACK);
        String phone = "请填写正确的手机号码或者置空";
        String qq = "请填写正确的QQ号码或者置空";
        // Expected: an 11-digit phone starting 178 and a qq of 01234 are refused; with both bad,
        // the qq message wins; 12345 passes as qq, so the 10-digit phone is what is reported; none
        // of these reaches the server.
        assertEquals(phone, submit(screen, "五个字的话", "17800138000", ""));
        assertEquals(qq, submit(screen, "五个字的话", "", "01234"));
        assertEquals(qq, submit(screen, "五个字的话", "1380013800", "1234"));
        assertEquals(phone, submit(screen, "五个字的话", "1380013800", "12345"));
        assertEquals(sent, server.count(FEEDBACK));

        // With both contacts empty the checks are skipped and the request goes out, still carrying
        // qq as an empty string.
        submit(screen, "五个字的话", "", "");
        waitFor(() -> server.count(FEEDBACK) == sent + 1);
        assertEquals("", server.last(FEEDBACK).get("qq"));
    }
}
