/*
 * Binds recommended match videos, each with a title, winner and loser names, tribe icons and
 * names, world ranks, card grids and a play count, and opens the video's detail screen from a
 * watch button. Rows are recycled through a RecVideoHolder stored in the view tag. Each bind sets
 * a fresh CardIconAdapter on both card grids and a fresh RecVideoClickListener on the watch
 * button. The showRanking flag, fixed at construction, decides whether the recommend badge is
 * shown on every row.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.ui.view.NoScroolGridView;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class RecVideoAdapter extends BaseAdapter {

	private ArrayList<RecVideoBean> videos;
	/**
	 * Package-visible so RecVideoClickListener can start the detail activity from it; when null,
	 * the watch button does nothing.
	 */
	Activity activity;
	/**
	 * GONE rather than INVISIBLE is used when hiding, so the badge takes no space.
	 */
	private boolean showRanking;
	public RecVideoAdapter(ArrayList<RecVideoBean> videos,Activity activity,boolean showRanking) {
		super();
		this.activity = activity;
		this.videos = videos;
		this.showRanking = showRanking;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecVideoBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = UiUtils.inflate(R.layout.home_rec_video_item);
		}
		RecVideoHolder holder = RecVideoHolder.from(convertView);
		RecVideoBean bean = videos.get(position);
		// from never returns null, so only a null bean skips binding; that row then keeps what the
		// recycled view last showed.
		if(holder != null && bean != null) {
			if(showRanking) {
				holder.recommendIcon.setVisibility(View.VISIBLE);
			}else {
				holder.recommendIcon.setVisibility(View.GONE);
			}
			
			holder.title.setText(bean.title);
			holder.winnerName.setText(bean.winner);
			holder.loserName.setText(bean.loser);
			
			// An empty or null icon URL falls back to the default video icon, which also replaces
			// any image left by a recycled row.
			if(TextUtils.isEmpty(bean.winner_tribe_icon)) {
				holder.winnerIcon.setImageResource(R.drawable.defa_video_icon);
			}else {
		    	 ImageLoaderHelper.displayImage(bean.winner_tribe_icon, holder.winnerIcon);
			}
			
			if(TextUtils.isEmpty(bean.loser_tribe_icon)) {
				holder.loserIcon.setImageResource(R.drawable.defa_video_icon);
			}else {
		    	 ImageLoaderHelper.displayImage(bean.loser_tribe_icon, holder.loserIcon);
			}
			
			holder.winnerTribe.setText(bean.winner_tribe);
			holder.loserTribe.setText(bean.loser_tribe);
			// Ranks of 0 or less show the no-ranking text; otherwise the rank is wrapped, e.g. 3
			// becomes 第3名.
			if(bean.winner_world_ranking <= 0) {
				holder.winnerRank.setText("无排名");
			}else {
				holder.winnerRank.setText("第"+bean.winner_world_ranking+"名");
			}
			
			if(bean.loser_world_ranking <= 0) {
				holder.loserRank.setText("无排名");
			}else {
				holder.loserRank.setText("第"+bean.loser_world_ranking+"名");
			}
			holder.playCount.setText(bean.v_cnt);
			
			// Transparent selectors keep the card grids from showing a tap highlight.
			holder.winnerCards.setSelector(android.R.color.transparent);
			holder.loserCards.setSelector(android.R.color.transparent);
			// New adapters are set on every bind, since a recycled row's grids must show this
			// bean's cards.
			holder.winnerCards.setAdapter(new CardIconAdapter(bean.winner_cards));
			holder.loserCards.setAdapter(new CardIconAdapter(bean.loser_cards));
      //卡牌
			
			holder.watchButton.setOnClickListener(new RecVideoClickListener(this, bean));
		}
		
		
		return convertView;
	}

  /**
   * Looks up every row view once per inflated layout; the fields are public so the adapter can
   * bind them directly.
   */
  public static class RecVideoHolder {
    public TextView title;
    public TextView winnerName;
    public TextView loserName;
    public ImageView winnerIcon;
    public ImageView loserIcon;
    public TextView winnerTribe;
    public TextView loserTribe;
    public TextView winnerRank;
    public TextView loserRank;
    public NoScroolGridView winnerCards;
    public NoScroolGridView loserCards;
    public TextView vsText;
    public ImageView recommendIcon;
    public TextView watchButton;
    public TextView playCount;
    
    public RecVideoHolder(View view) {
    	title = (TextView) view.findViewById(R.id.tv_video_name);
    	winnerName = (TextView) view.findViewById(R.id.tv_home_rec_video_lift_title1);
    	loserName = (TextView) view.findViewById(R.id.tv_home_rec_video_right_title2);
    	winnerIcon = (ImageView) view.findViewById(R.id.iv_home_rec_video_left_tubiao1);
    	loserIcon = (ImageView) view.findViewById(R.id.iv_home_rec_video_right_tubiao2);
    	winnerTribe = (TextView) view.findViewById(R.id.tv_home_rec_video_left_name1);
    	loserTribe = (TextView) view.findViewById(R.id.tv_home_rec_vide_right_name2);
    	winnerRank = (TextView) view.findViewById(R.id.tv_home_rec_video_left_paiming1);
    	loserRank = (TextView) view.findViewById(R.id.tv_home_rec_video_right_paiming2);
    	winnerCards = (NoScroolGridView) view.findViewById(R.id.gv_home_rec_video_left1);
    	loserCards = (NoScroolGridView) view.findViewById(R.id.gv_home_rec_video_right2);
    	vsText = (TextView) view.findViewById(R.id.tv_home_rec_video_vs);
    	recommendIcon = (ImageView) view.findViewById(R.id.iv_home_rec_video_tuijian_img);
    	watchButton = (TextView) view.findViewById(R.id.tv_home_rec_video_guanzhan);
    	playCount = (TextView) view.findViewById(R.id.tv_home_rec_video_cishu);
    }
    
    /**
     * Returns the holder kept in the view tag, creating and storing it on first use.
     */
    public static RecVideoHolder from(View convertView) {
   	   RecVideoHolder holder = (RecVideoHolder) convertView.getTag();
   	   if (holder == null) {
   		  holder = new RecVideoHolder(convertView);
   		  convertView.setTag(holder);
   	   }
   	   return holder;
      }
  }
	

}
