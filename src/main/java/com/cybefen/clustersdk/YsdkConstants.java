/*
 * Endpoints for YSDK login, balance and payment requests, a preference key, and a pattern matching
 * WeChat scheme links.
 */
package com.cybefen.clustersdk;

public class YsdkConstants {

    static final String LOGIN_URL = "https://api.sdk.example/v1/login/yyb";
    static final String BALANCE_URL = "https://api.sdk.example/v1/balance/yyb";
    static final String PAY_URL = "https://api.sdk.example/v1/pay/yyb";
    static final String KEY_GDT_REGISTER = "gdt_register";

    static String REX = "weixin://[\\w\\/\\?\\%\\&\\=]+";
}
