/*
 * Plain holder for a city's name and the first letter of its pinyin. getCityName/getName and
 * setCityName/setName all read and write the same name field. getNameSort/setNameSort likewise
 * read and write firstAlpha.
 */
package com.valsalia.aifengxiang.data;

public class CityBean implements BaseData {
    public String name; 		//城市名
    public String firstAlpha;	//城市拼音首字母


    public String getCityName() {
        return name;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String  getFirstAlpha() {
        return firstAlpha;
    }

    public void setFirstAlpha(String firstAlpha) {
        this.firstAlpha = firstAlpha;
    }

    public void setCityName(String cityName) {
        this.name = cityName;
    }

    public String getNameSort() {
        return firstAlpha;
    }
    public void setNameSort(String firstAlpha) {
        this.firstAlpha = firstAlpha;
    }
}
