/*
 * Builds the pages of a user-center dialog and switches between them inside a view pager that has
 * swiping turned off, so only these methods change the visible page. Each load method inflates its
 * page the first time it is called, appends it to the adapter's shared view list, wires its click
 * handlers, and then shows the page at its index in that list. Later calls skip inflation and only
 * switch pages, so listeners are bound once and per-page fields stay valid. Every network or
 * account action is handed to the UserCenterOperate collaborator, and its success callbacks come
 * back here to choose the next page.
 */
package com.dordadex.ui.usercenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.user.UserUtils;
import com.dordadex.view.GetYzmButtonView;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.dordadex.view.viewpager.NoScrollViewPager;

import java.util.List;

import static com.dordadex.utils.CommonUtils.getEditText;
import static com.dordadex.utils.CommonUtils.getLayoutRes;
import static com.dordadex.utils.CommonUtils.getWidgetRes;
import static com.dordadex.utils.CommonUtils.showToast;

/**
 * Package-private page controller; it holds no state of its own beyond the lazily inflated page
 * views and their child widgets, all of which stay null until the matching load method runs.
 */
class UserCenterUiOperate {
    private LayoutInflater mInflater;
    private CommonViewPagerAdapter commonViewPagerAdapter;
    private NoScrollViewPager noScrollViewPager;
    private UserCenterOperate userCenterOperate;
    /**
     * Root view of the main account page; null until loadCenterFirstSteps first inflates it, and
     * that null is what makes the contains check below fail on the first call.
     */
    private View layout_dialog_viewpager_usercenter;
    private TextView tv_dialog_user_account_bind_or_modify_phone;
    private TextView tv_dialog_user_account_bind_or_modify_phone_state;
    private TextView tv_dialog_user_account_obtain_reward;
    private TextView tv_dialog_user_account_modify_password;
    private TextView tv_dialog_user_account_real_name;

    /**
     * Only stores the collaborators; no page is inflated here, so a load method must run before
     * any widget field is used.
     */
    UserCenterUiOperate(LayoutInflater mInflater, CommonViewPagerAdapter commonViewPagerAdapter, NoScrollViewPager noScrollViewPager, UserCenterOperate userCenterOperate) {
        this.mInflater = mInflater;
        this.commonViewPagerAdapter = commonViewPagerAdapter;
        this.noScrollViewPager = noScrollViewPager;
        this.userCenterOperate = userCenterOperate;
    }

    /**
     * Returns to the main account page. The password, bind-phone, bind-new-phone and logout pages
     * call loadCenterFirstSteps directly, while the real-name page goes through here, so both
     * routes land on the same refresh.
     */
    void backLast() {
        loadCenterFirstSteps();
    }

    /**
     * Shared handler for the main page. Widget ids are resolved by resource name through
     * getWidgetRes on every click, and the view id is compared against each one in turn.
     */
    private View.OnClickListener onUserCenterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_usercenterlayout_close")) {
                userCenterOperate.closeDialog();
            } else if (i == getWidgetRes("tv_dialog_user_account_modify_password")) {
                // Changing the password needs a bound phone. With an empty or null stored phone
                // the user only gets a toast asking them to bind a phone first, and the password
                // page is not opened.
                if (TextUtils.isEmpty(UserUtils.getUserPhone())) {
                    showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "请您先绑定手机后修改");
                } else {
                    userCenterOperate.startModifPwd();
                }
            } else if (i == getWidgetRes("tv_dialog_user_account_bind_or_modify_phone")) {
                // The same row opens one of two flows depending on the stored phone. With no phone
                // it is a first-time bind, and with a phone it becomes the change-phone flow that
                // also needs a code from the old number.
                if (TextUtils.isEmpty(UserUtils.getUserPhone())) {
                    userCenterOperate.startbindUserPhone();
                } else {
                    userCenterOperate.startbindNewPhone();
                }
            } else if (i == getWidgetRes("tv_dialog_user_account_real_name")) {
                userCenterOperate.startRealName();
            }
        }
    };

    /**
     * Called again on every return to the main page, so the labels below are refreshed from
     * UserUtils each time rather than only when the page is first built.
     */
    void loadCenterFirstSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_usercenter)) {
            // The page is inflated with no parent, because the pager adapter attaches it later.
            // Its index is its position in the shared list. For example, if the gift page was
            // opened first it holds index 0, and this page becomes index 1.
            layout_dialog_viewpager_usercenter = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_usercenter"), null);
            datas.add(layout_dialog_viewpager_usercenter);
            commonViewPagerAdapter.setDatas(datas);
            layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("iv_dialog_usercenterlayout_close")).setOnClickListener(onUserCenterViewClick);

            tv_dialog_user_account_bind_or_modify_phone = layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("tv_dialog_user_account_bind_or_modify_phone"));
            tv_dialog_user_account_bind_or_modify_phone.setOnClickListener(onUserCenterViewClick);

            tv_dialog_user_account_bind_or_modify_phone_state = layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("tv_dialog_user_account_bind_or_modify_phone_state"));
            // The reward label is looked up and kept in a field but gets no click handler here.
            tv_dialog_user_account_obtain_reward = layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("tv_dialog_user_account_obtain_reward"));
            tv_dialog_user_account_modify_password = layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("tv_dialog_user_account_modify_password"));
            tv_dialog_user_account_modify_password.setOnClickListener(onUserCenterViewClick);
            tv_dialog_user_account_real_name = layout_dialog_viewpager_usercenter.findViewById(getWidgetRes("tv_dialog_user_account_real_name"));
            tv_dialog_user_account_real_name.setOnClickListener(onUserCenterViewClick);
        }

        // Both phone labels are chosen from the same check on the stored phone. An empty phone
        // shows the bind wording, and a stored phone shows the modify wording, matching the branch
        // in the click handler.
        tv_dialog_user_account_bind_or_modify_phone.setText(TextUtils.isEmpty(UserUtils.getUserPhone()) ? "立即绑定" : "立即修改");
        tv_dialog_user_account_bind_or_modify_phone_state.setText(TextUtils.isEmpty(UserUtils.getUserPhone()) ? "手机绑定" : "修改手机号");
        // Once verified, the real-name row reads as already verified and is disabled, so
        // startRealName cannot be reached again from this page.
        tv_dialog_user_account_real_name.setText(UserUtils.getVerifyState() ? "已实名" : "立即实名");
        tv_dialog_user_account_real_name.setEnabled(!UserUtils.getVerifyState());
        // indexOf finds the page's position in the adapter list, which depends on the order pages
        // were first visited, not on a fixed layout order.
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_usercenter));
    }

    private EditText et_dialog_modifpwdlayout_input_oldpwd;
    private EditText et_dialog_modifpwdlayout_input_newpwd;
    private EditText et_dialog_resetpwdlayout_input_newpwdagin;
    private View layout_dialog_viewpager_modifpwd;

    /**
     * The back button only switches to the main page. It does not clear the three password fields,
     * so their text is still there when the page is shown again.
     */
    private View.OnClickListener onModifPwdViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_modifpwd_layout_close")) {
                userCenterOperate.closeDialog();
            } else if (i == getWidgetRes("iv_dialog_modifpwd_layout_back")) {
                loadCenterFirstSteps();
            } else if (i == getWidgetRes("btn_dialog_modifpwdlayout_update")) {
                // All three entries are read as plain strings and passed on as they are. Any check
                // of old against new, or new against the confirmation, is left to modifPwdRequest.
                String oldPwd = getEditText(et_dialog_modifpwdlayout_input_oldpwd);
                String newPwd = getEditText(et_dialog_modifpwdlayout_input_newpwd);
                String confirmPwd = getEditText(et_dialog_resetpwdlayout_input_newpwdagin);
                userCenterOperate.modifPwdRequest(oldPwd, newPwd, confirmPwd);
            }
        }
    };

    /**
     * Reached only through the main page's password row, which already required a bound phone.
     */
    void loadModifPwdSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_modifpwd)) {
            layout_dialog_viewpager_modifpwd = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_modifpwd"), null);
            datas.add(layout_dialog_viewpager_modifpwd);
            commonViewPagerAdapter.setDatas(datas);
            et_dialog_modifpwdlayout_input_oldpwd = layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("et_dialog_modifpwdlayout_input_oldpwd"));
            et_dialog_modifpwdlayout_input_newpwd = layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("et_dialog_modifpwdlayout_input_newpwd"));
            et_dialog_resetpwdlayout_input_newpwdagin = layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("et_dialog_resetpwdlayout_input_newpwdagin"));
            layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("iv_dialog_modifpwd_layout_back")).setOnClickListener(onModifPwdViewClick);
            layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("iv_dialog_modifpwd_layout_close")).setOnClickListener(onModifPwdViewClick);
            layout_dialog_viewpager_modifpwd.findViewById(getWidgetRes("btn_dialog_modifpwdlayout_update")).setOnClickListener(onModifPwdViewClick);
        }
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_modifpwd));
    }

    private EditText et_dialog_bindphonelayout_input_phone;
    private EditText et_dialog_bindphonelayout_input_smscode;
    private GetYzmButtonView gbv_dialog_bindphonelayout_getsmscode;
    private View layout_dialog_viewpager_bindphone;

    /**
     * Requests an SMS code for whatever number is typed in the phone field at click time. The code
     * button view is passed along so the operate side can drive it.
     */
    private View.OnClickListener onbindPhoneGetSmsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userCenterOperate.bindPhoneGetSmsRequest(getEditText(et_dialog_bindphonelayout_input_phone), gbv_dialog_bindphonelayout_getsmscode);
        }
    };

    /**
     * Handles close, back and submit for the first-time phone binding page.
     */
    private View.OnClickListener onBindPhoneViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_bindphone_layout_close")) {
                userCenterOperate.closeDialog();
            } else if (i == getWidgetRes("iv_dialog_bindphone_layout_back")) {
                loadCenterFirstSteps();
            } else if (i == getWidgetRes("btn_dialog_bindphonelayout_bindphone")) {
                final String phone = getEditText(et_dialog_bindphonelayout_input_phone);
                final String smsCode = getEditText(et_dialog_bindphonelayout_input_smscode);
                // Switching to the success page happens only through this callback. If the bind
                // request never reports success, the user stays on the binding page.
                userCenterOperate.bindPhoneRequest(phone, smsCode, new UserCenterOperate.BindPhoneSuccessCallback() {
                    @Override
                    public void bindPhoneSuccess() {
                        loadBindPhoneSuccessGetGiftPackageCodeSteps();
                    }
                });
            }
        }
    };

    /**
     * The SMS button uses its own setGetYZMClickListener hook rather than joining the shared click
     * handler below.
     */
    void loadBindUserPhoneSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_bindphone)) {
            layout_dialog_viewpager_bindphone = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_bindphone"), null);
            datas.add(layout_dialog_viewpager_bindphone);
            commonViewPagerAdapter.setDatas(datas);
            et_dialog_bindphonelayout_input_phone = layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("et_dialog_bindphonelayout_input_phone"));
            et_dialog_bindphonelayout_input_smscode = layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("et_dialog_bindphonelayout_input_smscode"));

            gbv_dialog_bindphonelayout_getsmscode = layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("gbv_dialog_bindphonelayout_getsmscode"));
            gbv_dialog_bindphonelayout_getsmscode.setGetYZMClickListener(onbindPhoneGetSmsClick);

            layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("iv_dialog_bindphone_layout_back")).setOnClickListener(onBindPhoneViewClick);
            layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("iv_dialog_bindphone_layout_close")).setOnClickListener(onBindPhoneViewClick);
            layout_dialog_viewpager_bindphone.findViewById(getWidgetRes("btn_dialog_bindphonelayout_bindphone")).setOnClickListener(onBindPhoneViewClick);
        }
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_bindphone));
    }

    /**
     * Page shown after a successful first-time bind; it offers a gift package code.
     */
    private View layout_dialog_viewpager_bindphone_success;

    /**
     * The gift package request is made inside the first-inflation block, so it runs once per
     * controller. A second successful bind in the same session only switches back to the page that
     * is already filled in.
     */
    void loadBindPhoneSuccessGetGiftPackageCodeSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_bindphone_success)) {
            layout_dialog_viewpager_bindphone_success = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_bindphone_success"), null);
            datas.add(layout_dialog_viewpager_bindphone_success);
            commonViewPagerAdapter.setDatas(datas);
            TextView tvGiftPackageCode = layout_dialog_viewpager_bindphone_success.findViewById(getWidgetRes("tv_dialog_bindphone_success_layout_gift_package_code"));
            layout_dialog_viewpager_bindphone_success.findViewById(getWidgetRes("iv_dialog_bindphone_success_layout_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userCenterOperate.closeDialog();
                }
            });
            Button btnGetGiftPackage = layout_dialog_viewpager_bindphone_success.findViewById(getWidgetRes("btn_dialog_bindphone_success_layout_get_gift_package"));
            // The code label and the claim button are handed to the operate side, which fills or
            // updates them. This class keeps no reference to either one.
            userCenterOperate.bindPhoneObtainGiftPackageRequest(tvGiftPackageCode, btnGetGiftPackage);
        }
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_bindphone_success));
    }

    /**
     * Widgets for the change-phone flow, which verifies the old number and the new number with
     * separate SMS codes.
     */
    private EditText et_dialog_bind_phone_layout_input_old_phone_smscode;
    private EditText et_dialog_bind_new_phone_layout_input_phone;
    private EditText et_dialog_bind_phone_layout_input_new_phone_smscode;
    private GetYzmButtonView gbv_dialog_bind_phone_layout_get_old_phone_smscode;
    private GetYzmButtonView gbv_dialog_bind_phone_layout_get_new_phone_smscode;
    private View layout_dialog_viewpager_bind_new_phone;
    /**
     * This page wires only back and confirm. It has no close handler, so the user leaves it
     * through back or through a successful request.
     */
    private View.OnClickListener onBindNewPhoneViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_bind_new_phone_layout_back")) {
                loadCenterFirstSteps();
            } else if (i == getWidgetRes("btn_dialog_bind_new_phone_layout_confirm")) {
                // The old number comes from the stored account phone, not from an input field, so
                // the user can only confirm the phone already on record.
                String oldPhone = UserUtils.getUserPhone();
                String oldPhoneCode = getEditText(et_dialog_bind_phone_layout_input_old_phone_smscode);
                String newPhone = getEditText(et_dialog_bind_new_phone_layout_input_phone);
                String newPhoneCode = getEditText(et_dialog_bind_phone_layout_input_new_phone_smscode);
                userCenterOperate.bindNewPhoneRequest(oldPhone, oldPhoneCode, newPhone, newPhoneCode);
            }
        }
    };

    /**
     * Both SMS buttons are bound once, on first inflation, each with its own anonymous listener.
     */
    void loadBindNewPhoneSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_bind_new_phone)) {
            layout_dialog_viewpager_bind_new_phone = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_bind_new_phone"), null);
            datas.add(layout_dialog_viewpager_bind_new_phone);
            commonViewPagerAdapter.setDatas(datas);
            et_dialog_bind_phone_layout_input_old_phone_smscode = layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("et_dialog_bind_phone_layout_input_old_phone_smscode"));
            et_dialog_bind_new_phone_layout_input_phone = layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("et_dialog_bind_new_phone_layout_input_phone"));
            et_dialog_bind_phone_layout_input_new_phone_smscode = layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("et_dialog_bind_phone_layout_input_new_phone_smscode"));
            gbv_dialog_bind_phone_layout_get_old_phone_smscode = layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("gbv_dialog_bind_phone_layout_get_old_phone_smscode"));
            gbv_dialog_bind_phone_layout_get_old_phone_smscode.setGetYZMClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code for the old number is sent to the stored phone, read again at click
                    // time in case it changed.
                    userCenterOperate.oldPhoneGetSmsCodeRequest(UserUtils.getUserPhone(), gbv_dialog_bind_phone_layout_get_old_phone_smscode);
                }
            });
            gbv_dialog_bind_phone_layout_get_new_phone_smscode = layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("gbv_dialog_bind_phone_layout_get_new_phone_smscode"));
            gbv_dialog_bind_phone_layout_get_new_phone_smscode.setGetYZMClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new number is read from its field when the button is pressed, so editing
                    // the field between requests changes which number gets the next code.
                    String newPhone = getEditText(et_dialog_bind_new_phone_layout_input_phone);
                    userCenterOperate.newPhoneGetSmsCodeRequest(newPhone, gbv_dialog_bind_phone_layout_get_new_phone_smscode);
                }
            });
            layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("iv_dialog_bind_new_phone_layout_back")).setOnClickListener(onBindNewPhoneViewClick);
            layout_dialog_viewpager_bind_new_phone.findViewById(getWidgetRes("btn_dialog_bind_new_phone_layout_confirm")).setOnClickListener(onBindNewPhoneViewClick);
        }
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_bind_new_phone));
    }

    /**
     * Confirmation page for logging out; the field name keeps its spelling as it stands.
     */
    private View layout_dialog_viewpager_louout_tips;
    private View.OnClickListener onLogoutViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_logout_layout_close")) {
                userCenterOperate.closeDialog();
            } else if (i == getWidgetRes("iv_dialog_logout_layout_back")) {
                loadCenterFirstSteps();
            } else if (i == getWidgetRes("btn_dialog_logout_layout_cancle")) {
                loadCenterFirstSteps();
            } else if (i == getWidgetRes("btn_dialog_logout_layout_confim")) {
                // Only the confirm button starts the logout request. What happens to the dialog
                // afterwards is left to the operate side.
                userCenterOperate.lougoutRequest();
            }
        }
    };

    /**
     * Binds all four buttons to one shared handler, which tells them apart by their resolved ids.
     */
    void loadLogoutSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_louout_tips)) {
            layout_dialog_viewpager_louout_tips = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_louout_tips"), null);
            datas.add(layout_dialog_viewpager_louout_tips);
            commonViewPagerAdapter.setDatas(datas);
            layout_dialog_viewpager_louout_tips.findViewById(getWidgetRes("iv_dialog_logout_layout_back")).setOnClickListener(onLogoutViewClick);
            layout_dialog_viewpager_louout_tips.findViewById(getWidgetRes("iv_dialog_logout_layout_close")).setOnClickListener(onLogoutViewClick);
            layout_dialog_viewpager_louout_tips.findViewById(getWidgetRes("btn_dialog_logout_layout_confim")).setOnClickListener(onLogoutViewClick);
            layout_dialog_viewpager_louout_tips.findViewById(getWidgetRes("btn_dialog_logout_layout_cancle")).setOnClickListener(onLogoutViewClick);
        }

        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_louout_tips));
    }

    /**
     * Page listing gift packages; it has a close button and no back button.
     */
    private View layout_dialog_viewpager_gift_package;

    void loadGiftPackageSteps() {
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_gift_package)) {
            layout_dialog_viewpager_gift_package = mInflater.inflate(getLayoutRes("layout_dialog_viewpager_gift_package"), null);
            datas.add(layout_dialog_viewpager_gift_package);
            commonViewPagerAdapter.setDatas(datas);
            layout_dialog_viewpager_gift_package.findViewById(getWidgetRes("iv_dialog_gift_package_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userCenterOperate.closeDialog();
                }
            });
            ListView listView = layout_dialog_viewpager_gift_package.findViewById(getWidgetRes("lv_dialog_gift_package_list"));
            // As with the bind-success page, the list is requested only on first inflation.
            // Reopening this page shows the list from that first request and does not fetch again.
            userCenterOperate.giftPackageRequest(listView);
        }

        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_gift_package));
    }

    /**
     * Real-name page. Unlike the others, it is inflated from the dialog_identify layout, which is
     * shared with a separate identity dialog.
     */
    private View layout_dialog_viewpager_real_name_certify;
    private EditText et_dialog_certify_input_real_name;
    private EditText et_dialog_certify_input_id_num;

    /**
     * Back and confirm both end at backLast. On success, the verified flag is set first, so the
     * refreshed main page shows the verified state.
     */
    private View.OnClickListener onRealNameViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == getWidgetRes("iv_dialog_certify_back")) {
                backLast();
            } else if (i == getWidgetRes("btn_dialog_certify_confirm")) {
                // Fields are read through getText().toString() instead of getEditText, and both
                // values go to the request as they are, with no check on the name or ID number
                // here.
                userCenterOperate.realNameCertifyRequest(et_dialog_certify_input_real_name.getText().toString(),
                        et_dialog_certify_input_id_num.getText().toString(), new UserCenterOperate.RealNameCertifySuccessCallback() {
                            @Override
                            public void success() {
                                // The verify flag is saved locally before navigating, because
                                // loadCenterFirstSteps reads getVerifyState to set the row text
                                // and disable the row.
                                UserUtils.setVerifyState(true);
                                backLast();
                            }
                        });
            }
        }
    };

    /**
     * 加载实名认证Layout
     */
    public void loadRealNameCertify() {
        // Follows the same lazy pattern: inflate and bind once, then only switch pages.
        List<View> datas = commonViewPagerAdapter.getDatas();
        if (!datas.contains(layout_dialog_viewpager_real_name_certify)) {
            layout_dialog_viewpager_real_name_certify = mInflater.inflate(getLayoutRes("dialog_identify"), null);
            datas.add(layout_dialog_viewpager_real_name_certify);
            commonViewPagerAdapter.setDatas(datas);
            et_dialog_certify_input_real_name = layout_dialog_viewpager_real_name_certify.findViewById(getWidgetRes("et_dialog_certify_input_real_name"));
            et_dialog_certify_input_id_num = layout_dialog_viewpager_real_name_certify.findViewById(getWidgetRes("et_dialog_certify_input_id_num"));
            View backView = layout_dialog_viewpager_real_name_certify.findViewById(getWidgetRes("iv_dialog_certify_back"));
            // The shared layout's back arrow is made visible here and its close button is hidden,
            // so inside this dialog the page can only be left through back or a successful
            // confirm.
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(onRealNameViewClick);
            layout_dialog_viewpager_real_name_certify.findViewById(getWidgetRes("iv_dialog_close")).setVisibility(View.GONE);
            layout_dialog_viewpager_real_name_certify.findViewById(getWidgetRes("btn_dialog_certify_confirm")).setOnClickListener(onRealNameViewClick);
        }

        // The page index is looked up again on each call, because it depends on how many pages
        // were added before this one.
        noScrollViewPager.setCurrentItem(datas.indexOf(layout_dialog_viewpager_real_name_certify));
    }

}
