package com.dorrovik.xrck.db;

/**
 * A plain value holder for one row of the gun_list table (_id, xml_name).
 */
public class GunListTable {

    /**
     * Null until setXmlName is called.
     */
    private String xmlName;

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }
}
