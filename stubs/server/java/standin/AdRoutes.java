// Stand-in for the ad SDK's server: one ad per request for the slot's type and size, tracker and click counts, error reports, dex update check.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

class AdRoutes {
    private final StandInServer server;
    private final AtomicInteger requests = new AtomicInteger();

    AdRoutes(StandInServer server) {
        this.server = server;
    }

    /** /v1.1/getad?reqjson=...: the slot's ad (its type from the data, its size as asked), or error 6 (no ad) for an unknown slot. */
    void getAd(StandInServer.Call c) throws IOException {
        JsonObject req = server.gson.fromJson(c.param("reqjson", "{}"), JsonObject.class);
        JsonObject slotReq = req.has("adslot") ? req.getAsJsonObject("adslot") : new JsonObject();
        String slotId = slotReq.has("adslot_id") ? slotReq.get("adslot_id").getAsString() : "";
        JsonObject settings = server.data.getAsJsonObject("ad");
        JsonObject slot = server.data.getAsJsonObject("ad_slots").getAsJsonObject(slotId);
        String requestId = "req-" + requests.incrementAndGet();
        JsonObject answer = new JsonObject();
        answer.addProperty("request_id", requestId);
        answer.addProperty("error_code", slot == null ? 6 : 0);
        answer.add("expiration_time", settings.get("expiration_time"));
        answer.add("get_ad_in_same_view_interval", settings.get("get_ad_in_same_view_interval"));
        answer.add("swich", settings.get("swich"));
        JsonArray adms = new JsonArray();
        if (slot != null) adms.add(ad(slot, slotId, requestId, size(slotReq, "adslot_w", slot, "w"), size(slotReq, "adslot_h", slot, "h")));
        answer.add("adms", adms);
        c.json(answer);
    }

    private JsonObject ad(JsonObject slot, String slotId, String requestId, int w, int h) {
        String q = "?slot=" + slotId + "&req=" + requestId;
        String img = ContentRoutes.picture("ad-" + slotId) + "?w=" + w + "&h=" + h;
        int interaction = slot.get("interaction_type").getAsInt();
        JsonObject ad = new JsonObject();
        ad.addProperty("adslot_id", slotId);
        ad.add("ad_type", slot.get("ad_type"));
        ad.addProperty("w", w);
        ad.addProperty("h", h);
        if (slot.get("ad_type").getAsInt() == 4) {
            JsonObject nativ = new JsonObject();
            nativ.addProperty("type", 1);
            nativ.add("title", slot.get("title"));
            nativ.add("sub_title", slot.get("sub_title"));
            nativ.add("source", slot.get("source"));
            JsonArray imgs = new JsonArray();
            imgs.add(img);
            nativ.add("imgurl", imgs);
            ad.addProperty("creative_type", 5);
            ad.add("nativ", nativ);
        } else {
            ad.addProperty("creative_type", 2);
            ad.addProperty("imgurl", img);
        }
        ad.addProperty("interaction_type", interaction);
        // a download ad's click fetches the app's APK; others open the landing page
        ad.addProperty("clkurl", interaction == 1 ? "{server}/adclick" + q
                : ContentRoutes.download(slot.get("bundle").getAsString()));
        ad.add("imptrackers", trackers("imp", q));
        ad.add("clktrackers", trackers("clk", q));
        if (interaction != 1) {
            ad.add("bundle", slot.get("bundle"));
            ad.add("dwnltrackers", trackers("dwnl", q));
            ad.add("intltrackers", trackers("intl", q));
            ad.add("actvtrackers", trackers("actv", q));
        }
        return ad;
    }

    private static JsonArray trackers(String event, String query) {
        JsonArray list = new JsonArray();
        list.add("{server}/track/" + event + query);
        return list;
    }

    private static int size(JsonObject req, String reqField, JsonObject slot, String slotField) {
        int asked = req.has(reqField) ? req.get(reqField).getAsInt() : 0;
        return asked > 0 ? asked : slot.get(slotField).getAsInt();
    }

    /** /track/EVENT: counted under its path (e.g. count("/track/imp")). */
    void track(StandInServer.Call c) throws IOException {
        c.store();
        c.send(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** The landing page of an ad's click. */
    void click(StandInServer.Call c) throws IOException {
        c.store();
        c.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>广告</title></head><body><p>广告位 "
                + c.param("slot", "").replaceAll("[^0-9A-Za-z-]", "") + "</p></body></html>");
    }

    /** /RBI/error?error_info=...: stored; "swich" is the data's ad "report_swich" (1 when absent), 1 keeps the SDK's reporting on. */
    void errorReport(StandInServer.Call c) throws IOException {
        c.store();
        JsonObject answer = new JsonObject();
        JsonElement swich = server.data.getAsJsonObject("ad").get("report_swich");
        answer.addProperty("swich", swich == null ? "1" : swich.getAsString());
        c.json(answer);
    }

    /** /sspsdk/checkupdate?svr=...: an update only when the data's "dex" names a newer svr than the client's. */
    void dexCheck(StandInServer.Call c) throws IOException {
        JsonElement dex = server.data.get("dex");
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.add("request_interval", server.data.getAsJsonObject("ad").get("request_interval"));
        boolean newer = dex != null && dex.isJsonObject()
                && newer(dex.getAsJsonObject().get("svr").getAsString(), c.param("svr", "0"));
        answer.addProperty("need_update", newer ? 1 : 0);
        if (newer) {
            for (String f : new String[] {"url", "md5", "svr"}) answer.add(f, dex.getAsJsonObject().get(f));
        }
        c.json(answer);
    }

    /** Dotted versions compared part by part: "1.10" is newer than "1.9". */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
