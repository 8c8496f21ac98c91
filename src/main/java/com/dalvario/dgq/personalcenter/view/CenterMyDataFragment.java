/*
 * Shows a user's profile: residence, hometown, signature and relationship status, up to five
 * photos and up to five medals. It also opens the photo wall, the medal list and the profile
 * editor. initViews binds the views and initEvents creates the lists. onActivityCreated then reads
 * the uid and EditorialEntity arguments, fills the text, builds adapters over displayPhotos and
 * displayMedals, and asks UserMedalPhotoBiz to load data. That biz answers through updatePhotos
 * and updateMedals. The adapters keep those two list instances, so the callbacks refill them in
 * place and then notify. getScrollableView hands the ScrollView to the scrolling logic, which
 * checks whether it is at the top.
 */
package com.dalvario.dgq.personalcenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.bigphoto.PhotoWallActivity;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.IntroduceCenterInfo;
import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.dalvario.api.MedalApi;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.personalcenter.adapter.MedalAdapter;
import com.dalvario.dgq.personalcenter.adapter.PhotoAdapter;
import com.dalvario.dgq.personalcenter.biz.UserMedalPhotoBiz;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.dalvario.dgq.view.HorizontalListView;
import com.dalvario.medal.AllMedalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：个人资料内容
 */
public class CenterMyDataFragment extends ScrollAbleFragment implements View.OnClickListener, UserMedalPhotoView {

    private ScrollView scrollView;
    private TextView cityText;
    private TextView homeText;
    private TextView signText;
    private TextView toPhotoText;
    private TextView toMedalText;
    private TextView toEditDataText;
    private TextView emotionText;
    private FrameLayout toPhotoLayout;
    private FrameLayout toMedalLayout;
    private FrameLayout editDataLayout;
    private LinearLayout photoContainer;

    private List<IntroduceCenterInfo> introduceList;
    private IntroduceApi dataApi;
    private MedalApi medalApi;
    private EditorialEntity editorialEntity;
    private HorizontalListView photoGrid;
    private HorizontalListView medalGrid;
    private List<MyPhoto> allPhotos;
    private List<MyPhoto> displayPhotos;
    private List<MedalData> gotMedals;
    private List<MedalData> notGotMedals;
    private List<MedalData> displayMedals;
    private PhotoAdapter photoAdapter;
    private MedalAdapter medalAdapter;
    /**
     * Set from the "uid" argument; compared with the signed-in uid to tell the user's own profile
     * from someone else's.
     */
    private int userId;

    @Override
    protected int getLayoutID() {
        return R.layout.center_mydata_activity_layout;
    }

    @Override
    public CustomBaseBiz createBiz() {
        return createDataBiz();
    }

    /**
     * Holds the values in arguments, so onActivityCreated can read them again after the fragment
     * is recreated.
     */
    public static CenterMyDataFragment newInstance(EditorialEntity editorialEntity, int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userId);
        bundle.putSerializable("EditorialEntity", editorialEntity);
        CenterMyDataFragment fragment = new CenterMyDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserMedalPhotoBiz createDataBiz() {
        return new UserMedalPhotoBiz(this);
    }

    @Override
    protected void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.sc_data);
        //相册
        photoGrid = (HorizontalListView) view.findViewById(R.id.center_data_photo);
        // Both grids get a height of one fifth of the screen width minus 64dp. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 192) / 5 = 177px. The 16dp side margins
        // come out of that same 64dp.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        //动态设置图片的长宽
        LinearLayout.LayoutParams params = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width - DensityUtil.dpToPx(64.0F)) / 5);
        params.setMargins(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(12.0F),
                DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(12.0F));
        photoGrid.setLayoutParams(params);
        //勋章
        medalGrid = (HorizontalListView) view.findViewById(R.id.center_data_zhang);
        // The same LayoutParams instance is shared by both grids, so changing it later affects
        // both.
        medalGrid.setLayoutParams(params);
        toPhotoText = (TextView) view.findViewById(R.id.tv_to_photo);
        toMedalText = (TextView) view.findViewById(R.id.tv_to_medal);
        toEditDataText = (TextView) view.findViewById(R.id.tv_to_edit_data);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        homeText = (TextView) view.findViewById(R.id.tv_home);
        signText = (TextView) view.findViewById(R.id.tv_sign);
        emotionText = (TextView) view.findViewById(R.id.tv_emotion);
        toPhotoLayout = (FrameLayout) view.findViewById(R.id.fl_to_photo);
        toMedalLayout = (FrameLayout) view.findViewById(R.id.fl_to_medal);
        editDataLayout = (FrameLayout) view.findViewById(R.id.to_edit_data);
        photoContainer = (LinearLayout) view.findViewById(R.id.ll_photo);
        toPhotoLayout.setOnClickListener(this);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), PhotoWallActivity.class);
                intent.putExtra("uid", userId);
                // Request code 765 is the one onActivityResult reacts to by reloading the photos;
                // the tile at fl_to_photo uses the same code.
                startActivityForResult(intent, 765);
            }
        });
        toMedalLayout.setOnClickListener(this);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入我的勋章界面
                Intent intent = new Intent();
                intent.setClass(getContext(), AllMedalActivity.class);
                intent.putExtra("uid", userId);
                startActivity(intent);
            }
        });
        editDataLayout.setOnClickListener(this);

        //消费相册列表的触摸事件
        photoGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the view's own onTouchEvent is
                // never called for this grid.
                return true;
            }
        });
    }

    @Override
    protected void initEvents() {
        dataApi = new IntroduceApi();
        medalApi = new MedalApi();
        editorialEntity = new EditorialEntity();
        introduceList = new ArrayList<>();
        gotMedals = new ArrayList<>();
        notGotMedals = new ArrayList<>();
        displayMedals = new ArrayList<>();
        allPhotos = new ArrayList<>();
        displayPhotos = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        userId = bundle.getInt("uid");
        // This must run after initViews. Its setOnClickListener marks the layout clickable, so
        // setClickable(false) only sticks when applied afterwards. It stops taps on the edit entry
        // when viewing another user.
        if (userId != BaseApp.userBaseInfos.uid) {
            editDataLayout.setClickable(false);
            toPhotoText.setText("TA的相册");
            toMedalText.setText("TA的勋章");
            toEditDataText.setText("TA的资料");
        }
        // Fields of userInfo are read without a null check, so a non-null entity must carry
        // userInfo. Hometown and residence are shown only when both their province and city are
        // non-empty.
        editorialEntity = (EditorialEntity) bundle.getSerializable("EditorialEntity");
        if (editorialEntity != null) {
            if (!TextUtil.isEmpty(editorialEntity.userInfo.affectivestatus)) {
                emotionText.setText(editorialEntity.userInfo.affectivestatus);
            }
            if (!TextUtil.isEmpty(editorialEntity.userInfo.signature)) {
                signText.setText(editorialEntity.userInfo.signature);
            }
            if (!TextUtil.isEmpty(editorialEntity.userInfo.birthprovince) && !TextUtil.isEmpty(editorialEntity.userInfo.birthcity)) {
                homeText.setText(editorialEntity.userInfo.birthprovince + " " + editorialEntity.userInfo.birthcity);
            }
            if (!TextUtil.isEmpty(editorialEntity.userInfo.resideprovince) && !TextUtil.isEmpty(editorialEntity.userInfo.residecity)) {
                cityText.setText(editorialEntity.userInfo.resideprovince + "  " + editorialEntity.userInfo.residecity);
            }
        }
        introduceList = dataApi.buildIntroduceItems(introduceList, editorialEntity);
        // The adapters are created before the loads start because the biz callbacks call
        // notifyDataSetChanged on them.
        photoAdapter = new PhotoAdapter(getContext(), displayPhotos);
        medalAdapter = new MedalAdapter(getContext(), displayMedals);
        ((UserMedalPhotoBiz) mvpBiz).loadPhotos(allPhotos, userId);
        ((UserMedalPhotoBiz) mvpBiz).loadMedals(userId);
        photoGrid.setAdapter(photoAdapter);
        medalGrid.setAdapter(medalAdapter);
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * 更新相册
     */
    @Override
    public void updatePhotos(List<MyPhoto> photoList) {
        // Cleared in place rather than replaced because photoAdapter holds this same list.
        displayPhotos.clear();

        //type 0：添加图片 1：正常图片
        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                photoList.get(i).type = 1;
            }
        }

        // With no photos, a single add tile is shown. For another user the whole photo section is
        // hidden instead.
        if (photoList == null || photoList.size() == 0) {
            MyPhoto myPhoto = new MyPhoto();
            myPhoto.type = 0;
            displayPhotos.add(myPhoto);
            if (userId != BaseApp.userBaseInfos.uid) {
                photoContainer.setVisibility(View.GONE);
            }
        } else {
            // Five or more photos show the first five. Fewer show them all, and on the user's own
            // profile an add tile goes in front. For example, three own photos give [add, p1, p2,
            // p3]; three of another user's give [p1, p2, p3].
            if (photoList.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    displayPhotos.add(photoList.get(i));
                }
            } else if (photoList.size() < 5) {
                displayPhotos.addAll(photoList);
                if (userId == BaseApp.userBaseInfos.uid) {
                    MyPhoto myPhoto = new MyPhoto();
                    myPhoto.type = 0;
                    displayPhotos.add(0, myPhoto);
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 更新勋章
     */
    @Override
    public void updateMedals(Object o) {
        // A null result leaves the current medals on screen and only shows a toast.
        if (o != null) {
            gotMedals.clear();
            notGotMedals.clear();
            displayMedals.clear();
            // Both parse calls read the same result and are told apart by the "get" and "notGet"
            // keys. They may return a different list than the one passed, so the fields are
            // reassigned.
            gotMedals = medalApi.parseMedals(gotMedals, o, "get");
            notGotMedals = medalApi.parseMedals(notGotMedals, o, "notGet");
            for (int i = 0; i < notGotMedals.size(); i++) {
                // isGet is forced to 0 so the adapter can draw these medals as not yet earned.
                notGotMedals.get(i).isGet = 0;
            }
            //将已获得的勋章放在前面
            gotMedals.addAll(notGotMedals);
            if (gotMedals.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    displayMedals.add(gotMedals.get(i));
                }
            } else {
                displayMedals.addAll(gotMedals);
            }
            medalAdapter.notifyDataSetChanged();
        } else {
            showShortToast("勋章获取失败");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_to_photo:
                //点击进入照片墙界面
                Intent intent = new Intent();
                intent.setClass(getContext(), PhotoWallActivity.class);
                intent.putExtra("uid", userId);
                startActivityForResult(intent, 765);
                break;
            case R.id.fl_to_medal:
                //点击进入勋章界面
                Intent intent1 = new Intent();
                intent1.setClass(getContext(), AllMedalActivity.class);
                intent1.putExtra("uid", userId);
                startActivity(intent1);
                break;
            case R.id.to_edit_data:
                //编辑个人资料
                Intent intent2 = new Intent();
                // Before opening the editor, it logs operation "567", sets the
                // "is_first_type_guide_five" preference to false, and puts the current entity in
                // the app data table under "MyInfo".
                dgq_mgr.insertOpLog("567", OpType.onClick);
                sp.put("is_first_type_guide_five", false);
                intent2.setClass(getContext(), SetIEditorialTwoActivity.class);
                BaseApp.getInstance().setDataTable("MyInfo", editorialEntity);
                startActivityForResult(intent2, 201);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, so returning from the photo wall always refreshes the strip.
        if (requestCode == 765) {
            //相册更新
            ((UserMedalPhotoBiz) mvpBiz).loadPhotos(allPhotos, userId);
        }
    }

    /**
     * 更新个人资料信息
     */
    public void updateEditorialInfo(EditorialEntity editorial) {
        // Stored even when null, and later passed as "MyInfo" when the editor is opened.
        this.editorialEntity = editorial;
        if (editorial != null) {
            // Each view is null-checked because this public method can run before initViews has
            // bound them.
            if (!TextUtil.isEmpty(editorial.userInfo.affectivestatus) && emotionText != null) {
                emotionText.setText(editorial.userInfo.affectivestatus);
            }
            if (!TextUtil.isEmpty(editorial.userInfo.signature) && signText != null) {
                signText.setText(editorial.userInfo.signature);
            }
            // Here either hometown part being non-empty is enough, while the initial fill needs
            // both; the two parts are joined with one space, the residence parts with two.
            if ((!TextUtil.isEmpty(editorial.userInfo.birthprovince) || !TextUtil.isEmpty(editorial.userInfo.birthcity)) && homeText != null) {
                homeText.setText(editorial.userInfo.birthprovince + " " + editorial.userInfo.birthcity);
            }
            if (!TextUtil.isEmpty(editorial.userInfo.resideprovince) && !TextUtil.isEmpty(editorial.userInfo.residecity) && cityText != null) {
                cityText.setText(editorial.userInfo.resideprovince + "  " + editorial.userInfo.residecity);
            }
        }
    }
}
