/*
 * A plain Item subclass; the shown code only passes its properties to Item.
 */
package com.pellaza.item;

import net.minecraft.world.item.Item;

public class AreaToolItem extends Item {
    public AreaToolItem(Properties props) {
        super(props);
    }
}
