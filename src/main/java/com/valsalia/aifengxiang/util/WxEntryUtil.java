/*
 * Builds a WeChat Open SDK share request for a webpage, with a title, a URL and an optional
 * thumbnail, and sends it through the given IWXAPI. sendReq is sendReqBitMap with no thumbnail.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享网页：toChat 为 true 分享给好友，false 分享到朋友圈
 */
public class WxEntryUtil {

    public static void sendReq(Context context, String title, String url, IWXAPI api, boolean toChat) {
        sendReqBitMap(context, title, url, api, toChat, null);
    }

    /**
     * thumb 为 null 时不带缩略图
     */
    public static void sendReqBitMap(Context context, String title, String url, IWXAPI api,
                                     boolean toChat, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id only has to differ between requests, and the millisecond timestamp
        // makes it differ for requests sent at least a millisecond apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession targets a single chat and WXSceneTimeline the Moments feed.
        req.scene = toChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
