/*
 * Holds a menu item in a Runnable whose run method does nothing.
 */
package com.bravolor.mainmodel;

import android.view.MenuItem;

public final class MenuItemRunnable implements Runnable {
    public final MenuItem item;

    public MenuItemRunnable(MenuItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
    }
}
