/*
 * Creates and registers the mod's custom blocks, and the item that places most of them, as static
 * final fields whose initializers run through the register helpers when the class is first
 * initialized. Each field passes a name, a factory that takes block properties, and a properties
 * builder. registerNoItem creates the block's resource key, sets it on the properties, builds the
 * block and registers it. registerItem then builds an item under the same name, registers it and
 * records the block in BLOCKS_WITH_ITEMS. Fields initialize in textual order, so anything a field
 * reads (wood sets, tree growers, a base block whose properties are copied, the standing sign for
 * the wall sign) is declared above it. init then adds fire behaviour for wooden and plant blocks
 * and lets the vanilla sign block entity types accept the redwood signs.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.block.BlightHeartBlock;
import com.pellaza.block.BlightedSoilBlock;
import com.pellaza.block.BonePileBlock;
import com.pellaza.block.EmberPepperCropBlock;
import com.pellaza.block.EyrieNestBlock;
import com.pellaza.block.FlareLightBlock;
import com.pellaza.block.FrostberryBushBlock;
import com.pellaza.block.GloomcapBlock;
import com.pellaza.block.GlowshroomBlock;
import com.pellaza.block.HatchingNestBlock;
import com.pellaza.block.RitualBlocks;
import com.pellaza.block.RopeBlock;
import com.pellaza.block.SpikeTrapBlock;
import com.pellaza.block.WildPlantBlock;
import com.pellaza.world.HollowPortal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.object.builder.v1.block.type.BlockSetTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.block.type.WoodTypeBuilder;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * All registration is a side effect of static initialization. The first access to any member,
 * including a call to init, registers every block and item below, so that access must happen while
 * the built-in registries still accept new entries.
 */
public final class ModBlocks {

    /**
     * registerItem fills this list with the block behind each item it registers, in declaration
     * order. That includes the standing and ceiling redwood signs but not the wall signs or any
     * block registered through registerNoItem alone. It is declared before every block field so
     * that the list already exists when their initializers call registerItem; declared below them,
     * the first add would run against null.
     */
    public static final List<Block> BLOCKS_WITH_ITEMS = new ArrayList<>();

    /**
     * The class holds only static members and is never instantiated.
     */
    private ModBlocks() {
    }

    // -- Helpers ---------------------------------------------------------------------------

    static BlockBehaviour.Properties stone() {
        // Shared base for stone-like blocks: bass-drum note block sound, and no drops unless mined
        // with the right tool. It sets no map colour or strength, so each caller chains those
        // itself. Each call starts from a new Properties.of(), so chaining on one result leaves
        // the others unchanged.
        return BlockBehaviour.Properties.of()
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops();
    }

    /**
     * Base for metal storage blocks. Explosion resistance is derived as 6 plus the hardness, so
     * strength 5 gives hardness 5 and resistance 11, and strength 10 gives hardness 10 and
     * resistance 16. Callers can still chain a sound or light setting afterwards, and a later
     * sound call replaces the metal sound set here.
     */
    static BlockBehaviour.Properties metal(MapColor color, float strength) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                .requiresCorrectToolForDrops()
                .strength(strength, 6.0f + strength)
                .sound(SoundType.METAL);
    }

    /**
     * Registers a stair block that takes the base block's default state as its model state and
     * copies all of the base's properties, so hardness, sound, map colour and tool requirement
     * follow the base. The base has to be registered already, which the order of the field
     * declarations ensures. It gets a plain BlockItem with no fuel setting.
     */
    private static Block stairs(String name, Block base) {
        return register(name, p -> new StairBlock(base.defaultBlockState(), p),
                BlockBehaviour.Properties.ofFullCopy(base));
    }

    /**
     * Returns an item-properties step that sets the furnace burn time from the given context
     * provider key. It is meant to be the last argument of the five-argument register or of
     * registerItem.
     */
    private static UnaryOperator<Item.Properties> fuel(ResourceKey<ContextIntProvider> burnTime) {
        return p -> p.cookingFuel(burnTime);
    }

    /**
     * Shorthand used for most redwood pieces: a plain BlockItem that burns for the wood-block
     * cooking time. The redwood slab, door and button use different burn times, so they call
     * register directly with their own fuel key.
     */
    private static Block wood(String name, Function<BlockBehaviour.Properties, Block> factory,
                              BlockBehaviour.Properties properties) {
        return register(name, factory, properties, BlockItem::new,
                fuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS));
    }

    // =====================================================================================
    // ██ WOOD SETS
    // =====================================================================================

    public static final BlockSetType GLOOMWOOD_SET = new BlockSetTypeBuilder()
            .register(FBSupreme.id("gloomwood"));
    /**
     * The wood type is built on the gloomwood block set and shares its id. Fence gates take the
     * wood type, while doors and trapdoors take the block set.
     */
    public static final WoodType GLOOMWOOD_TYPE = new WoodTypeBuilder()
            .register(FBSupreme.id("gloomwood"), GLOOMWOOD_SET);

    /**
     * Only a key to a tree feature under the mod's namespace; the sapling's grower resolves it
     * when the sapling tries to grow.
     */
    public static final ResourceKey<Feature> GLOOMWOOD_TREE_FEATURE =
            ResourceKey.create(Registries.FEATURE, FBSupreme.id("gloomwood_tree"));
    /**
     * Gloomwood puts its single feature in the first list and also passes it as the last argument,
     * leaving the other two lists empty.
     */
    public static final TreeGrower GLOOMWOOD_GROWER = new TreeGrower("fbsupreme_gloomwood",
            WeightedList.of(GLOOMWOOD_TREE_FEATURE), WeightedList.of(),
            WeightedList.of(), GLOOMWOOD_TREE_FEATURE);

    /**
     * Redwood gets its own block set and wood type, built the same way as gloomwood's and used by
     * the redwood doors, trapdoor, button, pressure plate, fence gate and signs.
     */
    public static final BlockSetType REDWOOD_SET = new BlockSetTypeBuilder()
            .register(FBSupreme.id("redwood"));
    public static final WoodType REDWOOD_TYPE = new WoodTypeBuilder()
            .register(FBSupreme.id("redwood"), REDWOOD_SET);

    public static final ResourceKey<Feature> REDWOOD_SMALL_FEATURE =
            ResourceKey.create(Registries.FEATURE, FBSupreme.id("redwood_small"));
    /**
     * The giant tree's key uses the bare redwood id, while the small tree uses redwood_small.
     */
    public static final ResourceKey<Feature> REDWOOD_GIANT_FEATURE =
            ResourceKey.create(Registries.FEATURE, FBSupreme.id("redwood"));
    /**
     * This grower differs from the gloomwood one only in its second list, which holds the giant
     * redwood feature. The first list and the last argument keep the small feature.
     */
    public static final TreeGrower REDWOOD_GROWER = new TreeGrower("fbsupreme_redwood",
            WeightedList.of(REDWOOD_SMALL_FEATURE), WeightedList.of(REDWOOD_GIANT_FEATURE),
            WeightedList.of(), REDWOOD_SMALL_FEATURE);

    // =====================================================================================
    // ██ ORES — drop experience
    // =====================================================================================

    public static final Block SANGUINITE_ORE = register("sanguinite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 5), p),
            stone().mapColor(MapColor.STONE).strength(3.5f, 3.0f));
    /**
     * UniformInt.of(2, 5) picks an experience amount from 2 to 5 inclusive whenever the ore drops
     * experience. The deepslate form keeps its stone counterpart's range but has hardness 5.0
     * instead of 3.5 and deepslate sounds; blast resistance stays 3.0.
     */
    public static final Block DEEPSLATE_SANGUINITE_ORE = register("deepslate_sanguinite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 5), p),
            stone().mapColor(MapColor.DEEPSLATE).strength(5.0f, 3.0f).sound(SoundType.DEEPSLATE));

    /**
     * Frostite follows the same pattern as sanguinite: stone hardness 3.5 and 2 to 5 experience,
     * with only the map colour changed.
     */
    public static final Block FROSTITE_ORE = register("frostite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 5), p),
            stone().mapColor(MapColor.ICE).strength(3.5f, 3.0f));
    public static final Block DEEPSLATE_FROSTITE_ORE = register("deepslate_frostite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 5), p),
            stone().mapColor(MapColor.DEEPSLATE).strength(5.0f, 3.0f).sound(SoundType.DEEPSLATE));

    /**
     * The nether ore drops 3 to 6 experience and uses hardness and resistance of 4.0 with nether
     * ore sounds.
     */
    public static final Block NETHER_CINDERITE_ORE = register("nether_cinderite_ore",
            p -> new DropExperienceBlock(UniformInt.of(3, 6), p),
            stone().mapColor(MapColor.NETHER).strength(4.0f, 4.0f).sound(SoundType.NETHER_ORE));
    /**
     * Drops 4 to 8 experience with hardness and resistance of 6. The light lambda ignores the
     * block state, so every state of this ore emits level 3.
     */
    public static final Block VOID_CRYSTAL_ORE = register("void_crystal_ore",
            p -> new DropExperienceBlock(UniformInt.of(4, 8), p),
            stone().mapColor(MapColor.COLOR_PURPLE).strength(6.0f, 6.0f).sound(SoundType.DEEPSLATE).lightLevel(s -> 3));

    /**
     * Gloomsilver is the softest metal ore here (hardness 3.0, deepslate 4.5) and drops only 1 to
     * 3 experience.
     */
    public static final Block GLOOMSILVER_ORE = register("gloomsilver_ore",
            p -> new DropExperienceBlock(UniformInt.of(1, 3), p),
            stone().mapColor(MapColor.STONE).strength(3.0f, 3.0f));
    public static final Block DEEPSLATE_GLOOMSILVER_ORE = register("deepslate_gloomsilver_ore",
            p -> new DropExperienceBlock(UniformInt.of(1, 3), p),
            stone().mapColor(MapColor.DEEPSLATE).strength(4.5f, 3.0f).sound(SoundType.DEEPSLATE));

    /**
     * Both lumite ores emit a constant light level of 5, whatever their state.
     */
    public static final Block LUMITE_ORE = register("lumite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 4), p),
            stone().mapColor(MapColor.STONE).strength(3.0f, 3.0f).lightLevel(s -> 5));
    public static final Block DEEPSLATE_LUMITE_ORE = register("deepslate_lumite_ore",
            p -> new DropExperienceBlock(UniformInt.of(2, 4), p),
            stone().mapColor(MapColor.DEEPSLATE).strength(4.5f, 3.0f).sound(SoundType.DEEPSLATE).lightLevel(s -> 5));

    /**
     * With a range of 0 to 2, breaking a sulfur ore can yield no experience at all.
     */
    public static final Block SULFUR_ORE = register("sulfur_ore",
            p -> new DropExperienceBlock(UniformInt.of(0, 2), p),
            stone().mapColor(MapColor.COLOR_YELLOW).strength(2.5f, 3.0f));
    public static final Block NETHER_SULFUR_ORE = register("nether_sulfur_ore",
            p -> new DropExperienceBlock(UniformInt.of(0, 2), p),
            stone().mapColor(MapColor.NETHER).strength(2.5f, 3.0f).sound(SoundType.NETHER_ORE));

    /**
     * The hardest ore in this class, with hardness 9 and blast resistance 12. It has no deepslate
     * variant.
     */
    public static final Block ADAMANTITE_ORE = register("adamantite_ore",
            p -> new DropExperienceBlock(UniformInt.of(4, 8), p),
            stone().mapColor(MapColor.COLOR_GREEN).strength(9.0f, 12.0f).sound(SoundType.DEEPSLATE));

    /**
     * Celestine ore emits light level 3 and drops 3 to 6 experience.
     */
    public static final Block CELESTINE_ORE = register("celestine_ore",
            p -> new DropExperienceBlock(UniformInt.of(3, 6), p),
            stone().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(3.5f, 3.0f).lightLevel(s -> 3));

    // =====================================================================================
    // ██ STORAGE BLOCKS
    // =====================================================================================

    public static final Block SANGUINITE_BLOCK = register("sanguinite_block", Block::new,
            metal(MapColor.COLOR_RED, 5.0f));
    public static final Block FROSTITE_BLOCK = register("frostite_block", Block::new,
            metal(MapColor.ICE, 5.0f));
    /**
     * Through metal(6.0f) it gets hardness 6 and resistance 12, plus a constant light level of 6.
     */
    public static final Block CINDERITE_BLOCK = register("cinderite_block", Block::new,
            metal(MapColor.COLOR_ORANGE, 6.0f).lightLevel(s -> 6));
    /**
     * metal(8.0f) gives resistance 14. The following sound call replaces the metal sound with the
     * netherite block sound.
     */
    public static final Block VOIDSTEEL_BLOCK = register("voidsteel_block", Block::new,
            metal(MapColor.COLOR_BLACK, 8.0f).sound(SoundType.NETHERITE_BLOCK));
    /**
     * The strongest storage block: hardness 10, resistance 16, netherite sound and a constant
     * light level of 10.
     */
    public static final Block SUPREMIUM_BLOCK = register("supremium_block", Block::new,
            metal(MapColor.GOLD, 10.0f).sound(SoundType.NETHERITE_BLOCK).lightLevel(s -> 10));
    public static final Block GLOOMSILVER_BLOCK = register("gloomsilver_block", Block::new,
            metal(MapColor.COLOR_LIGHT_GRAY, 5.0f));
    /**
     * metal(9.0f) gives resistance 15 and, like voidsteel, the netherite sound.
     */
    public static final Block ADAMANTITE_BLOCK = register("adamantite_block", Block::new,
            metal(MapColor.COLOR_GREEN, 9.0f).sound(SoundType.NETHERITE_BLOCK));
    /**
     * Built without metal() or stone(), so it has no tool requirement and drops even when broken
     * by hand. The one-argument strength sets both hardness and resistance to 1.0. It emits full
     * light, level 15.
     */
    public static final Block LUMITE_BLOCK = register("lumite_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(1.0f).sound(SoundType.AMETHYST).lightLevel(s -> 15));
    /**
     * Uses the stone base rather than metal, so it gets the bass-drum instrument and a tool
     * requirement, with the lower strength 1.5/3.0.
     */
    public static final Block SULFUR_BLOCK = register("sulfur_block", Block::new,
            stone().mapColor(MapColor.COLOR_YELLOW).strength(1.5f, 3.0f));
    /**
     * Starts from Properties.of(), so the tool requirement is added explicitly at the end of the
     * chain.
     */
    public static final Block CELESTINE_BLOCK = register("celestine_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(1.5f).sound(SoundType.AMETHYST).lightLevel(s -> 7).requiresCorrectToolForDrops());

    // =====================================================================================
    // ██ ANCIENT BRICKS
    // =====================================================================================

    public static final Block ANCIENT_BRICKS = register("ancient_bricks", Block::new,
            stone().mapColor(MapColor.COLOR_GRAY).strength(3.0f, 9.0f));
    /**
     * ofFullCopy takes every property of ANCIENT_BRICKS, including strength 3/9 and the tool
     * requirement, so changing the base bricks changes all the copies below.
     */
    public static final Block CRACKED_ANCIENT_BRICKS = register("cracked_ancient_bricks", Block::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS));
    public static final Block MOSSY_ANCIENT_BRICKS = register("mossy_ancient_bricks", Block::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS));
    public static final Block CHISELED_ANCIENT_BRICKS = register("chiseled_ancient_bricks", Block::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS));
    /**
     * Shares every property of ANCIENT_BRICKS through the stairs helper.
     */
    public static final Block ANCIENT_BRICK_STAIRS = stairs("ancient_brick_stairs", ANCIENT_BRICKS);
    public static final Block ANCIENT_BRICK_SLAB = register("ancient_brick_slab", SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS));
    /**
     * forceSolidOn keeps the wall counted as solid for placement, as vanilla walls are.
     */
    public static final Block ANCIENT_BRICK_WALL = register("ancient_brick_wall", WallBlock::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS).forceSolidOn());
    /**
     * A pillar block, so it can be placed along any of the three axes while keeping the brick
     * properties.
     */
    public static final Block ANCIENT_PILLAR = register("ancient_pillar", RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(ANCIENT_BRICKS));

    // =====================================================================================
    // ██ HOLLOWSTONE
    // =====================================================================================

    public static final Block HOLLOWSTONE = register("hollowstone", Block::new,
            stone().mapColor(MapColor.COLOR_BLACK).strength(2.0f, 6.0f).sound(SoundType.DEEPSLATE));
    /**
     * The copy brings over every hollowstone property; the strength call then replaces the copied
     * 2.0/6.0 with 2.5/6.0, because a later setter overrides the copied value.
     */
    public static final Block COBBLED_HOLLOWSTONE = register("cobbled_hollowstone", Block::new,
            BlockBehaviour.Properties.ofFullCopy(HOLLOWSTONE).strength(2.5f, 6.0f));
    /**
     * Raises strength to 3.0/8.0 and switches to deepslate brick sounds. The stairs, slab, wall
     * and chiseled form below copy these brick values, not the base hollowstone values.
     */
    public static final Block HOLLOWSTONE_BRICKS = register("hollowstone_bricks", Block::new,
            BlockBehaviour.Properties.ofFullCopy(HOLLOWSTONE).strength(3.0f, 8.0f).sound(SoundType.DEEPSLATE_BRICKS));
    public static final Block HOLLOWSTONE_BRICK_STAIRS = stairs("hollowstone_brick_stairs", HOLLOWSTONE_BRICKS);
    public static final Block HOLLOWSTONE_BRICK_SLAB = register("hollowstone_brick_slab", SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(HOLLOWSTONE_BRICKS));
    public static final Block HOLLOWSTONE_BRICK_WALL = register("hollowstone_brick_wall", WallBlock::new,
            BlockBehaviour.Properties.ofFullCopy(HOLLOWSTONE_BRICKS).forceSolidOn());
    /**
     * Copies the brick properties and adds a constant light level of 4.
     */
    public static final Block CHISELED_HOLLOWSTONE_BRICKS = register("chiseled_hollowstone_bricks", Block::new,
            BlockBehaviour.Properties.ofFullCopy(HOLLOWSTONE_BRICKS).lightLevel(s -> 4));

    // =====================================================================================
    // ██ GROUND COVER
    // =====================================================================================

    public static final Block ASHEN_SOIL = register("ashen_soil", Block::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(0.6f)
                    .sound(SoundType.ROOTED_DIRT));
    /**
     * A plain Block, so nothing in this class gives it grass-like spreading or random ticks.
     */
    public static final Block GLOOM_GRASS_BLOCK = register("gloom_grass_block", Block::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(0.7f)
                    .sound(SoundType.NYLIUM));
    /**
     * The two floats are the cluster's shape sizes passed to the vanilla cluster block.
     * noOcclusion keeps it from hiding neighbouring faces, and POPPED makes a piston break it
     * instead of pushing it.
     */
    public static final Block VOID_CRYSTAL_CLUSTER = register("void_crystal_cluster",
            p -> new AmethystClusterBlock(7f, 10f, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .forceSolidOn()
                    .noOcclusion()
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .strength(1.5f)
                    .lightLevel(s -> 9)
                    .pushReaction(PushReaction.POPPED));

    // =====================================================================================
    // ██ GLOOMWOOD — dark wood set
    // =====================================================================================

    public static final Block GLOOMWOOD_LOG = register("gloomwood_log", RotatedPillarBlock::new,
            Blocks.logProperties(MapColor.COLOR_PURPLE, MapColor.COLOR_BLACK, SoundType.WOOD));
    /**
     * The stripped log passes purple for both colours, where the unstripped log uses black for its
     * side.
     */
    public static final Block STRIPPED_GLOOMWOOD_LOG = register("stripped_gloomwood_log", RotatedPillarBlock::new,
            Blocks.logProperties(MapColor.COLOR_PURPLE, MapColor.COLOR_PURPLE, SoundType.WOOD));
    /**
     * The gloomwood set below copies these planks. None of the gloomwood entries use the wood
     * helper, so their items carry no fuel setting from this class.
     */
    public static final Block GLOOMWOOD_PLANKS = register("gloomwood_planks", Block::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).instrument(NoteBlockInstrument.BASS)
                    .strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava());
    /**
     * The stairs take their model state and every property from the planks.
     */
    public static final Block GLOOMWOOD_STAIRS = stairs("gloomwood_stairs", GLOOMWOOD_PLANKS);
    public static final Block GLOOMWOOD_SLAB = register("gloomwood_slab", SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(GLOOMWOOD_PLANKS));
    /**
     * Copies the planks and forces solidity, like the ancient brick wall.
     */
    public static final Block GLOOMWOOD_FENCE = register("gloomwood_fence", FenceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(GLOOMWOOD_PLANKS).forceSolidOn());
    /**
     * A fence gate takes the wood type, not the block set.
     */
    public static final Block GLOOMWOOD_FENCE_GATE = register("gloomwood_fence_gate",
            p -> new FenceGateBlock(GLOOMWOOD_TYPE, p),
            BlockBehaviour.Properties.ofFullCopy(GLOOMWOOD_PLANKS).forceSolidOn());
    /**
     * DoubleHighBlockItem places both halves of the door. The door overrides the copied strength
     * with 3.0, and POPPED makes a piston break it.
     */
    public static final Block GLOOMWOOD_DOOR = register("gloomwood_door",
            p -> new DoorBlock(GLOOMWOOD_SET, p),
            BlockBehaviour.Properties.ofFullCopy(GLOOMWOOD_PLANKS)
                    .strength(3.0f).noOcclusion().pushReaction(PushReaction.POPPED),
            DoubleHighBlockItem::new);
    /**
     * The spawn predicate always returns false, so mobs never spawn on this trapdoor.
     */
    public static final Block GLOOMWOOD_TRAPDOOR = register("gloomwood_trapdoor",
            p -> new TrapDoorBlock(GLOOMWOOD_SET, p),
            BlockBehaviour.Properties.ofFullCopy(GLOOMWOOD_PLANKS)
                    .strength(3.0f).noOcclusion().isValidSpawn((s, l, p2, e) -> false));
    /**
     * The leaves play no ambient sound, use azalea leaf sounds and emit a constant light level of
     * 2.
     */
    public static final Block GLOOMWOOD_LEAVES = register("gloomwood_leaves",
            p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p),
            Blocks.leavesProperties(SoundType.AZALEA_LEAVES)
                    .mapColor(MapColor.COLOR_MAGENTA).lightLevel(s -> 2));
    /**
     * randomTicks is needed for the sapling to get the random ticks that drive its growth through
     * GLOOMWOOD_GROWER.
     */
    public static final Block GLOOMWOOD_SAPLING = register("gloomwood_sapling",
            p -> new SaplingBlock(GLOOMWOOD_GROWER, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT).noCollision().randomTicks()
                    .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED));

    // =====================================================================================
    // ██ REDWOOD — wood set with signs
    // =====================================================================================

    public static final Block REDWOOD_LOG = wood("redwood_log", RotatedPillarBlock::new,
            Blocks.logProperties(MapColor.TERRACOTTA_RED, MapColor.PODZOL, SoundType.WOOD));
    /**
     * As with gloomwood, the stripped log's two map colours are identical, while the unstripped
     * log uses podzol for its side.
     */
    public static final Block STRIPPED_REDWOOD_LOG = wood("stripped_redwood_log", RotatedPillarBlock::new,
            Blocks.logProperties(MapColor.TERRACOTTA_RED, MapColor.TERRACOTTA_RED, SoundType.WOOD));
    /**
     * Built from scratch rather than copied from the log. The one-argument strength sets hardness
     * and resistance both to 2.0.
     */
    public static final Block REDWOOD_WOOD = wood("redwood_wood", RotatedPillarBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS)
                    .strength(2.0f).sound(SoundType.WOOD).ignitedByLava());
    public static final Block STRIPPED_REDWOOD_WOOD = wood("stripped_redwood_wood", RotatedPillarBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED).instrument(NoteBlockInstrument.BASS)
                    .strength(2.0f).sound(SoundType.WOOD).ignitedByLava());
    /**
     * The remaining redwood pieces copy these planks.
     */
    public static final Block REDWOOD_PLANKS = wood("redwood_planks", Block::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED).instrument(NoteBlockInstrument.BASS)
                    .strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava());
    /**
     * Builds stairs inline instead of with the stairs helper, because going through wood attaches
     * the wood-block fuel time to the item.
     */
    public static final Block REDWOOD_STAIRS = wood("redwood_stairs",
            p -> new StairBlock(REDWOOD_PLANKS.defaultBlockState(), p),
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS));
    /**
     * Calls register directly to give the item the slab burn time instead of the full-block time.
     */
    public static final Block REDWOOD_SLAB = register("redwood_slab", SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS),
            BlockItem::new, fuel(ContextIntProviders.COOKING_TIME_WOOD_SLABS));
    public static final Block REDWOOD_FENCE = wood("redwood_fence", FenceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS).forceSolidOn());
    /**
     * The fence gate takes REDWOOD_TYPE, while the door, trapdoor, button and pressure plate take
     * REDWOOD_SET.
     */
    public static final Block REDWOOD_FENCE_GATE = wood("redwood_fence_gate",
            p -> new FenceGateBlock(REDWOOD_TYPE, p),
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS).forceSolidOn());
    /**
     * Needs both DoubleHighBlockItem and the large-item burn time, so it cannot use wood.
     */
    public static final Block REDWOOD_DOOR = register("redwood_door",
            p -> new DoorBlock(REDWOOD_SET, p),
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS)
                    .strength(3.0f).noOcclusion().pushReaction(PushReaction.POPPED),
            DoubleHighBlockItem::new, fuel(ContextIntProviders.COOKING_TIME_WOOD_ITEMS_LARGE));
    /**
     * As with the gloomwood trapdoor, the spawn predicate always returns false.
     */
    public static final Block REDWOOD_TRAPDOOR = wood("redwood_trapdoor",
            p -> new TrapDoorBlock(REDWOOD_SET, p),
            BlockBehaviour.Properties.ofFullCopy(REDWOOD_PLANKS)
                    .strength(3.0f).noOcclusion().isValidSpawn((s, l, p2, e) -> false));
    /**
     * The 30 is how many ticks the button stays pressed. Its item gets the extra-small burn time.
     */
    public static final Block REDWOOD_BUTTON = register("redwood_button",
            p -> new ButtonBlock(REDWOOD_SET, 30, p),
            Blocks.buttonProperties(),
            BlockItem::new, fuel(ContextIntProviders.COOKING_TIME_WOOD_ITEMS_EXTRA_SMALL));
    /**
     * noCollision lets entities stand in the plate's space so that it can detect them.
     */
    public static final Block REDWOOD_PRESSURE_PLATE = wood("redwood_pressure_plate",
            p -> new PressurePlateBlock(REDWOOD_SET, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision()
                    .strength(0.5f).ignitedByLava().pushReaction(PushReaction.POPPED));
    /**
     * Registered without an item; REDWOOD_SIGN_ITEM supplies a single item for both this block and
     * the wall sign.
     */
    public static final Block REDWOOD_SIGN = registerNoItem("redwood_sign",
            p -> new StandingSignBlock(REDWOOD_TYPE, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision()
                    .strength(1.0f).ignitedByLava());
    /**
     * Reads REDWOOD_SIGN's loot table and description, so breaking a wall sign drops the standing
     * sign's loot and both show the same name. REDWOOD_SIGN must therefore be initialized first,
     * which the declaration order ensures.
     */
    public static final Block REDWOOD_WALL_SIGN = registerNoItem("redwood_wall_sign",
            p -> new WallSignBlock(REDWOOD_TYPE, p),
            BlockBehaviour.Properties.of()
                    .overrideLootTable(REDWOOD_SIGN.getLootTable())
                    .overrideDescription(REDWOOD_SIGN.getDescriptionId())
                    .mapColor(MapColor.TERRACOTTA_RED).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision()
                    .strength(1.0f).ignitedByLava());
    /**
     * The ceiling hanging sign, also without its own item. REDWOOD_HANGING_SIGN_ITEM is registered
     * under this block's name.
     */
    public static final Block REDWOOD_HANGING_SIGN = registerNoItem("redwood_hanging_sign",
            p -> new CeilingHangingSignBlock(REDWOOD_TYPE, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_RED).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision()
                    .strength(1.0f).ignitedByLava());
    /**
     * Shares the loot table and description of REDWOOD_HANGING_SIGN in the same way the wall sign
     * shares the standing sign's.
     */
    public static final Block REDWOOD_WALL_HANGING_SIGN = registerNoItem("redwood_wall_hanging_sign",
            p -> new WallHangingSignBlock(REDWOOD_TYPE, p),
            BlockBehaviour.Properties.of()
                    .overrideLootTable(REDWOOD_HANGING_SIGN.getLootTable())
                    .overrideDescription(REDWOOD_HANGING_SIGN.getDescriptionId())
                    .mapColor(MapColor.TERRACOTTA_RED).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision()
                    .strength(1.0f).ignitedByLava());
    /**
     * The item is compostable at the low chance and carries no fuel setting.
     */
    public static final Block REDWOOD_LEAVES = register("redwood_leaves",
            p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p),
            Blocks.leavesProperties(SoundType.GRASS).mapColor(MapColor.COLOR_GREEN),
            BlockItem::new, p -> p.compostable(ContextIntProviders.COMPOSTABLE_LOW));
    /**
     * The item step chains two settings: compostable at the low chance, and fuel for the dry-plant
     * burn time.
     */
    public static final Block REDWOOD_SAPLING = register("redwood_sapling",
            p -> new SaplingBlock(REDWOOD_GROWER, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT).noCollision().randomTicks()
                    .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.POPPED),
            BlockItem::new, p -> p.compostable(ContextIntProviders.COMPOSTABLE_LOW)
                    .cookingFuel(ContextIntProviders.COOKING_TIME_DRY_PLANTS));

    /**
     * The sign blocks were registered without items so that one item can place both the standing
     * and the wall form, and open the text editor once placed.
     * The item is registered under "redwood_sign", the standing block's name.
     */
    public static final Item REDWOOD_SIGN_ITEM = registerItem("redwood_sign", REDWOOD_SIGN,
            (b, p) -> new SignItem(b, REDWOOD_WALL_SIGN, p),
            p -> p.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_ITEMS_LARGE).stacksTo(16).signText());
    /**
     * Works like the sign item above, but with HangingSignItem pairing the ceiling and wall
     * hanging signs and with the hanging-sign burn time. It also stacks to 16, and registerItem
     * adds REDWOOD_HANGING_SIGN to BLOCKS_WITH_ITEMS.
     */
    public static final Item REDWOOD_HANGING_SIGN_ITEM = registerItem("redwood_hanging_sign", REDWOOD_HANGING_SIGN,
            (b, p) -> new HangingSignItem(b, REDWOOD_WALL_HANGING_SIGN, p),
            p -> p.cookingFuel(ContextIntProviders.COOKING_TIME_HANGING_SIGNS).stacksTo(16).signText());

    // =====================================================================================
    // ██ NATURAL BLOCKS
    // =====================================================================================

    public static final Block GLOOMCAP = register("gloomcap", GloomcapBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).noCollision()
                    .instabreak().sound(SoundType.FUNGUS).lightLevel(s -> 7)
                    .pushReaction(PushReaction.POPPED).offsetType(BlockBehaviour.OffsetType.XZ));
    /**
     * FlowerBlock takes the effect and the duration in seconds (here regeneration for 5) that
     * suspicious stew made from this flower gives. XZ offset shifts each placed flower slightly on
     * the horizontal plane.
     */
    public static final Block LAVENDER = register("lavender",
            p -> new FlowerBlock(MobEffects.REGENERATION, 5f, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT).noCollision()
                    .instabreak().sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.POPPED),
            BlockItem::new, p -> p.compostable(ContextIntProviders.COMPOSTABLE_LOW_MEDIUM));

    // Glowshroom, plus the cap and stem blocks of its huge form.
    public static final Block GLOWSHROOM = register("glowshroom", GlowshroomBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE).noCollision()
                    .instabreak().sound(SoundType.FUNGUS).lightLevel(s -> 10)
                    .pushReaction(PushReaction.POPPED).offsetType(BlockBehaviour.OffsetType.XZ));
    /**
     * The cap and stem emit constant light levels of 12 and 9, brighter and dimmer than the small
     * glowshroom's 10.
     */
    public static final Block GLOWSHROOM_CAP = register("glowshroom_cap", HugeMushroomBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE).instrument(NoteBlockInstrument.BASS)
                    .strength(0.2f).sound(SoundType.WOOD).lightLevel(s -> 12).ignitedByLava());
    /**
     * The stem shares the cap's low 0.2 strength and lava ignition.
     */
    public static final Block GLOWSHROOM_STEM = register("glowshroom_stem", HugeMushroomBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASS)
                    .strength(0.2f).sound(SoundType.WOOD).lightLevel(s -> 9).ignitedByLava());

    /**
     * The hanging moss sets no strength, so it keeps the default from Properties.of().
     */
    public static final Block HANGING_MOSS = register("hanging_moss", HangingMossBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN).ignitedByLava().noCollision()
                    .sound(SoundType.MOSS_CARPET).pushReaction(PushReaction.POPPED));

    /**
     * Registered without an item, so nothing in this class creates an item that places the bush.
     * The randomTicks flag delivers the random ticks the bush block's logic receives.
     */
    public static final Block FROSTBERRY_BUSH = registerNoItem("frostberry_bush", FrostberryBushBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.ICE).randomTicks().noCollision()
                    .sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.POPPED));

    // Ember pepper crop — registered without a block item.
    public static final Block EMBER_PEPPER_CROP = registerNoItem("ember_pepper_crop", EmberPepperCropBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT).noCollision().randomTicks()
                    .instabreak().sound(SoundType.CROP).pushReaction(PushReaction.POPPED));

    // Ember pepper wild plant.
    public static final Block WILD_EMBER_PEPPER = register("wild_ember_pepper", WildPlantBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED).noCollision()
                    .instabreak().sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED).offsetType(BlockBehaviour.OffsetType.XZ));

    // Spike trap.
    public static final Block SPIKE_TRAP = register("spike_trap", SpikeTrapBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(4.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.CHAIN)
                    .noOcclusion());

    // ── Blight ────────────────────────────────────────────────────────────────

    public static final Block BLIGHTED_SOIL = register("blighted_soil", BlightedSoilBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_BLACK).strength(0.8f)
                    .sound(SoundType.SOUL_SOIL).randomTicks());

    /**
     * Hardness 30 and resistance 1200 make it very slow to mine and very hard to blow up. It also
     * receives random ticks and emits a constant light level of 11.
     */
    public static final Block BLIGHT_HEART = register("blight_heart", BlightHeartBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.CRIMSON_NYLIUM).strength(30.0f, 1200.0f)
                    .requiresCorrectToolForDrops().sound(SoundType.SCULK_CATALYST)
                    .lightLevel(s -> 11).randomTicks());

    /**
     * POPPED makes a piston break the bone pile instead of moving it.
     */
    public static final Block BONE_PILE = register("bone_pile", BonePileBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND).strength(0.5f)
                    .sound(SoundType.BONE_BLOCK).noOcclusion()
                    .pushReaction(PushReaction.POPPED));

    // ── Wisp Lantern ─────────────────────────────────────────────────────────

    public static final Block WISP_LANTERN = register("wisp_lantern", LanternBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN).forceSolidOn()
                    .strength(3.5f).sound(SoundType.LANTERN)
                    .lightLevel(s -> 14).noOcclusion()
                    .pushReaction(PushReaction.POPPED));

    // ── Ward Totem ──────────────────────────────────────────────────────────

    public static final Block WARD_TOTEM = register("ward_totem", RotatedPillarBlock::new,
            stone().mapColor(MapColor.COLOR_GRAY).strength(3.0f, 9.0f).lightLevel(s -> 12));

    // ── Rope ────────────────────────────────────────────────────────────────

    public static final Block ROPE = register("rope", RopeBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD).noCollision()
                    .strength(0.4f).sound(SoundType.WOOL)
                    .ignitedByLava()
                    .pushReaction(PushReaction.POPPED));

    // ── Flare Light ─ placed light source without an item ──────────────────

    public static final Block FLARE_LIGHT = registerNoItem("flare_light", FlareLightBlock::new,
            BlockBehaviour.Properties.of()
                    .replaceable()
                    .noCollision()
                    .noLootTable()
                    .instabreak()
                    .lightLevel(s -> 15)
                    .noOcclusion()
                    .pushReaction(PushReaction.POPPED));

    // ── Ritual Pedestal + Altar ─────────────────────────────────────────────

    public static final Block RITUAL_PEDESTAL = register("ritual_pedestal", RitualBlocks.Pedestal::new,
            stone().mapColor(MapColor.COLOR_GRAY).strength(3.0f, 9.0f).noOcclusion());

    /**
     * Gets the same blast resistance as the blight heart (1200) but only hardness 5.
     */
    public static final Block RITUAL_ALTAR = register("ritual_altar", RitualBlocks.Altar::new,
            stone().mapColor(MapColor.COLOR_PURPLE).strength(5.0f, 1200.0f).noOcclusion()
                    .lightLevel(s -> 7));

    // ── Dread Spawner + Spent Variant ──────────────────────────────

    public static final Block DREAD_SPAWNER = register("dread_spawner", RitualBlocks.DreadSpawner::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK).strength(-1.0f, 3600000.0f)
                    .noLootTable().noOcclusion().lightLevel(s -> 6)
                    .sound(SoundType.TRIAL_SPAWNER));

    /**
     * The spent form is a plain Block with hardness 8, so it can be mined. The dread spawner's
     * hardness of -1 cannot be mined at all.
     */
    public static final Block SPENT_DREAD_SPAWNER = register("spent_dread_spawner", Block::new,
            stone().mapColor(MapColor.COLOR_BLACK).strength(8.0f, 1200.0f).noOcclusion()
                    .sound(SoundType.TRIAL_SPAWNER));

    // ── Hollow Portal frame ─────────────────────────────────────────────────

    public static final Block HOLLOW_PORTAL_FRAME = register("hollow_portal_frame", Block::new,
            stone().mapColor(MapColor.COLOR_PURPLE).strength(50.0f, 1200.0f)
                    .lightLevel(s -> 4).sound(SoundType.DEEPSLATE_BRICKS));

    // ── Hatching Nests (normal / umbral) ────────────────────────────────────

    public static final Block HATCHING_NEST = register("hatching_nest", HatchingNestBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN).strength(0.8f).sound(SoundType.GRASS)
                    .noOcclusion().ignitedByLava());

    /**
     * Passes true as the second constructor argument, where the normal nest above uses the
     * one-argument constructor.
     */
    public static final Block UMBRAL_HATCHING_NEST = register("umbral_hatching_nest",
            props -> new HatchingNestBlock(props, true),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).strength(0.8f).sound(SoundType.GRASS)
                    .noOcclusion().ignitedByLava());

    // ── Eyrie Nest ──────────────────────────────────────────────────────────

    public static final Block EYRIE_NEST = register("eyrie_nest", EyrieNestBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY).strength(2.0f, 6.0f)
                    .sound(SoundType.GRASS).noOcclusion());

    // ── Hollow Portal block ─────────────────────────────────────────────────

    public static final Block HOLLOW_PORTAL = registerNoItem("hollow_portal", HollowPortal.PortalBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK).noCollision()
                    .lightLevel(s -> 12).strength(-1.0f, 3600000.0f)
                    .noLootTable()
                    .pushReaction(PushReaction.IMMOVEABLE));

    // =================================================================================
    // ██ REGISTER HELPERS
    // =================================================================================

    /**
     * Register block with a default BlockItem.
     */
    public static Block register(String name,
                                 Function<BlockBehaviour.Properties, Block> factory,
                                 BlockBehaviour.Properties properties) {
        // Delegates with a plain BlockItem. Overloads funnel into the five-argument form.
        return register(name, factory, properties, BlockItem::new);
    }

    /**
     * Register block with a custom-built BlockItem (e.g., DoubleHighBlockItem for doors).
     */
    public static Block register(String name,
                                 Function<BlockBehaviour.Properties, Block> factory,
                                 BlockBehaviour.Properties properties,
                                 BiFunction<Block, Item.Properties, BlockItem> itemFactory) {
        // The identity operator leaves the item properties as registerItem builds them, with no
        // fuel or compost setting.
        return register(name, factory, properties, itemFactory, UnaryOperator.identity());
    }

    /**
     * Register block plus its item. {@code itemProperties} customizes e.g. cooking fuel.
     */
    public static Block register(String name,
                                 Function<BlockBehaviour.Properties, Block> factory,
                                 BlockBehaviour.Properties properties,
                                 BiFunction<Block, Item.Properties, BlockItem> itemFactory,
                                 UnaryOperator<Item.Properties> itemProperties) {
        // The block is built and registered first because the item factory needs the block
        // instance. Block and item share the same name under the mod's namespace.
        Block block = registerNoItem(name, factory, properties);
        // The returned item is dropped here. Callers that need the item itself, such as the sign
        // items, call registerItem directly.
        registerItem(name, block, itemFactory, itemProperties);
        return block;
    }

    /**
     * Builds item properties carrying the item key and the block's description prefix, lets
     * itemProperties adjust them, and hands the result to the factory. The item is then entered
     * into the block-to-item map and the item registry, and the block is recorded in
     * BLOCKS_WITH_ITEMS. Calling this twice with one name would register the same item key twice.
     */
    public static Item registerItem(String name, Block block,
                                    BiFunction<Block, Item.Properties, BlockItem> itemFactory,
                                    UnaryOperator<Item.Properties> itemProperties) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, FBSupreme.id(name));
        // useBlockDescriptionPrefix makes the item's name key follow its block's description id,
        // so block and item read the same in game.
        BlockItem item = itemFactory.apply(block,
                itemProperties.apply(new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
        // Item.BY_BLOCK is how a block finds its item. The item's own registerBlocks decides which
        // blocks it maps, so item types that place more than one block can map them all here.
        item.registerBlocks(Item.BY_BLOCK, item);
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);
        // Added only after both registrations succeed, so a failing registration leaves the block
        // out of the list.
        BLOCKS_WITH_ITEMS.add(block);
        return item;
    }

    /**
     * Register block without an item.
     */
    public static Block registerNoItem(String name,
                                       Function<BlockBehaviour.Properties, Block> factory,
                                       BlockBehaviour.Properties properties) {
        // The key is set on the properties before the factory runs because block construction
        // reads its id from the properties; built without one, the block would have no id.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, FBSupreme.id(name));
        Block block = factory.apply(properties.setId(key));
        // Returns what Registry.register returns, which is the registered block itself.
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }

    // =================================================================================
    // ██ INIT — flammability + block-entity validation
    // =================================================================================

    public static void init() {
        // The Fabric flammability registry takes two chances per block; larger values make fire
        // catch and spread more readily.
        FlammableBlockRegistry flammable = FlammableBlockRegistry.getDefaultInstance();

        // Gloomwood logs use 5/5, matching the redwood log group below.
        for (Block log : new Block[]{GLOOMWOOD_LOG, STRIPPED_GLOOMWOOD_LOG}) {
            flammable.add(log, 5, 5);
        }
        // Plank-based gloomwood pieces use 5/20. The door and trapdoor are not in this group, so
        // they get no flammability from this method.
        for (Block wood : new Block[]{GLOOMWOOD_PLANKS, GLOOMWOOD_STAIRS, GLOOMWOOD_SLAB,
                GLOOMWOOD_FENCE, GLOOMWOOD_FENCE_GATE}) {
            flammable.add(wood, 5, 20);
        }
        // The leaves use 30/60, a much higher burn and spread than the wood.
        flammable.add(GLOOMWOOD_LEAVES, 30, 60);

        // This group includes the two wood blocks (redwood_wood and stripped_redwood_wood)
        // alongside the logs, all with 5/5.
        for (Block log : new Block[]{REDWOOD_LOG, STRIPPED_REDWOOD_LOG,
                REDWOOD_WOOD, STRIPPED_REDWOOD_WOOD}) {
            flammable.add(log, 5, 5);
        }
        // The same 5/20 as the gloomwood group. The redwood door, trapdoor, button, pressure plate
        // and signs are not listed here.
        for (Block wood : new Block[]{REDWOOD_PLANKS, REDWOOD_STAIRS, REDWOOD_SLAB,
                REDWOOD_FENCE, REDWOOD_FENCE_GATE}) {
            flammable.add(wood, 5, 20);
        }
        flammable.add(REDWOOD_LEAVES, 30, 60);

        // Lavender has the highest values here, 60 and 100.
        flammable.add(LAVENDER, 60, 100);
        // The huge glowshroom's cap and stem burn like logs, at 5/5.
        flammable.add(GLOWSHROOM_CAP, 5, 5);
        flammable.add(GLOWSHROOM_STEM, 5, 5);
        // Hanging moss pairs a low first chance of 5 with the maximum spread value used in this
        // method, 100.
        flammable.add(HANGING_MOSS, 5, 100);

        // Let the sign block entity types accept the redwood sign blocks.
        BlockEntityTypes.SIGN.addValidBlock(REDWOOD_SIGN);
        // The sign block entity type accepts only blocks in its valid set, so each redwood sign
        // block is added to its matching type. Both the standing and the wall form need adding
        // because they are separate blocks.
        BlockEntityTypes.SIGN.addValidBlock(REDWOOD_WALL_SIGN);
        // The ceiling and wall hanging signs are added to the hanging sign type instead of the
        // plain sign type.
        BlockEntityTypes.HANGING_SIGN.addValidBlock(REDWOOD_HANGING_SIGN);
        BlockEntityTypes.HANGING_SIGN.addValidBlock(REDWOOD_WALL_HANGING_SIGN);

        // The rope uses the same 30/60 as the leaves.
        flammable.add(ROPE, 30, 60);
    }
}
