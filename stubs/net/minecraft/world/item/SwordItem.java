// Stand-in for Minecraft 1.21.1: a sword, which adds its attack damage while held.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final float attackDamage;

    public SwordItem(float attackDamage, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
    }

    public float getAttackDamage() { return attackDamage; }
}
