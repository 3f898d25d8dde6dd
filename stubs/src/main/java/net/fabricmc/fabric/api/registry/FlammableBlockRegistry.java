// Stand-in for Fabric API's FlammableBlockRegistry: plain, keeps each block's ignite and burn odds for fire spread.
package net.fabricmc.fabric.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();
    public static final Map<Block, Entry> ENTRIES = new LinkedHashMap<>();

    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }

    public void add(Block block, int igniteOdds, int burnOdds) { ENTRIES.put(block, new Entry(igniteOdds, burnOdds)); }

    public record Entry(int igniteOdds, int burnOdds) {
    }
}
