/*
 * Base FrameLayout that stacks four pages (loading, error, empty and the subclass's success view)
 * and shows exactly one of them according to its state field. A subclass supplies the request URL,
 * the success view and the handling of loaded data. initViews must run once before anything calls
 * updateViews. loadData sends the request through DataLoader with a StateLoadCallback, which sets
 * the state and calls onDataLoaded before posting the redraw. The retry buttons on the error and
 * empty pages reset the state to loading and call loadData again.
 */
package com.zendalia.husngshi.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zendalia.husngshi.content.net.DataLoader;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.List;

public abstract class StateLayout extends FrameLayout {

    /**
     * 加载中界面
     */
    private View loadingView;
    /**
     * 错误界面
     */
    private View errorView;
    /**
     * 成功界面
     */
    private View successView;
    /**
     * 空界面
     */
    private View emptyView;

    /**
     * 当前的状态
     */
    State state = State.STATE_LOADING;
    /**
     * 上下文
     */
    private Context context;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews is left to the subclass, which calls it once its own fields are set.
        this.context = context;
    }

    /**
     * 初始化UI对象
     */
    void initViews() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        if (loadingView == null) {// 保证loadingView不为空
            loadingView = View.inflate(getContext(), R.layout.pager_loading,
                    null);
        }
        // All pages fill the layout and overlap. Adding the same child again would throw, because
        // it already has a parent, so initViews must run only once.
        addView(loadingView, params);

        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.pager_error, null);
            // 重新加载按钮
            Button btnReload = (Button) errorView
                    .findViewById(R.id.btn_contentpager);

            // The reload button on the error page and the button on the empty page both restart
            // loading through this layout.
            btnReload.setOnClickListener(new RetryLoadingListener(this));

        }
        addView(errorView, params);

        if (emptyView == null) { // 保证指针不为空
            emptyView = View.inflate(getContext(), R.layout.pager_empty, null);
            Button viewById = (Button) emptyView
                    .findViewById(R.id.btn_contentpager_empty);

            viewById.setOnClickListener(new EmptyRetryListener(this));
        }

        addView(emptyView, params);

        // 对象为空的时候来加载
        // 因为子对象需要实现，所以实现成抽象方法
        if (successView == null) {
            successView = createSuccessView();
        }

        // createSuccessView must return a view; a null result stops initialisation with
        // IllegalArgumentException before the view is added.
        if (successView == null) {
            throw new IllegalArgumentException(
                    "加载成功页面的方法必须实现getSuccessView()");
        }
        // successView不为空时
        addView(successView, params);

        // Shows the page for the current state, which starts as loading.
        updateViews();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 网络加载数据
        DataLoader loader = new DataLoader(context, getRequestUrl(),
                new StateLoadCallback(this));
        // Each call creates a new loader and a new StateLoadCallback, so every retry click issues
        // its own request.
        loader.load();
    }

    /**
     * 获取REUQEST的URL,因为子对象的REQUEST都不一样，所以实现成抽象方法
     */
    protected abstract String getRequestUrl();

    /**
     * 加载数据完成后的操作，因为每个子对象操作不一样，所以实现成抽象的
     *
     * @param data
     */
    protected abstract void onDataLoaded(String data);

    /**
     * 决定状态，默认是这样的情况
     *
     * @param data
     * @return
     */
    protected State resolveState(Object data) {
        // Default mapping: null or an empty List gives STATE_ERROR, and a non-empty List or any
        // other object gives STATE_SUCCESS. For example, an empty string yields STATE_SUCCESS
        // because it is not a List. STATE_EMPTY is never returned here.
        if (data != null) {
            if (data instanceof List) {
                List list = (List) data;
                if (list.size() == 0) {
                    return State.STATE_ERROR;
                } else {
                    return State.STATE_SUCCESS;
                }
            } else {
                return State.STATE_SUCCESS;
            }
        } else {
            return State.STATE_ERROR;
        }
    }

    /**
     * 刷新界面,根据state的值来显示哪个界面
     */
    final void updateViews() {
        // 先隐藏所有界面
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Hiding every page first leaves at most one page visible, even if the state has not
        // changed. The four views are null until initViews has run.
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                successView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 显示空界面
     */
    protected void setEmptyState(boolean isEmpty) {
        // Passing false switches to the loading page, not the success page.
        if (isEmpty) {
            state = State.STATE_EMPTY;
        } else {
            state = State.STATE_LOADING;
        }
        updateViews();
    }

    /**
     * 由于出现成功界面对象不确定，所以由子对象实现，必须实现此方法
     *
     * @return
     */
    protected abstract View createSuccessView();

    /**
     * 定义状态的枚举
     */
    public static enum State {
        /**
         * The codes follow declaration order from 0 to 3 and are only exposed through getCode.
         */
        STATE_LOADING(0), STATE_SUCCESS(1), STATE_ERROR(2), STATE_EMPTY(3);

        private int code;

        /**
         * @param code
         */
        private State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static State fromName(String name) {
            // Enum.valueOf needs the exact constant name, such as "STATE_EMPTY", and throws
            // IllegalArgumentException for any other string.
            return Enum.valueOf(State.class, name);
        }

        public static State[] allValues() {
            // Returns the constants in declaration order, the same as values().
            return State.class.getEnumConstants();
        }
    }

}
