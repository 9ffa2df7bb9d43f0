/*
 * Holds an IP string and a LocationBean with city, country, coordinate and province strings. Only
 * ip and location have getters.
 */
package com.calvemex.android.model;

public class IPBean {

    private String ip;
    private LocationBean location;

    public String getIp() {
        return ip;
    }

    public LocationBean getLocation() {
        return location;
    }

    /**
     * Latitude and longitude are kept as strings, so any arithmetic needs parsing first; with no
     * getters, these fields show up only in toString.
     */
    public static class LocationBean{

        private String city;

        private String country_code;
        private String country_name;
        private String latitude;
        private String longitude;

        private String province;

        @Override
        public String toString() {
            return "LocationBean{" +
                    "city='" + city + '\'' +
                    ", country_code='" + country_code + '\'' +
                    ", country_name='" + country_name + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", province='" + province + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenation calls the LocationBean's own toString, or prints null when location is
        // unset.
        return "IPBean{" +
                "ip='" + ip + '\'' +
                ", location=" + location +
                '}';
    }
}
