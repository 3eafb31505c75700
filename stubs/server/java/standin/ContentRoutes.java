// Stand-in for the content server's paths (lists, detail pages, reports, update check), its pictures and APK downloads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ContentRoutes {
    private final StandInServer server;

    ContentRoutes(StandInServer server) {
        this.server = server;
    }

    // ---- JSON answers ----

    void home(StandInServer.Call c) throws IOException {
        JsonObject home = server.data.getAsJsonObject("home");
        JsonObject answer = new JsonObject();
        answer.add("banner_list", home.get("banners"));
        answer.add("card_types", server.list("card_types"));
        answer.add("rec_card_group", deck(server.find("decks", "id", home.get("rec_card_group").getAsString()), 0));
        JsonObject classic = new JsonObject();
        for (JsonElement t : server.list("school_types")) {
            String id = t.getAsJsonObject().get("id").getAsString();
            classic.add(id, decks(id));
        }
        answer.add("classic_group_list", classic);
        JsonArray videos = new JsonArray();
        for (JsonElement v : server.list("videos")) {
            if (videos.size() < home.get("recvideo_count").getAsInt()) videos.add(video(v.getAsJsonObject()));
        }
        answer.add("recvideo_list", videos);
        answer.add("album_info", album(server.find("albums", "id", home.get("album_id").getAsString())));
        JsonObject articles = page(1, home.get("article_limit").getAsInt(), articles(null, null, null, null));
        answer.add("article_list", articles.get("list"));
        answer.add("hasmore", articles.get("hasmore"));
        answer.add("classes", server.list("school_types"));
        c.json(answer);
    }

    void articleList(StandInServer.Call c) throws IOException {
        c.json(page(c, articles(null, null, null, null)));
    }

    void apkArticleList(StandInServer.Call c) throws IOException {
        String typeId = c.param("apk_type_id", "");
        JsonObject answer = page(c, articles(typeId, tag(c), null, null));
        JsonObject type = server.find("apk_types", "apk_type_id", typeId);
        answer.addProperty("list_style", type == null ? 1 : type.get("list_style").getAsInt());
        c.json(answer);
    }

    void albumList(StandInServer.Call c) throws IOException {
        c.json(page(c, searchInfos(articles(null, null, c.param("album_id", "0"), null))));
    }

    void tagList(StandInServer.Call c) throws IOException {
        JsonObject list = new JsonObject();
        for (JsonElement t : server.list("apk_types")) {
            list.add(t.getAsJsonObject().get("apk_type_id").getAsString(), t);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("classes", server.list("school_types"));
        c.json(answer);
    }

    void toolList(StandInServer.Call c) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("tool", server.list("tools"));
        answer.add("database", server.list("database"));
        c.json(answer);
    }

    void searchArticles(StandInServer.Call c) throws IOException {
        c.json(found(c, searchInfos(articles(null, null, null, c.param("keywords", ""))),
                searchInfos(articles(null, null, null, null))));
    }

    void searchVideos(StandInServer.Call c) throws IOException {
        String key = c.param("keywords", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("id", text(v, "id"));
            info.addProperty("detail_id", text(v, "id"));
            info.add("title", v.get("title"));
            info.add("ctime", v.get("ctime"));
            info.addProperty("description", text(v, "winner") + " VS " + text(v, "loser"));
            info.addProperty("source", text(v, "winner_tribe"));
            info.addProperty("image_url", picture("video-" + text(v, "id")));
            all.add(info);
            if (key.isEmpty() || (text(v, "title") + text(v, "winner") + text(v, "loser")).toLowerCase().contains(key)) {
                found.add(info);
            }
        }
        c.json(found(c, found, all));
    }

    /** A search's page; when nothing is found, the latest items with total_cnt 0 (the app lists them as the newest). */
    private static JsonObject found(StandInServer.Call c, List<JsonObject> found, List<JsonObject> latest) {
        if (!found.isEmpty()) return page(c, found);
        JsonObject answer = page(c, latest);
        answer.addProperty("total_cnt", 0);
        return answer;
    }

    void cardList(StandInServer.Call c) throws IOException {
        int type = c.intParam("type", 0);
        String[] names = {null, "legend_list", "epic_list", "rare_list", "common_list"};
        JsonObject answer = new JsonObject();
        for (int r = 1; r < names.length; r++) answer.add(names[r], new JsonArray());
        for (JsonElement e : server.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (type == 0 || card.get("type").getAsInt() == type) {
                answer.getAsJsonArray(names[card.get("rarity").getAsInt()]).add(card(card));
            }
        }
        c.json(answer);
    }

    void deckList(StandInServer.Call c) throws IOException {
        c.json(page(c, list(decks(c.param("third_class_id", "0")))));
    }

    void videoClasses(StandInServer.Call c) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("video_classes", server.list("video_classes"));
        c.json(answer);
    }

    void videoList(StandInServer.Call c) throws IOException {
        int subClass = c.intParam("sub_class_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (subClass == 0 || v.get("sub_class_id").getAsInt() == subClass) found.add(video(v));
        }
        c.json(page(c, found));
    }

    /** from=1 lists games, from=2 the other kind; total_other counts the kind not asked for. */
    void gameList(StandInServer.Call c) throws IOException {
        int from = c.intParam("from", 1);
        List<JsonObject> asked = new ArrayList<>();
        int other = 0;
        for (JsonElement e : server.list("games")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (g.get("from").getAsInt() != from) {
                other++;
                continue;
            }
            g.addProperty("icon", picture("game-" + text(g, "id")));
            g.addProperty("download_url", download(text(g, "package_name")));
            asked.add(g);
        }
        JsonObject answer = page(c, asked);
        answer.addProperty("total_other", other);
        c.json(answer);
    }

    void openApk(StandInServer.Call c) throws IOException {
        c.store();
        JsonObject answer = server.data.getAsJsonObject("app").deepCopy();
        answer.addProperty("error_code", 0);
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        answer.addProperty("mtime", System.currentTimeMillis() / 1000);
        c.json(answer);
    }

    /** Compares the client's version_code with the latest; an older client gets the latest APK's address. */
    void checkUpdate(StandInServer.Call c) throws IOException {
        c.store();
        JsonObject latest = server.data.getAsJsonObject("update");
        boolean newer = latest.get("version_code").getAsInt() > c.intParam("version_code", 0);
        JsonObject item = latest.deepCopy();
        item.addProperty("update_url", download("update-" + text(latest, "version_code")));
        JsonObject answer = new JsonObject();
        answer.addProperty("has_new_version", newer ? 1 : 0);
        if (newer) answer.add("list", item);
        c.json(answer);
    }

    /** Reports and feedback: stored and counted by path. */
    void report(StandInServer.Call c) throws IOException {
        c.store();
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.addProperty("status", 1);
        c.json(answer);
    }

    // ---- HTML pages ----

    void articleDetail(StandInServer.Call c) throws IOException {
        JsonObject a = server.find("articles", "id", c.param("detail_id", ""));
        if (a == null) {
            notFound(c, "没有这篇文章");
            return;
        }
        c.html(html(text(a, "title"), "<p>" + esc(text(a, "source")) + "</p><img src=\"" + picture("article-" + text(a, "id"))
                + "\"><p>" + esc(text(a, "body")) + "</p>"));
    }

    void videoDetail(StandInServer.Call c) throws IOException {
        JsonObject v = server.find("videos", "id", c.param("detail_id", ""));
        if (v == null) {
            notFound(c, "没有这个视频");
            return;
        }
        JsonObject bean = video(v);
        c.html(html(text(v, "title"), "<div id=\"x-player\"><video controls poster=\"" + picture("video-" + text(v, "id"))
                + "\"></video></div><p>" + esc(text(v, "winner")) + " VS " + esc(text(v, "loser")) + "</p>"
                + cardLinks(bean.getAsJsonArray("winner_cards")) + cardLinks(bean.getAsJsonArray("loser_cards"))));
    }

    void cardDetail(StandInServer.Call c) throws IOException {
        JsonObject card = server.find("cards", "id", c.param("detail_id", ""));
        if (card == null) {
            notFound(c, "没有这张卡牌");
            return;
        }
        String type = server.list("card_types").get(card.get("type").getAsInt()).getAsJsonObject().get("class_name").getAsString();
        c.html(html(text(card, "name"), "<img src=\"" + picture(text(card, "id")) + "\"><p>"
                + esc(server.data.getAsJsonObject("rarities").get(text(card, "rarity")).getAsString()) + " · " + esc(type)
                + " · 圣水 " + text(card, "holywater_consumption") + "</p><p>" + esc(text(card, "intro")) + "</p>"));
    }

    /** A deck from its card ids (the builder's) or from the data (detail_id). */
    void deckDetail(StandInServer.Call c) throws IOException {
        JsonObject deck = server.find("decks", "id", c.param("detail_id", ""));
        JsonArray cards = new JsonArray();
        for (String id : c.param("card_ids", "").split(",")) {
            JsonObject card = server.find("cards", "id", id.trim());
            if (card != null) cards.add(card(card));
        }
        if (cards.size() == 0 && deck != null) cards = deck(deck, 0).getAsJsonArray("main_cards");
        if (cards.size() == 0) {
            notFound(c, "卡组里没有卡牌");
            return;
        }
        int cost = 0;
        for (JsonElement e : cards) cost += e.getAsJsonObject().get("holywater_consumption").getAsInt();
        String name = deck == null ? "自定义卡组" : text(deck, "name");
        c.html(html(name, (deck == null ? "" : "<p>" + esc(text(deck, "intro")) + "</p>") + cardLinks(cards)
                + String.format("<p>平均圣水 %.1f</p>", cost / (double) cards.size())));
    }

    /** The deck builder: pick cards, then open the deck's page (card_ids last, as the app reads it). */
    void deckBuilder(StandInServer.Call c) throws IOException {
        StringBuilder body = new StringBuilder("<form id=\"f\">");
        for (JsonElement e : server.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            body.append("<label><input type=\"checkbox\" value=\"").append(text(card, "id")).append("\"><img src=\"")
                    .append(picture(text(card, "id"))).append("\">").append(esc(text(card, "name"))).append("</label> ");
        }
        body.append("</form><a href=\"#\" onclick=\"var ids=[];document.querySelectorAll('#f input:checked')"
                + ".forEach(function(i){ids.push(i.value)});location.href='{server}/boxcard/cardgroup/detail?detail_id=&card_ids='"
                + "+ids.join(',');return false\">卡组分析</a><ul>");
        for (JsonElement e : server.list("decks")) {
            JsonObject deck = e.getAsJsonObject();
            // main cards then the others, as the deck page builds card_ids for a deck that has none
            StringBuilder ids = new StringBuilder();
            for (String part : new String[] {"main", "other"}) {
                for (JsonElement id : deck.getAsJsonArray(part)) ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
            }
            body.append("<li><a href=\"{server}/boxcard/cardgroup/detail?detail_id=").append(text(deck, "id"))
                    .append("&card_ids=").append(ids).append("\">").append(esc(text(deck, "name"))).append("</a></li>");
        }
        c.html(html("卡组模拟器", body.append("</ul>").toString()));
    }

    // ---- bytes ----

    /** /picture/NAME.png: a solid PNG whose colour comes from NAME; w and h optional. */
    void picture(StandInServer.Call c) throws IOException {
        String name = c.path.substring("/picture/".length()).replace(".png", "");
        int w = Math.min(Math.max(c.intParam("w", 64), 1), 1080);
        int h = Math.min(Math.max(c.intParam("h", 64), 1), 1920);
        c.send(200, "image/png", png(name.hashCode() * 0x9E3779B1, w, h));
    }

    /**
     * /download/NAME.apk: an APK-shaped zip naming NAME, with a 64 KB stored entry so a download
     * takes several reads (the stand-in has no real builds). "Range: bytes=N-" gets the rest from
     * N (206); a Range in any other form is ignored, as HTTP servers do, and the whole file sent.
     */
    void apk(StandInServer.Call c) throws IOException {
        String name = c.path.substring("/download/".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // a fixed entry time: the same name gives the same bytes, as a stored file does
            ZipEntry manifest = new ZipEntry("META-INF/MANIFEST.MF");
            manifest.setTime(0);
            zip.putNextEntry(manifest);
            zip.write(("Manifest-Version: 1.0\nCreated-By: stand-in\nName: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] filler = new byte[64 * 1024];
            for (int i = 0; i < filler.length; i++) filler[i] = (byte) (name.hashCode() + i * 31);
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setTime(0);
            entry.setSize(filler.length);
            CRC32 crc = new CRC32();
            crc.update(filler);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(filler);
            zip.closeEntry();
        }
        byte[] all = bytes.toByteArray();
        String range = c.ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        if (m.matches() && Long.parseLong(m.group(1)) < all.length) {
            int from = Integer.parseInt(m.group(1));
            c.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
            c.send(206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(all, from, all.length));
        } else {
            c.send(200, "application/vnd.android.package-archive", all);
        }
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16 | 0x40);
            row[2 + x * 3] = (byte) (rgb >> 8 | 0x40);
            row[3 + x * 3] = (byte) (rgb | 0x40);
        }
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    // ---- records ----

    /** Articles by type and tag, album, or keyword (null: any), newest first. */
    private List<JsonObject> articles(String typeId, String tag, String album, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        String key = keyword == null ? null : keyword.trim().toLowerCase();
        for (JsonElement e : server.list("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (typeId != null && !typeId.equals(text(a, "apk_type_id"))) continue;
            if (tag != null && !a.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) continue;
            if (album != null && !album.equals(text(a, "album_id"))) continue;
            if (key != null && !(text(a, "title") + text(a, "description")).toLowerCase().contains(key)) continue;
            JsonObject item = a.deepCopy();
            item.remove("body");
            item.addProperty("detail_id", text(a, "id"));
            item.addProperty("image_url", picture("article-" + text(a, "id")));
            item.addProperty("is_url", "0");
            found.add(item);
        }
        found.sort((x, y) -> Long.compare(y.get("ctime").getAsLong(), x.get("ctime").getAsLong()));
        return found;
    }

    private static String tag(StandInServer.Call c) {
        String tag = c.param("tag", "");
        return tag.isEmpty() || tag.equals("null") ? null : tag;
    }

    private static List<JsonObject> searchInfos(List<JsonObject> articles) {
        for (JsonObject a : articles) a.addProperty("id", text(a, "detail_id"));
        return articles;
    }

    private JsonObject album(JsonObject album) {
        JsonObject item = album.deepCopy();
        item.add("name", album.get("title"));
        List<JsonObject> articles = articles(null, null, text(album, "id"), null);
        if (!articles.isEmpty()) item.add("detail_id", articles.get(0).get("detail_id"));
        return item;
    }

    /** A card as CardInfo, its icon the picture of its id. */
    private JsonObject card(int id) {
        return card(server.find("cards", "id", String.valueOf(id)));
    }

    /** The card record as CardInfo, its icon the picture of its id. */
    private static JsonObject card(JsonObject record) {
        JsonObject card = record.deepCopy();
        card.addProperty("icon", picture(text(record, "id")));
        return card;
    }

    private JsonArray cards(JsonArray ids) {
        JsonArray cards = new JsonArray();
        for (JsonElement id : ids) cards.add(card(id.getAsInt()));
        return cards;
    }

    private static String cardLinks(JsonArray cards) {
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            html.append("<li><a href=\"{server}/boxcard/card/detail?detail_id=").append(text(card, "id")).append("\"><img src=\"")
                    .append(text(card, "icon")).append("\">").append(esc(text(card, "name"))).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    /** A deck as CardInfoGroup; no cards_id: the deck page builds it from the two card lists. */
    private JsonObject deck(JsonObject deck, int order) {
        JsonObject group = new JsonObject();
        for (String f : new String[] {"id", "name", "intro", "ctime"}) group.add(f, deck.get(f));
        group.addProperty("detail_id", text(deck, "id"));
        group.addProperty("initial_order", order);
        group.add("main_cards", cards(deck.getAsJsonArray("main")));
        group.add("other_cards", cards(deck.getAsJsonArray("other")));
        return group;
    }

    private JsonArray decks(String schoolId) {
        JsonArray decks = new JsonArray();
        for (JsonElement e : server.list("decks")) {
            JsonObject d = e.getAsJsonObject();
            if ("0".equals(schoolId) || schoolId.equals(text(d, "third_class_id"))) decks.add(deck(d, decks.size()));
        }
        return decks;
    }

    /** A video as RecVideoBean. */
    private JsonObject video(JsonObject v) {
        JsonObject bean = v.deepCopy();
        bean.add("winner_cards", cards(v.getAsJsonArray("winner_cards")));
        bean.add("loser_cards", cards(v.getAsJsonArray("loser_cards")));
        bean.addProperty("winner_tribe_icon", picture("tribe-" + text(v, "winner_tribe")));
        bean.addProperty("loser_tribe_icon", picture("tribe-" + text(v, "loser_tribe")));
        return bean;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject page(StandInServer.Call c, List<JsonObject> items) {
        return page(c.intParam("page", 1), c.intParam("limit", 10), items);
    }

    /** One page (from 1) of the items, with the count and has-more under both names the app reads. */
    private static JsonObject page(int page, int limit, List<JsonObject> items) {
        page = Math.max(page, 1);
        limit = Math.max(limit, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) list.add(items.get(i));
        int more = page * limit < items.size() ? 1 : 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("total_cnt", items.size());
        answer.addProperty("has_more", more);
        answer.addProperty("hasmore", more);
        answer.add("list", list);
        return answer;
    }

    static String picture(String name) {
        return "{server}/picture/" + name + ".png";
    }

    /** The address of the APK download NAME.apk. */
    static String download(String name) {
        return "{server}/download/" + name + ".apk";
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void notFound(StandInServer.Call c, String what) throws IOException {
        c.send(404, "text/html; charset=utf-8", html("未找到", "<p>" + what + "</p>").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
