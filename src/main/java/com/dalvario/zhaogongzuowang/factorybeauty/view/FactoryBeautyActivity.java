/*
 * Lets the user build or edit a profile made of up to five photos, an optional voice clip, a name,
 * a company, a hometown, a company area and a remark, then uploads the media and submits it. The
 * intent extra "type" picks the mode: 0 starts from an empty list holding an add tile and a voice
 * tile, and any other value asks BeautyPresenter for the saved profile, which comes back through
 * onUserLoaded. All tiles live in one shared list, photos, ordered as photo tiles, then the add
 * tile, then the voice tile last; each tile's name string decides what a tap does. A new photo
 * goes from gallery or camera to the crop screen and then into the list. Submitting checks the
 * fields, uploads the photos, then the voice file, then calls presenter add or update, whose
 * outcome arrives in onSubmitResult or showError.
 */
package com.dalvario.zhaogongzuowang.factorybeauty.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.sign.weight.SodukuGridView;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.util.DisplayUtils;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.factorybeauty.VoicePlayer;
import com.dalvario.zhaogongzuowang.factorybeauty.adapter.BeautyPhotoAdapter;
import com.dalvario.zhaogongzuowang.factorybeauty.presenter.BeautyPresenter;
import com.dalvario.zhaogongzuowang.factorybeauty.model.BeautyPhoto;
import com.dalvario.zhaogongzuowang.factorybeauty.model.StarUser;
import com.dalvario.zhaogongzuowang.selectcity.dialog.AddressPickerDialog;
import com.dalvario.zhaogongzuowang.selectcity.dialog.OnAddressSelectedListener;
import com.dalvario.zhaogongzuowang.selectcity.model.City;
import com.dalvario.zhaogongzuowang.selectcity.model.County;
import com.dalvario.zhaogongzuowang.selectcity.model.Province;
import com.dalvario.zhaogongzuowang.selectcity.model.Street;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 厂花提交
 */
public class FactoryBeautyActivity extends CustomBaseActivity implements View.OnClickListener, FactoryBeautyView {
    /**
     * Grid that renders the photos list through photoAdapter; tap handling is attached in
     * initEvents.
     */
    private SodukuGridView photoGrid;
    /**
     * Tile list shared by the grid, the click handler and the result handlers. The voice tile
     * ("002", "004" or a returned recording) is always written at the last index, and new photos
     * are inserted at size - 2, just before the add tile.
     */
    private ArrayList<BeautyPhoto> photos;
    private BeautyPhotoAdapter photoAdapter;
    /**
     * The single "001" add tile. It is kept in a field so it can be removed when five photos exist
     * and put back before the voice tile after a deletion.
     */
    private BeautyPhoto addPhoto;
    private BeautyPresenter presenter;
    /**
     * Read from the intent in initEvents; 1 together with a loaded starUser enables the edit-lock
     * checks.
     */
    private int type;//0添加1：编辑厂花
    private ImageView backgroundImage;
    /**
     * Shared across requests: set before the camera launches, replaced by the gallery result,
     * handed to the crop screen as both input and output, then decoded when the crop returns.
     */
    private Uri photoUri;
    private EditText nameInput;
    private EditText companyInput;
    private TextView homeSelect;
    /**
     * The four selections below stay null until a picker returns or onUserLoaded fills them;
     * submission refuses to go on while any of them is null.
     */
    private Province homeProvince = null;
    private City homeCity = null;
    private Province companyProvince = null;
    private City companyCity = null;
    private TextView companySelect;
    private EditText remarkInput;
    private Button submitButton;
    /**
     * Scratch list rebuilt from photos whenever photos need counting or filtering; nothing keeps
     * its contents between uses.
     */
    private List<BeautyPhoto> uploadPhotos;
    private String remark;
    /**
     * Set only in onUserLoaded; its modifylimit of 0 blocks photo, voice and name changes in edit
     * mode.
     */
    private StarUser starUser;
    /**
     * Switched to content in add mode, to loading while the profile is fetched, and to error if
     * the fetch returns null.
     */
    private MultipleStatusView statusView;


    @Override
    protected int getLayoutID() {
        return R.layout.factory_beauty_activity;
    }

    @Override
    protected void setStartusBar() {
        // Fixed colour handed to DisplayUtils together with a constant second value.
        int color = Color.parseColor("#f47876");
        DisplayUtils.setStatusBarColor(this, color, 112);
    }


    @Override
    protected void initViews() {
        // Views cached in fields here are read later by initEvents and by the result and click
        // handlers.
        photoGrid = (SodukuGridView) getViewByID(R.id.factory_beauty_gv);
        statusView = (MultipleStatusView) getViewByID(R.id.fac_add_mu);
        submitButton = (Button) getViewByID(R.id.btn_xiugai);
        nameInput = (EditText) getViewByID(R.id.fac_add_name);
        companyInput = (EditText) getViewByID(R.id.fac_add_company);
        backgroundImage = (ImageView) getViewByID(R.id.fac_add_bg);
        homeSelect = (TextView) getViewByID(R.id.fac_ed_select_home);
        companySelect = (TextView) getViewByID(R.id.fac_ed_select_company);
        remarkInput = (EditText) getViewByID(R.id.fac_add_ed_reamrk);
        //名字限制只能输入汉字英文
        nameInput.addTextChangedListener(new TextWatcher() {

            // Filters the whole text after each change rather than just the inserted part. Writing
            // the filtered text back fires this watcher again, but the second pass finds nothing
            // to strip, so it stops. Example: typing "Ann-Lee 2" leaves "AnnLee", and the cursor
            // moves to the end.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 默认的输入不能有表情和符号
                String editable = nameInput.getText().toString();

                String str = filterName(editable.toString());
                if (!editable.equals(str)) {
                    nameInput.setText(str);
                    //设置新的光标所在位置
                    nameInput.setSelection(str.length());
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        //对公司名称进行非法字符过滤
        companyInput.addTextChangedListener(new TextWatcher() {

            // Same filtering as the name field, using filterName, so company names also lose
            // digits, spaces and symbols.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 默认的输入不能有表情和符号
                String editable = companyInput.getText().toString();

                String str = filterName(editable.toString());
                if (!editable.equals(str)) {
                    companyInput.setText(str);
                    //设置新的光标所在位置
                    companyInput.setSelection(str.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });


        // The name field gets a click listener only so that a locked profile can show its warning
        // toast.
        homeSelect.setOnClickListener(this);
        companySelect.setOnClickListener(this);
        nameInput.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // A missing extra defaults to 0, which is add mode.
        type = getIntent().getIntExtra("type", 0);
        setupGrid(photoGrid);
        photos = new ArrayList<>();
        uploadPhotos = new ArrayList<>();
        // The activity serves as both context and view callback, so presenter results return to
        // onUserLoaded, onSubmitResult and showError.
        presenter = new BeautyPresenter(this, this);
        addPhoto = new BeautyPhoto();
        // Tile tags used by the tap handler: "001" opens the photo picker and "002" opens the
        // recorder. Photos are tagged "003", and "004" marks a missing voice in edit mode.
        addPhoto.name = "001";
        BeautyPhoto voice = new BeautyPhoto();
        voice.name = "002";
        // Add mode fills the list at once. Edit mode leaves it empty until onUserLoaded rebuilds
        // it.
        if (type == 0) {
            statusView.showContent();
            photos.add(addPhoto);
            photos.add(voice);
        }else{
            statusView.showLoading();
            presenter.loadStarUser();
        }
        // The adapter keeps this same list instance, so later edits to photos become visible after
        // notifyDataSetChanged.
        photoAdapter = new BeautyPhotoAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);
        // 选择录音或者照片时弹出选择的图片，拍照
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picks the action by the tapped tile's tag.
                if (photos.get(position).name.equals("002")) {
                    // Hands the current voice tile to the recorder; request code 5656 is matched
                    // in onActivityResult, which puts the returned tile at the last index.
                    Intent intent = new Intent(FactoryBeautyActivity.this, SoundRecordingActivity.class);
                    intent.putExtra("SOUNDURL", photos.get(position));
                    startActivityForResult(intent, 5656);
                } else if (photos.get(position).name.equals("005")) {
                    if (VoicePlayer.getInstance().isPlaying()) {
                        VoicePlayer.getInstance().stop();
                        BeautyPhoto networkVoice = new BeautyPhoto();
                        networkVoice.localPath = photos.get(position).localPath;
                        networkVoice.networkPath = photos.get(position).networkPath;
                        networkVoice.name = "002";
                        photos.set(photos.size() - 1, networkVoice);
                        photoAdapter.notifyDataSetChanged();
                    }
                } else if (photos.get(position).name.equals("001")) {
                    // In edit mode with a modifylimit of 0, the toast below (which includes the
                    // vote count) is shown instead of the picker.
                    if (type == 1 && starUser != null) {
                        if (starUser.modifylimit == 0) {
                            showShortToast("\u4f60\u5df2\u8fbe\u5230" + starUser.vote + "\u7968\uff0c\u4e3a\u4e86\u8ba9\u7c89\u4e1d\u4eec\u66f4\u65b9\u9762\u627e\u5230\u4f60\uff0c\u6211\u4eec\u4e0d\u5efa\u8bae\u4fee\u6539\u7167\u7247\u53ca\u59d3\u540d");
                        } else {
                            // Two-action sheet: the first action opens the gallery with request 0,
                            // the second opens the camera with request 1.
                            final BottomActionDialog actionSheetDialog = new BottomActionDialog(FactoryBeautyActivity.this, "", "\u76f8\u518c\u9009\u62e9", "\u62cd\u7167\u4e0a\u4f20");
                            actionSheetDialog.setListener(new BottomActionDialog.OnActionListener() {
                                @Override
                                public void onFirstClick() {
                                    Intent intentFromGallery = new Intent();
                                    intentFromGallery.setType("image/*"); // 设置文件类型
                                    intentFromGallery.setAction(Intent.ACTION_PICK);
                                    intentFromGallery.putExtra("android.intent.extra.RETURN_RESULT", true);
                                    startActivityForResult(intentFromGallery, 0);
                                    actionSheetDialog.dismiss();
                                }

                                @Override
                                public void onSecondClick() {
                                    // Builds a timestamped file path and keeps its URI in
                                    // photoUri, because the capture writes to EXTRA_OUTPUT and
                                    // onActivityResult case 1 crops from the field rather than
                                    // from the returned data.
                                    String imgUrl = "/sdcard/data/dgq/";
                                    String imgName = System.currentTimeMillis() + ".jpg";
                                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    photoUri = Uri.fromFile(new File(imgUrl + imgName));

                                    // 指定存储路径，这样就可以保存原图了
                                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    startActivityForResult(imageCaptureIntent, 1);
                                    actionSheetDialog.dismiss();
                                }

                                @Override
                                public void onCancelClick() {
                                    actionSheetDialog.dismiss();
                                }
                            });
                            actionSheetDialog.show();
                        }
                    }else{
                        // Same sheet for add mode, or while no profile has been loaded yet.
                        final BottomActionDialog actionSheetDialog = new BottomActionDialog(FactoryBeautyActivity.this, "", "\u76f8\u518c\u9009\u62e9", "\u62cd\u7167\u4e0a\u4f20");
                        actionSheetDialog.setListener(new BottomActionDialog.OnActionListener() {
                            @Override
                            public void onFirstClick() {
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_PICK);
                                intentFromGallery.putExtra("android.intent.extra.RETURN_RESULT", true);
                                startActivityForResult(intentFromGallery, 0);
                                actionSheetDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {
                                String imgUrl = "/sdcard/data/dgq/";
                                String imgName = System.currentTimeMillis() + ".jpg";
                                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                photoUri = Uri.fromFile(new File(imgUrl + imgName));

                                // 指定存储路径，这样就可以保存原图了
                                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(imageCaptureIntent, 1);
                                actionSheetDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                actionSheetDialog.dismiss();
                            }
                        });
                        actionSheetDialog.show();
                    }
                } else if (photos.get(position).name.equals("003")) {
                                    if (type == 1 && starUser != null) {
                        if (starUser.modifylimit == 0) {
                            showShortToast("\u4f60\u5df2\u8fbe\u5230" + starUser.vote + "\u7968\uff0c\u4e3a\u4e86\u8ba9\u7c89\u4e1d\u4eec\u66f4\u65b9\u9762\u627e\u5230\u4f60\uff0c\u6211\u4eec\u4e0d\u5efa\u8bae\u4fee\u6539\u7167\u7247\u53ca\u59d3\u540d");
                        } else {
                            final BottomActionDialog actionSheetDialog = new BottomActionDialog(FactoryBeautyActivity.this, "", "", "\u5220\u9664");
                            actionSheetDialog.setListener(new BottomActionDialog.OnActionListener() {
                                @Override
                                public void onFirstClick() {

                                }

                                @Override
                                public void onSecondClick() {
                                    // Removes the tapped photo and, if the add tile had been
                                    // dropped at five photos, puts it back before the voice tile.
                                    // Example: [p1,p2,p3,p4,p5,voice] minus p2 gives
                                    // [p1,p3,p4,p5,voice], and inserting at size - 1 = 4 gives
                                    // [p1,p3,p4,p5,add,voice].
                                    photos.remove(position);
                                    if(addPhoto!=null&& !photos.contains(addPhoto)){
                                        photos.add(photos.size() - 1, addPhoto);
                                    }
                                    photoAdapter.notifyDataSetChanged();
                                    actionSheetDialog.dismiss();
                                }

                                @Override
                                public void onCancelClick() {
                                    actionSheetDialog.dismiss();
                                }
                            });
                            actionSheetDialog.show();
                        }
                    }else{
                        final BottomActionDialog actionSheetDialog = new BottomActionDialog(FactoryBeautyActivity.this, "", "", "\u5220\u9664");
                        actionSheetDialog.setListener(new BottomActionDialog.OnActionListener() {
                            @Override
                            public void onFirstClick() {

                            }

                            @Override
                            public void onSecondClick() {
                                photos.remove(position);
                                if(addPhoto!=null&& !photos.contains(addPhoto)){
                                    photos.add(photos.size() - 1, addPhoto);
                                }
                                photoAdapter.notifyDataSetChanged();
                                actionSheetDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                actionSheetDialog.dismiss();
                            }
                        });
                        actionSheetDialog.show();
                    }
                } else if (photos.get(position).name.equals("004")) {
                    if (type==1&&starUser!=null){
                        if (starUser.modifylimit == 0) {
                            showShortToast("\u4f60\u5df2\u8fbe\u5230" + starUser.vote + "\u7968\uff0c\u4e3a\u4e86\u8ba9\u7c89\u4e1d\u4eec\u66f4\u65b9\u9762\u627e\u5230\u4f60\uff0c\u6211\u4eec\u4e0d\u5efa\u8bae\u4fee\u6539\u7167\u7247\u53ca\u59d3\u540d");
                        }else{
                            Intent intent = new Intent(FactoryBeautyActivity.this, SoundRecordingActivity.class);
                            intent.putExtra("SOUNDURL", new BeautyPhoto());
                            startActivityForResult(intent, 5656);
                        }
                    }else{
                        Intent intent = new Intent(FactoryBeautyActivity.this, SoundRecordingActivity.class);
                        intent.putExtra("SOUNDURL", new BeautyPhoto());
                        startActivityForResult(intent, 5656);
                    }
                }
            }
        });
        submitButton.setOnClickListener(this);
    }

    /**
     * 设置gridview
     */
    private void setupGrid(GridView gridView) {
        // Four columns with 8 dp gaps both ways and no padding.
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(DensityUtil.dpToPx(8.0F));
        gridView.setHorizontalSpacing(DensityUtil.dpToPx(8.0F));
        gridView.setPadding(0, 0, 0, 0);
    }

    /**
     * 只保留英文字母和汉字
     */
    public static String filterName(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, so a cancelled pick, capture or
        // crop is ignored. Only the recording case also requires RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The picked image is loaded and saved again as a file, so the crop screen gets a
                // file URI it can write into. If loading or saving throws, photoUri keeps the
                // content URI from the picker and crop still starts.
                case 0:// 相册
                    photoUri = data.getData();
                    try {
                        Bitmap bitmap = loadBitmap(photoUri);
                        String path = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                        photoUri = Uri.fromFile(new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startCrop(photoUri);
                    break;
                // Relies on photoUri having been set just before the camera launched.
                case 1:// 拍照
                    if (photoUri != null) {
                        startCrop(photoUri);
                    }
                    break;
                // The crop wrote into photoUri, because startCrop passes the same URI as
                // EXTRA_OUTPUT. The result is decoded, saved again, and inserted as a "003" tile
                // before the add and voice tiles.
                case 2:// 裁剪
                    String path = ImageUtils.saveBitmapWithQuality(decodeUri(photoUri), 100);
                    BeautyPhoto beautyPhoto = new BeautyPhoto();
                    beautyPhoto.name = "003";
                    beautyPhoto.localPath = path;
                    photos.add(photos.size() - 2, beautyPhoto);
                    //当照片达到五张的时候，去掉拍照按钮
                    uploadPhotos.clear();
                    uploadPhotos.addAll(photos);
                    // Counts photo tiles by keeping only "003" entries. When the count reaches
                    // exactly 5, every "001" tile is removed, so no sixth photo can be added.
                    // Example: [p1..p4,add,voice] plus a new photo gives 5, leaving
                    // [p1..p5,voice].
                    for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                        if (!uploadPhotos.get(i).name.equals("003")) {
                            uploadPhotos.remove(uploadPhotos.get(i));
                        }
                    }
                    if (uploadPhotos.size() == 5) {
                        for (int i = photos.size() - 1; i >= 0; i--) {
                            if (photos.get(i).name.equals("001")) {
                                photos.remove(i);
                            }
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                // Only an OK result replaces the last tile with the returned recording tile.
                case 5656:// 录音
                    if (resultCode == RESULT_OK) {
                        BeautyPhoto recordedVoice = (BeautyPhoto) data.getSerializableExtra("BEAUTYPHOTO");
                        photos.set(photos.size() - 1, recordedVoice);
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // Called for every request, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 解析出URI对应图片文件
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bm;
    }


    /**
     * 照片的裁剪请求
     */
    public void startCrop(Uri uri) {
        // Asks a crop activity to write back into the same URI; return-data false means the result
        // is read from that file in case 2 and not from the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 开启裁剪
        // Devices whose manufacturer string contains "HUAWEI" receive different aspect values; all
        // other devices get 1:1.
        if (Build.MANUFACTURER.contains("HUAWEI")) {//华为特殊处理
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fac_ed_select_home:// 家乡选择
                // Disabling the view stops a double tap from opening two pickers. The dismiss
                // listener turns it back on, whether the dialog closes by selection or by cancel.
                homeSelect.setClickable(false);
                hideKeyboard();
                // The current selection is passed in; county and street are never used.
                final AddressPickerDialog dialog = new AddressPickerDialog(this, "\u9009\u62e9\u5bb6\u4e61", homeProvince, homeCity, null, null);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        homeProvince = province;
                        homeCity = city;
                        // A chosen address replaces both the stored objects and the label.
                        homeSelect.setText(province.name + " " + city.name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                        homeSelect.setClickable(true);
                    }
                });
                break;
            case R.id.fac_ed_select_company:// 公司所在区域选择
                hideKeyboard();
                companySelect.setClickable(false);
                final AddressPickerDialog dialog1 = new AddressPickerDialog(this, "\u9009\u62e9\u516c\u53f8", companyProvince, companyCity, null, null);
                dialog1.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        companyProvince = province;
                        companyCity = city;
                        companySelect.setText(province.name + " " + city.name);
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        companySelect.setClickable(true);
                    }
                });
                break;
            // Only shows the lock warning; editing is blocked by onUserLoaded.
            case R.id.fac_add_name:
                if (type == 1 && starUser != null) {
                    if (starUser.modifylimit == 0) {
                        showShortToast("\u4f60\u5df2\u8fbe\u5230" + starUser.vote + "\u7968\uff0c\u4e3a\u4e86\u8ba9\u7c89\u4e1d\u4eec\u66f4\u65b9\u9762\u627e\u5230\u4f60\uff0c\u6211\u4eec\u4e0d\u5efa\u8bae\u4fee\u6539\u7167\u7247\u53ca\u59d3\u540d");
                    }
                }
                break;
            case R.id.btn_xiugai:
                // 先进行判断 当type=0时为新增厂花
                uploadPhotos.clear();
                uploadPhotos.addAll(photos);
                // 提交资料时一起调用图片上传接口，获得网络地址再进行提交
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    if (uploadPhotos.get(i).name.equals("001") || uploadPhotos.get(i).name.equals("002")) {
                        uploadPhotos.remove(uploadPhotos.get(i));
                    }
                }
                // 提交数据的参数
                if (uploadPhotos != null && uploadPhotos.size() != 0) {
                    // Checks run in this order: photos, name, company, hometown, company area,
                    // network. The first failure shows a toast and stops.
                    final String name = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showShortToast("\u8bf7\u586b\u5199\u59d3\u540d");
                    } else {
                        final String company = companyInput.getText().toString().trim();
                        if (TextUtils.isEmpty(company)) {
                            showShortToast("\u8bf7\u586b\u5199\u516c\u53f8");
                        } else {
                            if (homeProvince == null || homeCity == null) {
                                showShortToast("\u8bf7\u9009\u62e9\u5bb6\u4e61");
                            } else {
                                if (companyProvince == null || companyCity == null) {
                                    showShortToast("\u8bf7\u9009\u62e9\u516c\u53f8\u533a\u57df");
                                } else {
                                    remark = remarkInput.getText().toString().trim();
                                    if (remark == null) {
                                        remark = "";
                                    }
                                    // The loading dialog appears only after every check passes.
                                    // Each failure path below closes it through removeLoadDialog
                                    // or showError; success closes the screen in onSubmitResult.
                                    if (DensityUtil.isNetworkConnected()) {
                                        showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u8d44\u6599", false);
                                        if (type == 0) {
                                            // 收集待上传的本地图片路径
                                            ArrayList<String> paths = new ArrayList<>();
                                            for (int i = 0; i < uploadPhotos.size(); i++) {
                                                if (uploadPhotos.get(i) != null && !TextUtils.isEmpty(uploadPhotos.get(i).localPath)) {
                                                    paths.add(uploadPhotos.get(i).localPath);
                                                }
                                            }

                                            // The handler is passed to ImageUploader with each
                                            // upload. A non-empty result string counts as success
                                            // and is sent to addStarUser as the picture value.
                                            ImageUploader.getInstance().uploadFiles(paths, handler, "", new ImageUploader.UploadResultListener() {
                                                @Override
                                                public void onUploadResult(final String image, String message) {
                                                    if (!TextUtils.isEmpty(image)) {
                                                        // The voice file is uploaded only if the last tile
                                                        // is a "002" with a local file. The length sent is
                                                        // VoicePlayer's duration for that file divided by
                                                        // 1000.
                                                        BeautyPhoto voice = photos.get(photos.size() - 1);
                                                        if (voice != null && voice.name.equals("002") && !TextUtils.isEmpty(voice.localPath)) {
                                                            ImageUploader.getInstance().uploadFile(voice.localPath, handler, new ImageUploader.UploadResultListener() {
                                                                @Override
                                                                public void onUploadResult(String voice, String message) {
                                                                    if (!TextUtils.isEmpty(voice)) {
                                                                        presenter.addStarUser(image, voice, name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, "" + VoicePlayer.getInstance().getDuration(photos.get(photos.size() - 1).localPath) / 1000);
                                                                    } else {
                                                                        removeLoadDialog();
                                                                        showShortToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            // Without a local recording the profile is added
                                                            // with an empty voice and length "0".
                                                            presenter.addStarUser(image, "", name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, "0");
                                                        }
                                                    } else {
                                                        removeLoadDialog();
                                                        showShortToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                                    }
                                                }
                                            });

                                        } else {
                                            // Edit mode: photos already on the server add their
                                            // network path plus a comma, and photos without one
                                            // are uploaded. Example: kept paths a and b plus an
                                            // upload returning c give "a,b,c"; with no new uploads
                                            // the value is "a,b,".
                                            final StringBuffer networkPaths = new StringBuffer();
                                            final List<String> loaclPahs = new ArrayList<>();
                                            // uploadPhotos is rebuilt here so that only "003"
                                            // photo tiles count in edit mode.
                                            uploadPhotos.clear();
                                            uploadPhotos.addAll(photos);
                                            // 只保留照片
                                            for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                                                if (!uploadPhotos.get(i).name.equals("003")) {
                                                    uploadPhotos.remove(uploadPhotos.get(i));
                                                }
                                            }
                                            // 已上传的照片拼接网络地址，其余本地照片待上传
                                            for (int i = 0; i < uploadPhotos.size(); i++) {
                                                if (!TextUtils.isEmpty(uploadPhotos.get(i).networkPath)) {
                                                    networkPaths.append(uploadPhotos.get(i).networkPath + ",");
                                                } else {
                                                    loaclPahs.add(uploadPhotos.get(i).localPath);
                                                }
                                            }


                                            if (loaclPahs != null && loaclPahs.size() > 0) {
                                                ImageUploader.getInstance().uploadFiles(loaclPahs, handler, "", new ImageUploader.UploadResultListener() {
                                                    @Override
                                                    public void onUploadResult(String image, String message) {
                                                        if (!TextUtils.isEmpty(image)) {
                                                            networkPaths.append(image);
                                                            // A new local recording is uploaded; otherwise the
                                                            // existing network voice path is sent with its CDN
                                                            // host prefix removed.
                                                            final BeautyPhoto voice = photos.get(photos.size() - 1);
                                                            if (voice != null && voice.name.equals("002") && !TextUtils.isEmpty(voice.localPath)) {
                                                                ImageUploader.getInstance().uploadFile(voice.localPath, handler, new ImageUploader.UploadResultListener() {
                                                                    @Override
                                                                    public void onUploadResult(String image, String message) {
                                                                        if (!TextUtils.isEmpty(image)) {
                                                                            // The length comes from the tile's durationSeconds
                                                                            // field, not from VoicePlayer as in add mode.
                                                                            presenter.updateStarUser(networkPaths.toString(), image, name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, voice.durationSeconds + "");
                                                                        } else {
                                                                            removeLoadDialog();
                                                                            showShortToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                                                        }
                                                                    }
                                                                });

                                                            } else {
                                                                // replaceAll reads the prefix as a regex, in which
                                                                // each dot matches any character; the branch at 648
                                                                // uses replace, which matches literally.
                                                                presenter.updateStarUser(networkPaths.toString(), (voice.networkPath == null ? "" : voice.networkPath).replaceAll("http://cdn.app.example/", ""), name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, voice.durationSeconds + "");
                                                            }
                                                        } else {
                                                            removeLoadDialog();
                                                            showShortToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                                        }
                                                    }
                                                });

                                            } else {
                                                // With nothing new to upload, at least one kept
                                                // network photo is required.
                                                if (!TextUtils.isEmpty(networkPaths)) {
                                                    final BeautyPhoto voice = photos.get(photos.size() - 1);
                                                    if (voice != null && voice.name.equals("002") && !TextUtils.isEmpty(voice.localPath)) {
                                                        ImageUploader.getInstance().uploadFile(voice.localPath, handler, new ImageUploader.UploadResultListener() {
                                                            @Override
                                                            public void onUploadResult(String image, String message) {
                                                                if (!TextUtils.isEmpty(image)) {
                                                                    presenter.updateStarUser(networkPaths.toString(), image, name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, voice.durationSeconds + "");
                                                                } else {
                                                                    removeLoadDialog();
                                                                    showShortToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                                                }
                                                            }
                                                        });

                                                    } else {
                                                        presenter.updateStarUser(networkPaths.toString(), (voice.networkPath == null ? "" : voice.networkPath).replace("http://cdn.app.example/", ""), name, company, homeProvince.id, homeProvince.name, homeCity.id, homeCity.name, companyProvince.id, companyProvince.name, companyCity.id, companyCity.name, remark, voice.durationSeconds + "");
                                                    }
                                                } else {
                                                    // showError also closes the loading dialog opened
                                                    // above, unlike the toast for an empty list further
                                                    // down, which runs before any dialog exists.
                                                    showError("\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u7167\u7247");
                                                }
                                            }
                                        }
                                    } else {
                                        showShortToast("\u8bf7\u8fde\u63a5\u81f3\u4e92\u8054\u7f51");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    showShortToast("\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u7167\u7247");
                }
                break;
        }
    }

    /**
     * 获得网络提交成功数据
     */
    @Override
    public void onSubmitResult(StarUser starUser) {
        if (starUser != null) {
            Intent intent = new Intent();
            intent.putExtra("name", starUser.realname);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showError("\u8d44\u6599\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void showError(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void onUserLoaded(StarUser starUser) {
        if (starUser != null) {
            this.starUser = starUser;
            statusView.showContent();
            // 加载图片
            List<String> pictures = starUser.picture;
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
            // A null picture list is treated as empty, so the list gets just the add tile and the
            // voice tile.
            if (pictures != null && pictures.size() >= 0 ) {
                photos.clear();
                for (int i = 0; i < pictures.size(); i++) {
                    BeautyPhoto beautyPhoto = new BeautyPhoto();
                    beautyPhoto.name = "003";
                    beautyPhoto.networkPath = pictures.get(i);
                    beautyPhoto.localPath = "";
                    photos.add(beautyPhoto);
                }
                if (pictures.size() < 5) {
                    photos.add(addPhoto);
                }
            }
            // 加载声音
            if (!TextUtils.isEmpty(starUser.voice) && starUser.voicelength > 0) {
                BeautyPhoto beautyPhoto = new BeautyPhoto();
                beautyPhoto.name = "002";
                beautyPhoto.networkPath = starUser.voice;
                beautyPhoto.localPath = "";
                beautyPhoto.durationSeconds = starUser.voicelength;
                photos.add(beautyPhoto);
            }else{
                BeautyPhoto noVoice=new BeautyPhoto();
                noVoice.name = "004";
                noVoice.networkPath = starUser.voice;
                noVoice.localPath = "";
                noVoice.durationSeconds = 0;
                photos.add(noVoice);
            }
            if (!TextUtils.isEmpty(starUser.realname)) {
                nameInput.setText(starUser.realname);
            }
            if (!TextUtils.isEmpty(starUser.companyname)) {
                companyInput.setText(starUser.companyname);
            }
            // Both levels need a positive id and a name; otherwise the selections stay null, and
            // submitting asks for them again.
            if (starUser.hometown1 > 0 && !TextUtils.isEmpty(starUser.hometown1cn) && starUser.hometown2 > 0 && !TextUtils.isEmpty(starUser.hometown2cn)) {
                homeProvince = new Province();
                homeProvince.id = starUser.hometown1;
                homeProvince.name = starUser.hometown1cn;
                homeCity = new City();
                homeCity.name = starUser.hometown2cn;
                homeCity.id = starUser.hometown2;
                // The label gets a fixed escaped prefix before the two names, unlike the bare
                // "province city" text the picker writes.
                homeSelect.setText("\u5bb6\u4e61\uff1a" + starUser.hometown1cn + " " + starUser.hometown2cn);
            }
            if (starUser.companyarea1 > 0 && !TextUtils.isEmpty(starUser.companyarea1cn) && starUser.companyarea2 > 0 && !TextUtils.isEmpty(starUser.companyarea2cn)) {
                companyProvince = new Province();
                companyProvince.id = starUser.companyarea1;
                companyProvince.name = starUser.companyarea1cn;
                companyCity = new City();
                companyCity.name = starUser.companyarea2cn;
                companyCity.id = starUser.companyarea2;
                companySelect.setText("\u516c\u53f8\u533a\u57df\uff1a" + starUser.companyarea1cn + " " + starUser.companyarea2cn);
            }
            if (!TextUtils.isEmpty(starUser.remark)) {
                remarkInput.setText(starUser.remark);
            }
            // A locked name cannot take focus, and long presses are consumed so no text menu
            // appears; a tap still shows the toast from onClick.
            if (starUser.modifylimit == 0) {
                nameInput.setFocusable(false);
                nameInput.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        } else {
            // A null profile shows the error view and leaves the list empty.
            statusView.showError();
        }
    }

    @Override
    protected void onDestroy() {
        // 如果正在播放声音就停下来
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
        }
        hideKeyboard();
        // 删除录音保存的文件位置本地
        try {
            String address = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AsRecrod/Sounds/jjbsound.amr";
            File file = new File(address);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handler passed to every ImageUploader call; its handleMessage only forwards to the
     * superclass.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Returns null on any failure; in the gallery branch the surrounding catch then leaves the
     * picker's URI in photoUri.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
