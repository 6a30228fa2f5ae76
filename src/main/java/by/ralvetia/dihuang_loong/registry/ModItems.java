package by.ralvetia.dihuang_loong.registry;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("dihuang_loong");

    /**
     * Serves as the creative tab's icon.
     */
    public static final DeferredItem<Item> DIHUANG_LOONG_ICON = REGISTRY.registerSimpleItem("dihuang_loong_icon");

}
