/*
 * Registers one plain item under the dihuang_loong namespace through a deferred register. That
 * register must be attached to the mod event bus before its entry resolves.
 */
package by.ralvetia.dihuang_loong.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(Registries.ITEM, "dihuang_loong");

    /**
     * Serves as the creative tab's icon.
     */
    public static final DeferredHolder<Item, Item> DIHUANG_LOONG_ICON =
            REGISTRY.register("dihuang_loong_icon", () -> new Item(new Item.Properties()));

}
