package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat OpenSDK: the content of a share.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    /**
     * The OpenSDK's class also has a description field, absent here.
     */
    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
