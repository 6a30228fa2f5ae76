/*
 * Serves as the mod's entry point and registers its content through NeoForge deferred registers:
 * codecs for dragon ability entity effects, two mob effects and a falling-block particle type.
 * Static field initialisers queue every entry before the constructor runs. The constructor then
 * attaches each register to the mod event bus so the entries are added when registration fires. On
 * the client only, a nested subscriber pairs the particle type with its renderer provider.
 */
package by.ralvetia.dihuang_loong;

import by.ralvetia.dihuang_loong.effect.GroundStompCompletionEffect;
import by.ralvetia.dihuang_loong.effect.GroundStompEffect;
import by.ralvetia.dihuang_loong.effect.GroundStompJumpMobEffect;
import by.ralvetia.dihuang_loong.effect.SeismicChargeEffect;
import by.ralvetia.dihuang_loong.effect.TectonicDashEffect;
import by.ralvetia.dihuang_loong.effect.TectonicDashMobEffect;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticle;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticleOption;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticleType;
import by.ralvetia.dihuang_loong.registry.ModCreativeTabs;
import by.ralvetia.dihuang_loong.registry.ModItems;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(DiHuang_Loong.MOD_ID)
public class DiHuang_Loong {
    public static final String MOD_ID = "dihuang_loong";

    /**
     * Entries are stored under the mod id namespace, so an effect registered as "ground_stomp"
     * gets the id dihuang_loong:ground_stomp.
     */
    public static final DeferredRegister<MapCodec<? extends AbilityEntityEffect>> ABILITY_ENTITY_EFFECTS =
            DeferredRegister.create(AbilityEntityEffect.REGISTRY_KEY, MOD_ID);

    /**
     * The supplier is bound only once the register has run on the mod bus, so reading it during
     * static initialisation would come too early.
     */
    public static final Supplier<MapCodec<GroundStompEffect>> GROUND_STOMP =
            ABILITY_ENTITY_EFFECTS.register("ground_stomp", () -> GroundStompEffect.CODEC);

    public static final Supplier<MapCodec<GroundStompCompletionEffect>> GROUND_STOMP_COMPLETION =
            ABILITY_ENTITY_EFFECTS.register("ground_stomp_completion", () -> GroundStompCompletionEffect.CODEC);

    public static final Supplier<MapCodec<TectonicDashEffect>> TECTONIC_DASH =
            ABILITY_ENTITY_EFFECTS.register("tectonic_dash", () -> TectonicDashEffect.CODEC);

    public static final Supplier<MapCodec<SeismicChargeEffect>> SEISMIC_CHARGE =
            ABILITY_ENTITY_EFFECTS.register("seismic_charge", () -> SeismicChargeEffect.CODEC);

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, MOD_ID);

    /**
     * The "tectonic_dash" name is also used for an ability effect codec, which causes no clash
     * because the two live in separate registries.
     */
    public static final DeferredHolder<MobEffect, TectonicDashMobEffect> TECTONIC_DASH_MOB_EFFECT =
            MOB_EFFECTS.register("tectonic_dash", TectonicDashMobEffect::new);

    public static final DeferredHolder<MobEffect, GroundStompJumpMobEffect> GROUND_STOMP_JUMP_MOB_EFFECT =
            MOB_EFFECTS.register("ground_stomp_jump", GroundStompJumpMobEffect::new);

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, MOD_ID);

    /**
     * This particle type is only registered here; how it is drawn comes from the client provider
     * in ClientModEvents.
     */
    public static final Supplier<ParticleType<FallingBlockParticleOption>> FALLING_BLOCK_PARTICLE =
            PARTICLE_TYPES.register("falling_block", FallingBlockParticleType::new);

    public DiHuang_Loong(IEventBus modEventBus, ModContainer modContainer) {
        // Each register must be attached to the mod bus, or the holders queued above are never
        // bound and their get calls fail.
        ABILITY_ENTITY_EFFECTS.register(modEventBus);
        MOB_EFFECTS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        // Register our items here explicitly
        ModItems.REGISTRY.register(modEventBus);
        // Register creative tab through the tab registry
        ModCreativeTabs.REGISTRY.register(modEventBus);

        modEventBus.addListener(this::commonSetup);

        // Putting the instance on the game bus, not the mod bus, is what lets the instance method
        // onServerStarting receive server events.
        NeoForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }

    /**
     * Because the subscriber is limited to Dist.CLIENT, particle rendering classes are not loaded
     * on a dedicated server.
     */
    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
        }

        @SubscribeEvent
        public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
            // The particle type is already registered when this event fires, so get() is valid
            // here.
            event.registerSpecial(FALLING_BLOCK_PARTICLE.get(), new FallingBlockParticle.Provider());
        }
    }
}
