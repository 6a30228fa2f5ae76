// Stand-in for Dragon Survival: finds a dragon's claw tools.
package by.dragonsurvivalteam.dragonsurvival.common.handlers.magic;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.ClawInventoryData;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ClawToolHandler {
    public static ItemStack getDragonSword(Player player) {
        return ClawInventoryData.getData(player).getItem(ClawInventoryData.Slot.SWORD);
    }
}
