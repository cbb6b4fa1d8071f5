/*
 * Builds the pages of a login and account dialog that share one view pager, and switches between
 * them. Button clicks for requests, closing and back go to an AccountObtainOperate instance, while
 * clicks that only change the page are handled here. Each page method gets the adapter's page list
 * and, if the page is not in it yet, inflates it, appends it and binds its fixed widgets. It then
 * refreshes the content for this call and selects the page by its index in that list. Pages are
 * appended in the order they are first opened, so their positions differ between sessions and
 * every page switch looks the index up with indexOf.
 */
package com.dordadex.ui.accountobtain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.constant.HttpConstants;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.bean.IntroductionText;
import com.dordadex.http.update.bean.UserNameCatchBean;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.http.update.bean.YKRegiestResult;
import com.dordadex.ui.subaccount.RemoveAccountConfirmDialog;
import com.dordadex.ui.subaccount.SubAccountAdapter;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.ScreenShot;
import com.dordadex.view.ClickableTextView;
import com.dordadex.view.GetYzmButtonView;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.dordadex.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理展示账号获取
 */
public class AccountObtainUiOperate {

    // 界面相关部分
    private Activity context;
    /**
     * Inflates every page layout with a null parent; the resulting views are handed to the pager
     * adapter, not attached directly.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the list of page views. getDatas gives the list the load methods append to, and
     * setDatas hands the grown list back so the adapter knows about the new page.
     */
    private CommonViewPagerAdapter commonViewPagerAdapter;
    /**
     * Shows one page at a time; every page switch in this class goes through setCurrentItem with
     * the page's position in the adapter list.
     */
    private NoScrollViewPager noScrollViewPager;
    /**
     * Receives the close, back and request actions raised on these pages. Its
     * accountObtainCallBack field supplies the loading indicator, the dialog and the activity used
     * further down.
     */
    private AccountObtainOperate accountObtainOperate;

    /**
     * Only stores the five collaborators; no page exists until one of the load methods is called.
     */
    AccountObtainUiOperate(LayoutInflater mInflater, CommonViewPagerAdapter commonViewPagerAdapter, NoScrollViewPager noScrollViewPager
            , AccountObtainOperate accountObtainOperate, Activity context) {
        this.mInflater = mInflater;
        this.commonViewPagerAdapter = commonViewPagerAdapter;
        this.noScrollViewPager = noScrollViewPager;
        this.accountObtainOperate = accountObtainOperate;
        this.context = context;
    }

    /**
     * Goes back to the account and password login page, inflating it first if it has never been
     * opened.
     */
    void backLast(){
        loadLoginFirstSteps();
    }

    /**
     * 用户默认登陆页面部分
     */
    private View layout_dialog_viewpager_login;
    /**
     * Username input on the login page; it is filled from saved credentials or from the
     * saved-account dropdown.
     */
    private EditText mEt_dialog_loginlayout_input_username;
    private EditText mEt_dialog_loginlayout_inputpwd;
    /**
     * Arrow that opens and closes the saved-account dropdown; its selected state records whether
     * the dropdown is open.
     */
    private ImageView iv_dialog_loginlayout_more_userinfocatch;
    /**
     * Dropdown list of saved account names. It is filled when opened and hidden again on selection
     * or on a second arrow click.
     */
    private ListView lv_dialog_loginlayout_more_userinfocatch;

    /**
     * 首页按钮监听事件
     */
    private View.OnClickListener loginFristViewClick = new View.OnClickListener() {
        // Dispatches by comparing the clicked view's id with ids resolved by name through
        // CommonUtils.getWidgetRes, so this one listener serves all seven widgets bound in
        // loadLoginFirstSteps. The login branch reads both inputs at click time, so it sends
        // whatever is typed at that moment.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_forgetpwd")) {
                accountObtainOperate.forgetPwdClick();
            } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_close")) {
                accountObtainOperate.closeDialog();
            } else if (id == CommonUtils.getWidgetRes("btn_dialog_loginlayout_login")) {
                accountObtainOperate.loginClick(CommonUtils.getEditText(mEt_dialog_loginlayout_input_username),
                        CommonUtils.getEditText(mEt_dialog_loginlayout_inputpwd));
            } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_phoneregiest")) {
                accountObtainOperate.userRegiestClick();
            } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_phonelogin")) {
                accountObtainOperate.phoneLoginClick();
            } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_ykregiest")) {
                accountObtainOperate.ykRegiestClick();
            } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_more_userinfocatch")) {
                // An unselected arrow means the dropdown is closed, so this click opens it.
                if (!iv_dialog_loginlayout_more_userinfocatch.isSelected()) {
                    // Saved names are reloaded from UserUtils on each opening, so accounts saved
                    // since the last opening appear too. A null result or an empty name list
                    // leaves the dropdown hidden.
                    UserNameCatchBean userNameCatchBean = UserUtils.getAllSaveUserInfo();
                    if (userNameCatchBean != null) {
                        if (userNameCatchBean.getUsernameInfo() != null && userNameCatchBean.getUsernameInfo().size() != 0) {
                            List<String> catchusername = new ArrayList<>();
                            // The name already in the username field is dropped, so the dropdown
                            // only offers other accounts. remove matches by equals and changes
                            // nothing when the typed name is not saved.
                            userNameCatchBean.getUsernameInfo().remove(mEt_dialog_loginlayout_input_username.getText().toString());
                            // At most three names are shown. Example: saved names a, b, c, d, e
                            // with b typed in the field leave a, c, d, e after the removal; a size
                            // of 4 exceeds 3, so subList(0, 3) shows a, c, d.
                            if (userNameCatchBean.getUsernameInfo().size() > 3) {
                                catchusername.addAll(userNameCatchBean.getUsernameInfo().subList(0, 3));
                            } else {
                                catchusername.addAll(userNameCatchBean.getUsernameInfo());
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, CommonUtils.getLayoutRes("account_list_item"),
                                    catchusername);
                            //绑定适配器
                            lv_dialog_loginlayout_more_userinfocatch.setAdapter(arrayAdapter);
                            lv_dialog_loginlayout_more_userinfocatch.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The dropdown is already open, so this click only hides it.
                    lv_dialog_loginlayout_more_userinfocatch.setVisibility(View.GONE);
                }
                // The flag flips on every arrow click. An opening click that found no saved names
                // leaves the list hidden but the arrow selected, so the next click takes the
                // closing branch and only flips it back.
                iv_dialog_loginlayout_more_userinfocatch.setSelected(!iv_dialog_loginlayout_more_userinfocatch.isSelected());
            }
        }
    };
    /**
     * Fills both login fields from the tapped saved account, then closes the dropdown.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //position为 listview的项的位置
            UserNameCatchBean userNameCatchBean = UserUtils.getAllSaveUserInfo();
            // Rebuilds the same filtered list the dropdown was made from: it reloads the saved
            // names and drops the current username again, so position points at the tapped entry.
            // This only lines up while the username field still holds the text it had when the
            // dropdown opened.
            userNameCatchBean.getUsernameInfo().remove(mEt_dialog_loginlayout_input_username.getText().toString());
            String username = userNameCatchBean.getUsernameInfo().get(position);
            // The password is looked up by username in the saved password map. An absent or empty
            // entry clears the password field, so no password from another account is left behind.
            String userpwd = userNameCatchBean.getUserpwdInfo().get(username);
            if (!TextUtils.isEmpty(username)) {
                mEt_dialog_loginlayout_input_username.setText(username);
            }
            if (TextUtils.isEmpty(userpwd)) {
                mEt_dialog_loginlayout_inputpwd.setText("");
            } else {
                mEt_dialog_loginlayout_inputpwd.setText(userpwd);
            }
            lv_dialog_loginlayout_more_userinfocatch.setVisibility(View.GONE);
            // Flips the arrow back to unselected, matching the hidden list, so the next arrow
            // click reopens the dropdown.
            iv_dialog_loginlayout_more_userinfocatch.setSelected(!iv_dialog_loginlayout_more_userinfocatch.isSelected());
        }
    };

    /**
     * 加载首页
     */
    void loadLoginFirstSteps() {
        // The adapter's live list. On the first call the page field is still null, so contains
        // fails and the page is built; later calls find it and skip straight to selecting it.
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_login)) {
            layout_dialog_viewpager_login = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_login"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_login);
            // The adapter must see the grown list before setCurrentItem below can select the new
            // position.
            commonViewPagerAdapter.setDatas(loginViewPagerViews);

            // Widget references are looked up once and kept in fields, because the shared click
            // listeners read them later.
            mEt_dialog_loginlayout_input_username = layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("et_dialog_loginlayout_input_username"));
            mEt_dialog_loginlayout_inputpwd = layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("et_dialog_loginlayout_inputpwd"));
            iv_dialog_loginlayout_more_userinfocatch = layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("iv_dialog_loginlayout_more_userinfocatch"));
            lv_dialog_loginlayout_more_userinfocatch = layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("lv_dialog_loginlayout_more_userinfocatch"));


            // Every listener is bound once, at inflation, because it only uses fields that keep
            // pointing at the same widgets.
            iv_dialog_loginlayout_more_userinfocatch.setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("iv_dialog_loginlayout_close")).setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("tv_dialog_loginlayout_forgetpwd")).setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("btn_dialog_loginlayout_login")).setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("tv_dialog_loginlayout_phoneregiest")).setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("tv_dialog_loginlayout_phonelogin")).setOnClickListener(loginFristViewClick);
            layout_dialog_viewpager_login.findViewById(CommonUtils.getWidgetRes("tv_dialog_loginlayout_ykregiest")).setOnClickListener(loginFristViewClick);
            lv_dialog_loginlayout_more_userinfocatch.setOnItemClickListener(onItemClickListener);

            // 获取保存的用户名、密码
            String username = UserUtils.getUsername();
            // Saved credentials are copied in only when the page is first built. Coming back to
            // the page later keeps whatever the user typed, and empty saved values leave the
            // fields untouched.
            String userpwd = UserUtils.getUserPwd();
            if (!TextUtils.isEmpty(username)) {
                mEt_dialog_loginlayout_input_username.setText(username);
            }
            if (!TextUtils.isEmpty(userpwd)) {
                mEt_dialog_loginlayout_inputpwd.setText(userpwd);
            }
        }
        // The position depends on when this page was first opened, so it is looked up in the list
        // rather than fixed.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_login));
    }


    /**
     * 忘记密码选择第一界面
     */
    private View layout_dialog_viewpager_forgetpwd;
    /**
     * Choice page after forgetting a password: show history accounts, reset the password by SMS,
     * or return through the operate object's back handling.
     */
    private View.OnClickListener onForgetPwdViewCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == CommonUtils.getWidgetRes("tv_dialog_forget_pwd_history_account")) {
                loadHistoryAccountSteps();
            } else if (id == CommonUtils.getWidgetRes("tv_dialog_forget_pwd_find_pwd")) {
                loadFindPwdSteps();
            } else if (id == CommonUtils.getWidgetRes("tv_dialog_forget_pwd_back_to_login")) {
                // 返回上一级
                accountObtainOperate.backpressDialog();
            }
        }
    };

    /**
     * 加载忘记密码第一步的页面
     */
    void loadForgetPwdSteps() {
        // Same build-once pattern as the login page; the three listeners only open other pages or
        // delegate, so binding them once is enough.
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_forgetpwd)) {
            layout_dialog_viewpager_forgetpwd = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_forget_pwd"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_forgetpwd);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            layout_dialog_viewpager_forgetpwd.findViewById(CommonUtils.getWidgetRes("tv_dialog_forget_pwd_history_account")).setOnClickListener(onForgetPwdViewCLick);
            layout_dialog_viewpager_forgetpwd.findViewById(CommonUtils.getWidgetRes("tv_dialog_forget_pwd_find_pwd")).setOnClickListener(onForgetPwdViewCLick);
            layout_dialog_viewpager_forgetpwd.findViewById(CommonUtils.getWidgetRes("tv_dialog_forget_pwd_back_to_login")).setOnClickListener(onForgetPwdViewCLick);
        }
        // Selecting the page also moves back to it after it was left, because the page itself is
        // kept in the adapter list.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_forgetpwd));
    }


    /**
     * 历史账号界面
     */
    private ListView lv_dialog_history_account_list;
    /**
     * Page view that lists every saved account name, reached from the forgot-password choice page.
     */
    private View layout_dialog_viewpager_history_account;
    /**
     * The only handled button returns to the forgot-password choice page directly, not through the
     * operate object's back handling.
     */
    private View.OnClickListener onHistoryAccountViewCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == CommonUtils.getWidgetRes("tv_dialog_history_account_back")) {
                loadForgetPwdSteps();
            }
        }
    };

    /**
     * 获取历史账号
     */
    void loadHistoryAccountSteps() {
        // The history page is built on its first visit only.
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_history_account)) {
            layout_dialog_viewpager_history_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_history_account"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_history_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            lv_dialog_history_account_list = layout_dialog_viewpager_history_account.
                    findViewById(CommonUtils.getWidgetRes("lv_dialog_history_account_list"));
            // The list adapter is built once, from all saved names, when the page is first
            // inflated, with no three-name limit. Later visits show the same list without
            // reloading, and when nothing is saved no adapter is set, so the list stays empty.
            UserNameCatchBean userNameCatchBean = UserUtils.getAllSaveUserInfo();
            if (userNameCatchBean != null) {
                if (userNameCatchBean.getUsernameInfo() != null && userNameCatchBean.getUsernameInfo().size() != 0) {
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, CommonUtils.getLayoutRes("history_account_list_item"),
                            userNameCatchBean.getUsernameInfo());
                    //绑定适配器
                    lv_dialog_history_account_list.setAdapter(arrayAdapter);
                }
            }
            layout_dialog_viewpager_history_account.findViewById(CommonUtils.getWidgetRes("tv_dialog_history_account_back"))
                    .setOnClickListener(onHistoryAccountViewCLick);
        }
        // Shows the history page, whether it was just built or already existed.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_history_account));
    }


    /**
     * 找回密码页面
     */
    private View layout_dialog_viewpager_find_pwd;
    /**
     * Phone, SMS code and new password inputs for the password reset page. They are cleared on
     * every visit, not only when built.
     */
    private EditText et_dialog_forgetpwdlayout_input_phone;
    private EditText et_dialog_forgetpwdlayout_input_smscode;
    private EditText et_dialog_resetpwdlayout_input_newpwd;
    /**
     * SMS code button on the reset page; its countdown is stopped each time the page is shown.
     */
    private GetYzmButtonView gbv_dialog_forgetpwdlayout_getsmscode;
    /**
     * Back returns to the forgot-password choice page. Reset sends the phone, SMS code and new
     * password exactly as typed, and any checks on them happen in the operate object.
     */
    private View.OnClickListener onFindPwdViewCLick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == CommonUtils.getWidgetRes("iv_dialog_layout_back")) {
                loadForgetPwdSteps();
            } else if (id == CommonUtils.getWidgetRes("iv_dialog_layout_close")) {
                accountObtainOperate.closeDialog();
            } else if (id == CommonUtils.getWidgetRes("btn_dialog_resetpwdlayout_resetpwd")) {
                accountObtainOperate.resetPwdRequest(CommonUtils.getEditText(et_dialog_forgetpwdlayout_input_phone),
                        CommonUtils.getEditText(et_dialog_forgetpwdlayout_input_smscode),
                        CommonUtils.getEditText(et_dialog_resetpwdlayout_input_newpwd));
            }
        }
    };
    /**
     * Sends the typed phone number and hands over the SMS button view itself along with it.
     */
    private View.OnClickListener getYZMClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accountObtainOperate.forgetPwdSendSmsCodeRequest(CommonUtils.getEditText(et_dialog_forgetpwdlayout_input_phone),
                    gbv_dialog_forgetpwdlayout_getsmscode);
        }
    };

    /**
     * 加载找回密码界面
     */
    void loadFindPwdSteps() {
        // Reset-password page, built once and then reused.
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_find_pwd)) {
            layout_dialog_viewpager_find_pwd = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_find_pwd"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_find_pwd);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            et_dialog_forgetpwdlayout_input_phone = layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("et_dialog_forgetpwdlayout_input_phone"));
            et_dialog_forgetpwdlayout_input_smscode = layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("et_dialog_forgetpwdlayout_input_smscode"));
            et_dialog_resetpwdlayout_input_newpwd = layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("et_dialog_resetpwdlayout_input_newpwd"));
            gbv_dialog_forgetpwdlayout_getsmscode = layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("gbv_dialog_forgetpwdlayout_getsmscode"));
            // The SMS button takes its click handler through setGetYZMClickListener rather than
            // setOnClickListener.
            gbv_dialog_forgetpwdlayout_getsmscode.setGetYZMClickListener(getYZMClickListener);

            layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("iv_dialog_layout_back")).setOnClickListener(onFindPwdViewCLick);
            layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("iv_dialog_layout_close")).setOnClickListener(onFindPwdViewCLick);
            layout_dialog_viewpager_find_pwd.findViewById(CommonUtils.getWidgetRes("btn_dialog_resetpwdlayout_resetpwd")).setOnClickListener(onFindPwdViewCLick);
        }
        //设置初始界面ｕｉ
        et_dialog_forgetpwdlayout_input_phone.setText("");
        et_dialog_forgetpwdlayout_input_smscode.setText("");
        et_dialog_resetpwdlayout_input_newpwd.setText("");
        // Each visit empties the three inputs and stops any countdown left from an earlier visit,
        // so the page opens in its initial state even when it was built before.
        gbv_dialog_forgetpwdlayout_getsmscode.stopCountDown();
        // Selected last, after the reset, so the page appears already cleared.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_find_pwd));
    }


    /**
     * 手机登陆页面
     */
    private View layout_dialog_viewpager_phonelogin;
    /**
     * Phone input on the SMS login page; it is refilled from the saved phone on every visit.
     */
    private EditText et_dialog_phoneloginlayout_input_phone;
    private EditText et_dialog_phoneloginlayout_input_smscode;
    private GetYzmButtonView gbv_dialog_phoneloginlayout_getsmscode;
    /**
     * Requests a login SMS code for the typed phone, passing the SMS button view along.
     */
    private View.OnClickListener onPhoneLoginGetSmsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            accountObtainOperate.phoneLoginSendSmsCodeRequest(CommonUtils.getEditText(et_dialog_phoneloginlayout_input_phone),
                    gbv_dialog_phoneloginlayout_getsmscode);
        }
    };
    /**
     * Back goes through the operate object's back handling, while close dismisses the dialog.
     * Login sends the typed phone and code.
     */
    private View.OnClickListener onPhoneLoginViewCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_back")) {
                // 返回上级
                accountObtainOperate.backpressDialog();
            } else if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_close")) {
                accountObtainOperate.closeDialog();
            } else if (id == CommonUtils.getWidgetRes("btn_dialog_phoneloginlayout_phonelogin")) {
                accountObtainOperate.phoneLoginRequest(CommonUtils.getEditText(et_dialog_phoneloginlayout_input_phone),
                        CommonUtils.getEditText(et_dialog_phoneloginlayout_input_smscode));
            }
        }
    };

    /**
     * SMS login page. Build-once widget lookup is followed by a per-visit reset: the saved phone
     * is put back, the code is cleared and the countdown is stopped.
     */
    void loadPhoneLoginSteps() {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_phonelogin)) {
            layout_dialog_viewpager_phonelogin = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_phonelogin"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_phonelogin);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            et_dialog_phoneloginlayout_input_phone = layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("et_dialog_phoneloginlayout_input_phone"));
            et_dialog_phoneloginlayout_input_smscode = layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("et_dialog_phoneloginlayout_input_smscode"));
            gbv_dialog_phoneloginlayout_getsmscode = layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("gbv_dialog_phoneloginlayout_getsmscode"));
            gbv_dialog_phoneloginlayout_getsmscode.setGetYZMClickListener(onPhoneLoginGetSmsClick);
            layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_back")).setOnClickListener(onPhoneLoginViewCLick);
            layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_close")).setOnClickListener(onPhoneLoginViewCLick);
            layout_dialog_viewpager_phonelogin.findViewById(CommonUtils.getWidgetRes("btn_dialog_phoneloginlayout_phonelogin")).setOnClickListener(onPhoneLoginViewCLick);
        }
        //设置初始界面ｕｉ
        et_dialog_phoneloginlayout_input_phone.setText(UserUtils.getUserPhone());
        // The code field is emptied on every visit so a previously used code is not sent again by
        // accident.
        et_dialog_phoneloginlayout_input_smscode.setText("");
        gbv_dialog_phoneloginlayout_getsmscode.stopCountDown();
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_phonelogin));
    }


    /**
     * 手机注册界面
     */
    private View layout_dialog_viewpager_regiest;
    /**
     * Inputs of the phone registration page; all three are emptied on each visit.
     */
    private EditText et_dialog_regiestlayout_input_phone;
    private EditText et_dialog_regiestlayout_input_pwd;
    private EditText et_dialog_regiestlayout_input_smscode;
    private GetYzmButtonView gbv_dialog_regiestlayout_getsmscode;
    /**
     * Requests a registration SMS code for the typed phone, handing over the button view.
     */
    private View.OnClickListener onRegiestGetSmsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            accountObtainOperate.phoneRegiestSendSmsCodeRequest(CommonUtils.getEditText(et_dialog_regiestlayout_input_phone),
                    gbv_dialog_regiestlayout_getsmscode);
        }
    };
    /**
     * Handles back and register on the phone registration page.
     */
    private View.OnClickListener onRegiestViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 按钮监控事件
            int id = view.getId();
            if (id == CommonUtils.getWidgetRes("iv_dialog_regiest_layout_back")) {
                accountObtainOperate.backpressDialog();
            } else if (id == CommonUtils.getWidgetRes("btn_dialog_regiestlayout_regiest")) {
                // The protocol checkbox is looked up by id at click time, and registration is only
                // requested while it is checked. Otherwise a toast asks the user to accept the
                // user and privacy protocols first and nothing is sent.
                if (((CheckBox) layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("cb_dialog_ykregiest_user_protocol"))).isChecked()){
                    accountObtainOperate.phoneRegiestRequest(CommonUtils.getEditText(et_dialog_regiestlayout_input_phone),
                            CommonUtils.getEditText(et_dialog_regiestlayout_input_pwd),
                            CommonUtils.getEditText(et_dialog_regiestlayout_input_smscode));
                }else {
                    CommonUtils.showToast(context,"请先同意用户协议及隐私协议");
                }

            }
        }
    };

    /**
     * Phone registration page: fields, SMS button, back and register buttons, and two clickable
     * protocol links are set up once.
     */
    void loaduUserRegiestSteps() {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_regiest)) {
            layout_dialog_viewpager_regiest = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_regiest"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_regiest);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            et_dialog_regiestlayout_input_phone = layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("et_dialog_regiestlayout_input_phone"));
            et_dialog_regiestlayout_input_pwd = layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("et_dialog_regiestlayout_input_pwd"));
            et_dialog_regiestlayout_input_smscode = layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("et_dialog_regiestlayout_input_smscode"));
            gbv_dialog_regiestlayout_getsmscode = layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("gbv_dialog_regiestlayout_getsmscode"));
            gbv_dialog_regiestlayout_getsmscode.setGetYZMClickListener(onRegiestGetSmsClick);
            layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("iv_dialog_regiest_layout_back")).setOnClickListener(onRegiestViewClick);
            layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("btn_dialog_regiestlayout_regiest")).setOnClickListener(onRegiestViewClick);




            //用户协议以及隐私协议
            ClickableTextView tv_user_protocol = layout_dialog_viewpager_regiest.findViewById(CommonUtils.getWidgetRes("tv_dialog_ykregiest_user_protocol"));
            // The two spans cover fixed character offsets, 7 to 11 and 12 to 16, of the layout's
            // protocol text, so they only line up with that exact wording. Each span opens the
            // protocol page with this registration page as the target of its back button.
            tv_user_protocol.setTextStyleAndClickableSpan(7, 11, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    loadUserProtocolSteps(UserProtocol.SERVICE, layout_dialog_viewpager_regiest);
                }
            });

            tv_user_protocol.setTextStyleAndClickableSpan(12, 16, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    loadUserProtocolSteps(UserProtocol.PRIVACY, layout_dialog_viewpager_regiest);
                }
            });



        }
        //设置初始界面ｕｉ
        et_dialog_regiestlayout_input_phone.setText("");
        // Like the other phone pages, registration clears its inputs and stops the SMS countdown
        // on every visit.
        et_dialog_regiestlayout_input_pwd.setText("");
        et_dialog_regiestlayout_input_smscode.setText("");
        gbv_dialog_regiestlayout_getsmscode.stopCountDown();
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_regiest));
    }

    // <editor-fold desc="游客注册">
    private View layout_dialog_viewpager_ykregoest;
    /**
     * Account and password inputs of the guest registration page; they are filled from a server
     * result or a random account request.
     */
    private EditText et_dialog_ykregiest_input_account;
    private EditText et_dialog_ykregiest_input_userpwd;

    /**
     * Handles the guest registration page. Both back and "back to user login" go through the
     * operate object's back handling. One branch requests a random account, and the register
     * branch is gated on the protocol checkbox.
     */
    private View.OnClickListener onYkSuccessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == CommonUtils.getWidgetRes("iv_dialog_ykregiest_back")) {
                accountObtainOperate.backpressDialog();
            } else if (v.getId() == CommonUtils.getWidgetRes("tv_dialog_ykregiest_back_to_user_login")) {
                accountObtainOperate.backpressDialog();
            } else if (v.getId() == CommonUtils.getWidgetRes("tv_dialog_ykregiest_randomly_generated_account")) {
                // Random account request. The loading indicator is shown in onStart and hidden in
                // onFinish, which runs after success or failure. A success code writes the
                // generated account and password into the two fields; any other code shows the
                // server's message as a toast and leaves the fields as they were.
                accountObtainOperate.randomlyGenerateAccount(new JsonCallback<LzyResponse<YKRegiestResult>>() {
                    @Override
                    public void onStart(Request<LzyResponse<YKRegiestResult>, ? extends Request> request) {
                        super.onStart(request);
                        accountObtainOperate.accountObtainCallBack.startLoad();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<YKRegiestResult>> response) {
                        // Only the code is compared here, and data is read only inside the success
                        // branch.
                        if (response.body().code == HttpConstants.SUCCESS_CODE) {
                            YKRegiestResult ykRegiestResult = response.body().data;
                            et_dialog_ykregiest_input_account.setText(ykRegiestResult.getAccount());
                            et_dialog_ykregiest_input_userpwd.setText(ykRegiestResult.getPassword());
                        } else {
                            CommonUtils.showToast(context, response.body().message);
                        }

                    }

                    @Override
                    public void onFinish() {
                        accountObtainOperate.accountObtainCallBack.endLoad();
                    }
                });
            } else if (v.getId() == CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest")) {
                // Registration is only sent while the protocol box is checked, with the account
                // and password taken from the fields at click time.
                if (((CheckBox) layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("cb_dialog_ykregiest_user_protocol"))).isChecked()){
                    accountObtainOperate.userRegiestRequest(CommonUtils.getEditText(et_dialog_ykregiest_input_account),
                            CommonUtils.getEditText(et_dialog_ykregiest_input_userpwd));
                }else {
                    CommonUtils.showToast(context,"请先同意用户协议及隐私协议");
                }

            }
        }
    };


    /**
     * Only forwards to the operate object; the guest page itself is opened later through
     * YKRegiestSteps with a result.
     */
    void ykRegiest() {
        accountObtainOperate.ykRegiest();
    }

    /**
     * 游客注册界面
     *
     * @param ykRegiestResult 返回的注册结果
     */
    void YKRegiestSteps(YKRegiestResult ykRegiestResult) {
        // Guest registration page. It is built once with its listeners, a password visibility
        // toggle and protocol links, and receives fresh credentials on every call.
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_ykregoest)) {
            layout_dialog_viewpager_ykregoest = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_ykregoest"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_ykregoest);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            et_dialog_ykregiest_input_account = layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("et_dialog_ykregiest_input_account"));
            et_dialog_ykregiest_input_userpwd = layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("et_dialog_ykregiest_input_userpwd"));
            layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("iv_dialog_ykregiest_back")).setOnClickListener(onYkSuccessClickListener);
            layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest")).setOnClickListener(onYkSuccessClickListener);
            layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("tv_dialog_ykregiest_back_to_user_login")).setOnClickListener(onYkSuccessClickListener);
            layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("tv_dialog_ykregiest_randomly_generated_account")).setOnClickListener(onYkSuccessClickListener);
            // 设置密码的点击事件
            CheckBox cb_dialog_ykregiest_pwd_state = layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("cb_dialog_ykregiest_pwd_state"));
            // Checked shows the password in plain text, unchecked masks it again. Both keep
            // TYPE_CLASS_TEXT and only change the variation flag.
            cb_dialog_ykregiest_pwd_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        et_dialog_ykregiest_input_userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        et_dialog_ykregiest_input_userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });

            //用户协议以及隐私协议
            ClickableTextView tv_user_protocol = layout_dialog_viewpager_ykregoest.findViewById(CommonUtils.getWidgetRes("tv_dialog_ykregiest_user_protocol"));
            // The same character ranges as on the phone registration page, with this guest page as
            // the back target.
            tv_user_protocol.setTextStyleAndClickableSpan(7, 11, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    loadUserProtocolSteps(UserProtocol.SERVICE, layout_dialog_viewpager_ykregoest);
                }
            });
            tv_user_protocol.setTextStyleAndClickableSpan(12, 16, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    loadUserProtocolSteps(UserProtocol.PRIVACY, layout_dialog_viewpager_ykregoest);
                }
            });


        }
        // Account and password are overwritten with the given result on every call, also when the
        // page already existed.
        et_dialog_ykregiest_input_account.setText(ykRegiestResult.getAccount());
        et_dialog_ykregiest_input_userpwd.setText(ykRegiestResult.getPassword());
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_ykregoest));
    }

    // </editor-fold>


    /**
     * 注册新账号成功的ui界面
     */
    private View layout_dialog_viewpager_register_success_tip;
    /**
     * Text views on the success page that show the new account and password, refreshed on every
     * call.
     */
    private TextView tv_dialog_regist_success_account;
    private TextView tv_dialog_regist_success_pwd;

    /**
     * Shows the new account's credentials with an auto-closing countdown, then saves a screenshot
     * of the dialog to the gallery.
     */
    void registerSuccessTipStep(YKRegiestResult ykRegiestResult) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_register_success_tip)) {
            layout_dialog_viewpager_register_success_tip = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_ykregoest_tip"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_register_success_tip);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);

            this.tv_dialog_regist_success_account = layout_dialog_viewpager_register_success_tip.findViewById
                    (CommonUtils.getWidgetRes("tv_dialog_register_success_account"));
            this.tv_dialog_regist_success_pwd = layout_dialog_viewpager_register_success_tip.findViewById
                    (CommonUtils.getWidgetRes("tv_dialog_register_success_pwd"));
            final TextView tv_goto_game = layout_dialog_viewpager_register_success_tip.findViewById
                    (CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest"));

            // Counts down 3100 ms in 1000 ms steps; EnterGameTimer turns the ticks into button
            // text. The timer is created and started only when the page is first built, so later
            // calls show the page without a new countdown.
            final EnterGameTimer enterGameTimer = new EnterGameTimer(tv_goto_game, 3100, 1000);

            enterGameTimer.start();
            // A tap cancels the countdown first, so onFinish cannot close the dialog and run the
            // identify check a second time. It then closes the dialog and runs the identify check
            // with the stored login result.
            tv_goto_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterGameTimer.cancel();
                    accountObtainOperate.closeDialog();
                    //校验
                    IdentifyConfigUtils.identifyFromLogin(UserUtils.getLoginResult());
                }
            });
        }

        // 用户账号和密码显示
        this.tv_dialog_regist_success_account.setText(ykRegiestResult.getAccount());
        // Together with the account line above, this shows the given result on every call, before
        // the page is selected and captured.
        this.tv_dialog_regist_success_pwd.setText(ykRegiestResult.getPassword());

        // The page is selected before the screenshot is scheduled, so the delayed capture happens
        // after the switch.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_register_success_tip));
        //延迟截图并保存到相册
        new Handler().postDelayed(new Runnable() {
            // Runs 200 ms later on the looper of the thread that created the Handler, which gives
            // the pager time to show this page. The dialog is captured and the bitmap saved to the
            // gallery; a toast appears only when saving reports success. Any exception is printed
            // and swallowed, so a failed capture leaves the login flow unaffected.
            @Override
            public void run() {

                try {
                    Bitmap bitmap = ScreenShot.captureScreen(accountObtainOperate.accountObtainCallBack.dialog());
                    boolean isSuccess = ScreenShot.saveImageToGallery(accountObtainOperate.accountObtainCallBack.activity(), bitmap);
                    if (isSuccess) {
                        // The toast uses the application context from the engine rather than the
                        // activity held here.
                        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "已保存游客帐号至相册");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },200);


    }

    /**
     * 绑定用户手机界面
     */
    private View layout_dialog_viewpager_bindphone;
    /**
     * Inputs of the bind-phone page; unlike the other phone pages, they are not cleared between
     * visits.
     */
    private EditText et_dialog_bindphonelayout_input_phone;
    private EditText et_dialog_bindphonelayout_input_smscode;
    private GetYzmButtonView gbv_dialog_bindphonelayout_getsmscode;
    /**
     * Requests a bind SMS code for the typed phone, passing the button view along.
     */
    private View.OnClickListener onbindPhoneGetSmsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            accountObtainOperate.bindPhoneGetSmsRequest(CommonUtils.getEditText(et_dialog_bindphonelayout_input_phone),
                    gbv_dialog_bindphonelayout_getsmscode);
        }
    };
    /**
     * The bind page handles only close and bind, since its back button is hidden when the page is
     * built.
     */
    private View.OnClickListener onBindPhoneViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")) {
                accountObtainOperate.closeDialog();
            } else if (id == CommonUtils.getWidgetRes("btn_dialog_bindphonelayout_bindphone")) {
                accountObtainOperate.bindPhoneRequest(CommonUtils.getEditText(et_dialog_bindphonelayout_input_phone),
                        CommonUtils.getEditText(et_dialog_bindphonelayout_input_smscode));
            }
        }
    };

    /**
     * Bind-phone page. The back button is hidden and the close button shown, so the only exit this
     * page offers is closing the dialog.
     */
    void loadBindUserPhoneSteps() {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_bindphone)) {
            layout_dialog_viewpager_bindphone = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_bindphone"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_bindphone);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            et_dialog_bindphonelayout_input_phone = layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_phone"));
            et_dialog_bindphonelayout_input_smscode = layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_smscode"));
            gbv_dialog_bindphonelayout_getsmscode = layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bindphonelayout_getsmscode"));
            gbv_dialog_bindphonelayout_getsmscode.setGetYZMClickListener(onbindPhoneGetSmsClick);
            layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_back")).setVisibility(View.GONE);
            layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")).setVisibility(View.VISIBLE);
            layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")).setOnClickListener(onBindPhoneViewClick);
            layout_dialog_viewpager_bindphone.findViewById(CommonUtils.getWidgetRes("btn_dialog_bindphonelayout_bindphone"))
                    .setOnClickListener(onBindPhoneViewClick);
        }
        // Selects the page on every call, whether or not it was just built.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_bindphone));
    }

    /**
     * 用户协议
     */
    private View layout_dialog_viewpager_user_protocol;
    /**
     * Title and web view of the protocol page, reused for both the user protocol and the privacy
     * protocol.
     */
    private TextView tv_dialog_user_protocol_layout_title;
    private WebView wv_dialog_user_protocol_layout;

    //加载用户协议或者隐私协议
    void loadUserProtocolSteps(final UserProtocol userProtocol,final View back_view) {
        // final because the back listener bound further down captures this list to look up the
        // back page's position.
        final List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_user_protocol)) {
            layout_dialog_viewpager_user_protocol = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_user_protocol"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_user_protocol);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            //没有返回页面时显示关闭按钮并隐藏返回按钮

            if (back_view==null){
                // With no back target the close button is shown and the back button hidden. This
                // choice is made only when the page is first built, so later calls keep the
                // buttons they found.
                layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("iv_close")).setVisibility(View.VISIBLE);
                layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("iv_close")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       accountObtainOperate.closeDialog();
                    }
                });
                layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("iv_dialog_user_protocol_layout_back")).setVisibility(View.GONE);
            }

            tv_dialog_user_protocol_layout_title = layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("tv_dialog_user_protocol_layout_title"));
            wv_dialog_user_protocol_layout = layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("wv_dialog_user_protocol_layout"));
            // A colour string with alpha 00 is fully transparent, so the page background behind
            // the web content shows through.
            wv_dialog_user_protocol_layout.setBackgroundColor(Color.parseColor("#00000000"));
            wv_dialog_user_protocol_layout.setWebChromeClient(new WebChromeClient() {
                // Progress from 1 to 99 shows the loading indicator and 100 hides it; 0 changes
                // nothing.
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    super.onProgressChanged(webView, newProgress);
                    if (newProgress > 0 && newProgress < 100) {
                        accountObtainOperate.accountObtainCallBack.startLoad();
                    } else if (newProgress == 100) {
                        accountObtainOperate.accountObtainCallBack.endLoad();
                    }
                }
            });
            // Installing a WebViewClient keeps navigation inside this WebView instead of handing
            // links to another app.
            wv_dialog_user_protocol_layout.setWebViewClient(new WebViewClient() {
            });
        }

        // 每次打开都更新返回的页面
        layout_dialog_viewpager_user_protocol.findViewById(CommonUtils.getWidgetRes("iv_dialog_user_protocol_layout_back")).setOnClickListener(new View.OnClickListener() {
            // The back listener is replaced on each call, so back returns to whichever page opened
            // the protocol this time, for example phone or guest registration.
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(back_view));
            }
        });

        // PRIVACY selects the privacy page and title; any other value, including SERVICE, gets the
        // user protocol.
        wv_dialog_user_protocol_layout.loadUrl(userProtocol == UserProtocol.PRIVACY
                ? "http://static.sdk.example/sdk/pvy/v1/index.html" : "http://static.sdk.example/sdk/ptl/v1/index.html");
        tv_dialog_user_protocol_layout_title.setText(userProtocol == UserProtocol.PRIVACY ? "隐私协议" : "用户协议");


        // Switched last, after the URL and title are set for this call.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_user_protocol));
    }

    //开启删除账号页面

    private View layout_dialog_viewpager_delete_account;

    /**
     * Page reached for deleting an account; it only offers a close button, and this setup happens
     * once when it is built.
     */
    void loadDeleteAccount() {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_delete_account)) {
            layout_dialog_viewpager_delete_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_delete_account"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_delete_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            layout_dialog_viewpager_delete_account.findViewById(CommonUtils.getWidgetRes("iv_close")).setVisibility(View.VISIBLE);
            layout_dialog_viewpager_delete_account.findViewById(CommonUtils.getWidgetRes("iv_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountObtainOperate.closeDialog();
                }
            });
        }

        // Selected on each call after the one-time build.
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_delete_account));

    }


    /**
     * 用户去验证相应账号的界面，以及提示界面
     */

    private View layout_dialog_viewpager_sub_account;
    /**
     * Shared verify button; its tag holds the user the next click acts on, and its text changes
     * with that user's state.
     */
    private Button btnVerify; // 选择
    private Button btnAccountIsNotMine; // 账号不是我的
    /**
     * Kept in a field so removeLvSubAccountItem can later reach the adapter and drop a removed
     * user.
     */
    private ListView lvSubAccount;

    /**
     * Lets the user pick which linked account to verify or enter with. Listeners and texts are
     * rebound on every call because they capture this call's result and token.
     */
    void selectSubAccount(final VerifyingLoginResult verifyingLoginResult) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        final List<VerifyingLoginResult.UsersBean> users = verifyingLoginResult.getUsers();
        if (!loginViewPagerViews.contains(layout_dialog_viewpager_sub_account)) {
            layout_dialog_viewpager_sub_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_select_sub_account"), null);
            loginViewPagerViews.add(layout_dialog_viewpager_sub_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }
        // Back goes through the operate object's back handling, not to a fixed page.
        layout_dialog_viewpager_sub_account.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回上一级
                accountObtainOperate.backpressDialog();
            }
        });
        TextView tvMsg = layout_dialog_viewpager_sub_account.findViewById(CommonUtils.getWidgetRes("tv_msg"));

        //加载文本提示
        String msg = verifyingLoginResult.getIntroductionText().getAuth_1001();
        String singleMsg = verifyingLoginResult.getIntroductionText().getAuth_1006();
        // One user gets the single-account text (Auth_1006), several get the general one
        // (Auth_1001). With no users the message keeps whatever the layout or an earlier call put
        // there.
        if (users != null && users.size() > 0) {
            tvMsg.setText(users.size() == 1 ? singleMsg : msg);
        }


        lvSubAccount = layout_dialog_viewpager_sub_account.findViewById(CommonUtils.getWidgetRes("lv_sub_account"));
        btnVerify = layout_dialog_viewpager_sub_account.findViewById(CommonUtils.getWidgetRes("btn_verify_account"));
        btnAccountIsNotMine = layout_dialog_viewpager_sub_account.findViewById(CommonUtils.getWidgetRes("btn_account_is_not_mine"));

        // The first user is the default target until the adapter reports a choice. An empty or
        // missing list stores null, and the verify click below then does nothing, because null
        // fails the instanceof check.
        btnVerify.setTag(users == null || users.isEmpty() ? null : users.get(0));
        btnAccountIsNotMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRelativeAccountTip(verifyingLoginResult);
            }
        });
        // The "not my account" button only appears when the result's isLogin_d flag is set, and it
        // leads to the remove-account tip page.
        btnAccountIsNotMine.setVisibility(verifyingLoginResult.isLogin_d() ? View.VISIBLE : View.GONE);

        // The adapter reports the chosen user; the button stores it as its tag and relabels
        // itself: enter game for authenticated users, verify account for the rest.
        final SubAccountAdapter adapter = new SubAccountAdapter(context, users, new SubAccountAdapter.VerifyListener() {
            @Override
            public void onVerify(VerifyingLoginResult.UsersBean usersBean) {
                btnVerify.setTag(usersBean);
                if (usersBean.isAuthenticated()) {
                    btnVerify.setText("进入游戏");
                } else {
                    btnVerify.setText("验证账号");
                }
            }
        });
        adapter.setRemoveListener(new SubAccountAdapter.RemoveListener() {
            @Override
            public void onRemove(final VerifyingLoginResult.UsersBean usersBean) {
                //弹出确认删除的弹窗
                RemoveAccountConfirmDialog removeAccountConfirmDialog = new RemoveAccountConfirmDialog();
                // The confirmation dialog receives the username under USERNAME_KEY and is shown on
                // the activity's fragment manager. The removal request, with this result's token
                // and the user's slug, is sent only from the dialog's confirm callback.
                Bundle bundle = new Bundle();
                bundle.putString(RemoveAccountConfirmDialog.USERNAME_KEY, usersBean.getUser());
                removeAccountConfirmDialog.setArguments(bundle);
                removeAccountConfirmDialog.show(context.getFragmentManager(), RemoveAccountConfirmDialog.class.getSimpleName());
                removeAccountConfirmDialog.setRemoveCallback(new RemoveAccountConfirmDialog.RemoveCallback() {
                    @Override
                    public void onRemove() {
                        //删除用户
                        accountObtainOperate.removeVerifyingUser(verifyingLoginResult.getAccess_token(), usersBean.getSlug());
                    }
                });
            }
        });
        // Reads the target from the tag at click time, so it acts on the latest choice.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = btnVerify.getTag();
                if (tag instanceof VerifyingLoginResult.UsersBean) {
                    VerifyingLoginResult.UsersBean usersBean = (VerifyingLoginResult.UsersBean) tag;
                    if (usersBean.isAuthenticated()) {
                        // Already authenticated users enter the game directly, using the token and
                        // slug.
                        accountObtainOperate.selectVerifiedUserEnterGame(verifyingLoginResult.getAccess_token(), usersBean.getSlug());
                    } else {
                        String userType = usersBean.getUser_type();
                        // Unauthenticated users are routed by user_type: "account" opens password
                        // verification, "tel" opens SMS verification with this page as back
                        // target, and any other type does nothing.
                        if (userType.equals("account")) {
                            verifyAccount(verifyingLoginResult.getAccess_token(), usersBean, verifyingLoginResult.getType());
                        } else if (userType.equals("tel")) {
                            verifyTel(verifyingLoginResult.getAccess_token(), usersBean, verifyingLoginResult.getType(),layout_dialog_viewpager_sub_account);
                        }
                    }
                }
            }
        });
        // Setting a new adapter on each call replaces the previous list of users.
        lvSubAccount.setAdapter(adapter);

        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_sub_account));
    }


    /**
     * Drops the user with the given slug from the sub-account list after a removal and reselects
     * the first remaining user. It does nothing when that page or its adapter was never set up.
     */
    void removeLvSubAccountItem(String slug) {
        if (lvSubAccount != null) {
            ListAdapter adapter = lvSubAccount.getAdapter();
            if (adapter instanceof SubAccountAdapter) {
                SubAccountAdapter subAccountAdapter = (SubAccountAdapter) adapter;
                List<VerifyingLoginResult.UsersBean> datas = subAccountAdapter.getDatas();
                // Linear search for the first item whose slug matches; -1 means no match and the
                // list is left unchanged.
                int remPos = -1;
                for (int i = 0; i < datas.size(); i++) {
                    VerifyingLoginResult.UsersBean usersBean = datas.get(i);
                    String itemSlug = usersBean.getSlug();

                    if (itemSlug.equals(slug)) {
                        remPos = i;
                        break;
                    }
                }
                if (remPos != -1) {
                    // The item is removed in place from the adapter's own list.
                    datas.remove(remPos);

                    // 还有剩余数据时，重新选择第一个
                    if (!datas.isEmpty()) {
                        // Example: with users A and B, removing A leaves only B, so B's can_not_me
                        // flag is cleared and B is marked selected. With three users, the first of
                        // the two left is marked selected and can_not_me is not touched.
                        if (datas.size() == 1) {
                            VerifyingLoginResult.UsersBean usersBean = datas.get(0);
                            usersBean.setCan_not_me(false);
                        }

                        datas.get(0).isSelected = true;
                    }
                    // Refreshes the list only when something was removed.
                    subAccountAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 用户验证手机号码界面
     */
    private View layout_dialog_verify_tel;

    /**
     * @param accessToken
     * @param usersBean
     * @param verifyType
     * @param back_view 返回的页面
     */
    void verifyTel(final String accessToken, final VerifyingLoginResult.UsersBean usersBean, final String verifyType,final View back_view) {
         // SMS verification page for a linked phone account. It is built once, while every call
         // rebinds back, the SMS button and verify to this call's token, user and verify type.
         final List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_verify_tel)) {
            layout_dialog_verify_tel = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_verify_tel"), null);
            loginViewPagerViews.add(layout_dialog_verify_tel);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }

        // Back returns to the given page, or to the login page when none is given.
        layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(back_view !=null){
                    noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(back_view));
                }else {
                    noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_login));
                }
            }
        });

        TextView tvMsg = layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("tv_msg"));
        // The tip texts come from the IntroductionText object stored under TIP_KEY and read
        // through SPUtils, not from the current login result.
        IntroductionText tip = SPUtils.getObject(context, IntroductionText.TIP_KEY, IntroductionText.class);
        tvMsg.setText(tip.getAuth_1002());
        final EditText etPhone = layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("et_phone"));
        final EditText etSmsCode = layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("et_smscode"));
        final GetYzmButtonView getYzmButtonView = layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("gbv_getsmscode"));
        Button btnVerify = layout_dialog_verify_tel.findViewById(CommonUtils.getWidgetRes("btn_verify"));

        //处理手机号数据
        String phoneNum = usersBean == null ? "" : usersBean.getUser();
        // A missing user or a null or empty phone leaves the field empty instead of showing stale
        // text.
        if (phoneNum == null || phoneNum.isEmpty()) {
            phoneNum = "";
        }
        etPhone.setText(phoneNum);
        // The SMS request is identified by the access token and the user's slug; the phone field's
        // text is not read.
        getYzmButtonView.setGetYZMClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountObtainOperate.verifyTelGetSmsCodeRequest(accessToken, usersBean.getSlug(), getYzmButtonView);
            }
        });
        // Verification sends only the typed code together with the token, slug and verify type
        // captured for this call.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsCode = etSmsCode.getText().toString();
                accountObtainOperate.verifyTelRequest(accessToken, usersBean.getSlug(), smsCode, verifyType);
            }
        });
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_verify_tel));
    }


    /**
     * 验证成功界面
     */

    private View layout_dialog_verify_success;

    /**
     * Success page after a verification. Its texts are chosen by check type, and it closes the
     * dialog on tap or when its countdown ends.
     */
    void verifySuccess(final String checkType) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_verify_success)) {
            layout_dialog_verify_success = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_verify_success"), null);
            loginViewPagerViews.add(layout_dialog_verify_success);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }
        final TextView tvPrimary = layout_dialog_verify_success.findViewById(CommonUtils.getWidgetRes("tv_primary"));
        final TextView tvSecondary = layout_dialog_verify_success.findViewById(CommonUtils.getWidgetRes("tv_secondary"));
        IntroductionText tip = SPUtils.getObject(context, IntroductionText.TIP_KEY, IntroductionText.class);
        // check_by_login and check_by_account share one text pair; the two check_by_uc types share
        // Auth_1016 and differ in the second line. Any other type leaves both texts as they were.
        if (checkType.equals("check_by_login") || checkType.equals("check_by_account")) {
            tvPrimary.setText(tip.getAuth_1015());
            tvSecondary.setText(tip.getAuth_1003());
        } else if (checkType.equals("check_by_uc_account")) {
            tvPrimary.setText(tip.getAuth_1016());
            tvSecondary.setText(tip.getAuth_1010());
        } else if (checkType.equals("check_by_uc_tel")) {
            tvPrimary.setText(tip.getAuth_1016());
            tvSecondary.setText(tip.getAuth_1014());
        }
        Button btnEnter = layout_dialog_verify_success.findViewById(CommonUtils.getWidgetRes("btn_enter_game"));
        // A new 3100 ms countdown starts on every call, before the page is selected.
        final EnterGameTimer enterGameTimer = new EnterGameTimer(btnEnter, 3100, 1000);
        enterGameTimer.start();
        // The tap cancels the countdown and only closes the dialog; the identify check runs when
        // the timer finishes on its own, in EnterGameTimer.onFinish.
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterGameTimer.cancel();
                accountObtainOperate.closeDialog();
            }
        });
        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_verify_success));
    }


    /**
     * 验证登陆界面通过账号来进行跳转
     */

    private View layout_dialog_verify_account;
    /**
     * Account and password fields of the account verification page, looked up again on every call.
     */
    private EditText etVerifyAccountInput;
    private EditText etVerifyAccountPwdInput;

    /**
     * Password verification for a linked account. Back returns to the sub-account page, and verify
     * sends the typed password for the given user.
     */
    void verifyAccount(final String accessToken, VerifyingLoginResult.UsersBean usersBean, final String authResultType) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        if (!loginViewPagerViews.contains(layout_dialog_verify_account)) {
            layout_dialog_verify_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_verify_account"), null);
            loginViewPagerViews.add(layout_dialog_verify_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }
        // Back always returns to the sub-account page, whichever page opened this one.
        layout_dialog_verify_account.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_sub_account));
            }
        });
        TextView tvMsg = layout_dialog_verify_account.findViewById(CommonUtils.getWidgetRes("tv_msg"));
        IntroductionText tip = SPUtils.getObject(context, IntroductionText.TIP_KEY, IntroductionText.class);
        tvMsg.setText(tip.getAuth_1004());
        etVerifyAccountInput = layout_dialog_verify_account.findViewById(CommonUtils.getWidgetRes("et_account"));
        etVerifyAccountPwdInput = layout_dialog_verify_account.findViewById(CommonUtils.getWidgetRes("et_password"));
        Button btnVerify = layout_dialog_verify_account.findViewById(CommonUtils.getWidgetRes("btn_verify"));
        // Only the password field is read; the user is identified by the slug, so editing the
        // account field does not change who is verified.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etVerifyAccountPwdInput.getText().toString();
                accountObtainOperate.verifyAccountRequest(accessToken, usersBean.getSlug(), password, authResultType);
            }
        });

        // The account is prefilled from the user, or left empty when the user or the account is
        // missing.
        String account = usersBean == null ? "" : usersBean.getAccount();
        if (account == null || account.isEmpty()) {
            account = "";
        }
        etVerifyAccountInput.setText(account);

        // With an account already prefilled, focus moves to the password field so the user can
        // type it straight away.
        if (usersBean != null && account != null && !account.isEmpty()) {
            etVerifyAccountPwdInput.requestFocus();
        }

        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_verify_account));
    }


    /**
     * 删除账号后砍除相应账号的相应的信息提示
     */

    private View layout_dialog_remove_account_tip;

    /**
     * Tip shown when the user says a linked account is not theirs. It names the selected account
     * and offers entering the game or verifying that account.
     */
    void removeRelativeAccountTip(final VerifyingLoginResult verifyingLoginResult) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        List<VerifyingLoginResult.UsersBean> list = verifyingLoginResult.getUsers();
        // The loop does not break, so when several users are marked selected the last one wins;
        // null means none is selected.
        VerifyingLoginResult.UsersBean selectedItem = null;
        if (list != null && !list.isEmpty()) {
            for (VerifyingLoginResult.UsersBean usersBean : list) {
                if (usersBean.isSelected) {
                    selectedItem = usersBean;
                }
            }
        }

        if (!loginViewPagerViews.contains(layout_dialog_remove_account_tip)) {
            layout_dialog_remove_account_tip = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_remove_account_tip"), null);
            loginViewPagerViews.add(layout_dialog_remove_account_tip);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }
        layout_dialog_remove_account_tip.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the sub-account page.
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_sub_account));
            }
        });
        TextView tvMsg = layout_dialog_remove_account_tip.findViewById(CommonUtils.getWidgetRes("tv_msg"));
        // Auth_1007 is a format template that receives the selected account, or an empty string
        // when none is selected.
        tvMsg.setText(String.format(verifyingLoginResult.getIntroductionText().getAuth_1007(), selectedItem != null ? selectedItem.getAccount() : ""));
        Button btnGoToGame = layout_dialog_remove_account_tip.findViewById(CommonUtils.getWidgetRes("btn_enter_game"));
        Button btnVerify = layout_dialog_remove_account_tip.findViewById(CommonUtils.getWidgetRes("btn_verify"));
        // Entering the game sends only the access token to removeOnlySingleVerifyingUser.
        btnGoToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountObtainOperate.removeOnlySingleVerifyingUser(verifyingLoginResult.getAccess_token());
            }
        });
        final VerifyingLoginResult.UsersBean finalSelectedItem = selectedItem;
        // Verify opens password verification for the selected user and does nothing when no user
        // was selected.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String accessToken = verifyingLoginResult.getAccess_token();
                if (finalSelectedItem != null) {
                    verifyAccount(accessToken, finalSelectedItem, verifyingLoginResult.getType());
                }
            }
        });

        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_remove_account_tip));
    }

    /**
     * Called once the single remaining account has been removed; it only closes the dialog.
     */
    void removeOnlyOneAccountSuccess() {
        accountObtainOperate.closeDialog();
    }

    /**
     * 更新账号提示信息
     */

    private View layout_dialog_account_upgrade;
    private Button btnCreateNew;


    /**
     * Account upgrade page for the check_by_uc_account and check_by_uc_tel result types. Its texts
     * and both buttons depend on the type, and other types leave them as they were from earlier
     * calls.
     */
    void accountUpgrade(final VerifyingLoginResult verifyingLoginResult) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        List<VerifyingLoginResult.UsersBean> list = verifyingLoginResult.getUsers();
        // The loop has no break, so usersBean ends as the last user in the list, or null for a
        // missing or empty list.
        VerifyingLoginResult.UsersBean usersBean = null;
        if (list != null && !list.isEmpty()) {
            for (VerifyingLoginResult.UsersBean item : list) {
                usersBean = item;

            }
        }

        if (!loginViewPagerViews.contains(layout_dialog_account_upgrade)) {
            layout_dialog_account_upgrade = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_account_upgrade"), null);
            loginViewPagerViews.add(layout_dialog_account_upgrade);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }

        // Back returns to the login page.
        layout_dialog_account_upgrade.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_login));
            }
        });
        TextView tvPrimary = layout_dialog_account_upgrade.findViewById(CommonUtils.getWidgetRes("tv_primary"));
        TextView tvSecondary = layout_dialog_account_upgrade.findViewById(CommonUtils.getWidgetRes("tv_secondary"));
        IntroductionText text = verifyingLoginResult.getIntroductionText();
        if (verifyingLoginResult.getType().equals("check_by_uc_account")) {

            tvPrimary.setText(text.getAuth_1008());
            tvSecondary.setText(text.getAuth_1009());
        } else if (verifyingLoginResult.getType().equals("check_by_uc_tel")) {
            // For the phone type the number comes from getAccount of that last user and is put
            // into the template twice. If formatting throws, the raw template is shown instead.
            String phoneNum = usersBean != null ? usersBean.getAccount() : "";
            try {
                tvPrimary.setText(String.format(text.getAuth_1012(), phoneNum, phoneNum));
            } catch (Exception e) {
                e.printStackTrace();
                tvPrimary.setText(text.getAuth_1012());
            }
            tvSecondary.setText(text.getAuth_1013());
        }


        btnCreateNew = layout_dialog_account_upgrade.findViewById(CommonUtils.getWidgetRes("btn_create_new"));
        Button btnVerify = layout_dialog_account_upgrade.findViewById(CommonUtils.getWidgetRes("btn_verify"));
        // Verify opens account binding or phone binding according to the type, with this upgrade
        // page as back target.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyingLoginResult.getType().equals("check_by_uc_account")) {
                    verifyAndBindAccount(verifyingLoginResult, layout_dialog_account_upgrade);
                } else if (verifyingLoginResult.getType().equals("check_by_uc_tel")) {
                    verifyAndBindTel(verifyingLoginResult, layout_dialog_account_upgrade);
                }

            }
        });

        // The second button contacts customer service for the phone type and creates a new account
        // for the account type.
        if (verifyingLoginResult.getType().equals("check_by_uc_tel")) {
            btnCreateNew.setText("联系客服");
            btnCreateNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DordaDexEngine.getEngineInstance().startCustomService();
                }
            });
        } else if (verifyingLoginResult.getType().equals("check_by_uc_account")) {
            btnCreateNew.setText("创建新账号");
            btnCreateNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createAndBindAccount(verifyingLoginResult, layout_dialog_account_upgrade);
                }

            });
        }


        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_account_upgrade));
    }


    private View layout_dialog_create_and_bind_account;

    /**
     * Create-and-bind page. The typed account and password are sent either as a check of the
     * existing linked account or as a new account.
     */
    void createAndBindAccount(final VerifyingLoginResult verifyingLoginResult, final View backView) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        List<VerifyingLoginResult.UsersBean> list = verifyingLoginResult.getUsers();
        // Takes the first user of the result; null when the list is missing or empty.
        VerifyingLoginResult.UsersBean usersBean = null;
        if (list != null && !list.isEmpty()) {
            for (VerifyingLoginResult.UsersBean item : list) {
                usersBean = item;
                break;
            }
        }

        if (!loginViewPagerViews.contains(layout_dialog_create_and_bind_account)) {
            layout_dialog_create_and_bind_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_create_and_bind_account"), null);
            loginViewPagerViews.add(layout_dialog_create_and_bind_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }

        // Back returns to the page passed in by the caller.
        layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(backView));
            }
        });
        TextView tvMsg = layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("tv_msg"));
        tvMsg.setText(verifyingLoginResult.getIntroductionText().getAuth_1011());
        final EditText etAccount = layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("et_account"));
        final EditText etPassword = layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("et_password"));
        Button btnVerifyAndBind = layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("btn_verify_and_bind_account"));
        Button btnBindExistAccount = layout_dialog_create_and_bind_account.findViewById(CommonUtils.getWidgetRes("btn_verify_by_bind_exist_account"));


        final VerifyingLoginResult.UsersBean finalAccountUser = usersBean;
        btnVerifyAndBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                // When the typed account equals the first user's account, the existing-account
                // request is sent with that user's slug; any other account goes to the plain
                // request without a slug.
                if (finalAccountUser != null && account.equals(finalAccountUser.getAccount())) {
                    //调用验证已有的接口
                    accountObtainOperate.verifyExistAccountByPasswordRequest(verifyingLoginResult.getAccess_token(), finalAccountUser.getSlug(), account, password, verifyingLoginResult.getType());
                } else {
                    accountObtainOperate.verifyAccountByPasswordRequest(verifyingLoginResult.getAccess_token(), account, password, verifyingLoginResult.getType());
                }
            }
        });

        btnBindExistAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to binding an existing account, with this page as its back target.
                verifyAndBindAccount(verifyingLoginResult, layout_dialog_create_and_bind_account);
            }
        });


        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_create_and_bind_account));
    }


    private View layout_dialog_verify_and_bind_account;

    /**
     * Bind-existing-account page. The first user's account is prefilled, verify uses the same
     * existing-or-new split as createAndBindAccount, and a button switches to phone binding.
     */
    void verifyAndBindAccount(final VerifyingLoginResult verifyingLoginResult, final View backView) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        List<VerifyingLoginResult.UsersBean> list = verifyingLoginResult.getUsers();
        VerifyingLoginResult.UsersBean usersBean = null;
        if (list != null && !list.isEmpty()) {
            for (VerifyingLoginResult.UsersBean item : list) {
                usersBean = item;
                break;
            }
        }

        if (!loginViewPagerViews.contains(layout_dialog_verify_and_bind_account)) {
            layout_dialog_verify_and_bind_account = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_verify_and_bind_account"), null);
            loginViewPagerViews.add(layout_dialog_verify_and_bind_account);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }

        layout_dialog_verify_and_bind_account.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(backView));
            }
        });
        final EditText etVerifyAndBindAccountInput = layout_dialog_verify_and_bind_account.findViewById(CommonUtils.getWidgetRes("et_account"));
        // A missing user or account leaves the field empty.
        String account = usersBean == null ? "" : usersBean.getAccount();
        if (account == null || account.isEmpty()) {
            account = "";
        }
        etVerifyAndBindAccountInput.setText(account);

        final EditText etVerifyAndBindPasswordInput = layout_dialog_verify_and_bind_account.findViewById(CommonUtils.getWidgetRes("et_password"));
        // Focus goes to the password field when an account is already filled in.
        if (usersBean != null && account != null && !account.isEmpty()) {
            etVerifyAndBindPasswordInput.requestFocus();
        }
        Button btnVerifyAndBind = layout_dialog_verify_and_bind_account.findViewById(CommonUtils.getWidgetRes("btn_verify_and_bind_account"));
        Button btnBindTel = layout_dialog_verify_and_bind_account.findViewById(CommonUtils.getWidgetRes("btn_verify_by_bind_tel"));

        final VerifyingLoginResult.UsersBean finalAccountUser = usersBean;
        btnVerifyAndBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etVerifyAndBindAccountInput.getText().toString();
                String password = etVerifyAndBindPasswordInput.getText().toString();
                // The typed account is compared at click time, so editing the prefilled account
                // switches to the request without a slug.
                if (finalAccountUser != null && account.equals(finalAccountUser.getAccount())) {
                    //调用验证已有的接口
                    accountObtainOperate.verifyExistAccountByPasswordRequest(verifyingLoginResult.getAccess_token(), finalAccountUser.getSlug(), account, password, verifyingLoginResult.getType());
                } else {
                    accountObtainOperate.verifyAccountByPasswordRequest(verifyingLoginResult.getAccess_token(), account, password, verifyingLoginResult.getType());
                }
            }
        });
        btnBindTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone binding gets this page as its back target, so back returns here.
                verifyAndBindTel(verifyingLoginResult, layout_dialog_verify_and_bind_account);
            }
        });

        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_verify_and_bind_account));
    }

    private View layout_dialog_verify_and_bind_tel;

    /**
     * Phone binding page for the first user of the result; back falls back to the login page when
     * no back view is given.
     */
    void verifyAndBindTel(final VerifyingLoginResult verifyingLoginResult, final View backView) {
        List<View> loginViewPagerViews = commonViewPagerAdapter.getDatas();
        List<VerifyingLoginResult.UsersBean> list = verifyingLoginResult.getUsers();
        VerifyingLoginResult.UsersBean usersBean = null;
        if (list != null && !list.isEmpty()) {
            for (VerifyingLoginResult.UsersBean item : list) {
                usersBean = item;
                break;
            }
        }

        if (!loginViewPagerViews.contains(layout_dialog_verify_and_bind_tel)) {
            layout_dialog_verify_and_bind_tel = mInflater.inflate(CommonUtils.getLayoutRes("layout_dialog_verify_and_bind_tel"), null);
            loginViewPagerViews.add(layout_dialog_verify_and_bind_tel);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
        }
        layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(backView !=null){
                    noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(backView));
                }else {
                    noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_viewpager_login));
                }
            }
        });
        final EditText etPhone = layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("et_phone"));
        final EditText etSmsCode = layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("et_smscode"));
        final GetYzmButtonView getYzmButtonView = layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("gbv_getsmscode"));
        Button btnVerify = layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("btn_verify"));
        Button btnBindAccount = layout_dialog_verify_and_bind_tel.findViewById(CommonUtils.getWidgetRes("btn_verify_by_bind_account"));

        //处理手机号数据
        String phoneNum = usersBean == null ? "" : usersBean.getUser();
        // The first user's phone is prefilled, or the field is left empty when it is missing.
        if (phoneNum == null || phoneNum.isEmpty()) {
            phoneNum = "";
        }
        etPhone.setText(phoneNum);

        final VerifyingLoginResult.UsersBean finalAccountUser = usersBean;
        // SMS requests and verification use the first user's slug and the result's token and type;
        // the phone field's text is not read.
        getYzmButtonView.setGetYZMClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountObtainOperate.verifyTelGetSmsCodeRequest(verifyingLoginResult.getAccess_token(), finalAccountUser.getSlug(), getYzmButtonView);
            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsCode = etSmsCode.getText().toString();
                accountObtainOperate.verifyTelRequest(verifyingLoginResult.getAccess_token(), finalAccountUser.getSlug(), smsCode, verifyingLoginResult.getType());
            }
        });
        // The switch-to-account button is hidden, although its click handler is still bound.
        btnBindAccount.setVisibility(View.GONE);
        btnBindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAndBindAccount(verifyingLoginResult, layout_dialog_verify_and_bind_tel);
            }
        });

        noScrollViewPager.setCurrentItem(loginViewPagerViews.indexOf(layout_dialog_verify_and_bind_tel));
    }

    /**
     * Countdown that writes the remaining whole seconds into the given text view and, when it runs
     * out, closes the dialog and runs the identify check.
     */
    class EnterGameTimer extends CountDownTimer {
        private TextView tv;

        EnterGameTimer(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.tv = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time. Example: with the 3100 ms total used
            // here, ticks near 3100, 2100 and 1100 ms show 3, 2 and 1.
            long time = millisUntilFinished / 1000;
            tv.setText("进入游戏(" + time + ")");
        }

        @Override
        public void onFinish() {
            // Runs only when the countdown completes, not after cancel; it closes the dialog and
            // then starts the identify check with the stored login result.
            if (accountObtainOperate != null) {
                accountObtainOperate.closeDialog();
                //校验
                IdentifyConfigUtils.identifyFromLogin(UserUtils.getLoginResult());
            }
        }
    }
}
