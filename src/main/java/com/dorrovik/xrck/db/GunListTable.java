package com.dorrovik.xrck.db;

/**
 * Holds column names for the gun_list table plus a plain value holder for one row.
 */
public class GunListTable {

    public static final String KEY_ID = "_id";
    public static final String KEY_XML_NAME = "xml_name";
    public static final String TABLE_NAME = "gun_list";

    private String xmlName;

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }
}
