/*
 * Loads the mod as a client, prints the entries of five registries, decodes each ability JSON and
 * prints the class it maps to, and prints the creative tab. It then plays three scenarios, each in
 * a fresh MinecraftServer: a charged ground stomp, a tectonic dash into a wall, and a seismic
 * charge at several speeds. For each it prints health, armor, sounds, particles or action-bar
 * text. It ends by printing the level-1 tooltips of three effects. Every effect is built by
 * decode, every ability by ability (10-tick cast, at most 40 ticks of charge), and every entity is
 * placed by spawn at height 1.
 */
package example;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.ClawInventoryData;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.ChanneledActivation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.ralvetia.dihuang_loong.DiHuang_Loong;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Does the host's part: loads the mod as the game would on a client, then runs each ability once in a plain world.
 */
public final class Example {
    /**
     * groundStomp's printed header repeats damage 10 and radius 6, so change both together.
     */
    static final String GROUND_STOMP = """
            {"type": "dihuang_loong:ground_stomp", "damage": 10, "radius": 6, "armor_per_target": 1.5,
             "immobilize_duration": 60, "armor_duration": 100}""";
    /**
     * Holds only its type; it is passed to ability as the completion effect, so it runs when a
     * charge reaches the 40-tick maximum.
     */
    static final String COMPLETION = """
            {"type": "dihuang_loong:ground_stomp_completion"}""";
    /**
     * tectonicDash's printed header repeats the velocity, damage and radius, so keep them in step.
     */
    static final String TECTONIC_DASH = """
            {"type": "dihuang_loong:tectonic_dash", "dash_velocity": 2.0, "damage": 6, "radius": 1.5}""";
    /**
     * seismicCharge's header repeats the threshold, base damage and multiplier; speeds in
     * seismicCharge are chosen around the 0.3 threshold.
     */
    static final String SEISMIC_CHARGE = """
            {"type": "dihuang_loong:seismic_charge", "speed_threshold": 0.3, "base_damage": 2, "speed_multiplier": 4,
             "cooldown_ticks": 10, "collision_inflate": 0.5}""";

    public static void main(String[] args) {
        // This must come first, because the load fills the registries printed below and the effect
        // types that decode looks up by id.
        ModLoader.load(DiHuang_Loong.class, Dist.CLIENT);
        System.out.println("== Loaded " + DiHuang_Loong.MOD_ID);
        // Each line prints a registry's key followed by the ids it holds, as a check of what the
        // load registered.
        for (Registry<?> registry : List.of(AbilityEntityEffect.REGISTRY, BuiltInRegistries.MOB_EFFECT,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            System.out.println(registry.key().location() + ": " + registry.entries().keySet());
        }
        // Each string is parsed twice: once by decode into an effect, and once here only to read
        // back its type field for the printout.
        for (String json : List.of(GROUND_STOMP, COMPLETION, TECTONIC_DASH, SEISMIC_CHARGE)) {
            AbilityEntityEffect effect = decode(json);
            System.out.println("decoded " + JsonParser.parseString(json).getAsJsonObject().get("type") + " as "
                    + effect.getClass().getSimpleName());
        }
        // The first entry of the creative tab registry is taken as the tab, so the registry's
        // iteration order decides which tab is shown.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.entries().values().iterator().next();
        System.out.println("creative tab \"" + tab.getDisplayName().getString() + "\", icon "
                + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()) + ", items "
                + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList());
        groundStomp();
        tectonicDash();
        seismicCharge();
        System.out.println("== Tooltips at level 1");
        // COMPLETION is left out here, and each tooltip comes from a fresh level-1 ability that
        // wraps just that one effect.
        for (String json : List.of(GROUND_STOMP, TECTONIC_DASH, SEISMIC_CHARGE)) {
            AbilityEntityEffect effect = decode(json);
            effect.getDescription(null, new DragonAbilityInstance(ability(effect), 1))
                    .forEach(line -> System.out.println("  " + line.getString()));
        }
    }

    /**
     * A partial and a full-charge stomp among mobs at several distances, the dragon's wolf and a creative player.
     */
    static void groundStomp() {
        System.out.println("== Ground stomp (damage 10, radius 6, 40 ticks to charge fully)");
        // Each scenario builds its own server, so entities, sounds and particles from one do not
        // carry into the next.
        MinecraftServer server = new MinecraftServer(0);
        ServerLevel level = server.overworld();
        server.start();
        // The dragon stands at the origin, and every distance in the target names is horizontal
        // from it.
        ServerPlayer dragon = spawn(level, new ServerPlayer(level), 0, 0);
        Map<String, LivingEntity> targets = new LinkedHashMap<>();
        // The three zombies sit at 2, 4.5 and 8, so the partial and the full charge can be
        // compared against radius 6.
        targets.put("zombie at 2", spawn(level, new Zombie(level), 2, 0));
        targets.put("zombie at 4.5", spawn(level, new Zombie(level), 0, 4.5));
        targets.put("zombie at 8", spawn(level, new Zombie(level), -8, 0));
        Wolf wolf = spawn(level, new Wolf(level), -1.5, 0);
        // The wolf is tamed by the dragon, so its health shows whether the stomp spares the
        // dragon's own pet.
        wolf.tame(dragon);
        targets.put("dragon's wolf at 1.5", wolf);
        ServerPlayer builder = spawn(level, new ServerPlayer(level), 0, -2);
        // The creative flag is set so its health shows whether creative players are spared.
        builder.creative = true;
        targets.put("creative player at 2", builder);
        // The completion effect goes into the ability's completion list, so a charge held for the
        // full 40 ticks stomps without a release.
        DragonAbility ability = ability(decode(GROUND_STOMP), decode(COMPLETION));
        // 20 ticks is half the 40-tick maximum charge; 40 reaches it.
        for (int chargeTicks : new int[] {20, 40}) {
            // Health is recorded before each cast because the second run starts from whatever
            // health the first run left.
            Map<String, Float> before = new LinkedHashMap<>();
            targets.forEach((name, target) -> before.put(name, target.getHealth()));
            MagicData.getData(dragon).cast(new DragonAbilityInstance(ability, 1));
            // 10 + chargeTicks covers the 10-tick cast plus the charge: 30 ticks for the partial
            // run and 50 for the full one.
            run(server, 10 + chargeTicks);
            MagicData.getData(dragon).release();
            // The landing comes after a jump of varying length, so the server ticks until a new
            // sound appears; the entry at the old count is the landing's sound.
            int sounds = level.getPlayedSounds().size();
            while (level.getPlayedSounds().size() == sounds) {
                server.tick();
            }
            // Only the 20-tick run is labelled with its tick count; 40 is reported as a full
            // charge.
            System.out.println((chargeTicks < 40 ? "released after " + chargeTicks + " ticks" : "full charge")
                    + ", landed: sound " + level.getPlayedSounds().get(sounds).location()
                    + ", dragon armor " + dragon.getAttributeValue(Attributes.ARMOR));
            targets.forEach((name, target) -> System.out.println("  " + name + ": health " + before.get(name)
                    + " -> " + target.getHealth()));
            // Particles are followed only after the full charge, since the loop below depends on
            // at least one particle arriving.
            if (chargeTicks == 40) {
                printParticles(server);
            }
            // 100 ticks equals armor_duration, so the armor printed next shows whether the bonus
            // has expired; it also clears the bonus before the next run.
            run(server, 100);
            System.out.println("  after armor_duration (100 ticks): dragon armor " + dragon.getAttributeValue(Attributes.ARMOR));
        }
        server.stop();
    }

    /**
     * Follows the falling-block particles that the client receives after a stomp, tick by tick.
     */
    static void printParticles(MinecraftServer server) {
        // The list is taken once and re-scanned every tick while the server ticks and new
        // particles arrive in it.
        List<Particle> received = ClientLevel.current.getParticles();
        Particle followed = null;
        double startY = 0;
        List<String> heights = new ArrayList<>();
        List<double[]> arrivals = new ArrayList<>(); // each: ticks after landing, upward velocity
        Set<BlockState> blocks = new HashSet<>();
        // The loop runs at least ticks 0 through 12, then for as long as the followed particle
        // lives; at least one particle must arrive by tick 12, because the condition reads
        // followed after that.
        for (int tick = 0; tick <= 12 || followed.isAlive(); tick++) {
            for (Particle particle : received) {
                // Age 0 means the particle has not ticked yet, so each particle is counted exactly
                // once, on the tick it arrives.
                if (particle.age == 0) {
                    arrivals.add(new double[] {tick, particle.yd});
                    // The cast to TerrainParticle exposes the block state, and the set keeps each
                    // distinct state once.
                    blocks.add(((TerrainParticle) particle).getBlockState());
                    // The first particle to arrive is the one followed, and its starting height is
                    // the base for every recorded height.
                    if (followed == null) {
                        followed = particle;
                        startY = particle.y;
                    }
                }
            }
            // Heights are relative to startY and stop being recorded once the followed particle
            // dies.
            if (followed != null && followed.isAlive()) {
                heights.add(String.format("%.2f", followed.y - startY));
            }
            server.tick();
        }
        // The first and last arrivals give the tick and upward speed of the earliest and latest
        // particles.
        double[] first = arrivals.get(0);
        double[] last = arrivals.get(arrivals.size() - 1);
        System.out.printf("  the client received %d falling_block particles of %s: the first after %.0f ticks rising"
                + " at %.3f, the last after %.0f ticks rising at %.3f%n", arrivals.size(), blocks, first[0], first[1],
                last[0], last[1]);
        System.out.println("  a centre particle's height over its life: " + heights);
    }

    /**
     * A dash along +x through two zombies into a wall.
     */
    static void tectonicDash() {
        System.out.println("== Tectonic dash (velocity 2, damage 6, radius 1.5) along +x into a wall at x 4");
        MinecraftServer server = new MinecraftServer(0);
        ServerLevel level = server.overworld();
        server.start();
        // Stone from y 1 to 4 at x 4, z 0 puts a wall in the dash path.
        for (int y = 1; y <= 4; y++) {
            level.setBlockAndUpdate(new BlockPos(4, y, 0), Blocks.STONE.defaultBlockState());
        }
        ServerPlayer dragon = spawn(level, new ServerPlayer(level), 0, 0);
        // Yaw -90 faces +x, the direction the dash takes.
        dragon.setRot(-90, 0);
        server.tick(); // the dragon stands on the floor
        // Both zombies stand on the dash path before the wall, at x 1.5 and x 3.
        List<Zombie> zombies = List.of(spawn(level, new Zombie(level), 1.5, 0), spawn(level, new Zombie(level), 3, 0));
        // The effect is applied directly, with the dragon as both caster and target, rather than
        // cast through MagicData.
        decode(TECTONIC_DASH).apply(dragon, new DragonAbilityInstance(ability(decode(TECTONIC_DASH)), 1), dragon);
        run(server, 6);
        // The starting health of 20.0 is fixed text in the output, not a value read back from the
        // zombie.
        zombies.forEach(z -> System.out.println("  zombie at x " + z.getX() + ": health 20.0 -> " + z.getHealth()));
        System.out.println("  the dash stopped at x " + dragon.getX() + ", the wall stands at x 4");
        server.stop();
    }

    /**
     * Runs past a zombie below the speed threshold, then above it without and with a claw sword.
     */
    static void seismicCharge() {
        System.out.println("== Seismic charge (threshold 0.3, base damage 2, speed multiplier 4) running along +x");
        MinecraftServer server = new MinecraftServer(0);
        ServerLevel level = server.overworld();
        server.start();
        // A single decoded effect is reused for all three runs.
        AbilityEntityEffect charge = decode(SEISMIC_CHARGE);
        // 0.2 is below the 0.3 threshold and 0.5 is above it; the third run repeats 0.5 with a
        // claw sword.
        double[] speeds = {0.2, 0.5, 0.5};
        for (int run = 0; run < speeds.length; run++) {
            boolean sword = run == 2;
            // Each run gets its own row, 4 blocks apart along z, with its zombie 3 blocks ahead
            // along x; dragons from earlier runs stay in the world.
            ServerPlayer dragon = spawn(level, new ServerPlayer(level), 0, 4 * run);
            if (sword) {
                // The sword goes into the claw inventory's sword slot, with an attack value of 6.
                ClawInventoryData.getData(dragon).setItem(ClawInventoryData.Slot.SWORD,
                        new ItemStack(new SwordItem(6, new Item.Properties())));
            }
            Zombie zombie = spawn(level, new Zombie(level), 3, 4 * run);
            charge.apply(dragon, new DragonAbilityInstance(ability(charge), 1), dragon);
            // Velocity is set again before every tick so the speed holds for 10 ticks: nominally
            // 0.2 × 10 = 2 blocks, or 0.5 × 10 = 5 blocks, against a zombie at x 3.
            for (int i = 0; i < 10; i++) {
                dragon.setDeltaMovement(speeds[run], 0, 0);
                server.tick();
            }
            // A null last message is printed as "nothing", meaning no action-bar text was sent.
            System.out.println("  speed " + speeds[run] + (sword ? " with a claw sword (attack 6)" : " without a claw sword")
                    + ": zombie health 20.0 -> " + zombie.getHealth() + ", action bar: "
                    + (dragon.getLastMessage() == null ? "nothing" : dragon.getLastMessage().getString()));
        }
        server.stop();
    }

    /**
     * Channelled: 10 ticks to cast, then at most 40 ticks of charge, at whose end the completion effects apply.
     */
    static DragonAbility ability(AbilityEntityEffect effect, AbilityEntityEffect... completion) {
        // perLevel(10, 0) gives 10 at every level, because the per-level increase is 0. An empty
        // completion list results when no completion effect is passed.
        return new DragonAbility(new ChanneledActivation(LevelBasedValue.perLevel(10, 0),
                Optional.of(LevelBasedValue.perLevel(40, 0))), List.of(effect), List.of(completion));
    }

    /**
     * Puts the entity at (x, 1, z), adds it to the level and returns it as its own type, so
     * callers can keep using it.
     */
    static <T extends Entity> T spawn(ServerLevel level, T entity, double x, double z) {
        entity.setPos(new Vec3(x, 1, z));
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Ticks the server the given number of times; zero or a negative count does nothing.
     */
    static void run(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Parses the JSON text and hands the tree to the effect codec, which chooses the effect class
     * from the type field.
     */
    static AbilityEntityEffect decode(String json) {
        return AbilityEntityEffect.CODEC.decode(JsonParser.parseString(json));
    }
}
