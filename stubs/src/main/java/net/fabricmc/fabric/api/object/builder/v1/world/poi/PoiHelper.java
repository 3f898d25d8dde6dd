// Stand-in for Fabric API's PoiHelper: plain, registers a point-of-interest type made of every state of the given blocks.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class PoiHelper {
    private PoiHelper() {
    }

    public static PoiType register(Identifier id, int ticketCount, int searchDistance, Block... blocks) {
        Set<BlockState> states = new HashSet<>();
        for (Block block : blocks) {
            List<BlockState> all = List.of(block.defaultBlockState());
            for (Property<?> p : block.getStateDefinition().getProperties()) all = expand(all, p);
            states.addAll(all);
        }
        return Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, id, new PoiType(Set.copyOf(states), ticketCount, searchDistance));
    }

    private static <T extends Comparable<T>> List<BlockState> expand(List<BlockState> states, Property<T> property) {
        List<BlockState> out = new ArrayList<>();
        for (BlockState s : states) for (T v : property.getPossibleValues()) out.add(s.setValue(property, v));
        return out;
    }
}
