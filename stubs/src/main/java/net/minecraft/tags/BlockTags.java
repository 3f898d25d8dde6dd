// Stand-in for Minecraft's BlockTags: the vanilla tag keys the mod names (contents come from data, see DataLoader).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> ANIMALS_SPAWNABLE_ON = create("animals_spawnable_on");
    public static final TagKey<Block> CAMPFIRES = create("campfires");
    public static final TagKey<Block> DANGEROUS_FOR_TELEPORTATION = create("dangerous_for_teleportation");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> FIRE = create("fire");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable/shovel");
    public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable/hoe");
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> SNOW = create("snow");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> TERRACOTTA = create("terracotta");

    private BlockTags() {
    }

    private static TagKey<Block> create(String path) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)); }
}
