// Stand-in for Dragon Survival: a dragon's claw slots; a claw tool counts as held between swapStart and swapFinish.
package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class ClawInventoryData {
    /**
     * This stub keeps claw data in a static map keyed by UUID, so it outlives each test server,
     * unlike Dragon Survival's data attachment stored on the player.
     */
    private static final Map<UUID, ClawInventoryData> DATA = new HashMap<>();
    private static final ResourceLocation HELD_DAMAGE = ResourceLocation.fromNamespaceAndPath("minecraft", "base_attack_damage");

    private final Map<Slot, ItemStack> slots = new EnumMap<>(Slot.class);

    public static ClawInventoryData getData(Player player) {
        return DATA.computeIfAbsent(player.getUUID(), uuid -> new ClawInventoryData());
    }

    public ItemStack getItem(Slot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItem(Slot slot, ItemStack stack) { slots.put(slot, stack); }

    public void swapStart(Player player, ItemStack stack, int slot) {
        if (stack.getItem() instanceof SwordItem sword) {
            AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);
            attackDamage.removeModifier(HELD_DAMAGE);
            attackDamage.addTransientModifier(
                    new AttributeModifier(HELD_DAMAGE, sword.getAttackDamage(), AttributeModifier.Operation.ADD_VALUE));
        }
    }

    public void swapFinish(Player player) { player.getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(HELD_DAMAGE); }

    public enum Slot {
        SWORD,
        PICKAXE,
        AXE,
        SHOVEL
    }
}
