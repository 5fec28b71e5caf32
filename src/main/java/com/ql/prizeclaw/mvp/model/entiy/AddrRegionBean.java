/*
 * Three-level region tree (province, city, district), each level holding a list of the next. The
 * class has only getters, so lists are filled directly and may be null where a level is absent.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import java.util.List;

/**
 * Province, city and district lists from config/get_region, also cached as JSON in a file.
 */
public class AddrRegionBean {

    private List<RegionInfo> region;

    public List<RegionInfo> getRegion() {
        return region;
    }

    /**
     * One province and its cities; its label is the province name.
     */
    public static class RegionInfo {

        private String province_name;
        private List<CityInfo> city;

        public List<CityInfo> getCity() {
            return city;
        }

        /**
         * Text shown on the region picker wheel.
         */
        public String getPickerViewText() {
            // Returns the same value as toString, so any list that labels items by toString shows
            // the same text as the picker.
            return province_name;
        }

        @Override
        public String toString() {
            return province_name;
        }
    }

    /**
     * One city and its districts; district may be null if the city has none.
     */
    public static class CityInfo {

        private String city_name;
        private List<DistrictInfo> district;

        public String getCity_name() {
            return city_name;
        }

        public List<DistrictInfo> getDistrict() {
            return district;
        }
    }

    public static class DistrictInfo {

        private String district_name;

        public String getDistrict_name() {
            return district_name;
        }
    }
}
