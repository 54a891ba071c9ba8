/*
 * Serves one fixed position from loaded properties; missing coordinates read as 0.
 */
package com.baidu.location;

import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK: one position, read from stubs/location.properties. The
 * address fields are null unless the client's option asks for the address.
 */
public class BDLocation {

    private Properties props;
    private boolean withAddress;

    BDLocation(Properties props, boolean withAddress) {
        this.props = props;
        this.withAddress = withAddress;
    }

    private String address(String key) {
        return withAddress ? props.getProperty(key) : null;
    }

    public String getAddrStr() {
        return address("addr");
    }

    public String getCountry() {
        return address("country");
    }

    public String getProvince() {
        return address("province");
    }

    public String getCity() {
        return address("city");
    }

    public String getDistrict() {
        return address("district");
    }

    public String getStreet() {
        return address("street");
    }

    public double getLatitude() {
        return Double.parseDouble(props.getProperty("latitude", "0"));
    }

    public double getLongitude() {
        return Double.parseDouble(props.getProperty("longitude", "0"));
    }

    public float getRadius() {
        return Float.parseFloat(props.getProperty("radius", "0"));
    }
}
