// Stand-in for Minecraft 1.21.1: the volume channel a sound plays on.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
