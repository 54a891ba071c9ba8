package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat OpenSDK: makes the app's IWXAPI.
 */
public class WXAPIFactory {

    /**
     * For tests only: when true, payments are answered as paid. Default: unpaid (user cancelled).
     */
    public static boolean payAnswersPaid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiStandIn(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context);
    }
}
