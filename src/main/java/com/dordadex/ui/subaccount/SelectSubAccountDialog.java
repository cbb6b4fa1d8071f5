package com.dordadex.ui.subaccount;

/**
 * <p>description：选择子账号对话框</p>
 */

public class SelectSubAccountDialog {
}
