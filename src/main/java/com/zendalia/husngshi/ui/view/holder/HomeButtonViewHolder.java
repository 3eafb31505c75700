/*
 * Inflates a row of two buttons, each of which opens ReplacFragmentActivity. The "postion" extra
 * tells that activity which screen to show: 5 for the card database button, sent along with the
 * card type list, and 8 for the strategy button, sent with nothing else. getButtonView returns the
 * inflated row for the caller to place.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendalia.husngshi.mode.Home_Tags_Bean;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class HomeButtonViewHolder implements View.OnClickListener {

    private View view;

    public HomeButtonViewHolder(Activity mAc, ArrayList<Home_Tags_Bean> mCard_types) {
        this.mAc = mAc;
        this.mCard_types = mCard_types;
        initView();
    }

    private Activity mAc;
    private ArrayList<Home_Tags_Bean> mCard_types;
    private ArrayList<Home_Tags_Bean> mVideo_class;

    private void initView() {

        view = UiUtils.inflate(R.layout.view_button_layout);
        TextView mCardDatabase = (TextView) view.findViewById(R.id.tv_card_database_button);
        TextView mStategy = (TextView) view.findViewById(R.id.tv_stategy_button);
        mCardDatabase.setOnClickListener(this);
        mStategy.setOnClickListener(this);


    }

    public View getButtonView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // With no activity given, taps do nothing.
        if (mAc != null) {
            intent = new Intent(mAc, ReplacFragmentActivity.class);
            switch (v.getId()) {
                case R.id.tv_card_database_button:
                    intent.putExtra("postion", 5);
                    // The list is stored under the key "5", the same number as the position value
                    // sent with it.
                    intent.putExtra("5", mCard_types);
                    mAc.startActivity(intent);
                    break;
                case R.id.tv_stategy_button:
                    if (mAc != null) {
                        Intent intent1 = new Intent(mAc, ReplacFragmentActivity.class);
                        intent1.putExtra("postion", 8);
                        mAc.startActivity(intent1);
                    }
                    break;

                default:
                    break;
            }
        }
    }


}
