/*
 * Shows a feedback form and sends its values in a URL built from ApiUrls.FEEDBACK_URL through
 * FeedbackRequest, with a FeedbackCallback holding the fragment. The root view is inflated once
 * and reused. initViews must run before bindListeners, which attaches focus and submit listener
 * objects to the fields initViews found. The fragment also watches the content field to show a
 * running character count, and offers regex checks for phone and qq strings plus a keyboard-hiding
 * helper.
 */
package com.zendalia.husngshi.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.request.FeedbackRequest;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.ui.view.dialog.IdeaFeedbackDialog;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈界面
 */

public class IdeaFeedbackFragment extends BaseFragment implements TextWatcher {

    EditText contentEdit,phoneEdit,qqEdit;
    TextView commitView;
    private TextView wordCountView;
    private View rootView;
    private IdeaFeedbackDialog feedbackDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. On reuse it is first detached from
        // its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if(null == rootView){
            rootView = View.inflate(MyApplication.getAppContext(),R.layout.fragment_idea_feedback,null);
            initViews();
            initTitleBar();
            // Runs after initViews because it uses the fields that method found and the dialog it
            // created; the dialog is null when getActivity() returned null.
            bindListeners(feedbackDialog);
        } else {
            ResourceUtils.removeFromParent(rootView);
        }

        return rootView;
    }

    /**
     * 初始化界面中各View
     */
    private void initViews() {
        contentEdit = (EditText) rootView.findViewById(R.id.et_feedback_content);
        contentEdit.addTextChangedListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone_number);
        qqEdit = (EditText) rootView.findViewById(R.id.et_qq_number);
        commitView = (TextView) rootView.findViewById(R.id.tv_commit_idea_feedback);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_word_nums);
        FragmentActivity activity = getActivity();
        if(null != activity){
            feedbackDialog = new IdeaFeedbackDialog(activity);
        }
    }

    /**
     * 绑定View的点击事件
     */
    private void bindListeners(final IdeaFeedbackDialog dialog) {
        // One InputMethodManager is shared by the content and phone focus listeners.
        InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEdit.setOnFocusChangeListener(new FeedbackFocusListener(IdeaFeedbackFragment.this,imm));
        /*手机号View的焦点变化监听*/
        phoneEdit.setOnFocusChangeListener(new FeedbackNumberFocusListener(IdeaFeedbackFragment.this,imm));
        /*提交按钮的点击监听*/
        commitView.setOnClickListener(new FeedbackSubmitListener(IdeaFeedbackFragment.this,dialog));
    }

    /**
     * 执行获取各输入的内容,包装成URL,并发送
     */
    final void submitFeedback(String feedback,String phone,String qq){
        // URLEncoder turns a space into + and a comma into %2C, so "ok, thanks" becomes
        // "ok%2C+thanks".
        String encodedFeedback;
        try {
            // Only the feedback text is encoded. The phone and QQ values go into the URL unencoded.
            encodedFeedback = URLEncoder.encode(feedback,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only for the checked
            // exception; it returns without sending anything.
            e.printStackTrace();
            return;
        }
        // The arguments go in the order feedback, qq, phone, which differs from the parameter
        // order, so FEEDBACK_URL's placeholders must follow that order.
        String url = String.format(ApiUrls.FEEDBACK_URL,encodedFeedback,qq,phone);
        FeedbackRequest request = new FeedbackRequest(MyApplication.getAppContext(), url, new FeedbackCallback(IdeaFeedbackFragment.this));
        request.start();
    }

    /**
     * 初始化标题栏UI的逻辑
     */
    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if(null != activity){
            // The TitleBar is built on the activity with a fixed title and a back listener;
            // nothing is set up when the fragment has no activity.
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle("意见反馈");
            titleBar.setBackBtnEnable(new FeedbackBackListener(IdeaFeedbackFragment.this));
        }
    }

    /**
     * 判断qq号码正确性
     */
    public boolean isValidQq(String qq) {
        //遵守以下规则：1、首位不能为0 2、位数为5-12位
        String qqRegex = "[1-9][0-9]{4,11}";
        // matches requires the whole string to fit the pattern: "10000" passes, while "01234" and
        // any 13-digit number fail. A null qq throws NullPointerException.
        return qq.matches(qqRegex);
    }

    /**
     * 判断手机号码正确性
     */
    public boolean isValidPhone(String phone) {
        //遵守以下规则：11位手机号码 且第一位为1，第二位为3或5或8
        String phoneRegex = "[1][358]\\d{9}";
        // The whole string must be 11 digits: a 1, then 3, 5 or 8, then nine more digits.
        // "13000000000" passes, while "12000000000" and any 10-digit number fail.
        return phone.matches(phoneRegex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the current length against 200, for example "(57/200)"; this method enforces no limit
     * itself.
     */
    @Override
    public void afterTextChanged(Editable s) {
        /*显示已输入的字数*/
        wordCountView.setText("("+s.length()+"/200)");
       /*重新设置光标位置*/
        contentEdit.setSelection(contentEdit.getSelectionStart());
    }

    /**
     * 隐藏软键盘
     */
    void hideKeyboard(IBinder token){
        // A null token does nothing; otherwise getActivity() must be non-null at call time.
        if(token!=null){
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
