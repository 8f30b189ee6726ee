package com.elratia.mortgagecalculator.model;

/**
 * An app of the same maker, opened by its package name.
 */
public class Work {

    private int icon;
    private String name;
    private String desc;
    private String packname;

    /**
     * The list shows works in the order they are added, so order is not kept.
     */
    public Work(int icon, String name, String desc, int order, String packname) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.packname = packname;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackname() {
        return packname;
    }
}
