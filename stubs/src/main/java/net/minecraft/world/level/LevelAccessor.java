// Stand-in for Minecraft's LevelAccessor: plain, what spawn rules and features read and write.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.util.RandomSource;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    Difficulty getDifficulty();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    RandomSource getRandom();
    long getGameTime();
    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
