/*
 * Turns a screen position into a fragment. The overload without extras caches positions 0 to 3 in
 * the static fragments map, so each main tab keeps a single instance. Every other position, and
 * every call that brings extras, gets a new fragment. Positions 4 and 18, and anything outside 0
 * to 22, have no screen and give null. The extras overload calls setExtras before returning, so
 * the fragment has its data before its view is created.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * 按位置（Intent 的 "postion"）创建 Fragment。
 * <p>
 * 0 首页 HomeFragment，1 视频 VideoFragment，2 卡组模拟器 CardSimulatorFragment，3 我的 MeFragment：
 * MainActivity 的四个 tab，缓存在 fragments 里，MainActivity 销毁时清空。
 * <p>
 * 其余的在 ReplacFragmentActivity 里打开，每次新建：5 卡牌数据库 CardDatabaseFragment，6 辅助工具
 * AssistFragment，7 标签列表 ListPageFragment，8 攻略 GameStrategyFragment，9 搜索 SearchArticleFragment，
 * 10 专辑 SubjectFragment，11 登录 LoginFragment，12 忘记密码 ForgotPasswordFragment，13 设置新密码
 * ChangePasswordFragment，14 注册 RegisterFragment，15 我的卡组 MyCardGroupFragment，16 我的收藏
 * MyCollectFragment，17 意见反馈 IdeaFeedbackFragment，19 最新资讯 ListMoreFragment，20 流派
 * SchoolTypeFragment，21 游戏推荐 GameAndStrategyFragment，22 全部视频 CelebrityFightFragment。
 */
public class FragmentFactory {

    /**
     * 主界面 tab 的个数，这些位置的 Fragment 被缓存
     */
    private static final int TAB_COUNT = 4;

    /**
     * Public and static, so cached tabs outlive any one activity until a caller clears the map;
     * createFragment rebuilds the map if it has been set to null.
     */
    public static HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    /**
     * tab 的位置返回缓存的同一个 Fragment，其余位置每次新建；没有的位置返回 null
     */
    public static Fragment createFragment(int position) {
        // Example: position 5 skips the cache and returns a new CardDatabaseFragment on every
        // call, and position -1 returns null.
        if (position < 0 || position >= TAB_COUNT) {
            return newFragment(position);
        }
        if (fragments == null) {
            fragments = new HashMap<Integer, Fragment>();
        }
        Fragment fragment = fragments.get(position);
        // The first call for a tab creates and stores it, and later calls return that same object;
        // two calls with 1 give the same VideoFragment.
        if (fragment == null) {
            fragment = newFragment(position);
            if (fragment != null) {
                fragments.put(position, fragment);
            }
        }
        return fragment;
    }

    /**
     * 新建并在创建视图前交给它 extras
     */
    public static Fragment createFragment(int position, Bundle extras) {
        // This overload never reads the cache, even for positions 0 to 3, so a tab created here is
        // separate from the cached one.
        Fragment fragment = newFragment(position);
        // A null result, or a fragment that is not a BaseFragment, is returned without receiving
        // the extras.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setExtras(extras);
        }
        return fragment;
    }

    private static Fragment newFragment(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new VideoFragment();
            case 2:
                return new CardSimulatorFragment();
            case 3:
                return new MeFragment();
            case 5:
                return new CardDatabaseFragment();
            case 6:
                return new AssistFragment();
            case 7:
                return new ListPageFragment();
            case 8:
                return new GameStrategyFragment();
            case 9:
                return new SearchArticleFragment();
            case 10:
                return new SubjectFragment();
            case 11:
                return new LoginFragment();
            case 12:
                return new ForgotPasswordFragment();
            case 13:
                return new ChangePasswordFragment();
            case 14:
                return new RegisterFragment();
            case 15:
                return new MyCardGroupFragment();
            case 16:
                return new MyCollectFragment();
            case 17:
                return new IdeaFeedbackFragment();
            case 19:
                return new ListMoreFragment();
            case 20:
                return new SchoolTypeFragment();
            case 21:
                return new GameAndStrategyFragment();
            case 22:
                return new CelebrityFightFragment();
            default:
                return null;
        }
    }
}
