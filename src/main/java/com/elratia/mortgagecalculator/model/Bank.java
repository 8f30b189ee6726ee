/*
 * A holder for a bank's icon resource id, name and phone number, all set only in the constructor
 * and read through getters.
 */
package com.elratia.mortgagecalculator.model;

/**
 * A bank's hotline entry.
 */
public class Bank {

    private int icon;
    private String name;
    private String phone;

    public Bank(int icon, String name, String phone) {
        this.icon = icon;
        this.name = name;
        this.phone = phone;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
