/*
 * Backs a single-selection list of sub-accounts, drawing each row with one of two layouts
 * depending on whether the account is authenticated. The constructor preselects a row, each row
 * tap moves the selection, and every change is reported through VerifyListener.onVerify. The
 * isSelected flag on each UsersBean is the only selection state, and it is shared with anyone
 * holding the same list. Removal is only requested through RemoveListener; the adapter never adds
 * to or removes from the list.
 */
package com.dordadex.ui.subaccount;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.CheckableLayout;

import java.util.List;

/**
 * <p>description：子账号列表适配器</p>
 */

public class SubAccountAdapter extends BaseAdapter {

    /**
     * These values double as view-type ids and must stay within 0 to getViewTypeCount() - 1, as
     * ListView requires.
     */
    private static final int VERIFYING_ACCOUNT=0;
    private static final int VERIFIED_ACCOUNT=1;

    private List<VerifyingLoginResult.UsersBean> datas;
    private Context context;
    private VerifyListener verifyListener;

    public interface RemoveListener{
        void onRemove(VerifyingLoginResult.UsersBean user);
    }
    private RemoveListener removeListener;

    public void setRemoveListener(RemoveListener removeListener){
        this.removeListener=removeListener;
    }

    /**
     * datas must be non-null, and verifyListener must be non-null when the list has entries, since
     * both are used here without checks.
     */
    public SubAccountAdapter(Context context,List<VerifyingLoginResult.UsersBean> datas, VerifyListener verifyListener) {
        this.datas = datas;
        this.verifyListener = verifyListener;

        if (!this.datas.isEmpty()) {
            // A sole account has can_not_me cleared, which hides its remove icon in getView.
            if(this.datas.size()==1){ //只有一个账号
                this.datas.get(0).setCan_not_me(false);
            }
            //选中第一个待验证的子账号,都已验证则选中第一个
            boolean hasVerifying = false;
            // Example: [verified A, unverified B, unverified C] selects B and reports it;
            // [verified A, verified B] falls through to select A.
            for (VerifyingLoginResult.UsersBean user : datas) {
                if (user.isAuthenticated()) {
                    continue;
                }
                user.isSelected = true;
                verifyListener.onVerify(user);
                hasVerifying = true;
                break;
            }
            if (!hasVerifying) {
                VerifyingLoginResult.UsersBean users = this.datas.get(0);
                users.isSelected = true;
                verifyListener.onVerify(users);
            }
        }
        this.context = context;
    }
    public interface VerifyListener{
        void onVerify(VerifyingLoginResult.UsersBean usersBean);
    }


    public List<VerifyingLoginResult.UsersBean> getDatas(){
        return datas;
    }
    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; a position past the end of a non-empty list still
        // throws.
        return datas!=null&&!datas.isEmpty()?datas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(datas!=null&&!datas.isEmpty()){
            VerifyingLoginResult.UsersBean usersBean = datas.get(position);
            boolean authenticated = usersBean.isAuthenticated();
            return authenticated?VERIFIED_ACCOUNT:VERIFYING_ACCOUNT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VerifyingLoginResult.UsersBean usersBean = datas.get(position);
        final int itemViewType = getItemViewType(position);
        VerifyingViewHolder viewHolder=null;
        VerifiedViewHolder viewHolderV = null;
        // ListView only recycles a convertView into a row of the same view type, so the tag cast
        // below matches the holder created for that type.
        if (convertView == null) {
            if(itemViewType ==VERIFYING_ACCOUNT){ //待验证
            convertView = LayoutInflater.from(context)
                      .inflate(CommonUtils.getLayoutRes("sub_account_verifying_list_item"), parent, false);
              viewHolder=VerifyingViewHolder.getViewHolder(convertView);
            }else if(itemViewType ==VERIFIED_ACCOUNT){ //已验证
                convertView = LayoutInflater.from(context)
                        .inflate(CommonUtils.getLayoutRes("sub_account_verified_list_item"), parent, false);
                viewHolderV = VerifiedViewHolder.getViewHolder(convertView);
            }
        } else {
            if(itemViewType ==VERIFYING_ACCOUNT){
                viewHolder = (VerifyingViewHolder) convertView.getTag();
            }else if(itemViewType ==VERIFIED_ACCOUNT){
                viewHolderV = (VerifiedViewHolder) convertView.getTag();
            }
        }

        // Reports the selected account each time its row is bound, including after every
        // notifyDataSetChanged, so onVerify can be called repeatedly for the same account.
        if (usersBean.isSelected) {//通知选中的账号
            if (verifyListener != null) {
                verifyListener.onVerify(usersBean);
            }
        }
        if(itemViewType ==VERIFYING_ACCOUNT){
            // The checked state mirrors isSelected, and the text and colored status label mark the
            // account as awaiting verification.
            viewHolder.parent.setChecked(usersBean.isSelected);
            viewHolder.accountTv.setText(usersBean.getUser());
            viewHolder.verifyStatus.setText("待验证");
            viewHolder.verifyStatus.setBackgroundColor(Color.parseColor("#c5928b"));
            // The listener is re-set on every bind, so a recycled icon points at the account now
            // shown rather than the one it showed before.
            if(usersBean.isCan_not_me()){
                viewHolder.removeIv.setVisibility(View.VISIBLE);
                viewHolder.removeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(removeListener!=null){
                                removeListener.onRemove(usersBean);
                            }
                    }
                });
            }else {
                viewHolder.removeIv.setVisibility(View.GONE);
            }
            // Clears every flag and then sets this row's, so one account is selected after a tap;
            // notifyDataSetChanged redraws every row's checked state, and the listener hears of
            // the new choice.
            viewHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (VerifyingLoginResult.UsersBean user : datas) {
                                user.isSelected = false;
                            }
                            datas.get(position).isSelected = true;
                            notifyDataSetChanged();
                verifyListener.onVerify(usersBean); //需要身份验证的子账号
                        }
                    });
                } else if(itemViewType ==VERIFIED_ACCOUNT){
                  viewHolderV.parent.setChecked(usersBean.isSelected);
                    viewHolderV.accountTv.setText(usersBean.getUser());
                    viewHolderV.verifyStatus.setText("已验证");
                    viewHolderV.verifyStatus.setBackgroundColor(Color.parseColor("#339f00"));
                    // Same selection logic as the unverified row; verified rows have no remove
                    // icon.
                    viewHolderV.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (VerifyingLoginResult.UsersBean user : datas) {
                                user.isSelected = false;
                            }
                            datas.get(position).isSelected = true;
                            notifyDataSetChanged();
                            verifyListener.onVerify(usersBean);
                        }
                    });
                }
        return convertView;
    }

    /**
     * 待验证
     */
    private static class VerifyingViewHolder {
        CheckableLayout parent;
        TextView accountTv;
        TextView verifyStatus;
        ImageView removeIv;

        public VerifyingViewHolder(View itemView) {
            parent = itemView.findViewById(CommonUtils.getWidgetRes("parent"));
            accountTv = itemView.findViewById(CommonUtils.getWidgetRes("tv_account"));
            verifyStatus = itemView.findViewById(CommonUtils.getWidgetRes("tv_verify_status"));
            removeIv = itemView.findViewById(CommonUtils.getWidgetRes("iv_remove"));
        }

        /**
         * Reuses the holder stored in the view's tag, creating and attaching one on first use, so
         * findViewById runs once per inflated view.
         */
        public static VerifyingViewHolder getViewHolder(View convertView) {
            VerifyingViewHolder viewHolder = (VerifyingViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new VerifyingViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

    private static class VerifiedViewHolder {
            CheckableLayout parent;
            TextView accountTv;
            TextView verifyStatus;

            public VerifiedViewHolder(View itemView) {
               parent = itemView.findViewById(CommonUtils.getWidgetRes("parent"));
                accountTv = itemView.findViewById(CommonUtils.getWidgetRes("tv_account"));
                verifyStatus = itemView.findViewById(CommonUtils.getWidgetRes("tv_verify_status"));
            }

            /**
             * Same tag-based reuse as VerifyingViewHolder, for the layout without a remove icon.
             */
            public static VerifiedViewHolder getViewHolder(View convertView) {
                VerifiedViewHolder viewHolder = (VerifiedViewHolder) convertView.getTag();
                if (viewHolder == null) {
                   viewHolder = new VerifiedViewHolder(convertView);
                   convertView.setTag(viewHolder);
                }
                return viewHolder;
            }
    }


}
