/*
 * Holds two search history lists, selfRearchRecord and rearchRecord, whose elements are separate
 * nested types that each carry only search_name. Both lists are null until set, and the getters
 * return the stored list itself.
 */
package com.dorromex.tanka.bean;

import java.util.List;

public class SearchBean {

    private List<SelfRearchRecordBean> selfRearchRecord;
    private List<RearchRecordBean> rearchRecord;

    public List<SelfRearchRecordBean> getSelfRearchRecord() {
        return selfRearchRecord;
    }

    public void setSelfRearchRecord(List<SelfRearchRecordBean> selfRearchRecord) {
        this.selfRearchRecord = selfRearchRecord;
    }

    public List<RearchRecordBean> getRearchRecord() {
        return rearchRecord;
    }

    public void setRearchRecord(List<RearchRecordBean> rearchRecord) {
        this.rearchRecord = rearchRecord;
    }

    public static class SelfRearchRecordBean {

        private String search_name;

        public String getSearch_name() {
            return search_name;
        }

        public void setSearch_name(String search_name) {
            this.search_name = search_name;
        }
    }

    /**
     * Same single field as SelfRearchRecordBean but a distinct type, so elements of one list
     * cannot go into the other.
     */
    public static class RearchRecordBean {

        private String search_name;

        public String getSearch_name() {
            return search_name;
        }

        public void setSearch_name(String search_name) {
            this.search_name = search_name;
        }
    }
}
