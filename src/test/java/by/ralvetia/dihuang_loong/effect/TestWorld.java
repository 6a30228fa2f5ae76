package by.ralvetia.dihuang_loong.effect;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.ChanneledActivation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.ralvetia.dihuang_loong.DiHuang_Loong;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The mod loaded on the client Dist, and a started server whose floor is solid at y 0 with a dragon standing at the
 * origin. Closing it stops the server.
 */
public class TestWorld implements AutoCloseable {
    static {
        ModLoader.load(DiHuang_Loong.class, Dist.CLIENT);
    }

    static final String GROUND_STOMP = """
            {"type": "dihuang_loong:ground_stomp", "damage": {"type": "linear", "base": 10, "per_level_above_first": 5},
             "radius": 6, "armor_per_target": 1.5, "immobilize_duration": 60, "armor_duration": 100}""";
    static final int CAST_TIME = 10;
    static final int MAX_CHARGE = 40;

    public final MinecraftServer server = new MinecraftServer(0);
    public final ServerLevel level = server.overworld();
    public final ServerPlayer dragon;

    public TestWorld() {
        server.start();
        dragon = spawn(new ServerPlayer(level), 0, 0);
    }

    public <T extends Entity> T spawn(T entity, double x, double z) {
        entity.setPos(new Vec3(x, 1, z));
        level.addFreshEntity(entity);
        return entity;
    }

    public void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    public static AbilityEntityEffect decode(String json) {
        return AbilityEntityEffect.CODEC.decode(JsonParser.parseString(json));
    }

    /**
     * The effect as an ability's only effect, channelled with no cast time and no max duration.
     */
    public static DragonAbilityInstance instance(AbilityEntityEffect effect, int level) {
        return new DragonAbilityInstance(new DragonAbility(new ChanneledActivation(LevelBasedValue.perLevel(0, 0),
                Optional.empty()), List.of(effect), List.of()), level);
    }

    static DragonAbility groundStomp(Optional<LevelBasedValue> maxCharge) {
        return new DragonAbility(new ChanneledActivation(LevelBasedValue.perLevel(CAST_TIME, 0), maxCharge),
                List.of(decode(GROUND_STOMP)), List.of(decode("{\"type\": \"dihuang_loong:ground_stomp_completion\"}")));
    }

    /**
     * Channels ground stomp for chargeTicks past its cast time and lets go; the casting ends by itself at MAX_CHARGE.
     */
    DragonAbilityInstance charge(int level, int chargeTicks) {
        DragonAbilityInstance ability = new DragonAbilityInstance(
                groundStomp(Optional.of(LevelBasedValue.perLevel(MAX_CHARGE, 0))), level);
        MagicData.getData(dragon).cast(ability);
        run(CAST_TIME + chargeTicks);
        MagicData.getData(dragon).release();
        return ability;
    }

    /**
     * Ticks until the stomp's sound plays, at most 200 ticks; false when it never did.
     */
    boolean untilStomp() {
        int sounds = level.getPlayedSounds().size();
        for (int i = 0; i < 200 && level.getPlayedSounds().size() == sounds; i++) {
            server.tick();
        }
        return level.getPlayedSounds().size() > sounds;
    }

    @Override
    public void close() {
        server.stop();
    }
}
