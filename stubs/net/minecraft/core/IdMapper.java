// Stand-in for Minecraft 1.21.1: numbers values in the order they are added, as the network ids of block states.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class IdMapper<T> {
    private final List<T> byId = new ArrayList<>();

    public void add(T value) { byId.add(value); }

    public int getId(T value) { return byId.indexOf(value); }

    public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
}
