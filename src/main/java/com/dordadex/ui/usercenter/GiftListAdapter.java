/*
 * Binds a list of gift packages to rows that show an icon, a name, and either "not claimed" or the
 * package code, with one button per row. When a package's status is 0, the button claims it
 * through HttpManager.obtainGiftPackage, writes the returned code and status 1 back into the
 * shared bean list, and redraws. For any other status, the button copies the bean's code to the
 * clipboard. Views are recycled through a ViewHolder stored as the row's tag, so each getView call
 * rebinds every field and the click listener.
 */
package com.dordadex.ui.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.GiftPackageBean;
import com.dordadex.http.update.bean.GiftPackageCode;
import com.dordadex.utils.CommonUtils;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference and updated in place on a successful claim, so the caller's
     * list sees the new status and code.
     */
    private List<GiftPackageBean> giftPackageBeanList;

    public GiftListAdapter(Context context, List<GiftPackageBean> giftPackageBeanList) {
        this.context = context;
        this.giftPackageBeanList = giftPackageBeanList;
    }

    @Override
    public int getCount() {
        return giftPackageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftPackageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftPackageBean giftPackageBean = giftPackageBeanList.get(position);
        if (convertView == null) {
            // Inflated with a null parent. Recycled rows skip this step and reuse their old view.
            convertView = View.inflate(context, CommonUtils.getLayoutRes("gift_package_list_item"), null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        Glide.with(context).load(giftPackageBean.getIcon()).into(viewHolder.iv);
        viewHolder.tvName.setText(giftPackageBean.getName());
        // Status 0 means unclaimed, and any other value shows the code: status 1 with code "AB12"
        // gives "礼包码：AB12".
        viewHolder.tvCode.setText(giftPackageBean.getStatus() == 0 ? "未领取" : "礼包码：" + giftPackageBean.getCode());
        viewHolder.btnOption.setText(giftPackageBean.getStatus() == 0 ? "领取" : "复制");
        // The same status check picks both the text and the background, so the two agree on a
        // freshly bound row.
        viewHolder.btnOption.setBackgroundDrawable(giftPackageBean.getStatus() == 0 ? CommonUtils.getDrawableRes("shape_button_obtain_bg") : CommonUtils.getDrawableRes("shape_button_copy_bg"));
        viewHolder.btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button switches to "copy" straight away, before the request returns; onError
                // sets it back. It takes no tap until the reply, so a package is claimed once.
                if (giftPackageBean.getStatus() == 0) {
                    v.setEnabled(false);
                    viewHolder.btnOption.setText("复制");
                    viewHolder.btnOption.setBackgroundDrawable(CommonUtils.getDrawableRes("shape_button_copy_bg"));
                    HttpManager.obtainGiftPackage(giftPackageBean.getId(), new JsonCallback<LzyResponse<GiftPackageCode>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<GiftPackageCode>> response) {
                            // The new code is shown on the captured holder; the list is drawn
                            // again from the beans, in case the row now shows another package.
                            GiftPackageCode giftPackageCode = response.body().data;
                            viewHolder.btnOption.setText("复制");
                            viewHolder.btnOption.setBackgroundDrawable(CommonUtils.getDrawableRes("shape_button_copy_bg"));
                            viewHolder.tvCode.setText("礼包码：" + giftPackageCode.getCode());
                            // The returned code is kept in the bean, so a redraw and "copy" use it.
                            giftPackageBeanList.get(position).setStatus(1);
                            giftPackageBeanList.get(position).setCode(giftPackageCode.getCode());
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String message, int code) {
                            CommonUtils.showToast(context, message);
                            viewHolder.btnOption.setText("领取");
                            viewHolder.btnOption.setBackgroundDrawable(CommonUtils.getDrawableRes("shape_button_obtain_bg"));
                            // Redraws the row from its bean, whose status is still 0, so the row
                            // returns to the claim state and can be tapped again once onFinish
                            // enables the button.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Enables the tapped button again once the request finishes.
                            v.setEnabled(true);
                        }
                    });
                } else {
                    // The clipboard service is taken from the button's own context.
                    ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the bean's stored code, the one last claimed.
                    ClipData clipData = ClipData.newPlainText("Label", giftPackageBean.getCode());
                    clipboardManager.setPrimaryClip(clipData);
                    CommonUtils.showToast(context, "礼包码复制成功，请尽快去兑换");
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four row views found by id, so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        ImageView iv;
        TextView tvName, tvCode;
        Button btnOption;

        public ViewHolder(View convertView) {
            iv = convertView.findViewById(CommonUtils.getWidgetRes("iv_gift_package_list_item"));
            tvName = convertView.findViewById(CommonUtils.getWidgetRes("tv_gift_package_list_item_name"));
            tvCode = convertView.findViewById(CommonUtils.getWidgetRes("tv_gift_package_list_item_code"));
            btnOption = convertView.findViewById(CommonUtils.getWidgetRes("btn_gift_package_list_item_option"));
        }

        public static ViewHolder getViewHolder(View convertView) {
            // A freshly inflated row has no tag yet, so the first call builds the holder and
            // stores it. Later calls on the same view return that stored holder.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

}
