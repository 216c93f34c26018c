/*
 * Static helpers forwarding tooltip text and content description to a SupportMenuItem, returning
 * whatever MenuItem its setter returns.
 */
package compat.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    public static MenuItem setTooltipText(SupportMenuItem item, CharSequence name) {
        return item.setTooltipText(name);
    }

    public static MenuItem setContentDescription(SupportMenuItem item, CharSequence name) {
        return item.setContentDescription(name);
    }
}
