package com.dalvario.dgq.MyFriends;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.dgq.ModifyMailListActivity;
import com.dalvario.dgq.SearchOrInviteActivity;
import com.dalvario.dgq.AddFriend.adapter.SearchResultAdapter;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.newfans.NewFansActivity;
import com.dalvario.modules.Toasts;
import com.dalvario.retrofit.DomainNameHub;
import com.dalvario.retrofit.urlmanager.RetrofitUrlManager;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends, follows and fans; add friends by hometown; search and invite; new fans. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    private StubServer server;

    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    @Before
    public void seed() {
        ForumTestSupport.startServer();
        server = ForumTestSupport.server();
        follow(1001, 1002);
        follow(1002, 1001);
        follow(1003, 1001);
        ForumTestSupport.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private void follow(int uid, int fid) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("fid", fid);
        server.store().add("user_follows", f);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.application, screen)).setup().get();
    }

    @Test
    public void myFriendsListsTheMutualFollow() {
        Activity a = start(MyFriendsActivity.class, new Intent().putExtra("from_where", "mineFragment"));
        final ViewGroup pager = (ViewGroup) a.findViewById(R.id.myfriends_viewpager);
        ForumTestSupport.waitFor(() -> lists(pager, "阿强"));
    }

    /** True when a list of the pager's pages holds the user. */
    private static boolean lists(ViewGroup pager, String nickname) {
        ShadowLooper.idleMainLooper();
        for (int p = 0; p < pager.getChildCount(); p++) {
            Adapter list = ((ListView) pager.getChildAt(p).findViewById(R.id.alv_myfriends_list)).getAdapter();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (list.getItem(i) instanceof UidInfo && nickname.equals(((UidInfo) list.getItem(i)).nickname)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void newFansListsWhoFollowsMe() {
        final Activity a = start(NewFansActivity.class, new Intent());
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "小芳"));
    }

    @Test
    public void addFriendFindsTheSameHometown() {
        final Activity a = start(AddFriendActivity.class, new Intent());
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "阿强"));
    }

    /** The find-friends list leaves out its uncounted entry 0 (the user) and shows the last entry. */
    @Test
    public void addFriendShowsTheLastFriend() {
        final Activity a = start(AddFriendActivity.class, new Intent());
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "小芳"));
    }

    /** The find-friends list fails on the server (a path it doesn't answer): the failure shows. */
    @Test
    public void addFriendShowsTheFriendListFailure() {
        DomainNameHub dgq = RetrofitUrlManager.getInstance().fetchDomain("dagongquan");
        RetrofitUrlManager.getInstance().putDomain("dagongquan", new DomainNameHub(server.url() + "/gone",
                dgq.clientInfo, dgq.secretKey, dgq.userid, dgq.logintime, dgq.checkcode));
        start(AddFriendActivity.class, new Intent());
        ForumTestSupport.waitFor(() -> "服务器异常，请稍后再试".equals(Toasts.latest()));
    }

    @Test
    public void searchOrInviteWithoutContactsOpensTheContactsSetting() {
        Activity a = start(SearchOrInviteActivity.class, new Intent());
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "开启通讯录"));
        a.findViewById(R.id.btn_search_data).performClick();
        assertEquals(ModifyMailListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** With a contact on the phone the contacts list is bound to the contacts adapter. */
    @Test
    public void searchOrInviteWithContactsBindsTheContactsList() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity a = start(SearchOrInviteActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.pull_contacts_list);
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof SearchResultAdapter);
    }

    /** The phone's address book: one contact with one number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"阿强", "138 0000 0003"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
