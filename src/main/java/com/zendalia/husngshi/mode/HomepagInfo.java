/*
 * Homepage payload holding banners, keyed items, articles, grouped card sets, a recommended card
 * group, recommended videos and games, card type tags and classes. Every collection starts empty
 * and rec_card_group starts as a new CardInfoGroup; card_types is the exception and stays null
 * until assigned. HjItemInfo is the shared item record, also used by AssistFragmentBean and
 * ListInfo. It is an inner, non-static class, so constructing it with new needs a HomepagInfo
 * instance.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HomepagInfo {
    public HjItemInfo album_info;
    public int hasmore;
    public ArrayList<HjItemInfo> banner_list = new ArrayList<HjItemInfo>();
    /**
     * Items are found by string key, and putting a repeated key keeps only the last item.
     */
    public HashMap<String, HjItemInfo> list = new HashMap<String, HjItemInfo>();
    public ArrayList<HjItemInfo> article_list = new ArrayList<HjItemInfo>();
    /**
     * Each key maps to its own list of card groups; the map starts with no keys.
     */
    public HashMap<String, ArrayList<CardInfoGroup>> classic_group_list = new HashMap<String, ArrayList<CardInfoGroup>>();
    public CardInfoGroup rec_card_group = new CardInfoGroup();
    public ArrayList<RecVideoBean> recvideo_list = new ArrayList<RecVideoBean>();
    public ArrayList<GameInfoBean> rec_game = new ArrayList<GameInfoBean>();
    public ArrayList<Home_Tags_Bean> card_types;
    public ArrayList<SchoolType> classes = new ArrayList<SchoolType>();

    public class HjItemInfo implements Serializable {
        /**
         * TYPE_LIST, TYPE_LIST_ONLY_ICON and TYPE_DETAILS are 1, 2 and 3. Nothing in this class
         * compares a field against them.
         */
        public static final int TYPE_LIST = 1;
        public static final int TYPE_LIST_ONLY_ICON = 2;
        public static final int TYPE_DETAILS = 3;
        public int id;
        public int is_list;
        public String module_type;
        public int list_style;
        public ArrayList<String> tags;
        public String tag;
        public String image_url;
        public String detail_id;
        public String img;
        public String apk_type_id;
        public String title;
        public long ctime;
        public String is_url;
        public int is_tool;
        public String url;
        public String cover;
        /**
         * type_position holds -1 until assigned, while type holds 0.
         */
        public int type_position = -1;
        public int type = 0;
        public int position; // 显示位置
        public String source;
        public int video_class_id;
        public String name;
        public int pos;
        public long mtime;
        public int redirect_type;
        public String redirect_val;

        @Override
        public String toString() {
            return "HjItemInfo [id=" + id + ", is_list=" + is_list + ", module_type=" + module_type + ", list_style="
                    + list_style + ", tags=" + tags + ", image_url=" + image_url + ", detail_id=" + detail_id
                    + ", apk_type_id=" + apk_type_id + ", title=" + title + ", ctime=" + ctime + ", is_url=" + is_url
                    + ", is_tool=" + is_tool + ", url=" + url + ", type_position=" + type_position + ", type=" + type
                    + ", source=" + source + ", video_class_id=" + video_class_id + ", name=" + name + ", pos=" + pos
                    + ", tag=" + tag + ", img=" + img + ", mtime=" + mtime + ", position=" + position
                    + ", redirect_type=" + redirect_type + ", redirect_val=" + redirect_val + ", cover=" + cover + "]";
        }
    }

    @Override
    public String toString() {
        // card_types, classes and rec_card_group are not printed, and the album_id and video_tags
        // labels carry no value.
        return "HomepagInfo [album_id=, album_info=" + album_info + ", hasmore=" + hasmore
                + ", banner_list=" + banner_list + ", list=" + list + ", article_list=" + article_list
                + ", classic_group_list=" + classic_group_list + ", video_tags=, recvideo_list="
                + recvideo_list + ", rec_game=" + rec_game + "]";
    }

}
