package com.fenrelix.model;

import lombok.Data;

/**
 * One side-menu entry: its name, its icon and the icon shown while it is selected.
 */
@Data
public class SideMenuModel {
    int itemDrawable;
    int selectedItemDrawable;
    String itemName;
    boolean selected;
}
