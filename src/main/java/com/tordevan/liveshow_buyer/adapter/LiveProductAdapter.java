/*
 * Binds a list of LiveProduct entries to list rows, each showing a status derived from the verify
 * code and live flags, plus brand, description, price, times, duration, a picture grid and SKU
 * values. Rows are recycled through a ProductItemHolder kept in the view's tag, so every bind
 * resets each view it may have changed. The two dividers act as buttons: the top one sends the
 * product to the PicCallback's onProductSelected and the bottom one sends its id to
 * onProductDelete. appendItems adds to the list given to the constructor or setData, while setData
 * swaps the list.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.view.FixedGridView;
import com.tordevan.liveshow_buyer.view.ProductSkuLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LiveProductAdapter extends BaseAdapter {

    /**
     * Package-private so the click listener classes can read it at click time; null until
     * setOnProductItemClickListener is called.
     */
    PicCallback listener;
    private List<LiveProduct> items;
    private LayoutInflater inflater;
    private Context context;
    private Resources resources;
    List<String> pendingUrls = new ArrayList<String>();

    public LiveProductAdapter(Context context, List<LiveProduct> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.resources = context.getResources();
    }

    public void appendItems(List<LiveProduct> lists) {
        // Adds into the caller's list, so that list must be mutable.
        items.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<LiveProduct> getData() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a product when the list changes.
        return position;
    }

    /**
     * Returns a new list in the same order with every product whose verify is -1 left out.
     */
    public List<LiveProduct> getPostProductItems() {
        List<LiveProduct> lists = new ArrayList<LiveProduct>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getVerify() != -1) {
                lists.add(items.get(i));
            }
        }
        return lists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemHolder holder = null;
        if (convertView == null) {
            holder = new ProductItemHolder();
            // Inflated only for a new row; reused rows skip all the lookups below.
            convertView = inflater.inflate(R.layout.live_product_item, null);
            holder.statusView = (TextView) convertView.findViewById(R.id.disc);
            holder.brandView = (TextView) convertView.findViewById(R.id.product_dapper);
            holder.categoryView = (TextView) convertView.findViewById(R.id.product_size);
            holder.skuLayout = (ProductSkuLayout) convertView.findViewById(R.id.product_size_send);
            holder.remarkView = (TextView) convertView.findViewById(R.id.product_desc);
            holder.durationView = (TextView) convertView.findViewById(R.id.stock);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.tag);
            holder.picGrid = (FixedGridView) convertView.findViewById(R.id.grid);
            holder.moreView = convertView.findViewById(R.id.more);
            holder.priceView = (TextView) convertView.findViewById(R.id.share);
            holder.createdTimeView = (TextView) convertView.findViewById(R.id.collect);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.delete);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_devider);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemHolder) convertView.getTag();
        }
        final LiveProduct product = items.get(position);

        // verify 0 means in review, 1 approved, -1 failed, and any other value offline. Rows are
        // recycled, so each branch sets moreView, both dividers and the duration text's colour, which
        // follows the status colour.
        if (product.getVerify() == 0) {
            holder.statusView.setText(resources.getString(R.string.product_verify_ing));
            holder.statusView.setTextColor(resources.getColor(R.color.live_product_saved));
            holder.durationView.setTextColor(resources.getColor(R.color.live_product_saved));
            holder.moreView.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            // Every approved row hides the bottom divider; which label shows depends on the live
            // flags.
            if (product.getVerify() == 1) {
                holder.bottomDivider.setVisibility(View.GONE);
                // End of live is checked first, so a product flagged both ended and started shows
                // as ended.
                if (product.isEndLive()) {
                    holder.statusView.setText(resources.getString(R.string.end_live_txt));
                    holder.statusView.setTextColor(resources.getColor(R.color.live_product_endind));
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.durationView.setTextColor(resources.getColor(R.color.live_product_endind));
                } else {
                    if (product.isStartLive()) {
                        holder.topDivider.setVisibility(View.GONE);
                        holder.statusView.setText(resources.getString(R.string.start_live_txt));
                        holder.statusView.setTextColor(resources.getColor(R.color.live_product_started));
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.durationView.setTextColor(resources.getColor(R.color.live_product_started));
                    } else {
                        holder.statusView.setTextColor(resources.getColor(R.color.live_product_publish));
                        holder.statusView.setText(resources.getString(R.string.product_verify_ok));
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.topDivider.setVisibility(View.GONE);
                        holder.durationView.setTextColor(resources.getColor(R.color.live_product_publish));
                    }
                }
            } else {
                if (product.getVerify() == -1) {
                    holder.statusView.setText(resources.getString(R.string.product_verify_failed));
                    holder.statusView.setTextColor(resources.getColor(R.color.live_product_saved));
                    holder.durationView.setTextColor(resources.getColor(R.color.live_product_saved));
                    holder.moreView.setVisibility(View.GONE);
                    holder.topDivider.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.GONE);
                } else {
                    holder.statusView.setTextColor(resources.getColor(R.color.live_product_offline));
                    holder.durationView.setTextColor(resources.getColor(R.color.live_product_offline));
                    holder.statusView.setText(resources.getString(R.string.product_verify_offline));
                    holder.moreView.setVisibility(View.GONE);
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.brandView.setText(product.getBrandName());
        // An empty or null description hides the remark's parent view, not just the text.
        if (!TextUtils.isEmpty(product.getDescription())) {
            ((View) holder.remarkView.getParent()).setVisibility(View.VISIBLE);
            holder.remarkView.setText(product.getDescription());
        } else {
            ((View) holder.remarkView.getParent()).setVisibility(View.GONE);
        }

        // New listeners are bound on each call, so a recycled row acts on the product it currently
        // shows.
        holder.topDivider.setOnClickListener(new EditClickListener(this, product));
        holder.bottomDivider.setOnClickListener(new ProductIdClickListener(this, product));

        // Prices are compared as objects with equals, and only the first counter price supplies
        // the currency. With USD, min 10 and max 10 the text is "USD 10"; with min 10 and max 20
        // it is "USD 10 - 20"; with no counter prices the currency is dropped.
        if (product.getMinPrice().equals(product.getMaxPrice())) {
            if (product.getCounterPrices().size() > 0) {
                holder.priceView.setText(product.getCounterPrices().get(0).getCurrency() + " " + product.getMinPrice());
            } else {
                holder.priceView.setText(product.getMinPrice());
            }

        } else {
            if (product.getCounterPrices().size() > 0) {
                holder.priceView.setText(product.getCounterPrices().get(0).getCurrency() + " " + product.getMinPrice()
                        + " - " + product.getMaxPrice());
            } else {
                holder.priceView.setText(product.getMinPrice() + " - " + product.getMaxPrice());
            }

        }
        // createTime is used as epoch milliseconds and formatted through the string resource's
        // format pattern.
        holder.createdTimeView
                .setText(String.format(resources.getString(R.string.product_created_time), new Date(product.getCreateTime())));
        holder.startTimeView.setText(product.getStartTimeStr());
        holder.endTimeView.setText(product.getEndTimeStr());

        // "%.0f" prints no decimals, so 12.6 becomes "13"; zero or negative durations show "0".
        if (product.getDuration() > 0) {
            holder.durationView.setText(String.format("%.0f", product.getDuration()));
        } else {
            holder.durationView.setText("0");
        }

        // showPlaceholder is false so the row grid has no add tile; a new adapter is built on
        // every bind.
        holder.picGrid.setAdapter(new ProductPicAdapter(context, product.getImgs(), false));
        holder.picGrid.setOnItemClickListener(new PicItemClickListener(this, holder));
        holder.skuLayout.setSkuShow(holder.skuLayout, product.getPvDatas());
        holder.categoryView.setText(product.getCategory().getName());
        return convertView;
    }

    /**
     * Later appendItems calls add into this new list.
     */
    public void setData(List<LiveProduct> lists) {
        items = lists;
        notifyDataSetChanged();
    }

    public void setOnProductItemClickListener(PicCallback listener) {
        this.listener = listener;
    }
}
