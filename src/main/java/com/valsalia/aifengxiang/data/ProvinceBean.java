/*
 * Models the bundled province list as a three-level tree: each ProvinceBean holds cities in child,
 * each CityBean holds areas in its own child, and AreaBean ends the tree with just a name.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * assets/axf_province.json 的省、市、区
 */
public class ProvinceBean implements BaseData {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Null if a province has no child key.
     */
    private List<CityBean> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getChild() {
        return child;
    }

    public void setChild(List<CityBean> child) {
        this.child = child;
    }

    /**
     * Inner class of ProvinceBean, and AreaBean is inner to CityBean, so hand-made instances need
     * province.new CityBean() and then city.new AreaBean().
     */
    public class CityBean implements BaseData {
        private String name;
        private List<AreaBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getChild() {
            return child;
        }

        public void setChild(List<AreaBean> child) {
            this.child = child;
        }

        public class AreaBean implements BaseData {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
