// Stand-in for Minecraft's PoiManager: plain, finds points of interest by scanning the level's placed blocks against the registered POI types.
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class PoiManager {
    private final ServerLevel level;

    public PoiManager(ServerLevel level) { this.level = level; }

    /**
     * occupancy is ignored, so every matching block counts; Minecraft counts only the points whose
     * tickets satisfy it.
     */
    public long getCountInRange(Predicate<Holder<PoiType>> filter, BlockPos pos, int radius, Occupancy occupancy) {
        long count = 0;
        for (var e : level.blocks.entrySet()) {
            BlockPos p = Level.pos(e.getKey());
            if (p.distSqr(pos) > (double) radius * radius) continue;
            for (Holder.Reference<PoiType> type : BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements().toList())
                if (type.value().is(e.getValue()) && filter.test(type)) { count++; break; }
        }
        return count;
    }

    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }
}
