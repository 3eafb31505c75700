/*
 * Builds a tabbed screen for a single tag item taken from the arguments: a search box sits above a
 * ViewPager whose pages come from HomepageTabsAdapter. setExtras has to run before onCreateView,
 * because initViews reads the item from that Bundle and bindTabs does nothing without it.
 * Selecting a tab calls loadIfNeeded on that page's AbsNetFragment. Per-tab ListInfo objects live
 * in a SparseArray keyed by position and are reached through get and set. A search saves the
 * trimmed query to preferences, opens a search screen and empties the box.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.ListInfo;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.adapter.HomepageTabsAdapter;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * Shows the tabs of one tag item in a ViewPager, with a search box above them. It also serves as
 * the ItemAccessor that keeps ListInfo per tab position.
 */
public class ListPageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, TextView.OnEditorActionListener,
		ItemAccessor {

	private HomepagInfo.HjItemInfo tagItem;
	public static final String TAGS_KEY = "tags";
	private ViewPager viewPager;
	private PagerTab pagerTab;
	private HomepageTabsAdapter adapter;
	private View rootView;
	/**
	 * Entries exist only for positions passed to set or putListInfo. Asking for any other position
	 * returns null.
	 */
	private SparseArray<ListInfo> listInfos = new SparseArray<ListInfo>();
	private Bundle arguments;
	private EditText searchInput;
	private TextView searchButton;

	//按位置缓存的列表数据
	@Override
	public Object get(int position) {
		return getListInfo(position);
	}

	@Override
	public void set(int position, Object item) {
		// item must be a ListInfo. Any other type throws ClassCastException.
		putListInfo(position, (ListInfo) item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// Any failure while inflating or binding replaces the whole layout with a blank
			// TextView.
			rootView = UiUtils.inflate(R.layout.fragment_list_page_layout);
			pagerTab = (PagerTab) rootView.findViewById(R.id.pt_lv_list_info);
			viewPager = (ViewPager) rootView.findViewById(R.id.vp_list_content);
			initViews();
			bindTabs();
		} catch (Exception e) {
			return new TextView(MyApplication.getAppContext());
		}
		return rootView;
	}

	private void initViews() {
		if (arguments != null) {
			// The key is spelled "postion", and the int selects the Bundle entry holding the item.
			// For example, 3 reads the Serializable under "3". A missing entry leaves tagItem
			// null.
			int position = arguments
					.getInt("postion",0);
			tagItem = (HomepagInfo.HjItemInfo) arguments.getSerializable(""+position);
		}
	}

	@Override
	public void setExtras(Bundle bundle) {
		this.arguments = bundle;
	}

	@Override
	protected void onResumeData() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			TitleBar titleBar = new TitleBar(activity);
			// Without a tag item, the title bar gets neither a title nor a back button.
			if (tagItem != null) {
				titleBar.setTitle(tagItem.title);
				titleBar.setBackBtnEnable(new ListPageBackListener(this, activity));
			}
		}
	}

	private void bindTabs() {
		// With no tag item, the search box, the button and the pager adapter are never wired.
		if (tagItem == null) {
			return;
		}
		//搜索框
		searchInput = (EditText) rootView.findViewById(R.id.ed_search);
		searchButton = (TextView) rootView.findViewById(R.id.tv_search_button);
		searchInput.setOnEditorActionListener(this);
		searchButton.setOnClickListener(this);
		
		adapter = new HomepageTabsAdapter(tagItem, getFragmentManager());
		viewPager.setAdapter(adapter);
		// The tab strip appears only when there are two or more tags. With null, zero or one tag,
		// it is hidden and the pager's top margin is set to 0. That cast requires the pager's
		// layout params to be RelativeLayout ones.
		if (tagItem.tags != null && tagItem.tags.size() != 1
				&& tagItem.tags.size() != 0) {
			pagerTab.setVisibility(View.VISIBLE);
			pagerTab.setOnPageChangeListener(this);
			pagerTab.setViewPager(viewPager);
		} else {
			pagerTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			layoutParams.topMargin = 0;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 页面跳转时执行的方法
	 */
	@Override
	public void onPageSelected(int position) {
		// Each adapter page is cast to AbsNetFragment, so any other type throws
		// ClassCastException. This listener is registered only in the two-or-more-tags branch of
		// bindTabs.
		Object item = adapter.getItem(position);
		AbsNetFragment fragment = (AbsNetFragment) item;
		fragment.loadIfNeeded();
	}

	public void putListInfo(int position, ListInfo listInfo) {
		listInfos.put(position, listInfo);
	}

	public ListInfo getListInfo(int position) {
		return listInfos.get(position);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The IME search action or an Enter key triggers a search. Any other action returns false,
		// so the editor handles it as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// an Enter key comes down and up: one search, on the down
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				performSearch();
				hideKeyboard();
			}
			return true;
		}
		return false;
	}

	/**
	 * 执行搜索
	 */
	public void performSearch() {
		Activity activity = getActivity();
		if (activity != null) {
			Log.e("Main", "准备获取搜索词");
			Log.e("Main", "mEditText = " + searchInput);
			// 保存搜索词
			PrefsUtils.putString("search_word", searchInput
					.getText().toString().trim());
			// 启动搜索页面
			Intent intent = new Intent(activity, ReplacFragmentActivity.class);
			// The search screen is chosen with "postion" 9 and the extra "9". The query is not put
			// in the intent; it travels through the "search_word" preference saved above.
			intent.putExtra("postion", 9);
			intent.putExtra("9", "文章");
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			// The box is cleared only after the preference is written and the screen started, so
			// the saved word is kept.
			searchInput.setText("");
		}
	}

	private void hideKeyboard() {
		Activity activity = getActivity();
		if (activity != null) {
			// 隐藏键盘事件
			try {
				// Hides the soft keyboard of the current window. Any exception is printed and
				// logged, and the search still stands.
				Window window = activity.getWindow();
				if (window != null) {
					View view = window.peekDecorView();
					InputMethodManager imm = MyApplication
							.getInputMethodManager();
					IBinder binder = view.getWindowToken();
					if (view != null && imm != null && binder != null) {
						imm.hideSoftInputFromWindow(binder, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getLogger("CompoundFragment").error("隐藏虚拟键盘出错");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button behaves like the keyboard search action: it searches, then hides the
		// keyboard.
		case R.id.tv_search_button:
			performSearch();
			hideKeyboard();
			break;

		default:
			break;
		}
	}
}
