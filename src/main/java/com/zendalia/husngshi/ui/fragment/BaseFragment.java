/*
 * Base fragment whose onResume calls the onResumeData hook; setExtras does nothing and
 * isRefreshable returns true unless a subclass overrides them.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    protected void onResumeData() {
    }

    public void setExtras(Bundle extras){
    }
    
    public boolean isRefreshable() {
        return true;
    }
}
