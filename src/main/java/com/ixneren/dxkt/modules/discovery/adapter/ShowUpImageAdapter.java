/*
 * Binds the image strip for an answer upload. The list item "default_image" is a marker that shows
 * the take-photo tile instead of a picture. In analysis mode delete buttons are hidden. Taps on
 * the tile or on delete are handed to the camera listener for the host to act on.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShowUpImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private OpenCameraListener openCameraListener;
    private boolean isShowAnalysis;
    private List<String> data;
    public ShowUpImageAdapter(int layoutResId, @Nullable List<String> data, Context context,boolean isShowAnalysis) {
        super(layoutResId, data);
        this.context = context;
        this.data=data;
        this.isShowAnalysis=isShowAnalysis;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout rlimage = helper.getView(R.id.rl_image);
        ImageView ivDefault = helper.getView(R.id.iv_default);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        // Analysis mode is read-only, so delete is hidden on every row.
        if(isShowAnalysis){
            ivDelete.setVisibility(View.GONE);
        }else{
            ivDelete.setVisibility(View.VISIBLE);
        }
        CircleImageView circleImageView = helper.getView(R.id.image);
        // The marker entry hides the picture container and shows the tile. Any other string is
        // loaded as an image source.
        if (item.equals("default_image")) {
            ivDefault.setVisibility(View.VISIBLE);
            rlimage.setVisibility(View.GONE);
            ImageLoader.load(context, R.mipmap.take_photo_up_bg, circleImageView);
        } else {
            ivDefault.setVisibility(View.GONE);
            rlimage.setVisibility(View.VISIBLE);
            ImageLoader.load(context,item, circleImageView);
        }
        // The position is read when tapped, so it stays correct after earlier items are removed;
        // the listener must already be set.
        ivDelete.setOnClickListener(v -> {
            openCameraListener.remove(helper.getAdapterPosition());
        });
         // Only the marker row shows this view, so in practice only that row opens the camera.
         ivDefault.setOnClickListener(v -> {
             openCameraListener.open();
         });
    }

    public void setOnOpenCameraListener(OpenCameraListener openCameraListener) {
        this.openCameraListener = openCameraListener;
    }

    public interface OpenCameraListener {
        void open();

        void remove(int pos);
    }


}
