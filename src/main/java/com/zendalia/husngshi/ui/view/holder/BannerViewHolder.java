/*
 * Shows a looping image banner. The pager claims Integer.MAX_VALUE pages and maps each position
 * onto the data list by modulo, so swiping and auto-play never reach an end. Page image views are
 * recycled through a cache that destroyItem fills and instantiateItem drains. AutoPlayRunnable
 * posts itself through ResourceUtils to step one page every five seconds while more than one item
 * is shown, and page changes keep the indicator dot in step. setData must store a non-empty list
 * before any page is built, because the modulo divides by the list's size.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.ui.fragment.StateLayout.State;
import com.zendalia.husngshi.ui.view.IndicatorView;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseViewHolder implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;
    private static final int INTERVAL_TIME = 5000;
    private ArrayList<HomepagInfo.HjItemInfo> data;
    /**
     * Image views taken off the pager wait here for reuse. Each one keeps the click listener and
     * scale type it was given when it was made.
     */
    private List<ImageView> mViewCache = new ArrayList<>();
    private BannerPagerAdapter mAdaper;
    @ViewInject(R.id.banner_pv)
    private ViewPager mViewPager;
    @ViewInject(R.id.banner_indicator)
    private IndicatorView mIndicator;

    public interface OnBannerViewClickListener {
        public void OnBannerViewClick(HomepagInfo.HjItemInfo info);
    }

    private OnBannerViewClickListener clickListener;


    public BannerViewHolder(OnBannerViewClickListener listener) {
        this.clickListener = listener;
        initBanner();
    }

    public void initBanner() {
        rootView = UiUtils.inflate(R.layout.view_banner_layout);
        // Injection fills mViewPager and mIndicator, so it has to run before the listener setup
        // below.
        ViewUtils.inject(this, rootView);
        mViewPager.setOnPageChangeListener(this);
        mAutoPlayRunnable = new AutoPlayRunnable();
        mViewPager.setOnTouchListener(new BannerTouchListener(this));
        mIndicator.setInterval(5);
        mIndicator.setIndicatorDrawable(UiUtils.getDrawable(R.drawable.banner_dot_selector));
    }

    public View setData(ArrayList<HomepagInfo.HjItemInfo> list) {

        // A null or empty list returns the view as it was, leaving the earlier data and auto-play
        // untouched.
        if (!checkData(list).equals(State.STATE_SUCCESS)) {
            return rootView;
        }
        // Stopping first clears the running flag and any pending post, so the start below
        // schedules one fresh delay for the new data.
        mAutoPlayRunnable.stop();
        this.data = list;
        mIndicator.setCount(list.size());
        if (mAdaper == null) {
            mAdaper = new BannerPagerAdapter();
            mViewPager.setAdapter(mAdaper);
        } else {
            mAdaper.notifyDataSetChanged();
        }
        // The indicator follows the page the pager stays on.
        mIndicator.setSelection(mViewPager.getCurrentItem() % list.size());
        // A single image does not rotate, and the stop above has already halted any earlier
        // auto-play.
        if (list.size() > 1) {
            mAutoPlayRunnable.start();
        }
        return rootView;
    }

    @Override
    public void onPageSelected(int position) {

        // Positions grow without bound, so the dot is the remainder: page 7 with 3 items selects
        // dot 1.
        mIndicator.setSelection(position % data.size());

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class BannerPagerAdapter extends PagerAdapter {
        private static final String TAG = "MyBannerAdaper";

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;//让其滑动无极限
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //从缓存中获取ImageView
            ImageView mImageView;
            if (mViewCache.size() > 0) {
                mImageView = mViewCache.remove(0);
            } else {
                mImageView = new ImageView(MyApplication.getAppContext());
                mImageView.setOnClickListener(BannerViewHolder.this);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // This uses the same mapping as the indicator: position 4 with 3 images shows image 1.
            int index = position % data.size();

            // If loading throws, the default icon is shown instead.
            try {
                ImageLoaderHelper.displayImage(data.get(index).img, mImageView);
            } catch (Exception e) {
                mImageView.setImageResource(R.drawable.default_icon);
            }
            container.addView(mImageView, 0);
            return mImageView;
        }

        // Pages already built are made again, so new data shows its own images.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null || !(object instanceof ImageView)) {
                return;
            }
            ImageView view = (ImageView) object;
            container.removeView(view);
            // Removed views go back to the cache, so the next instantiateItem reuses them.
            mViewCache.add(view);

        }

    }

    AutoPlayRunnable mAutoPlayRunnable;

    class AutoPlayRunnable implements Runnable {
        /**
         * This flag guards start and stop, so repeated calls do not queue a second copy of this
         * runnable.
         */
        private boolean running = false;

        private int interval = INTERVAL_TIME;

        public void start() {
            if (!running) {
                running = true;
                ResourceUtils.removeCallbacks(this);
                ResourceUtils.postDelayed(this, interval);
            }
        }

        public void stop() {
            if (running) {
                ResourceUtils.removeCallbacks(this);
                running = false;
            }
        }

        @Override
        public void run() {
            // If a run still arrives after stop(), the flag check makes it do nothing. Otherwise
            // the runnable re-posts itself, which forms the five-second loop.
            if (running) {
                ResourceUtils.removeCallbacks(this);
                int curr = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(curr + 1, true);
                ResourceUtils.postDelayed(this, interval);
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The tapped view is not used. The item comes from the pager's current page, taken by
        // modulo.
        HomepagInfo.HjItemInfo info = data.get(mViewPager.getCurrentItem() % data.size());
        clickListener.OnBannerViewClick(info);
    }


}
