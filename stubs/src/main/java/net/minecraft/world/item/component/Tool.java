// Stand-in for Minecraft's Tool component: plain data; the stack wears by damagePerBlock per mined block.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public boolean isCorrectForDrops(net.minecraft.world.level.block.state.BlockState state) {
        for (Rule r : rules) if (r.correctForDrops.isPresent() && state.is(r.blocks)) return r.correctForDrops.get();
        return false;
    }

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
    }
}
