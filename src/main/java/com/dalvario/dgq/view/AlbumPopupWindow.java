/*
 * Shows a popup list of image folders and passes the tapped folder to a registered listener. The
 * base class supplies the context, the items list and findView. initView must run before
 * initListener, because initListener uses the listView that initView assigns. Each row shows the
 * folder name, a thumbnail taken from the folder's first image, and the image count.
 */
package com.dalvario.dgq.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.BaseListAdapter;
import com.dalvario.dgq.util.BasePopupWindow;
import com.dalvario.dgq.util.ViewHolder;
import com.dalvario.dgq.util.select.ImageBucket;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/** 
* 类名: AlbumPopupWindow.java</br> 
* 描述: 相册目录选择的弹出框</br> 
*/
public class AlbumPopupWindow extends BasePopupWindow<ImageBucket> {

    private ListView listView;
    private DirSelectListener listener;

    public AlbumPopupWindow(int width, int height, List<ImageBucket> list, View view) {
        super(view, width, height, true, list);
    }

    @Override
    public void initView() {
        listView = (ListView) findView(R.id.id_list_dir);

        listView.setAdapter(new BaseListAdapter<ImageBucket>(context, items, R.layout.dgq_picture_list_dir_item) {
            @Override
            public void convert(ViewHolder helper, ImageBucket item) {
                // Only the first image of the bucket is read for the thumbnail, so each bucket
                // needs at least one image in imageList.
                String dirPath = item.imageList.get(0).imagePath;

                helper.setText2(R.id.id_dir_item_name, item.name);

                // A null path falls back to the fixed placeholder drawable instead of loading an
                // image.
                if (dirPath == null) {
                    helper.setImageResource2(R.id.id_dir_item_image, R.drawable.post_photogra);
                } else {
                    helper.displayImage3(R.id.id_dir_item_image, dirPath);
                }
                // A bucket with count 12 is shown as "(12张)".
                helper.setText2(R.id.id_dir_item_count, "(" + item.count + "张)");
            };
        });
    }

    @Override
    protected void bindParams(Object... arg) {

    }

    @Override
    public void initData() {

    }
    
    public void setListener(DirSelectListener listener){
    	this.listener = listener;
    }
    
    public interface DirSelectListener{
    	void selected(ImageBucket bucket);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            	// Until setListener is called, a tap is still tracked but is otherwise ignored.
            	if(listener!=null){
            		// position indexes the same items list the adapter was built from, so it maps
            		// straight to the tapped bucket.
            		listener.selected(items.get(position));
            	}
            }
        });
    }

}
