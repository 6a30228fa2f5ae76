// Stand-in for Minecraft 1.21.1: chat colours; nothing is drawn, so only the name is kept.
package net.minecraft;

public enum ChatFormatting {
    GOLD
}
