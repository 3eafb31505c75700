/*
 * Lists saved card groups. Each row's icons come from splitting the group's comma-separated
 * cards_id and loading each id's picture into one of eight ImageViews, and its date comes from
 * ctime. A CardGroupViewHolder in the row's tag caches the views. Taps on a row's delete area go
 * through CardGroupDeleteClickListener, which reads this adapter's listener and passes the row
 * position and the group's card_url.
 */
package com.zendalia.husngshi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per saved card group: up to eight card icons, the group name, the save date and a delete
 * area.
 */
public class MyCardGroupAdapter extends BaseAdapter {

    public interface OnCardGroupClickListener {
        public void onCardGroupClick(CardInfoGroup group);
    }

    /**
     * Called by CardGroupDeleteClickListener with the tapped view, the row position captured at
     * bind, and the group's card_url.
     */
    public interface OnCardClickListener {
        public void onCardClick(View view, int position, String card_url);
    }

    /**
     * Package-private so CardGroupDeleteClickListener can read it; null means taps on the delete
     * area do nothing.
     */
    OnCardClickListener listener;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * The initial empty list is always replaced in the constructor, and a null argument makes
     * getCount throw.
     */
    private List<CardInfoGroup> cardGroups = new ArrayList<CardInfoGroup>();
    /**
     * A width in pixels, as LayoutParams takes it, given to the right part of every row.
     */
    private int columnWidth = 0;

    /**
     * The list is kept by reference; changes made by the caller show only after
     * notifyDataSetChanged.
     */
    public MyCardGroupAdapter(List<CardInfoGroup> cardGroups, int columnWidth) {
        this.cardGroups = cardGroups;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return cardGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CardInfoGroup.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated with no parent, so the root's own layout params from the XML are
        // not applied.
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getAppContext(), R.layout.my_card_group_item, null);
        }

        // Looks the holder up in the row's tag and creates it on first use, so findViewById runs
        // once per row view.
        CardGroupViewHolder holder = CardGroupViewHolder.from(convertView);
        // Reads the caller's list at this position; an index past its end throws
        // IndexOutOfBoundsException.
        CardInfoGroup group = cardGroups.get(position);
        // cards_id is read on every bind; "3,7," splits into two ids because split drops trailing
        // empty strings.
        String ids = group.cards_id;
        // cards_id is a comma-separated id list, for example "3,7,12" gives three ids. A null
        // value throws here.
        String[] allId = ids.split(",");

        // Icons past the id count are not cleared, so a recycled row keeps the images it showed
        // before.
        for (int i = 0; i < allId.length; i++) { // display card images
            // Each id fills ApiUrls.PICTURE_URL through String.format to make the image address,
            // and index i picks the icon slot through getIconView.
            ImageLoaderHelper.displayImage(String.format(ApiUrls.PICTURE_URL, allId[i]), holder.getIconView(i));
        }

        // set each item layout size
        LinearLayout.LayoutParams leftItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Layout params are reset on every bind, so a recycled row always gets the current
        // columnWidth.
        holder.leftItem.setLayoutParams(leftItemParams);

        // The right part is fixed at columnWidth; the left part fills what is left.
        LinearLayout.LayoutParams rightItemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightItem.setLayoutParams(rightItemParams);

        // The title and date are always rewritten, unlike icon slots past the id count.
        holder.titleView.setText(group.name);
        // ctime is used directly as epoch milliseconds, in the default time zone.
        Date date = new Date(group.ctime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(date);
        holder.saveTimeView.setText("保存日期 : " + time);

        // A new listener on every bind, so a recycled row reports its current position and group.
        holder.deleteLayout.setOnClickListener(new CardGroupDeleteClickListener(this, position, group));
        return convertView;
    }

    /**
     * Created once per row view and kept in the view's tag.
     */
    static class CardGroupViewHolder {
        /**
         * leftItem and rightItem get new LayoutParams on every bind: the first fills the row, and
         * the second is columnWidth wide.
         */
        private RelativeLayout leftItem;
        private RelativeLayout rightItem;
        private TextView titleView;
        /**
         * The view that receives a CardGroupDeleteClickListener on each bind.
         */
        private LinearLayout deleteLayout;
        private TextView saveTimeView;
        /**
         * The eight icon slots, reached by index only through getIconView.
         */
        private ImageView iconOne;
        private ImageView iconTwo;
        private ImageView iconThree;
        private ImageView iconFour;
        private ImageView iconFive;
        private ImageView iconSix;
        private ImageView iconSeven;
        private ImageView iconEight;
        private LinearLayout itemLayout;

        /**
         * Each lookup returns null if my_card_group_item lacks that id, and the later use of that
         * field then throws NullPointerException.
         */
        public CardGroupViewHolder(View item) {
            leftItem = (RelativeLayout) item.findViewById(R.id.rl_item_left);
            rightItem = (RelativeLayout) item.findViewById(R.id.rl_item_right);
            titleView = (TextView) item.findViewById(R.id.tv_card_group_title);
            deleteLayout = (LinearLayout) item.findViewById(R.id.ll_delete);
            saveTimeView = (TextView) item.findViewById(R.id.tv_save_time);
            iconOne = (ImageView) item.findViewById(R.id.iv_card_group_icon_one);
            iconTwo = (ImageView) item.findViewById(R.id.iv_card_group_icon_two);
            iconThree = (ImageView) item.findViewById(R.id.iv_card_group_icon_three);
            iconFour = (ImageView) item.findViewById(R.id.iv_card_group_icon_four);
            iconFive = (ImageView) item.findViewById(R.id.iv_card_group_icon_five);
            iconSix = (ImageView) item.findViewById(R.id.iv_card_group_icon_six);
            iconSeven = (ImageView) item.findViewById(R.id.iv_card_group_icon_seven);
            iconEight = (ImageView) item.findViewById(R.id.iv_card_group_icon_eight);
            itemLayout = (LinearLayout) item.findViewById(R.id.ll_my_card_group_item);
        }

        /**
         * Maps 0 to 7 onto the eight icons. Any other index returns the first icon, so a ninth id
         * draws over it.
         */
        public ImageView getIconView(int position) {
            ImageView iconView;
            switch (position) {
                case 0:
                    iconView = iconOne;
                    break;
                case 1:
                    iconView = iconTwo;
                    break;
                case 2:
                    iconView = iconThree;
                    break;
                case 3:
                    iconView = iconFour;
                    break;
                case 4:
                    iconView = iconFive;
                    break;
                case 5:
                    iconView = iconSix;
                    break;
                case 6:
                    iconView = iconSeven;
                    break;
                case 7:
                    iconView = iconEight;
                    break;

                default:
                    iconView = iconOne;
                    break;
            }
            return iconView;
        }

        public static CardGroupViewHolder from(View convertView) {
            // The tag must be either null or a holder. Any other tag type throws
            // ClassCastException.
            CardGroupViewHolder holder = (CardGroupViewHolder) convertView.getTag();
            if (null == holder) {
                holder = new CardGroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
