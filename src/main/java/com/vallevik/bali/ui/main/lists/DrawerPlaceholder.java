/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package com.vallevik.bali.ui.main.lists;

public final class DrawerPlaceholder {
}
