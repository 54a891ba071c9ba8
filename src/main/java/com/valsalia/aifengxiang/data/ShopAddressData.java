/*
 * Reply for the default shipping address: unlike most replies here, data is a single
 * GoodsAddressData.GoodsAddressBean object, not a list, so a JSON array under data will not fit
 * it.
 */
package com.valsalia.aifengxiang.data;

/**
 * 默认收货地址
 */
public class ShopAddressData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private GoodsAddressData.GoodsAddressBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GoodsAddressData.GoodsAddressBean getData() {
        return data;
    }

    public void setData(GoodsAddressData.GoodsAddressBean data) {
        this.data = data;
    }
}
