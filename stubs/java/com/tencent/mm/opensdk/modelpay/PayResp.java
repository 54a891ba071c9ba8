package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK: the answer to a payment request.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
