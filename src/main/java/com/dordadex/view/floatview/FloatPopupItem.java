/*
 * Shows a floating menu as a PopupWindow 260 dp wide with wrapped height, built from a layout
 * inflated in the constructor. Five entries (switch account, account, gift package, announcement,
 * customer) are tagged with the public constants and all use this object as their click listener.
 * onClick passes the tapped entry's tag on to the registered OnItemClickListener. setMenuIcon
 * replaces the gift-package and announcement labels and icons with the first two helper menu
 * entries held by DataManager, at most once per instance.
 */
package com.dordadex.view.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybefen.clustersdk.DataManager;
import com.cybefen.clustersdk.bean.Initialization;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DensityUtil;

import java.util.List;

public class FloatPopupItem extends PopupWindow implements View.OnClickListener {
    /**
     * These constants are widget resource names; the five clickable ones are also used as view
     * tags, so a listener compares the tag it receives against these same constants.
     */
    public static final String NICKNAME = "tv_float_menu_nickname";//昵称
    public static final String GIFT_PACKAGE = "ll_float_menu_gift_package";
    public static final String ACCOUNT = "ll_float_menu_account";//我的账号
    public static final String SWITCH_ACCOUNT = "tv_float_menu_switch_account";//切换账号
    public static final String CUSTOMER = "ll_float_menu_customer";//客服
    public static final String ANNOUNCEMENT = "ll_float_menu_announcement";
    private boolean isIconSet;//是否设置了icon

    private View floatMenu;
    private TextView tvNickname;
    /**
     * Width in pixels, fixed at construction from 260 dp; getMeasuredWidth returns it.
     */
    private int mesuredWidth;
    private OnItemClickListener onItemClickListener;
    private ImageView accountIv;
    private ImageView giftPackageIv;
    private TextView giftPackageTv;
    private ImageView announcementIv;
    private TextView announcementTv;
    private ImageView customerIv;

    public FloatPopupItem(Context context) {
        floatMenu = View.inflate(context, CommonUtils.getLayoutRes("layout_float_menu"), null);
        tvNickname = floatMenu.findViewById(CommonUtils.getWidgetRes(NICKNAME));
        TextView tvSwitchAccount = floatMenu.findViewById(CommonUtils.getWidgetRes(SWITCH_ACCOUNT));
        View llAccount = floatMenu.findViewById(CommonUtils.getWidgetRes(ACCOUNT));
        View llGift = floatMenu.findViewById(CommonUtils.getWidgetRes(GIFT_PACKAGE));
        View llAnnouncement = floatMenu.findViewById(CommonUtils.getWidgetRes(ANNOUNCEMENT));
        View llCustomer = floatMenu.findViewById(CommonUtils.getWidgetRes(CUSTOMER));
        accountIv = floatMenu.findViewById(CommonUtils.getWidgetRes("iv_float_menu_account"));
        giftPackageIv = floatMenu.findViewById(CommonUtils.getWidgetRes("iv_float_menu_gift_package"));
        giftPackageTv = floatMenu.findViewById(CommonUtils.getWidgetRes("tv_float_menu_gift_package"));
        announcementIv = floatMenu.findViewById(CommonUtils.getWidgetRes("iv_float_menu_announcement"));
        announcementTv = floatMenu.findViewById(CommonUtils.getWidgetRes("tv_float_menu_announcement"));
        customerIv = floatMenu.findViewById(CommonUtils.getWidgetRes("iv_float_menu_customer"));
        // onClick casts the tag to String, so each view given this listener needs its tag set here
        // or the listener would receive null.
        tvSwitchAccount.setTag(SWITCH_ACCOUNT);
        llAccount.setTag(ACCOUNT);
        llGift.setTag(GIFT_PACKAGE);
        llAnnouncement.setTag(ANNOUNCEMENT);
        llCustomer.setTag(CUSTOMER);
        tvSwitchAccount.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llAnnouncement.setOnClickListener(this);
        llCustomer.setOnClickListener(this);
        setContentView(floatMenu);
        mesuredWidth = DensityUtil.dip2px(context, 260f);
        setWidth(mesuredWidth);//菜单栏的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//菜单栏的高
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);//点击外部不消失
    }


    /**
     * Runs its body once per instance: isIconSet becomes true even when there is no initialization
     * or the menu list is empty, so later calls return without reading DataManager again.
     */
    public void setMenuIcon(Context context) {
        if (!isIconSet) {
            Initialization initialization = DataManager.getInstance().initialization;
            if (initialization != null) {
                List<Initialization.HelperMenuBean> helper_menu = initialization.getHelper_menu();
                if (helper_menu != null && !helper_menu.isEmpty()) {
                    Initialization.HelperMenuBean helperMenuBean = helper_menu.get(0);//这里取出更换礼包菜单
                    String name = helperMenuBean.getName();
                    giftPackageTv.setText(name);
                    String icon = helperMenuBean.getIcon();
                    // The name is set even when the icon is null, in which case the layout's own
                    // image stays; Glide shows the bundled gift icon while loading and if loading
                    // fails.
                    if (icon != null) {
                        Glide.with(giftPackageIv.getContext()).load(icon).error(CommonUtils.getMipmapRes("icon_float_menu_gift_package")).placeholder(CommonUtils.getMipmapRes("icon_float_menu_gift_package")).into(giftPackageIv);
                    }
                    //这里取出公告菜单
                    if (helper_menu.size() >= 2) {
                        helperMenuBean = helper_menu.get(1);
                        String iconAnnouncement = helperMenuBean.getIcon();
                        // Unlike the gift slot, the announcement name changes only when its icon
                        // is non-null, so name and icon keep the layout defaults together.
                        if (iconAnnouncement != null) {
                            name = helperMenuBean.getName();
                            announcementTv.setText(name);
                            Glide.with(announcementIv.getContext()).load(iconAnnouncement).error(CommonUtils.getMipmapRes("icon_float_menu_announcement")).placeholder(CommonUtils.getMipmapRes("icon_float_menu_announcement")).into(announcementIv);
                        }
                    }
                }
            }
            isIconSet = true;
        }
    }

    public int getMeasuredWidth() {
        return mesuredWidth;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setNickname(String nickname) {
        if (tvNickname != null) {
            tvNickname.setText(nickname);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five tagged views use this listener, so the tag is one of those five constants;
        // with no listener registered, the click is dropped.
        String tag = (String) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(tag);
        }
    }


    /**
     * Receives the tag constant of the tapped entry; it is package-private, so only code in this
     * package can implement it.
     */
    interface OnItemClickListener {
        void onItemClick(String tag);
    }

}
