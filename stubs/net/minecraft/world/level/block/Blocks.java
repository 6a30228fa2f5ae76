// Stand-in for Minecraft 1.21.1: the few blocks the stand-in world is built of.
package net.minecraft.world.level.block;

import java.util.stream.Stream;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air", true, false);
    public static final Block STONE = new Block("minecraft:stone", false, true);

    public static Block byName(String name) {
        return Stream.of(AIR, STONE).filter(b -> b.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown block " + name));
    }
}
