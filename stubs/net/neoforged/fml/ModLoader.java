// Stand-in for NeoForge 1.21.1 (FML): loads a mod as the game would, plainly, on one Dist.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<Class<?>, ModContainer> LOADED = new HashMap<>();

    // Loads the @Mod class once per process; a second call returns the first container.
    public static synchronized ModContainer load(Class<?> modClass, Dist dist) {
        ModContainer loaded = LOADED.get(modClass);
        if (loaded != null) { return loaded; }
        String modId = modClass.getAnnotation(Mod.class).value();
        checkDeclared(modId);
        Language.getInstance().loadMod(modId);
        if (dist == Dist.CLIENT && ClientLevel.current == null) { ClientLevel.current = new ClientLevel(0); }

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer();
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + modClass.getName(), e);
        }
        // Only classes nested in the mod class are scanned and the annotation's modid is ignored,
        // while the game's loader finds annotated classes anywhere in the mod's files.
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            EventBusSubscriber subscriber = nested.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(nested);
            }
        }

        BuiltInRegistries.ITEM.key(); // makes the game's registries before the registry events
        for (Registry<?> registry : List.copyOf(Registry.ALL)) { modBus.post(new RegisterEvent(registry)); }
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            // The event carries a client level here, while the game posts it with its particle
            // engine.
            modBus.post(new RegisterParticleProvidersEvent(ClientLevel.current));
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().values()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab));
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        }
        LOADED.put(modClass, container);
        return container;
    }

    private static void checkDeclared(String modId) {
        Pattern declaration = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"");
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    if (declaration.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)).find()) { return; }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("no META-INF/neoforge.mods.toml declares mod " + modId);
    }
}
