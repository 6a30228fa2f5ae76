// Stand-in for Dragon Survival: a player's casting state; it channels the cast ability at each player tick.
package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MagicData {
    /**
     * Casting state lives in one static map keyed by player UUID that this stub never clears, so
     * it outlives a server and a TestWorld; Dragon Survival keeps it as a data attachment on the
     * player.
     */
    private static final Map<UUID, MagicData> DATA = new HashMap<>();

    static {
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Pre.class, MagicData::onPlayerTick);
    }

    private DragonAbilityInstance currentlyCasting;

    public static MagicData getData(Player player) {
        return DATA.computeIfAbsent(player.getUUID(), uuid -> new MagicData());
    }

    public DragonAbilityInstance getCurrentlyCasting() { return currentlyCasting; }

    public void cast(DragonAbilityInstance ability) { currentlyCasting = ability; }

    public void release() { currentlyCasting = null; }

    private static void onPlayerTick(PlayerTickEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer caster) {
            MagicData data = getData(caster);
            if (data.currentlyCasting != null && !data.currentlyCasting.tickCasting(caster)) {
                data.currentlyCasting = null;
            }
        }
    }
}
