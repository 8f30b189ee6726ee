/*
 * Holds a success flag and a nested Data carrying mid, posId and version. With only getters and no
 * constructor, the fields keep Java defaults (false, null, 0) unless filled by reflection, and
 * getData returns null when data is absent.
 */
package com.elratia.mortgagecalculator.model.response;

/**
 * Answer of the ad settings service.
 */
public class AdDataResponse {

    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String mid;
        private String posId;
        private int version;

        public String getMid() {
            return mid;
        }

        public String getPosId() {
            return posId;
        }

        public int getVersion() {
            return version;
        }
    }
}
