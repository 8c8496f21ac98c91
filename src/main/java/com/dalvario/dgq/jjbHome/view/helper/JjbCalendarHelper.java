package com.dalvario.dgq.jjbHome.view.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvario.app.calender.PopupInfoView;
import com.dalvario.app.calender.RedPackBiz;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.widget.dialog.RedPacketDialog;

/**
 * 日历记录保存后的加班红包：refresh 请求红包弹窗，有图片时显示
 */
public class JjbCalendarHelper implements PopupInfoView {
    private Activity activity;
    private Context context;
    private RedPackBiz redPackBiz;

    public JjbCalendarHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // RedPackBiz receives this helper as its PopupInfoView, so its result comes back through
        // showPopup.
        this.redPackBiz = new RedPackBiz(this);
    }

    /**
     * Each call asks RedPackBiz again; any popup it returns is shown through showPopup.
     */
    public void refresh() {
        redPackBiz.requestRedPack();
    }

    @Override
    public void showPopup(final OtpopupIinfo info) {
        // The dialog opens only when the image loads and the screen is still there.
        ImageLoadUtils.init(context)
                .setUrl(info.popup_image)
                .getBitmapForUrl(new ImageLoadUtils.OnGetBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap b) {
                        if (b != null && !activity.isFinishing()) {
                            new RedPacketDialog(context, b, 0, 0, info.popup_url).show();
                        }
                    }
                });
    }
}
