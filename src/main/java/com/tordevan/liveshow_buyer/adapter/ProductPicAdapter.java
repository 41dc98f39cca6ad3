/*
 * Backs a picture grid of ProductImage entries capped at 12, with an optional trailing add tile,
 * the shared addPlaceholder, which has id -1. The list passed in is changed in place: the
 * placeholder and new pictures are added to it and removals take from it. A picture still
 * uploading shows its local file under a progress overlay; a finished one loads from its domain
 * and url at the cell size. Updates and single removals match entries by local path, and bulk
 * removal matches by url.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public final class ProductPicAdapter extends BaseAdapter {

    /**
     * One instance shared by all adapters; any entry with id -1 is treated as the add tile by
     * getView, getProductPics and getUnLoadProductPics.
     */
    public final static ProductImage addPlaceholder = new ProductImage(-1);

    private LayoutInflater inflater;
    private List<ProductImage> pics;
    private DisplayImageOptions displayOptions;
    private int imageSize;
    private RelativeLayout.LayoutParams imageParams;
    private Point screenSize;

    public ProductPicAdapter(Context context, List<ProductImage> pics) {
        this(context, pics, true);
    }

    public ProductPicAdapter(Context context, List<ProductImage> pics, boolean showPlaceholder) {
        inflater = LayoutInflater.from(context);
        this.pics = pics;
        screenSize = DeviceUtil.getInstance(context).getScreenSize();
        displayOptions = ImageUtil.createDisplayOptions(R.drawable.no_image_icon);
        // A 1080-pixel-wide screen gives (1080 - 40 - 90) / 6 = 950 / 6 = 158 pixels per cell, by
        // integer division.
        imageSize = (screenSize.x - 40 - 90) / 6;
        imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        // The placeholder is appended to the caller's list, so building twice over one list with
        // true gives two add tiles.
        if (showPlaceholder) {
            pics.add(addPlaceholder);
        }
    }

    /**
     * Copies id, domain, loading state and url onto the first entry with the same local path; with
     * no match nothing changes and no refresh happens.
     */
    public void updatePic(ProductImage pic) {
        for (int i = 0, size = pics.size(); i < size; i++) {
            if (pics.get(i).getLocalPath().equals(pic.getLocalPath())) {
                pics.get(i).setId(pic.getId());
                pics.get(i).setImgDomain(pic.getImgDomain());
                pics.get(i).setLoading(pic.isLoading());
                pics.get(i).setUrl(pic.getUrl());
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void removePicByPath(String path) {
        for (int i = 0, size = pics.size(); i < size; i++) {
            if (pics.get(i).getLocalPath().equals(path)) {
                pics.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Each url removes at most its first matching entry. Afterwards the add tile is restored if
     * fewer than 12 entries remain and the last one is not a placeholder: 12 pictures minus 2 urls
     * leaves 10, then the placeholder makes 11 entries.
     */
    public void removePicsByUrls(List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            for (int j = 0; j < pics.size(); j++) {
                if (!TextUtils.isEmpty(pics.get(j).getUrl()) && pics.get(j).getUrl().equals(urls.get(i))) {
                    pics.remove(j);
                    break;
                }
            }
        }
        if (pics.size() < 12) {
            if (pics.size() > 0) {
                ProductImage image = pics.get(pics.size() - 1);
                if (image.getId() != -1) {
                    pics.add(addPlaceholder);
                }
            } else {
                pics.add(addPlaceholder);
            }
        }
        notifyDataSetChanged();
    }

    public void addPic(ProductImage pic) {
        // getCount includes the add tile. With 10 pictures plus the tile (11), the new picture
        // goes before a re-added tile, giving 12 entries; with 11 pictures plus the tile (12), the
        // tile is swapped for the picture, giving 12 pictures and no tile.
        if (getCount() < 12) {
            pics.remove(addPlaceholder);
            pics.add(pic);
            pics.add(addPlaceholder);
        } else {
            if (getCount() == 12) {
                pics.remove(addPlaceholder);
                pics.add(pic);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    /**
     * Subtracts one when any entry carries the placeholder's id, so the add tile is not counted.
     */
    public int getImageNum() {
        boolean isPlaceholder = false;
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).getId() == addPlaceholder.getId()) {
                isPlaceholder = true;
                break;
            }
        }
        return isPlaceholder ? (pics.size() - 1) : pics.size();
    }

    @Override
    public ProductImage getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ProductImage> getProductPics() {
        List<ProductImage> lists = new ArrayList<ProductImage>();
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).getId() != -1) {
                lists.add(pics.get(i));
            }
        }
        return lists;
    }

    /**
     * Keeps entries that are neither placeholders nor still loading.
     */
    public List<ProductImage> getUnLoadProductPics() {
        List<ProductImage> lists = new ArrayList<ProductImage>();
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).getId() != -1 && !pics.get(i).isLoading()) {
                lists.add(pics.get(i));
            }
        }
        return lists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_grid_pic_item, null);
            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.img_blur_container);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Every cell is the same size, so the shared params are set once when the cell is
            // inflated.
            holder.image.setLayoutParams(imageParams);
            holder.container.setLayoutParams(imageParams);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        ProductImage pic = pics.get(position);
        // The add tile shows the add icon with no overlay or progress.
        if (pic.getId() == -1) {
            holder.image.setImageResource(R.drawable.pic_add_icon);
            holder.container.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        } else {
            if (pic.isLoading()) {
                holder.container.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                ImageUtil.displayImage("file://" + pic.getLocalPath(), holder.image, displayOptions,
                        new AdapterImageListener(this));
            } else {
                holder.container.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                // The remote image is requested at the imageSize square, with the url built as
                // domain + "/" + url.
                ImageUtil.displayImage(pic.getImgDomain() + "/" + pic.getUrl(), holder.image,
                        new Point(imageSize, imageSize), displayOptions, new HolderImageListener(this, holder));
            }
        }
        return convertView;
    }
}
