package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK: plays the WeChat app. sendReq answers at once by starting the
 * app's wxapi.WXEntryActivity (sign-in, share) or wxapi.WXPayEntryActivity (pay) with the answer
 * in the intent's extras; handleIntent reads it back. Sign-in gives a fresh code, a share is OK,
 * a payment is unpaid (user cancelled) unless WXAPIFactory.payAnswersPaid is set.
 */
class WXApiStandIn implements IWXAPI {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxauth_code";

    private Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true, even on a device without WeChat, where the OpenSDK's check would give
        // false.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // No field of the request is checked, so an incomplete PayReq or SendAuth.Req is still
        // answered, where the OpenSDK's sendReq would give false.
        int type = req.getType();
        String entry = type == ConstantsAPI.COMMAND_PAY_BY_WX ? "WXPayEntryActivity" : "WXEntryActivity";
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND, type);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.payAnswersPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }
}
