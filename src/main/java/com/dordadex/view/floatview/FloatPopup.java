/*
 * A draggable floating ball is shown as a PopupWindow over the host activity, and tapping it opens
 * a FloatPopupItem menu beside it. The touch interceptor works on raw screen coordinates: a tap
 * toggles the menu, a drag moves the ball, and releasing docks it to the nearer side edge. Each
 * two-argument update() stores the position and side in the engine, so show() can restore them
 * after a release. A self-rescheduling Handler message half-hides the ball at its edge while the
 * menu is closed, and ACTION_DOWN brings it back fully. Menu clicks open engine screens, or
 * helper-menu URLs from the initialization data shown in an activity or in a dialog sized as a
 * percentage of the screen.
 */
package com.dordadex.view.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cybefen.clustersdk.DataManager;
import com.cybefen.clustersdk.R;
import com.cybefen.clustersdk.SdkHelper;
import com.cybefen.clustersdk.bean.Initialization;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.ui.menu.PageDialog;
import com.dordadex.ui.webview.PageActivity;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DensityUtil;
import com.dordadex.utils.HasNotchInScreen;
import com.dordadex.view.WebViewLayout;

import java.lang.reflect.Method;

/**
 * 功能描述：<br/>
 * 全局使用的浮点控件
 */
public class FloatPopup extends PopupWindow {
    /**
     * These values are only meaningful next to the HelperMenuBean field they are compared with
     * (url_type, load_type or display_type), since OUTER_URL, DIALOG and LANDSCAPE all equal 1.
     */
    private final static int INNER_URL = 2;//内部url
    private final static int OUTER_URL = 1;//外部url
    private final static int DIALOG = 1;//使用dialog方式打开webview
    private final static int ACTIVITY = 2;//使用activity方式打开webview
    private final static int PORTRAIT = 2;//竖屏
    private final static int LANDSCAPE = 1;//横屏
    /**
     * lastX/lastY hold the raw position from ACTION_DOWN and curX/curY the latest event; on
     * ACTION_UP their difference, measured against touchSlop, decides between a tap and a drag.
     */
    private float lastX;
    private float lastY;
    private float curX;
    private float curY;
    /**
     * showX/showY hold the ball's top-left in screen pixels and anchor the menu popup; showX only
     * changes when a drag ends, so it stays 0 until the first drag.
     */
    private float showY;
    private float showX;//菜单展示的x坐标
    private final ImageView iv;
    private int offsetBetweenBallAndMenu;//浮球和菜单的距离
    /**
     * Kept in step by hand, because hideMenu() is also called on drags, outside touches and dialog
     * openings, and each of those resets this flag too.
     */
    private boolean showMenu = false;//menu弹框是否显示
    private boolean showLeft = true;//最终浮球是否显示在左侧
    private boolean showTop = true;//浮球是否显示在上方
    private int size;
    private Activity context;
    private FloatPopupItem item;
    private int screenWidth;
    private int screenHeight;
    /**
     * The message is reused for the half-hide loop; what is always 0, so removeMessages(0) cancels
     * any pending step.
     */
    private Message message;
    private Handler handler;
    private WebViewLayout webViewLayout;
    private int touchSlop;
    private Initialization initialization;

    /**
     * The context is cast to Activity, so it must be one. The ball is a 50dp square and the menu
     * sits 10dp away. Screen size is read only here, so later rotations do not refresh screenWidth
     * or screenHeight.
     */
    @SuppressLint("HandlerLeak")
    private FloatPopup(Context context) {
        size = Util.dp2px(context, 50);
        offsetBetweenBallAndMenu = DensityUtil.dip2px(context, 10);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // In landscape the navigation bar height is added to the width, so the left/right split
        // and right-edge docking use the full display width when a bar is at the side.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth += getNavigationBarHeight();
        }
        this.context = (Activity) context;
        item = new FloatPopupItem(context);
        // Both gift and announcement entries fall back to the built-in engine screens when the
        // helper menu has too few entries or the entry is not an outer URL.
        item.setOnItemClickListener(new FloatPopupItem.OnItemClickListener() {
            @Override
            public void onItemClick(String tag) {
                switch (tag) {
                    case FloatPopupItem.SWITCH_ACCOUNT:
                        //切换账号
                        UserUtils.clearLoginOkState();
                        DordaDexEngine.getEngineInstance().sdklogout();
                        DordaDexEngine.getEngineInstance().startLoginStep();
                        break;
                    case FloatPopupItem.ACCOUNT:
                        //进入用户详情
                        DordaDexEngine.getEngineInstance().startUserCenter();
                        break;
                    case FloatPopupItem.GIFT_PACKAGE:
                        // The gift entry uses the first helper-menu item, so it needs at least
                        // one.
                        if (initialization == null || initialization.getHelper_menu().size() < 1) {
                            DordaDexEngine.getEngineInstance().startGiftPackageList();
                        } else {
                            Initialization.HelperMenuBean menuBean =
                                    initialization.getHelper_menu().get(0);
                            if (menuBean.getUrl_type() == OUTER_URL) {
                                String url = menuBean.getUrl();
                                if (url != null) {
                                    // With no system parameter yet, the company code and the
                                    // token, minus its "Bearer " prefix, are appended. Otherwise
                                    // everything from "&systoken=" to the end is cut and the
                                    // current token is appended, so "a&system=x&systoken=old"
                                    // becomes "a&system=x&systoken=new" rather than gaining a
                                    // second token. The result is written back into the bean and
                                    // reused on the next click.
                                    if (!url.contains("&system")) {
                                        String company = getCompanyName(context);
                                        url += "&system=" + company + "&systoken=" +
                                                UserUtils.getUserToken().replace("Bearer ", "");
                                        menuBean.setUrl(url);
                                    } else {
                                        menuBean.setUrl(url.replaceAll("&systoken=.*", "")
                                                + "&systoken=" + UserUtils.getUserToken()
                                                .replace("Bearer ", ""));
                                    }
                                }
                                // A load_type of 2 opens PageActivity, and 1 opens the dialog and
                                // closes the menu. Any other value does nothing, and the menu
                                // stays open.
                                if (menuBean.getLoad_type() == ACTIVITY) {
                                    PageActivity.start(context, menuBean.getUrl(),
                                            menuBean.getDisplay_type());
                                } else if (menuBean.getLoad_type() == DIALOG) {
                                    showWebView(menuBean);
                                    hideMenu();
                                    showMenu = false;
                                }
                            } else {
                                DordaDexEngine.getEngineInstance().startGiftPackageList();
                            }
                        }
                        break;
                    case FloatPopupItem.ANNOUNCEMENT:
                        // The announcement entry uses the second helper-menu item, so it needs at
                        // least two. Unlike the gift branch, its URL is rewritten before url_type
                        // is checked, so internal entries get the token appended as well.
                        if (initialization == null || initialization.getHelper_menu()
                                .size() < 2) {
                            DordaDexEngine.getEngineInstance().startAnnouncement();
                        } else {
                            Initialization.HelperMenuBean menuBean =
                                    initialization.getHelper_menu().get(1);
                            String url = menuBean.getUrl();
                            if (url != null) {
                                if (!url.contains("&system")) {
                                    String company = getCompanyName(context);
                                    url += "&system=" + company + "&systoken=" +
                                            UserUtils.getUserToken().replace("Bearer ", "");
                                    menuBean.setUrl(url);
                                } else {
                                    menuBean.setUrl(url.replaceAll("&systoken=.*", "")
                                            + "&systoken=" + UserUtils.getUserToken()
                                            .replace("Bearer ", ""));
                                }
                            }
                            if (menuBean.getUrl_type() == OUTER_URL) {
                                if (menuBean.getLoad_type() == ACTIVITY) {
                                    PageActivity.start(context, menuBean.getUrl(),
                                            menuBean.getDisplay_type());
                                } else if (menuBean.getLoad_type() == DIALOG) {
                                    showWebView(menuBean);
                                    hideMenu();
                                    showMenu = false;
                                }
                            } else {
                                DordaDexEngine.getEngineInstance().startAnnouncement();
                            }
                        }
                        break;
                    case FloatPopupItem.CUSTOMER:
                        DordaDexEngine.getEngineInstance().startCustomService();
                        break;
                    default:
                        break;
                }
            }
        });//菜单item点击事件
        // Clears any background on the ball whenever the menu closes, however it was closed.
        item.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                iv.setBackgroundColor(0);
            }
        });//菜单dismiss监听
        item.setMenuIcon(context);
        // Each message half-hides the ball unless the menu is open, then schedules the next step
        // 3000 ms later, so the loop keeps running until removeMessages(0) is called in show(), in
        // release() or at the end of a drag.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!showMenu) {
                    displayHalf();
                }
                message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessageDelayed(message, 3000);
            }
        };
        iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        setContentView(iv);
        setWidth(size);
        setHeight(size);
        // The popup is not focusable, so key input stays with the activity, but it is
        // outside-touchable, so ACTION_OUTSIDE reaches the interceptor and closes the menu.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));//设置全透明色，使back键生效
        // Returning true for every action consumes all touches on the ball, so the ImageView
        // itself never gets them.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX(); //移动到的x坐标
                        int rawY = (int) event.getRawY();
                        int dx = (int) (rawX - lastX);
                        int dy = (int) (rawY - lastY);
                        // Moves within touch slop of the down point are ignored, so finger jitter
                        // during a tap neither moves the ball nor closes the menu.
                        if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        hideMenu();
                        showMenu = false;
                        // The ball is centred on the finger and clamped vertically. For example,
                        // with size 150 and screenHeight 2000, a finger at y=60 (under 75) gives
                        // y=0, and at y=1950 (over 1925) gives y=1850. x is not clamped while
                        // dragging.
                        if (curY < size / 2) {//移动到顶部
                            update((int) event.getRawX() - size / 2, 0);
                        } else if (curY > screenHeight - size / 2) {//移动到底部
                            update((int) event.getRawX() - size / 2, screenHeight - size);
                        } else {
                            update((int) event.getRawX() - size / 2
                                    , (int) event.getRawY() - size / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float changeX = lastX - curX;
                        float changeY = lastY - curY;
                        // The tap test compares the up point with the down point, so a drag that
                        // ends back near its start also counts as a tap.
                        if (Math.abs(changeX) < touchSlop && Math.abs(changeY) < touchSlop) {
                            //单击事件
                            if (!showMenu) {
                                showMenu();
                            } else {
                                hideMenu();
                            }
                            showMenu = !showMenu;
                            break;
                        }
                        // The ball docks by screen half. With screenWidth 1080 and size 150, a
                        // release at x=600 docks right with showX=930, and one at x=400 docks left
                        // at 0. showY follows the finger and is not clamped here.
                        if (curX < screenWidth / 2) { //移动到左边
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else {//移动到右边
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }
                        // showLeft is set before this call, so update() saves the new side to the
                        // engine along with the position.
                        update((int) showX, (int) showY);
                        // Replacing any pending step restarts the half-hide loop, so the ball
                        // stays fully visible for 3.5 s after a drag.
                        handler.removeMessages(0);
                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) showX;
                        message.arg2 = (int) showY;
                        handler.sendMessageDelayed(message, 3500);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // showY is taken from the finger here, so a plain tap opens the menu level
                        // with the touch point.
                        showY = event.getRawY() - size / 2;
                        displayAll();
                        break;
                    // Closes the menu for touches outside the ball, then falls through to the
                    // default break.
                    case MotionEvent.ACTION_OUTSIDE:
                        hideMenu();
                        showMenu = false;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Holder idiom: the instance is built lazily on the first getInstance() with the activity
     * SdkHelper holds at that moment; show() takes the activity it holds then.
     */
    private static class FloatPopupHolder {
        private static final FloatPopup instance =
                new FloatPopup(SdkHelper.getInstance().getActivity());
    }

    public static FloatPopup getInstance() {
        return FloatPopupHolder.instance;
    }

    /**
     * Does nothing while already showing, so repeated calls never stack popups or reset the fade
     * timer; the activity, the icon and helper menu data are re-read only on a fresh show.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        // The activity is re-read on each fresh show, so the menu and the web dialog attach to the
        // one that is current then.
        context = SdkHelper.getInstance().getActivity();
        initialization = DataManager.getInstance().initialization;
        if (initialization != null) {
            Initialization.BallIconBean ballIconBean = initialization.getBall_icon();
            if (ballIconBean != null) {
                String icon = ballIconBean.getIcon();
                if (icon != null) {
                    // Glide loads the remote icon and shows the built-in floatball mipmap if the
                    // load fails; a missing icon entry uses the same mipmap directly.
                    Glide.with(context).load(icon)
                            .error(CommonUtils.getMipmapRes("ic_floatball")).into(iv);
                } else {
                    iv.setImageDrawable(CommonUtils.getMipmapRes("ic_floatball"));
                }
            } else {
                iv.setImageDrawable(CommonUtils.getMipmapRes("ic_floatball"));
            }
        } else {
            iv.setImageDrawable(CommonUtils.getMipmapRes("ic_floatball"));
        }
        // Posting to the decor view delays showAtLocation until that view runs its queue after it
        // is attached. The position and side come from what update() last saved in the engine, so
        // half-hiding goes to the right edge.
        final View decorView = SdkHelper.getInstance().getActivity().getWindow()
                .getDecorView();
        (decorView).post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(decorView, Gravity.NO_GRAVITY,
                        DordaDexEngine.getEngineInstance().getFloatpopShowX(),
                        DordaDexEngine.getEngineInstance().getFloatpopShowY());
                showLeft = DordaDexEngine.getEngineInstance().isShowLeft();
            }
        });
        // Starts the half-hide loop; its first step comes 3 s after this show.
        handler.removeMessages(0);
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) showX;
        message.arg2 = (int) showY;
        handler.sendMessageDelayed(message, 3000);//初始3s后半隐藏浮球
        iv.setBackgroundColor(0);
    }

    /**
     * @param context 上下文
     * @return 返回编码公司名
     */
    private String getCompanyName(Context context) {
        // Maps the login title string resource to a short company code for the helper-menu URL,
        // and returns an empty code for any other title.
        String title = context.getString(R.string.home_login_title);
        switch (title) {
            case "九州游戏":
                return "jw";
            case "麻探游戏":
                return "mt";
            case "火之游戏":
                return "hz";
            case "天栾游戏":
                return "tl";
        }
        return "";
    }

    /**
     * A display_type of 1 forces landscape and 2 forces portrait. Width and height are then taken
     * as the long and short sides, so the dialog fits the orientation it will rotate to. Any other
     * type keeps the current metrics and orientation. Both the current and the target orientation
     * go to PageDialog.
     */
    private void showWebView(Initialization.HelperMenuBean menuBean) {
        Activity activity = SdkHelper.getInstance().getActivity();
        int nowOrientation = activity.getRequestedOrientation();
        WindowManager manager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        int orientation = nowOrientation;
        if (menuBean.getDisplay_type() == LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            width = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
            height = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        } else if (menuBean.getDisplay_type() == PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            width = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
            height = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
        }
        // Width and height are percentages defaulting to 30. If the width parses but the height
        // does not, the parsed width is kept and the height stays 30.
        int dialogWidth = 30;
        int dialogHeight = 30;
        try {
            dialogWidth = Integer.parseInt(menuBean.getWidth());
            dialogHeight = Integer.parseInt(menuBean.getHeight());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Multiplying before dividing keeps integer precision. For example, a 2340x1080 landscape
        // screen with width "80" and height "90" gives 1872x972.
        dialogWidth = dialogWidth * width / 100;
        dialogHeight = dialogHeight * height / 100;
        new PageDialog().show(activity.getFragmentManager(),
                menuBean.getUrl(), dialogWidth, dialogHeight, nowOrientation, orientation);
    }

    /**
     * Shrinks the window to half the ball size. On the right side x is moved by half a ball, so
     * the small icon stays against the right edge.
     */
    private void toSmallIcon(int x, int y) {
        if (showLeft) {
            update(x, y, size / 2, size / 2);
        } else {
            update(x + size / 2, y, size / 2, size / 2);
        }
    }

    /**
     * 半隐藏浮球（贴边并半透明）
     */
    private void displayHalf() {
        // The image is slid within the popup window, so the part pushed past its bounds is cut
        // off, and it fades to half alpha over 400 ms. In landscape on a notched screen it moves
        // only a quarter of the ball. Orientation values other than landscape and portrait leave
        // it unchanged.
        boolean hasNotchInScreen = HasNotchInScreen
                .hasNotchInScreen(SdkHelper.getInstance().getActivity());
        if (!hasNotchInScreen) {
            if (showLeft) {
                getContentView().animate().x(-size / 2).alpha(0.5f).setDuration(400).start();
            } else {
                getContentView().animate().x(size / 2).alpha(0.5f).setDuration(400).start();
            }
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                if (showLeft) {
                    getContentView().animate().x(-size / 4).alpha(0.5f).setDuration(400).start();
                } else {
                    getContentView().animate().x(size / 4).alpha(0.5f).setDuration(400).start();
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                if (showLeft) {
                    getContentView().animate().x(-size / 2).alpha(0.5f).setDuration(400).start();
                } else {
                    getContentView().animate().x(size / 2).alpha(0.5f).setDuration(400).start();
                }
            }
        }
    }

    /**
     * 完全显示控件
     */
    private void displayAll() {
        // A zero duration snaps the image back to full view at once, so a touch never lands on a
        // half-hidden ball mid-animation.
        getContentView().animate().x(0).alpha(1).setDuration(0).start();
    }

    /**
     * 隐藏菜单弹框
     */
    private void hideMenu() {
        if (item != null) {
            item.dismiss();
        }
    }

    /**
     * On the left side the menu opens to the right of the ball. On the right side its x is width -
     * size - menu width - offset; for example, 1080 - 150 - 400 - 30 = 500, which leaves a gap of
     * offset between the menu's right edge and the ball.
     */
    private void showMenu() {
        item.setNickname(UserUtils.getUsername());
        if (showLeft) {
            item.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, (int) (showX + size + offsetBetweenBallAndMenu)
                    , (int) showY);
        } else {
            View rootView = context.getWindow().getDecorView();
            int width = 0;
            int orientation = context.getResources().getConfiguration().orientation;
            // screenWidth includes the navigation bar height added in the constructor. If the
            // content view is narrower, the bar is taken off so the menu does not sit under it.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = context.findViewById(android.R.id.content).getWidth();
                if (width < screenWidth) {
                    width = screenWidth - getNavigationBarHeight();
                } else {
                    width = screenWidth;
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Rect rect = new Rect();
                rootView.getGlobalVisibleRect(rect);
                width = rootView.getResources().getDisplayMetrics().widthPixels;
            }
            item.showAtLocation(rootView, Gravity.NO_GRAVITY
                    , width - size - item.getMeasuredWidth() - offsetBetweenBallAndMenu
                    , (int) showY);
        }
    }

    /**
     * Every position change is saved to the engine, with the current side, before moving. Passing
     * size for both dimensions also restores the full size after toSmallIcon().
     */
    @Override
    public void update(int x, int y) {
        DordaDexEngine.getEngineInstance().setFloatpopShowX(x);
        DordaDexEngine.getEngineInstance().setFloatpopShowY(y);
        DordaDexEngine.getEngineInstance().setShowLeft(showLeft);
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    /**
     * Order matters here: the menu is closed and the loop stopped before dismissing, so no pending
     * message half-hides a dismissed ball. The singleton survives, so show() can be called again.
     */
    public void release() {
        hideMenu();
        showMenu = false;
        handler.removeMessages(0);
        message = null;
        dismiss();
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, returning false if it cannot be
     * read. The qemu.hw.mainkeys system property, read through reflection, then overrides it: "1"
     * means hardware keys and no bar, "0" forces a bar. Any reflection failure keeps the resource
     * value.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
        } catch (Exception e) {
            return false;
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Reports a bar when the real display is larger than the usable area in either dimension.
     * Below API 17 the real metrics stay zero, so this returns false.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //新版本才有这个方法
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels; //包含虚拟按键高度
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;//不包含虚拟按键高度
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Returns 0 when no bar is detected, otherwise the framework navigation_bar_height dimension
     * in pixels.
     */
    public int getNavigationBarHeight() {
        if (!checkHasNavigationBar(SdkHelper.getInstance().getActivity())) {
            Log.e("TAG++++", "checkHasNavigationBar:" + "true");
            return 0;
        }
        Resources resources = SdkHelper.getInstance().getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * From API 17 only heights are compared, so a bar at the side in landscape is not seen. Older
     * devices are assumed to show a bar only when they have neither a permanent menu key nor a
     * back key.
     */
    public boolean isNavigationBarShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = SdkHelper.getInstance()
                    .getActivity().getWindow().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }
}
