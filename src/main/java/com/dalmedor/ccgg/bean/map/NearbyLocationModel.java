/*
 * Holds one entry for an address list: the address text, a second line of text, and a flag marking
 * whether this entry is the chosen one.
 */
package com.dalmedor.ccgg.bean.map;

public class NearbyLocationModel {
    private String location;
    private String subLocation;
    /**
     * The constructor does not set this, so a new entry starts unselected, and only setSelected
     * changes it.
     */
    private boolean selected;

    public NearbyLocationModel(String location, String subLocation) {
        this.location = location;
        this.subLocation = subLocation;
    }

    public String getLocation() {
        return location;
    }

    public String getSubLocation() {
        return subLocation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
