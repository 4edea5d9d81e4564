/*
 * Pairs a board's numeric id with its display name.
 */
package com.naver.plug.cafe.model;

/**
 * A board of the community.
 */
public class Menu {
    public int menuId;
    public String menuName;

    public Menu(int menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }
}
