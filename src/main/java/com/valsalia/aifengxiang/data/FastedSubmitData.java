/*
 * Wraps a list of FastedData.FastedBean. The list starts empty, so getData returns null only if
 * setData was given null.
 */
package com.valsalia.aifengxiang.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速购买提交
 */
public class FastedSubmitData implements BaseData{

    private List<FastedData.FastedBean> data=new ArrayList<>();

    public List<FastedData.FastedBean> getData() {
        return data;
    }

    public void setData(List<FastedData.FastedBean> data) {
        this.data = data;
    }
}
