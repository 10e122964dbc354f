/*
 * Wraps a single FavoriteItem in a mutable holder with a getter and a setter; the item is null
 * until it is set.
 */
package com.ralrario.matarobus.utils;

import com.ralrario.matarobus.model.FavoriteItem;

public class FavoriteItemDelete {
    private FavoriteItem item;

    public FavoriteItem getItem() {
        return item;
    }

    public void setItem(FavoriteItem item) {
        this.item = item;
    }
}
