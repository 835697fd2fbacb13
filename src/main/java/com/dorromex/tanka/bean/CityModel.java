/*
 * Holds one entry for a multi-type list: a name, id, fistletter string, the boolean isselece and
 * the item type that getItemType reports to the list adapter.
 */
package com.dorromex.tanka.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityModel implements MultiItemEntity {

    /**
     * IMG and TEXT are the values meant for itemType; an entry that is never given one reports 0,
     * which matches neither.
     */
    public static final int IMG = 1;
    public static final int TEXT = 2;

    private String name;

    private String id;

    private String fistletter;

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isIsselece() {
        return isselece;
    }

    public void setIsselece(boolean isselece) {
        this.isselece = isselece;
    }

    /**
     * Starts false for every new entry.
     */
    private boolean isselece=false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFistletter() {
        return fistletter;
    }

    public void setFistletter(String fistletter) {
        this.fistletter = fistletter;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
