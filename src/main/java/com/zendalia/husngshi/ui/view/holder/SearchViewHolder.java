/*
 * Inflates a search bar and checks its input when the button is clicked, showing a toast if the
 * trimmed text is empty.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class SearchViewHolder extends BaseViewHolder implements View.OnClickListener {

    private View searchView;
    private EditText mSearchDetailContent;
    private TextView mSearchDetailBtn;

    public SearchViewHolder() {
        super();
        initView();
    }

    /**
     * Public and also called by the constructor; calling it again inflates a fresh view and drops
     * the one setData already returned.
     */
    public void initView() {
        searchView = UiUtils.inflate(R.layout.search_layout);
        mSearchDetailContent = (EditText) searchView.findViewById(R.id.et_search_detail_content);
        mSearchDetailBtn = (TextView) searchView.findViewById(R.id.tv_search_detail_button);
        mSearchDetailBtn.setOnClickListener(this);
    }

    /**
     * Takes no data; it only hands back the view built by initView.
     */
    public View setData() {
        return searchView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_detail_button:
                // Trimming makes input of only spaces count as empty.
                String contents = mSearchDetailContent.getText().toString().trim();
                if (TextUtils.isEmpty(contents)) {
                    ToastUtils.show(MyApplication.getAppContext(), "请输入收缩内容");
                    return;
                }
                break;
        }
    }
}
