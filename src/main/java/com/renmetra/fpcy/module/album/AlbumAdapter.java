/*
 * Shows image thumbnails in a list or grid, with an optional camera tile at position 0, and keeps
 * a selection of those images. setImages stores the data and clears the selection. getCount and
 * getImage shift every image index by one while the camera tile is shown. getView picks a layout
 * by view type, and ViewHolder.bind draws the checkmark and mask from selectedImages and loads the
 * file with Glide. Every change to data, selection, camera or size calls notifyDataSetChanged so
 * visible cells are rebound, and selectByPaths only works after setImages.
 */
package com.renmetra.fpcy.module.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renmetra.fpcy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay between 0 and getViewTypeCount() -
     * 1, the range the adapter framework expects.
     */
    private final static int TYPE_CAMERA = 0;
    private final static int TYPE_IMAGE = 1;

    private LayoutInflater inflater; // 视图容器
    //图片适配器是否显示相机
    private boolean showCamera = true;
    //是否显示复选框
    private boolean showCheckbox = true;
    //图片大小
    private int itemSize;
    //item的布局
    private AbsListView.LayoutParams itemLayoutParams;
    //数据
    private List<ImageItem> images = new ArrayList<>();
    //选择的图片
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Used both to get the inflater and as the Glide load context.
     */
    private Activity activity;

    public AlbumAdapter(Activity activity, boolean showCamera) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        // Cells fill their slot until setItemSize replaces these params with a fixed square size.
        itemLayoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setShowCamera(boolean b) {
        // Same value returns early and skips the refresh; a real change shifts every image
        // position by one.
        if (showCamera == b) return;

        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void toggleSelection(ImageItem imageItem) {
        // Membership, removal and the checkmark in bind all go through contains and remove, so
        // they follow ImageItem's equals.
        if (selectedImages.contains(imageItem)) {
            selectedImages.remove(imageItem);
        } else {
            selectedImages.add(imageItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Paths with no matching image, or whose image is already selected, are ignored. The list
     * refreshes only when the selection is non-empty afterwards, which includes items selected
     * before this call. Call this after setImages, because setImages clears the selection.
     */
    public void selectByPaths(ArrayList<String> pictures) {
        for (String p : pictures) {
            ImageItem imageItem = findImageByPath(p);
            if (imageItem != null && !selectedImages.contains(imageItem)) {
                selectedImages.add(imageItem);
            }
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search that returns the first image whose path matches while ignoring case; a null p
     * matches nothing, since equalsIgnoreCase(null) is false.
     */
    private ImageItem findImageByPath(String p) {
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : images) {
                if (imageItem.path.equalsIgnoreCase(p)) {
                    return imageItem;
                }
            }
        }
        return null;
    }

    // 设置数据集
    public void setImages(List<ImageItem> images) {
        // Cleared first, so the selection never holds items from an earlier list.
        selectedImages.clear();
        if (images != null && images.size() > 0) {
            // The caller's list is kept by reference, so its later changes appear on the next
            // refresh.
            this.images = images;
        } else {
            // A new empty list, so a list an earlier call handed in is left as it is.
            this.images = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置Item大小
     */
    public void setItemSize(int columnWidth) {
        // itemSize starts at 0, so an early setItemSize(0) does nothing; setItemSize(240) builds
        // 240x240 params, and a repeat call with 240 returns here.
        if (itemSize == columnWidth) {
            return;
        }
        itemSize = columnWidth;
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
        notifyDataSetChanged();
    }

    /**
     * 获取当前条目的itemview 类型，是相机还是普通的图片
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowCamera()) {
            if (position == 0) {
                return TYPE_CAMERA;
            }
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // With 5 images and the camera shown, this gives 6 positions.
        int count = images.size();
        if (showCamera) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    /**
     * 获取指定位置的图片
     */
    public ImageItem getImage(int i) {
        // With the camera shown, position 0 gives null and position 3 gives images.get(2); without
        // it, position 3 gives images.get(3).
        if (showCamera) {
            if (i == 0) {
                return null;
            } else {
                return images.get(i - 1);
            }
        }
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        if (type == TYPE_CAMERA) {
            // The camera tile is inflated anew on every call, and its null tag makes a recycled
            // camera view fail the holder check below, so it is never rebound as an image.
            view = inflater.inflate(R.layout.list_item_camera, viewGroup, false);
            view.setTag(null);
        } else if (type == TYPE_IMAGE) {
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_image, viewGroup, false);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
                // A null tag means the recycled view has no ViewHolder, so a fresh image view is
                // inflated.
                if (holder == null) {
                    view = inflater.inflate(R.layout.list_item_image, viewGroup, false);
                    holder = new ViewHolder(view);
                }
            }
            if (holder != null) {
                holder.bind(getImage(i));
            }
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
        // Params are swapped only when the height differs from itemSize, so cells already at the
        // right size keep their params.
        if (lp.height != itemSize) {
            view.setLayoutParams(itemLayoutParams);
        }
        return view;
    }

    class ViewHolder {
        ImageView thumbnail;
        ImageView checkmark;
        View mask;

        ViewHolder(View view) {
            thumbnail = view.findViewById(R.id.image);
            checkmark = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            view.setTag(this);
        }

        void bind(ImageItem data) {
            // Null data is the camera position and leaves the cell untouched.
            if (data == null) return;
            if (showCheckbox) {
                checkmark.setVisibility(View.VISIBLE);
                if (selectedImages.contains(data)) {
                    checkmark.setImageResource(R.drawable.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.btn_unselected);
                    mask.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }
            File imgFile = new File(data.path);
            // No load starts until setItemSize has set a positive size.
            if (itemSize > 0) {
                Glide.with(activity)
                        .load(imgFile)
                        .centerCrop()
                        .placeholder(R.drawable.default_error)
                        .error(R.drawable.default_error)
                        .dontAnimate()
                        .into(thumbnail);
            }
        }
    }

}
