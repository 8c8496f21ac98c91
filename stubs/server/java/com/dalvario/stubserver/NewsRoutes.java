// Back-end stand-in (stubs/server): not the real platform. The news feed (news mount) and its counters.
package com.dalvario.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.dalvario.stubserver.Routes.DGQ;
import static com.dalvario.stubserver.Routes.NEWS;

/**
 * The news feed of business_dgq.flow. FlowPresenter reads the feed's own format from the news
 * mount: newskey/ts {ts} (the stand-in's clock), newsapi/newspool {data: [Flow], endkey, newkey}
 * paged by pgnum from "news" (Flow fields: url, topic, source, date, miniimg...). FlowApi
 * (dagongquan): hot_menu {menu: "news_menu" (FlowChannel), goddess: the first "face_themes"
 * (FlowAipaipai fsid)}, news_detail (a view of a news url, kept in "news_views") and news_list
 * (results.news = {url: {displays}} counted from "news_views").
 */
final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.on(NEWS, "newskey/ts", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("ts", String.valueOf(System.currentTimeMillis()));
            return Answer.ok(o);
        }).open();
        r.on(NEWS, "newsapi/newspool", q -> {
            Answer page = r.list("news").handle(q);
            JsonObject o = new JsonObject();
            o.add("data", page.results);
            o.addProperty("endkey", q.param("pgnum"));
            o.addProperty("newkey", q.param("newkey"));
            return Answer.ok(o);
        }).open();

        r.on(DGQ, "jll_information_flow/hot_menu", q -> {
            JsonObject o = new JsonObject();
            o.add("menu", Routes.array(store.all("news_menu")));
            List<JsonObject> themes = store.all("face_themes");
            if (!themes.isEmpty()) {
                o.add("goddess", themes.get(0));
            }
            return Answer.ok(o);
        });
        r.on(DGQ, "jll_information_flow/news_detail", q -> {
            String url = q.param("news_url");
            JsonObject v = new JsonObject();
            v.addProperty("news_url", url);
            v.addProperty("uid", r.accounts.uid(q));
            JsonObject stored = store.add("news_views", v);
            JsonObject o = new JsonObject();
            o.addProperty("news_url", url);
            o.addProperty("news_id", stored.get("id").getAsString());
            o.addProperty("displays", String.valueOf(store.where("news_views", "news_url", url).size()));
            return Answer.ok(o);
        });
        r.on(DGQ, "jll_information_flow/news_list", q -> {
            JsonObject news = new JsonObject();
            JsonElement urls = Routes.json(q.param("news_urls"));
            if (urls.isJsonArray()) {
                for (JsonElement u : urls.getAsJsonArray()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("displays", String.valueOf(store.where("news_views", "news_url", u.getAsString()).size()));
                    news.add(u.getAsString(), d);
                }
            }
            JsonObject o = new JsonObject();
            o.add("news", news);
            return Answer.ok(o);
        });
    }
}
