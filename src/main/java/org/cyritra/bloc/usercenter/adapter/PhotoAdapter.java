/*
 * Shows picked photos in a recycler list, followed by an empty PhotoItem used as the add-picture
 * cell. setImages builds the shown list from the caller's list, and convert binds each cell
 * through bindImageItem. Whether an item has a path decides whether its cell gets preview and
 * delete behavior or add behavior.
 */
package org.cyritra.bloc.usercenter.adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.PhotoItem;

public class PhotoAdapter extends BaseQuickAdapter {

    /**
     * Holds the caller's list reference as passed; displayList is the adapter's separate copy that
     * may carry the extra slot.
     */
    List<PhotoItem> sourceList;

    private List<PhotoItem> displayList = new ArrayList<>();

    public PhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setImages(List<PhotoItem> list) {
        if (list != null) {
            sourceList = list;
            displayList.clear();
            displayList.addAll(list);

            // an empty trailing item is shown as the "add picture" slot
            if ((displayList.size() < 6) && (displayList.size() > 0)) {
                displayList.add(new PhotoItem());
            }
            setNewData(displayList);
        }
    }

    protected void bindImageItem(BaseViewHolder helper, PhotoItem photo) {
        // An item with an empty path is the add slot: its delete button is hidden and a click goes
        // to an AddPhotoListener instead of a preview.
        if (!StringUtils.isEmpty(photo.path)) {
            helper.getView(R.id.post_image_item_del).setVisibility(View.VISIBLE);
            ImageLoader.loadPath(photo.path, (ImageView) helper.getView(R.id.post_image_item_img));
            helper.getView(R.id.post_image_item_img).setOnClickListener(new PhotoPreviewListener(this, photo));
        } else {
            helper.getView(R.id.post_image_item_del).setVisibility(View.GONE);
            ImageLoader.loadResource(ResUtils.id(mContext, R.drawable.post_add_pic), (ImageView) helper.getView(R.id.post_image_item_img));
            helper.getView(R.id.post_image_item_img).setOnClickListener(new AddPhotoListener(this));
        }
        // The delete listener is attached in both branches, though the add slot's delete button is
        // hidden.
        helper.getView(R.id.post_image_item_del).setOnClickListener(new DeletePhotoListener(this, photo));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImageItem(helper, (PhotoItem) item);
    }
};
