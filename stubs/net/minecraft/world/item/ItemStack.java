// Stand-in for Minecraft 1.21.1: a stack of one item kind; EMPTY holds nothing.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null);

    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public ItemStack(Holder<Item> item) { this(item.value()); }

    public Item getItem() { return item; }

    public boolean isEmpty() { return item == null; }
}
