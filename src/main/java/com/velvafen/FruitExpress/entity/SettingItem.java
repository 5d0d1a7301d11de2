/*
 * Plain holder for one row of a settings list. arrow starts as true, and the other fields keep
 * Java defaults.
 */
package com.velvafen.FruitExpress.entity;

/**
 * 设置列表项
 */
public class SettingItem {

    public String name;
    public String detail;
    public String url;
    public String lurl;
    public int resImage;
    public int section;
    public boolean arrow = true;
    public boolean avatar;
    public int count;

}
