// Back-end stand-in (stubs/server): not the real platform. The factory guide endpoints (jijiaban).
package com.dalvario.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dalvario.stubserver.Routes.JJB;

/**
 * Factory guide (JjbApiStores jcbd/*, bind_company/*): "factories" (FactoryBean and
 * CompanyInfoBean: secret_id, name, short_name, address, city, logo, xid) found by name, the
 * search keywords of a city ("factory_keywords", KeywordsBean), the jobs of a factory
 * ("factory_jobs" {secret_id, id, name, desc}, StationBean), the reviews ("factory_comments",
 * CdpCommentJson) and shared salaries ("factory_salaries", ShareSalaryBean) the app sends, and
 * the user's company ("company_bindings" {uid, secret_id}). Factories with lat/lng are "nearby",
 * by distance.
 */
final class FactoryRoutes {
    private FactoryRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.table(JJB,
                "list jcbd/company_search factories name~keyword",
                "add jcbd/company_add factories #secret_id",
                "list jcbd/company_hot_keywords factory_keywords city",
                "list jcbd/company_job_list factory_jobs secret_id",
                "add jcbd/comments_add factory_comments",
                "add jcbd/salary_add factory_salaries",
                "list bind_company/search_company factories name~keyword",
                "save bind_company/bind_company company_bindings");

        // Companies to bind: those of the user's city, and those with a location by distance (km).
        r.on(JJB, "bind_company/index", q -> {
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject f : store.all("factories")) {
                if (f.has("lat") && f.has("lng") && !q.param("lat").isEmpty()) {
                    f.addProperty("distance", km(Double.parseDouble(q.param("lat")), Double.parseDouble(q.param("lng")),
                            f.get("lat").getAsDouble(), f.get("lng").getAsDouble()));
                    near.add(f);
                }
            }
            near.sort((a, b) -> Float.compare(a.get("distance").getAsFloat(), b.get("distance").getAsFloat()));
            JsonObject o = new JsonObject();
            o.add("recommend_list", Routes.array(store.where("factories", "city", q.param("city"))));
            o.add("nearby_list", Routes.array(near));
            return Answer.ok(o);
        });
    }

    /** Great-circle distance in km. */
    private static float km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * p / 2) * Math.sin((lat2 - lat1) * p / 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.sin((lng2 - lng1) * p / 2) * Math.sin((lng2 - lng1) * p / 2);
        return (float) (12742 * Math.asin(Math.sqrt(a)));
    }
}
