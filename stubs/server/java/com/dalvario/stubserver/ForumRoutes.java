// Back-end stand-in (stubs/server): not the real platform. The forum endpoints of the dagongquan server.
package com.dalvario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dalvario.stubserver.Routes.DGQ;

/**
 * The forum (DgqApiStores, ApiRequests, business_dgq): records named with the fields of the beans
 * the screens read.
 * <ul>
 * <li>"user_center": the forum users (UidInfo: uid, nickname, fullAvatar, sex, rank...);</li>
 * <li>"towntalks": channels (JjbTolkInfo: tid, towntalk, desc, fullIcon, Ttype, pid, tuid); members,
 * threads and heatNum are counted from "towntalk_users" {uid, tid} and "threads" and "towntalk_votes";</li>
 * <li>"threads": posts (JjbPostDetail / CommentsHead: thid, tid, tpid, uid, textMessage, images, city,
 * adddate) with good/goodstatus from "thread_goods" {uid, thid}, posts from "thread_posts"
 * (CommentsData: pid, thid, uid, message, adddate, sort) whose good/isCare come from "thread_post_goods";</li>
 * <li>"user_follows" {uid, fid}, "user_likes" {uid, fid, addTime}, "topics" (HuaTi), "categories"
 * (TopicGroup), "announcements" (PostNoticeData), "user_roles" (CircleModel, role_key),
 * "sys_posts"/"sys_goods" (AboutMine: the comments and likes on the user's posts, written when
 * they are sent), "sign_ins" {uid, date, signDate (day of the month)}, "medals"/"user_medals", "tasks" (Reward;
 * "doneBy", "money": the check-in task and its reward, logged in "money_logs" and added to the user's payPoints),
 * "sign_lotteries" {key, url} (the sign-in's lottery pages), "operations" (Jurisdiction),
 * "face_themes"/"face_scores"/"face_grades" (the selfie contest).</li>
 * </ul>
 * Medal claims and chat registration on Easemob are the platform's: refused (upload tokens: QiniuRoutes).
 */
final class ForumRoutes {
    static final String USERS = AccountRoutes.USER_CENTER;

    private ForumRoutes() {
    }

    static void register(final Routes r) {
        final Store store = r.store;
        r.table(DGQ,
                // derived fields
                "derive threads users join user_center uid=uid",
                "derive threads towntalkInfo join towntalks tid=tid",
                "derive threads good count thread_goods thid=thid",
                "derive threads goodstatus mine thread_goods thid=thid",
                "derive threads posts count thread_posts thid=thid",
                "derive threads isFollow mine user_follows fid=uid",
                "derive thread_posts users join user_center uid=uid",
                "derive thread_posts good count thread_post_goods pid=pid",
                "derive thread_posts isCare mine thread_post_goods pid=pid",
                "derive towntalks members count towntalk_users tid=tid",
                "derive towntalks threads count threads tid=tid",
                "derive towntalks heatNum count towntalk_votes tid=tid",
                "derive towntalks isTodayHeat mine towntalk_votes tid=tid",
                "derive towntalks users join user_center uid=tuid",
                "derive towntalk_users users join user_center uid=uid",
                "derive user_center isFollow mine user_follows fid=uid",
                "derive user_follows users join user_center uid=uid",
                "derive user_likes uidInfo join user_center uid=uid",
                "derive user_likes fidInfo join user_center uid=fid",
                "derive topics amount count threads tpid=id",
                "derive sys_posts users join user_center uid=actionUid",
                "derive sys_posts threadInfo join threads thid=thid",
                "derive sys_goods users join user_center uid=actionUid",
                "derive sys_goods threadInfo join threads thid=thid",
                "derive face_scores users join user_center uid=uid",
                "derive face_scores gradeNumber count face_grades thid=thid",
                "derive face_scores member count face_grades thid=thid", // GodListAdapter's count of scorers
                "derive face_scores isGrade mine face_grades thid=thid",
                "derive face_grades users join user_center uid=uid",
                "derive face_grades faceScore join face_scores thid=thid",

                // users, follows, likes, photos
                "update jll_users_info/update_hometown user_center uid=@uid city>hometown",
                "update jll_users/update_company user_center uid=@uid",
                "same jll_users_info/get_hometownlist user_center hometown",
                "same jll_users/get_colleague user_center binding_tid",
                "!sms jll_users_sms_log/sendsms mobile",
                "on jll_users_follow/add user_follows fid",
                "off jll_users_follow/cancel user_follows fid",
                "list jll_users_follow/find_friend user_center",
                "list jll_system_follow_msg/list user_follows fid=@uid",
                "list jll_users_center_good/uc_good_list_to_me user_likes fid=uid",
                "add jll_users_photo/add user_photos photo>fullPhoto",
                "update jll_users_photo/update user_photos id photo>fullPhoto",
                "delete jll_users_photo/del_photo user_photos id",
                "list jll_users_photo/list user_photos uid",
                "on jll_users_blacklist/insert blacklist blocked=uid",
                "on jll_ban/add bans target=id type",
                "add jll_users/kill user_kills",
                "add jll_users/user_gag user_gags",
                "add jll_feedback/report_thread reports",
                "add jll_feedback/report_user reports",
                "add jll_feedback/report_comment reports",
                "list jll_users_rank/day_rank user_center sex",
                "list jll_users_rank/week_rank user_center sex",

                // channels
                "get jll_towntalk/detail towntalks tid=id",
                "list jll_towntalk/search_towntalk towntalks towntalk~keyword",
                "list jll_towntalk/seach_companys towntalks towntalk~keyword Ttype:2",
                "list jll_towntalk/towntalk_list_by_type towntalks pid",
                "list jll_index_set/list towntalks isRecommend:1",
                "link jll_users_towntalk/list towntalks towntalk_users tid=tid uid=@uid",
                "on jll_users_towntalk/add towntalk_users tid",
                "off jll_users_towntalk/cancel towntalk_users tid",
                "link jll_users_towntalk/get_towntalk_user user_center towntalk_users uid=uid tid",
                "list jll_towntalk_heat/list towntalk_users tid",
                "on jll_towntalk_heat_week_data/add towntalk_votes tid",
                "add jll_towntalk/add towntalks title>towntalk uid>tuid #tid @adddate",
                "add jll_towntalk/create_company towntalks title>towntalk uid>tuid #tid @adddate Ttype:2",
                "update jll_towntalk/update towntalks tid=id",
                "first jll_towntalk/check_can_create towntalk_limits uid=@uid",
                "list jll_category/get_root_type categories",
                "list jll_relation_user_role/x_list user_roles role_id tid",
                "list jll_announcement/content_list announcements tid",
                "get jll_announcement/query_content announcements id",
                "delete jll_announcement/del announcements id",
                "list jll_images/list images",

                // posts and comments
                "list jll_thread/list threads tid uid",
                "list jll_thread/new_thread threads",
                "get jll_thread/detail threads thid=id",
                "add jll_thread/add threads message>textMessage #thid @adddate @updateTime",
                "add jll_thread/add_long threads message_long>longMessage #thid @adddate @updateTime",
                "delete jll_thread/del_thread threads thid",
                "update jll_thread/move threads thid moved:1",
                "link jll_thread/get_friend_threads threads user_follows fid=uid uid=@uid",
                "list jll_towntalk_thread_hot/towntalk_hot_list threads tid isHot:1",
                "update jll_towntalk_thread_hot/hot threads thid isHot:1",
                "update jll_thread_hot/add threads thid isHot:1",
                "add jll_thread/music_play music_plays",
                "link jll_thread_good/list user_center thread_goods uid=uid thid",
                "list jll_thread_post/list thread_posts thid",
                "list jll_thread_post/hot thread_posts thid isHot:1",
                "delete jll_thread_post/del_comment thread_posts pid",

                // topics
                "list jll_topic/topic_list topics",
                "get jll_topic/topic_detail topics id",
                "list jll_topic/index_topic_list topics isPush:1",
                "list jll_topic_thread/thread_list threads tpid",

                // messages about the user
                "list jll_param/list2 messages",
                "first jll_param/sys_first messages",
                "list jll_system_msg/list system_messages",
                "list jll_sys_post/list sys_posts markUid=@uid",
                "update jll_sys_post/read_comment sys_posts id read:1",
                "delete jll_sys_post/del_comment sys_posts id",
                "list jll_sys_good/list sys_goods markUid=@uid",
                "delete jll_sys_good/del_good sys_goods id",

                // sign-in, tasks, medals, ads, params
                "list jll_new_sign_detail/list sign_ins uid=@uid",
                "on jll_new_sign_good/add sign_goods fid=uid",
                "list jll_money_log/money_log money_logs uid=@uid",
                "refuse jll_users_medal/get_medal 暂未达到领取条件",
                "list jll_ad/towntalk_topimage ads position:towntalk_top",
                "list jll_ad/activity_list activities",
                "list jll_ad/financ_ad ads position:finance",
                "list jll_ad/app_list apps source_key",
                "!first jll_param/jjbparam app_params app:jjb",
                "!first jll_param/dgqparam app_params app:dgq",
                "list jll_help/menu_list help_menus",
                "add jll_share_log/add share_logs",
                "list xiami/list musics musicName~musicName",
                "get xiami/music_info musics musicId",

                // chat rooms
                "on jll_hx_group/group_block_user group_blocks group_id blocked=uid",
                "off jll_hx_group/quit_group group_members group_id",

                // selfie contest
                "list jll_face_score_order/man_list face_themes sex:1",
                "list jll_face_score_order/women_list face_themes sex:0",
                "get jll_face_score/facescore_row face_scores thid",
                "add jll_face_score/share share_logs",
                "maybe jll_face_score/myfacescore face_scores fsid uid=@uid",
                "list jll_face_score/facescore_list face_scores fsid",
                "add jll_face_score/add face_scores #thid @updateTime image>picFull",
                "list jll_face_score_log/supporters face_grades thid",
                "list jll_face_score/goddess face_scores fsid",
                "list jll_face_score/beautiful face_scores fsid",
                "list jll_face_score_honey/honey face_grades fsid");

        // Profile edits: set on the record (UidInfo) and, the fields of UserInfoEntity, in its userInfo,
        // where the profile screens read them (CenterMyDataFragment, SetIEditorialTwoActivity).
        for (String path : new String[]{"jll_users/update", "jll_users_info/update"}) {
            r.on(DGQ, path, q -> {
                JsonObject f = Routes.fields(q);
                Routes.options(f, 0, "avatar>fullAvatar", "background_image>backgroundImage");
                JsonObject u = store.first(USERS, "uid", r.accounts.uid(q));
                if (u == null) {
                    return Answer.error(Answer.FAILED, "数据不存在");
                }
                JsonObject info = u.has("userInfo") ? u.getAsJsonObject("userInfo") : new JsonObject();
                for (String k : new String[]{"hometown", "birthprovince", "birthcity", "birthyear", "birthmonth", "birthday",
                        "resideprovince", "residecity", "affectivestatus", "signature", "backgroundImage"}) {
                    if (f.has(k)) {
                        info.add(k, f.get(k));
                    }
                }
                f.add("userInfo", info);
                return Answer.ok(r.decorate(q, USERS, store.update(USERS, f, "uid", r.accounts.uid(q))));
            });
        }

        // A like of a user: the sender's one, with its time (UserLikeData.addTime).
        r.on(DGQ, "jll_users_center_good/add", q -> {
            r.turnOff("user_likes", "fid").handle(q);
            return r.add("user_likes", "@addTime").handle(q);
        });

        // A grade is the sender's one per entry: a second replaces the first.
        r.on(DGQ, "jll_face_score_log/grade", q -> {
            r.turnOff("face_grades", "thid").handle(q);
            return r.add("face_grades", "@addtime", "score>gradeScore").handle(q); // NumyphOrMangodFace.addtime, gradeScore
        });

        // Name search of a theme's entries: those whose user's nickname holds the text.
        r.on(DGQ, "jll_face_score/search_user", q -> {
            List<JsonObject> found = r.matching(q, "face_scores", "fsid");
            found.removeIf(e -> {
                JsonObject u = store.first(USERS, "uid", e.get("uid").getAsString());
                return u == null || !u.get("nickname").getAsString().contains(q.param("nickname"));
            });
            return r.page(q, "face_scores", found);
        });

        // Whom a user liked, each row under the liked user's uid (FansLikeApi merges the rows by uid).
        r.on(DGQ, "jll_users_center_good/uc_good_list_by_me", q -> {
            List<JsonObject> likes = r.matching(q, "user_likes", "uid");
            likes.forEach(l -> l.add("uid", l.get("fid")));
            return r.page(q, "user_likes", likes);
        });

        // A music post: the song under musicInfo (JjbMusicInfo), where the post lists read it.
        r.on(DGQ, "jll_thread/add_music", q -> {
            JsonObject song = new JsonObject();
            for (String[] f : new String[][]{{"music_url", "musicUrl"}, {"music_name", "musicName"}, {"artist", "artist"}, {"pic", "pic"}, {"lyric_url", "lyricUrl"}}) {
                song.addProperty(f[1], q.param(f[0]));
            }
            q.params.put("musicInfo", song.toString());
            return r.add("threads", "message>textMessage", "#thid", "@adddate", "@updateTime").handle(q);
        });

        // A menu's operations (Jurisdiction) from "operations" {kind, role, opt_id, opt_name, action}: kind
        // "comment" for type 8 (id = pid), "user" for 9 (id = uid), else "thread" (id = thid); role "user"
        // ones for every signed-in user, "admin" ones also for the owner (tuid), founder and owners
        // (user_roles) of the channel the thread or comment is in.
        r.on(DGQ, "jll_user_operation/authorization_list", q -> {
            String uid = r.accounts.uid(q);
            if (uid.isEmpty()) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            int type = q.intParam("type", 0);
            JsonObject post = type == 8 ? store.first("thread_posts", "pid", q.param("id")) : store.first("threads", "thid", q.param("id"));
            JsonObject thread = type == 9 || post == null ? null : store.first("threads", "thid", post.get("thid").getAsString());
            JsonObject channel = thread == null ? null : store.first("towntalks", "tid", thread.get("tid").getAsString());
            boolean admin = channel != null && uid.equals(channel.get("tuid").getAsString());
            for (String role : new String[]{"chuangJianZhe", "quanZhu", "jianXiQuanZhu"}) {
                admin |= channel != null && store.first("user_roles", "tid", channel.get("tid").getAsString(), "uid", uid, "role_key", role) != null;
            }
            List<JsonObject> ops = store.where("operations", "kind", type == 8 ? "comment" : type == 9 ? "user" : "thread");
            if (!admin) {
                ops.removeIf(o -> "admin".equals(o.get("role").getAsString()));
            }
            return Answer.ok(Routes.array(ops));
        });

        // Tasks by key (Reward); a task done by a record of the day ("doneBy": its collection, e.g.
        // "sign_ins") has status 1 when the sender has one dated today, else 0.
        r.on(DGQ, "jll_money_log/task_list", q -> {
            JsonObject byKey = new JsonObject();
            for (JsonObject t : store.all("tasks")) {
                if (t.has("doneBy")) {
                    t.addProperty("status", store.first(t.get("doneBy").getAsString(), "uid", r.accounts.uid(q), "date", day(new Date())) != null ? 1 : 0);
                }
                String key = t.has("key") ? t.get("key").getAsString() : "";
                if (!byKey.has(key)) {
                    byKey.add(key, new JsonArray());
                }
                byKey.getAsJsonArray(key).add(t);
            }
            return Answer.ok(byKey);
        });

        // A post like; the post's author finds it in "sys_goods".
        r.on(DGQ, "jll_thread_good/add", q -> {
            Answer a = r.turnOn("thread_goods", "thid").handle(q);
            notify(r, q, "sys_goods", q.param("thid"), "");
            return a;
        });

        // A comment, numbered after the thread's last (sort: the post itself is 1, CommentsAdapter shows
        // sort - 1 as the floor); the post's author finds it in "sys_posts".
        r.on(DGQ, "jll_thread_post/add", q -> {
            int sort = 1;
            for (JsonObject p : store.where("thread_posts", "thid", q.param("thid"))) {
                sort = Math.max(sort, p.has("sort") ? p.get("sort").getAsInt() : 1);
            }
            q.params.put("sort", String.valueOf(sort + 1));
            Answer a = r.add("thread_posts", "#pid", "@adddate", "mark_post>markPost").handle(q);
            notify(r, q, "sys_posts", q.param("thid"), q.param("message"));
            return a;
        });

        // A comment like: results = the sender's liked comments of the post (CommentZambia.ResultsBean
        // pid), extraInfo.goodNum = the likes of the comment.
        r.on(DGQ, "jll_thread_post_good/add", q -> {
            Answer a = r.turnOn("thread_post_goods", "thid", "pid").handle(q);
            if (!a.ok()) {
                return a;
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("goodNum", store.where("thread_post_goods", "pid", q.param("pid")).size());
            return Answer.ok(Routes.array(store.where("thread_post_goods", "thid", q.param("thid"), "uid", r.accounts.uid(q)))).extra(extra);
        });

        // Channel page head: results and towntalkInfo = the channel, with its announcements and the
        // users of each role (user_roles.role_key) at the envelope's first level, where
        // ChannelDetailsActivity reads them.
        r.on(DGQ, "jll_towntalk/x_detail", q -> {
            JsonObject t = store.first("towntalks", "tid", q.param("id"));
            if (t == null) {
                return Answer.error(Answer.FAILED, "数据不存在");
            }
            r.decorate(q, "towntalks", t);
            Answer a = Answer.ok(t).top("announcement", Routes.array(store.where("announcements", "tid", q.param("id"))));
            for (String role : new String[]{"chuangJianZhe", "quanZhu", "jianXiQuanZhu", "daRen"}) {
                List<JsonObject> users = store.where("user_roles", "tid", q.param("id"), "role_key", role);
                t.addProperty(role, users.size());
                a.top(role, Routes.array(users));
            }
            return a.top("towntalkInfo", t);
        });

        // Channel search (TopicSearchActivity, ReadAllCompanyActivity): type 1 = companies (Ttype 2),
        // type 0 = the other channels; without a type, all.
        r.on(DGQ, "jll_towntalk/list", q -> {
            List<JsonObject> list = r.matching(q, "towntalks", "towntalk~keyword", "tuid=adduuid");
            if (!q.param("type").isEmpty()) {
                boolean companies = "1".equals(q.param("type"));
                list.removeIf(t -> (t.has("Ttype") && t.get("Ttype").getAsInt() == 2) != companies);
            }
            return r.page(q, "towntalks", list);
        });

        // Cities (SearchCityActivity, CityInfoApi): results = {letter: [{city, city_id}]}, from
        // "cities" {city, city_id, letter}.
        r.on(DGQ, "jll_city/Citylist", q -> {
            JsonObject byLetter = new JsonObject();
            for (JsonObject c : store.all("cities")) {
                String letter = c.has("letter") ? c.get("letter").getAsString() : "#";
                if (!byLetter.has(letter)) {
                    byLetter.add(letter, new JsonArray());
                }
                byLetter.getAsJsonArray(letter).add(c);
            }
            return Answer.ok(byLetter);
        });

        // Medals: results {get: the user's medals, notGet: the others} (MedalData, isGet).
        r.on(DGQ, "jll_medal/medal_list", q -> {
            String uid = q.param("uid").isEmpty() ? r.accounts.uid(q) : q.param("uid");
            JsonArray got = new JsonArray();
            JsonArray notGot = new JsonArray();
            for (JsonObject m : store.all("medals")) {
                boolean has = store.first("user_medals", "uid", uid, "medalId", m.get("medalId").getAsString()) != null;
                m.addProperty("isGet", has ? 1 : 0);
                (has ? got : notGot).add(m);
            }
            JsonObject o = new JsonObject();
            o.add("get", got);
            o.add("notGet", notGot);
            return Answer.ok(o);
        });

        // Sign-in: one a day; the totals are counted from "sign_ins".
        r.on(DGQ, "jll_new_sign_detail/add", q -> {
            String uid = r.accounts.uid(q);
            if (uid.isEmpty()) {
                return Answer.error(Answer.LOGIN_INVALID, "请先登录");
            }
            String today = day(new Date());
            if (store.first("sign_ins", "uid", uid, "date", today) != null) {
                return Answer.error(Answer.FAILED, "今天已经签到过了");
            }
            JsonObject s = new JsonObject();
            s.addProperty("uid", Long.parseLong(uid));
            s.addProperty("date", today);
            s.addProperty("signDate", Integer.parseInt(today.substring(8))); // SignDetial: the day of the month
            store.add("sign_ins", s);
            // The reward of the task done by check-ins, in the user's money log (WagesDetail).
            JsonObject task = store.first("tasks", "doneBy", "sign_ins");
            if (task != null) {
                JsonObject log = new JsonObject();
                log.addProperty("xid", store.nextId("money_logs")); // CircleBiz's paging cursor
                log.addProperty("uid", Long.parseLong(uid));
                log.add("taskId", task.get("id"));
                log.add("taskName", task.get("title"));
                log.add("money", task.get("money"));
                log.addProperty("addtime", System.currentTimeMillis() / 1000);
                store.add("money_logs", log);
                JsonObject info = store.first(USERS, "uid", uid).getAsJsonObject("userInfo");
                info.addProperty("payPoints", info.get("payPoints").getAsInt() + task.get("money").getAsInt());
                JsonObject f = new JsonObject();
                f.add("userInfo", info);
                store.update(USERS, f, "uid", uid);
            }
            return Answer.ok(signTotal(store, uid));
        });
        // extraInfo: the pages of the 14- and 28-day lotteries (SignPresenter), from "sign_lotteries" {key, url}.
        r.on(DGQ, "jll_new_sign_total/total", q -> {
            JsonObject lotteries = new JsonObject();
            for (JsonObject l : store.all("sign_lotteries")) {
                lotteries.addProperty(l.get("key").getAsString(), q.url(l.get("url").getAsString()));
            }
            return Answer.ok(signTotal(store, r.accounts.uid(q))).extra(lotteries);
        });
        // Ranking: type 3 by this week's sign-ins, else by all; extraInfo.myTop = the sender's.
        r.on(DGQ, "jll_new_sign_total/list", q -> {
            final boolean week = q.intParam("type", 2) == 3;
            List<JsonObject> totals = new ArrayList<>();
            for (JsonObject u : store.all(USERS)) {
                JsonObject t = signTotal(store, u.get("uid").getAsString());
                t.addProperty("weekSign", weekSigns(store, u.get("uid").getAsString()));
                if (t.get(week ? "weekSign" : "totalSign").getAsInt() > 0) {
                    totals.add(t);
                }
            }
            totals.sort((a, b) -> b.get(week ? "weekSign" : "totalSign").getAsInt() - a.get(week ? "weekSign" : "totalSign").getAsInt());
            JsonObject mine = signTotal(store, r.accounts.uid(q));
            for (int i = 0; i < totals.size(); i++) {
                totals.get(i).addProperty("top", i + 1);
                if (totals.get(i).get("uid").getAsString().equals(r.accounts.uid(q))) {
                    mine.addProperty("top", i + 1);
                }
            }
            JsonObject extra = new JsonObject();
            extra.add("myTop", mine);
            return r.page(q, "sign_totals", totals).extra(extra);
        });

        // Friends: the users the sender follows who follow the sender back.
        r.on(DGQ, "jll_users_follow/dgq_friend", q -> {
            String uid = r.accounts.uid(q);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where("user_follows", "uid", uid)) {
                String fid = f.get("fid").getAsString();
                JsonObject u = store.first(USERS, "uid", fid);
                if (u != null && store.first("user_follows", "uid", fid, "fid", uid) != null) {
                    out.add(u);
                }
            }
            return r.page(q, USERS, out).extra(followCounts(store, uid));
        });
        // Follows and fans; extraInfo: the sender's counts (MyFriendsPresenter reads friends/fans/follow).
        r.on(DGQ, "jll_users_follow/follow", q -> r.link(USERS, "user_follows", "fid=uid", "uid=@uid").handle(q)
                .extra(followCounts(store, r.accounts.uid(q))));
        r.on(DGQ, "jll_users_follow/fans", q -> r.link(USERS, "user_follows", "uid=uid", "fid=@uid").handle(q)
                .extra(followCounts(store, r.accounts.uid(q))));

        // Easemob registration: the chat name is the forum uid (the chat itself is the Easemob stand-in).
        r.on(DGQ, "jll_hx/reg_hx_user", q -> {
            String uid = r.accounts.uid(q);
            return uid.isEmpty() ? Answer.error(Answer.LOGIN_INVALID, "请先登录") : Answer.ok(uid);
        });
    }

    /** An AboutMine record for the author of the post: what the sender did to it. */
    private static void notify(Routes r, Req q, String collection, String thid, String content) {
        JsonObject t = r.store.first("threads", "thid", thid);
        String uid = r.accounts.uid(q);
        if (t == null || !t.has("uid") || uid.isEmpty()) {
            return;
        }
        JsonObject n = new JsonObject();
        n.add("thid", Store.value(thid));
        n.add("markUid", t.get("uid"));
        n.add("threadUid", t.get("uid"));
        n.add("actionUid", Store.value(uid));
        n.addProperty("actionContent", content);
        n.addProperty("time", System.currentTimeMillis() / 1000);
        n.addProperty("read", 0);
        r.store.add(collection, n);
    }

    /** {friends, fans, follow} of a user: mutual follows, followers, followed. */
    private static JsonObject followCounts(Store store, String uid) {
        int friends = 0;
        for (JsonObject f : store.where("user_follows", "uid", uid)) {
            if (store.first("user_follows", "uid", f.get("fid").getAsString(), "fid", uid) != null) {
                friends++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("friends", friends);
        o.addProperty("fans", store.where("user_follows", "fid", uid).size());
        o.addProperty("follow", store.where("user_follows", "uid", uid).size());
        return o;
    }

    /** SignTotal of a user, counted from "sign_ins" and "sign_goods"; money: the user's payPoints. */
    private static JsonObject signTotal(Store store, String uid) {
        JsonObject t = new JsonObject();
        JsonObject u = store.first(USERS, "uid", uid);
        String month = day(new Date()).substring(0, 7);
        int inMonth = 0;
        List<JsonObject> signs = store.where("sign_ins", "uid", uid);
        for (JsonObject s : signs) {
            if (s.get("date").getAsString().startsWith(month)) {
                inMonth++;
            }
        }
        t.add("uid", Store.value(uid));
        t.addProperty("nickname", u != null && u.has("nickname") ? u.get("nickname").getAsString() : "");
        t.addProperty("avatar", u != null && u.has("fullAvatar") ? u.get("fullAvatar").getAsString() : "");
        t.addProperty("totalSign", signs.size());
        t.addProperty("currentMonthSign", inMonth);
        t.addProperty("todayIsSign", store.first("sign_ins", "uid", uid, "date", day(new Date())) != null ? 1 : 0);
        t.addProperty("totalGood", store.where("sign_goods", "fid", uid).size());
        t.add("money", u != null && u.has("userInfo") ? u.getAsJsonObject("userInfo").get("payPoints") : Store.value("0"));
        return t;
    }

    private static int weekSigns(Store store, String uid) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        String from = day(c.getTime());
        int n = 0;
        for (JsonObject s : store.where("sign_ins", "uid", uid)) {
            if (s.get("date").getAsString().compareTo(from) >= 0) {
                n++;
            }
        }
        return n;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }
}
