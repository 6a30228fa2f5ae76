/*
 * Registers one creative-mode tab in the dihuang_loong namespace, with an icon item, a translated
 * title and every item registered in ModItems.REGISTRY.
 */
package by.ralvetia.dihuang_loong.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    /**
     * Language files must define this key, or the tab title shows the raw key.
     */
    private static final String CREATIVE_TAB_KEY = "itemGroup.dihuang_loong";

    /**
     * Entries exist only after this register is attached to a mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> REGISTRY =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dihuang_loong");

    public static final Holder<CreativeModeTab> DIHUANG_LOONG_TAB = REGISTRY.register("dihuang_loong",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.DIHUANG_LOONG_ICON))
                    .title(Component.translatable(CREATIVE_TAB_KEY))
                    .displayItems((p, output) -> ModItems.REGISTRY.getEntries().forEach((entry)-> output.accept(entry.get()))
                    )
                    .build()
    );

}
