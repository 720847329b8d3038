/*
 * Pairs a navigation item's label with its icon drawable in two public, mutable fields.
 */
package com.valtezo.model;

import android.graphics.drawable.Drawable;

public class NavDrawerModel {

    public String navItem;
    public Drawable imgDrawable;

    public NavDrawerModel(String navItem, Drawable img) {
        this.navItem = navItem;
        this.imgDrawable = img;
    }
}
