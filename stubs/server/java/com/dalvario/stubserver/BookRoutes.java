// Back-end stand-in (stubs/server): not the real platform. Bookkeeping backups of the jijiaban server.
package com.dalvario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dalvario.stubserver.Routes.JJB;

/**
 * Bookkeeping (JjbApiStores): the backup of the three account books (SalaryBiz.backupData sends
 * jid, menu and the books jjb/zhgs/xsg as JSON; pullSyncData reads results {menu, jjb, zhgs, xsg}
 * back; uploads carry only the rows not yet backed up, so the stand-in adds them to the stored
 * books), the pay slips (Wage records; billlogs/list answers them to the user id), month income
 * and expense items, and the holiday list. Collections: "backups" (one per jid), "wages"
 * (Wage fields plus "userid"), "month_salary_items", "holidays" (SysHoliday).
 */
final class BookRoutes {
    static final String BACKUPS = "backups";
    static final String WAGES = "wages";
    /** The lists of each book's backup that SalaryBiz.restoreBackup reads. */
    private static final java.util.Map<String, String[]> LISTS = new java.util.LinkedHashMap<>();

    static {
        LISTS.put("jjb", new String[]{"ot_detail", "month_salary_summary", "month_salary_user_item",
                "salary_setting_list", "month_salary_custom", "workday_setting"});
        LISTS.put("zhgs", new String[]{"ot_detail", "month_salary_summary", "month_salary_user_item",
                "salary_setting_list", "month_salary_custom", "monthly_standard"});
        LISTS.put("xsg", new String[]{"ot_detail", "xsg_salary"});
    }

    private BookRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        // The app reads the new item's id as income_expenditure_id (SubDedAddPresenter); it is
        // numbered above the app's built-in item ids (1 to 19 and 2298).
        r.on(JJB, "month_salary_common/add", q -> {
            JsonObject rec = Routes.fields(q);
            rec.addProperty("create_time", System.currentTimeMillis() / 1000);
            Routes.options(rec, Math.max(store.nextId("month_salary_items"), 2299), "#income_expenditure_id");
            return Answer.ok(store.add("month_salary_items", rec));
        });
        r.table(JJB, "list holiday/list holidays");

        // One backup per jid. The app uploads only the rows not yet backed up, so each book's
        // lists are added to the ones stored before; other values are replaced.
        r.on(JJB, "user/backup_data_v3", q -> {
            JsonObject b = Routes.fields(q);
            // "jid" is one of the common params the fields leave out
            b.add("jid", Store.value(q.param("jid")));
            JsonObject old = store.first(BACKUPS, "jid", q.param("jid"));
            for (String book : LISTS.keySet()) {
                JsonObject merged = old != null && old.has(book) && old.get(book).isJsonObject()
                        ? old.getAsJsonObject(book) : new JsonObject();
                if (b.has(book) && b.get(book).isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> e : b.getAsJsonObject(book).entrySet()) {
                        if (e.getValue().isJsonArray() && merged.has(e.getKey()) && merged.get(e.getKey()).isJsonArray()) {
                            merged.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                        } else {
                            merged.add(e.getKey(), e.getValue());
                        }
                    }
                }
                b.add(book, merged);
            }
            store.remove(BACKUPS, "jid", q.param("jid"));
            b.addProperty("create_time", System.currentTimeMillis() / 1000);
            store.add(BACKUPS, b);
            return Answer.ok(new JsonObject());
        });
        // The backup of merge_from_jid when given, else of current_jid; each book carries the
        // lists the restore reads, empty when none was sent.
        r.on(JJB, "user/pull_data_v3", q -> {
            JsonObject b = store.first(BACKUPS, "jid", q.param("merge_from_jid", "current_jid"));
            if (b == null) {
                return Answer.error(Answer.FAILED, "没有备份数据");
            }
            JsonObject out = b.deepCopy();
            for (java.util.Map.Entry<String, String[]> e : LISTS.entrySet()) {
                JsonObject book = out.getAsJsonObject(e.getKey());
                for (String list : e.getValue()) {
                    if (!book.has(list)) {
                        book.add(list, new JsonArray());
                    }
                }
            }
            return Answer.ok(out);
        });

        // Each pay slip of json_data (a Wage array) replaces the user's slip of the same id.
        r.on(JJB, "billlogs/backup", q -> {
            String uid = r.accounts.uid(q);
            JsonElement data = Routes.json(q.param("json_data"));
            if (!data.isJsonArray()) {
                return Answer.error(Answer.FAILED, "数据格式错误");
            }
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                String id = w.has("id") ? w.get("id").getAsString() : String.valueOf(store.nextId(WAGES));
                store.remove(WAGES, "userid", uid, "id", id);
                w.addProperty("userid", uid);
                store.add(WAGES, w);
            }
            return Answer.ok(new JsonObject());
        });
        r.on(JJB, "billlogs/list", r.list(WAGES, "userid"));

        // Month income/expense items, removed by the id the add answered.
        r.table(JJB,
                "delete month_salary_user_item/del month_salary_items id=income_expenditure_id",
                "delete month_salary_custom/del month_salary_items id=income_expenditure_id");
    }
}
