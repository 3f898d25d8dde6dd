// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, with their classes and properties, registered under their ids.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    private Blocks() {}

    private static Properties of() { return Properties.of(); }

    private static Properties stone() {
        return of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5f, 6);
    }

    private static Properties wood() {
        return of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2, 3).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Properties plant() {
        return of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static Properties lantern(int light) {
        return of().mapColor(MapColor.METAL).strength(3.5f).sound(SoundType.LANTERN).noOcclusion().lightLevel(s -> light);
    }

    private static Properties campfire(int light) {
        return wood().noOcclusion().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? light : 0);
    }

    public static Properties logProperties(MapColor top, MapColor side, SoundType sound) {
        // One map colour for every axis here; the game shows the top colour only on an upright
        // (Y-axis) log and the side colour otherwise.
        return of().mapColor(top).instrument(NoteBlockInstrument.BASS).strength(2).sound(sound).ignitedByLava();
    }

    public static Properties leavesProperties(SoundType sound) {
        // No mob may spawn on leaves here; the game allows ocelots and parrots on them.
        return of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(sound).noOcclusion()
                .isValidSpawn((s, l, p, t) -> false).ignitedByLava().pushReaction(PushReaction.DESTROY);
    }

    public static Properties buttonProperties() { return of().noCollision().strength(0.5f).pushReaction(PushReaction.DESTROY); }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    private static Block stairs(String name, Block base, Properties properties) {
        return register(name, p -> new StairBlock(base.defaultBlockState(), p), properties);
    }

    public static final Block AIR = register("air", Block::new, of().air());
    public static final Block STONE = solid("stone"), NETHERRACK = solid("netherrack"), END_STONE = solid("end_stone"), ANDESITE = solid("andesite"),
            POLISHED_ANDESITE = solid("polished_andesite"), POLISHED_DIORITE = solid("polished_diorite"), TUFF = solid("tuff"),
            COBBLED_DEEPSLATE = solid("cobbled_deepslate"), POLISHED_DEEPSLATE = solid("polished_deepslate"),
            DEEPSLATE_BRICKS = solid("deepslate_bricks"), CRACKED_DEEPSLATE_BRICKS = solid("cracked_deepslate_bricks"),
            DEEPSLATE_TILES = solid("deepslate_tiles"), CHISELED_DEEPSLATE = solid("chiseled_deepslate"),
            COBBLESTONE = solid("cobblestone"), MOSSY_COBBLESTONE = solid("mossy_cobblestone"),
            STONE_BRICKS = solid("stone_bricks"), MOSSY_STONE_BRICKS = solid("mossy_stone_bricks"),
            CRACKED_STONE_BRICKS = solid("cracked_stone_bricks"), CHISELED_STONE_BRICKS = solid("chiseled_stone_bricks"),
            BRICKS = solid("bricks"), NETHER_BRICKS = solid("nether_bricks"), BLACKSTONE = solid("blackstone"),
            POLISHED_BLACKSTONE = solid("polished_blackstone"), POLISHED_BLACKSTONE_BRICKS = solid("polished_blackstone_bricks"),
            CRACKED_POLISHED_BLACKSTONE_BRICKS = solid("cracked_polished_blackstone_bricks"),
            GILDED_BLACKSTONE = solid("gilded_blackstone"), SANDSTONE = solid("sandstone"),
            CHISELED_SANDSTONE = solid("chiseled_sandstone"), CUT_SANDSTONE = solid("cut_sandstone"),
            SMOOTH_SANDSTONE = solid("smooth_sandstone"), SMOOTH_BASALT = solid("smooth_basalt"),
            QUARTZ_BLOCK = solid("quartz_block"), TERRACOTTA = solid("terracotta"), AMETHYST_BLOCK = solid("amethyst_block"),
            BUDDING_AMETHYST = solid("budding_amethyst"),
            GOLD_BLOCK = solid("gold_block"), RAW_GOLD_BLOCK = solid("raw_gold_block"), COAL_ORE = solid("coal_ore"),
            COPPER_ORE = solid("copper_ore"), IRON_ORE = solid("iron_ore"), GOLD_ORE = solid("gold_ore"),
            DIAMOND_ORE = solid("diamond_ore"), DEEPSLATE_GOLD_ORE = solid("deepslate_gold_ore"),
            DEEPSLATE_IRON_ORE = solid("deepslate_iron_ore"), DEEPSLATE_REDSTONE_ORE = solid("deepslate_redstone_ore");
    public static final Block OBSIDIAN = register("obsidian", Block::new, stone().strength(50, 1200));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", Block::new, stone().strength(50, 1200).lightLevel(s -> 10));
    /**
     * Stone's strength 1.5 applies here, and stepping on it does nothing; the game's magma breaks
     * at 0.5 and hurts entities standing on it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, stone().lightLevel(s -> 3));
    public static final Block DEEPSLATE = pillar("deepslate"), BASALT = pillar("basalt"),
            POLISHED_BASALT = pillar("polished_basalt"), QUARTZ_PILLAR = pillar("quartz_pillar"),
            BONE_BLOCK = pillar("bone_block");
    public static final Block IRON_CHAIN = register("iron_chain", RotatedPillarBlock::new, stone().noOcclusion());
    /**
     * A plain pillar here; the game's hay block also softens falls onto it.
     */
    public static final Block HAY_BLOCK = register("hay_block", RotatedPillarBlock::new, of().strength(0.5f).sound(SoundType.GRASS));
    public static final Block MUDDY_MANGROVE_ROOTS = register("muddy_mangrove_roots", RotatedPillarBlock::new, of().strength(0.5f).sound(SoundType.GRASS));
    public static final Block OAK_LOG = log("oak_log"), SPRUCE_LOG = log("spruce_log"), BIRCH_LOG = log("birch_log"),
            DARK_OAK_LOG = log("dark_oak_log"), ACACIA_LOG = log("acacia_log"), CHERRY_LOG = log("cherry_log"),
            STRIPPED_OAK_LOG = log("stripped_oak_log"), STRIPPED_SPRUCE_LOG = log("stripped_spruce_log"),
            STRIPPED_DARK_OAK_LOG = log("stripped_dark_oak_log"), OAK_WOOD = log("oak_wood");
    public static final Block SPRUCE_PLANKS = wooden("spruce_planks"), DARK_OAK_PLANKS = wooden("dark_oak_planks"),
            MANGROVE_PLANKS = wooden("mangrove_planks"), BOOKSHELF = wooden("bookshelf"),
            CRAFTING_TABLE = wooden("crafting_table"), CARTOGRAPHY_TABLE = wooden("cartography_table"),
            SMITHING_TABLE = wooden("smithing_table"), COMPOSTER = wooden("composter"), JUKEBOX = wooden("jukebox");
    public static final Block DIRT = soil("dirt"), COARSE_DIRT = soil("coarse_dirt"), ROOTED_DIRT = soil("rooted_dirt"),
            GRASS_BLOCK = soil("grass_block"), PODZOL = soil("podzol"), MUD = soil("mud"), PACKED_MUD = soil("packed_mud"),
            CLAY = soil("clay"), SAND = soil("sand"), RED_SAND = soil("red_sand"), GRAVEL = soil("gravel"),
            DIRT_PATH = soil("dirt_path"), SNOW_BLOCK = soil("snow_block"), MOSS_BLOCK = soil("moss_block"),
            MELON = soil("melon"), PUMPKIN = soil("pumpkin");
    public static final Block FARMLAND = register("farmland", FarmBlock::new, of().strength(0.6f).sound(SoundType.GRAVEL));
    public static final Block ICE = glassy("ice"), PACKED_ICE = glassy("packed_ice"), BLUE_ICE = glassy("blue_ice"),
            FROSTED_ICE = glassy("frosted_ice"), GLASS = glassy("glass");
    public static final Block GLASS_PANE = register("glass_pane", IronBarsBlock::new, of().strength(0.3f).sound(SoundType.GLASS).noOcclusion());
    /**
     * Identical to the glass pane here; the game gives iron bars strength 5 and a metal sound.
     */
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new, of().strength(0.3f).sound(SoundType.GLASS).noOcclusion());
    /**
     * A plain full block here; the game's snow is a layered block of 1 to 8 layers.
     */
    public static final Block SNOW = register("snow", Block::new, of().strength(0.1f).sound(SoundType.SNOW).replaceable());
    public static final Block MOSS_CARPET = register("moss_carpet", Block::new, of().strength(0.1f).sound(SoundType.MOSS_CARPET));
    /**
     * A plain block here; the game's cobweb slows entities inside it.
     */
    public static final Block COBWEB = register("cobweb", Block::new, of().noCollision().strength(4));
    /**
     * A plain block here; the game's TNT can be lit and explodes.
     */
    public static final Block TNT = register("tnt", Block::new, of().instabreak().sound(SoundType.GRASS));
    public static final Block TARGET = register("target", Block::new, of().strength(0.5f).sound(SoundType.GRASS));
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new, of().strength(1).lightLevel(s -> 15));
    public static final Block SEA_LANTERN = register("sea_lantern", Block::new, of().strength(1).lightLevel(s -> 15));
    public static final Block CARVED_PUMPKIN = facing("carved_pumpkin"), ANVIL = facing("anvil"), BEEHIVE = facing("beehive"),
            BEE_NEST = facing("bee_nest"), LECTERN = facing("lectern"), LOOM = facing("loom"),
            STONECUTTER = facing("stonecutter"), DECORATED_POT = facing("decorated_pot");
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", p -> new HorizontalDirectionalBlock(p) {}, wood().lightLevel(s -> 15));
    public static final Block WALL_TORCH = register("wall_torch", p -> new HorizontalDirectionalBlock(p) {}, of().noCollision().instabreak().lightLevel(s -> 14));
    public static final Block GRINDSTONE = register("grindstone", p -> new FaceAttachedHorizontalDirectionalBlock(p) {}, stone());
    public static final Block END_ROD = register("end_rod", p -> new DirectionalBlock(p) {}, of().instabreak().noOcclusion().lightLevel(s -> 14));
    public static final Block FURNACE = furnace("furnace"), BLAST_FURNACE = furnace("blast_furnace"), SMOKER = furnace("smoker");
    public static final Block ENCHANTING_TABLE = register("enchanting_table", Block::new, stone().strength(5, 1200).lightLevel(s -> 7));
    public static final Block BREWING_STAND = register("brewing_stand", Block::new, stone().strength(0.5f).lightLevel(s -> 1));
    public static final Block BELL = register("bell", BellBlock::new, stone().strength(5));
    public static final Block CAULDRON = fixture("cauldron"), FLOWER_POT = fixture("flower_pot"),
            POTTED_DEAD_BUSH = fixture("potted_dead_bush"), POTTED_RED_MUSHROOM = fixture("potted_red_mushroom"),
            SKELETON_SKULL = fixture("skeleton_skull");
    public static final Block WATER_CAULDRON = register("water_cauldron", LayeredCauldronBlock::new, stone().noOcclusion());
    public static final Block LAVA_CAULDRON = register("lava_cauldron", Block::new, stone().noOcclusion().lightLevel(s -> 15));
    public static final Block LANTERN = register("lantern", LanternBlock::new, lantern(15));
    public static final Block SOUL_LANTERN = register("soul_lantern", LanternBlock::new, lantern(10));
    /**
     * A plain block here, with no flame particles and no need for a supporting block, unlike the
     * game's torch.
     */
    public static final Block TORCH = register("torch", Block::new, of().noCollision().instabreak().lightLevel(s -> 14));
    public static final Block SOUL_TORCH = register("soul_torch", Block::new, of().noCollision().instabreak().lightLevel(s -> 10));
    public static final Block CAMPFIRE = register("campfire", p -> new CampfireBlock(true, 1, p), campfire(15));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", p -> new CampfireBlock(false, 2, p), campfire(10));
    public static final Block CANDLE = register("candle", CandleBlock::new, of().noOcclusion().strength(0.1f).sound(SoundType.CANDLE).lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0));
    public static final Block LADDER = register("ladder", LadderBlock::new, of().strength(0.4f).sound(SoundType.LADDER).noOcclusion());
    public static final Block RAIL = register("rail", RailBlock::new, of().noCollision().strength(0.7f));
    public static final Block STONE_BUTTON = register("stone_button", p -> new ButtonBlock(BlockSetType.STONE, 20, p), buttonProperties());
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", p -> new PressurePlateBlock(BlockSetType.STONE, p), stone().noCollision().strength(0.5f));
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, plant().replaceable());
    public static final Block DEAD_BUSH = register("dead_bush", BushBlock::new, plant().replaceable());
    public static final Block BROWN_MUSHROOM = bush("brown_mushroom"), RED_MUSHROOM = bush("red_mushroom"),
            FLOWERING_AZALEA = bush("flowering_azalea"), LILY_PAD = bush("lily_pad");
    public static final Block DANDELION = flower("dandelion"), POPPY = flower("poppy"), ALLIUM = flower("allium"),
            AZURE_BLUET = flower("azure_bluet"), OXEYE_DAISY = flower("oxeye_daisy"), CORNFLOWER = flower("cornflower"),
            LILY_OF_THE_VALLEY = flower("lily_of_the_valley"), RED_TULIP = flower("red_tulip"), PINK_TULIP = flower("pink_tulip");
    public static final Block WHEAT = crop("wheat"), CARROTS = crop("carrots"), POTATOES = crop("potatoes");
    public static final Block TURTLE_EGG = register("turtle_egg", TurtleEggBlock::new, of().strength(0.5f).noOcclusion().randomTicks());
    public static final Block OAK_LEAVES = leaves("oak_leaves"), BIRCH_LEAVES = leaves("birch_leaves"),
            DARK_OAK_LEAVES = leaves("dark_oak_leaves"), JUNGLE_LEAVES = leaves("jungle_leaves");
    public static final Block CHERRY_LEAVES = register("cherry_leaves", p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p), leavesProperties(SoundType.CHERRY_LEAVES));
    public static final Block AZALEA_LEAVES = register("azalea_leaves", p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p), leavesProperties(SoundType.AZALEA_LEAVES));
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p), leavesProperties(SoundType.AZALEA_LEAVES));
    public static final Block DARK_OAK_DOOR = register("dark_oak_door", p -> new DoorBlock(BlockSetType.DARK_OAK, p), wood().strength(3).noOcclusion());
    public static final Block DARK_OAK_TRAPDOOR = register("dark_oak_trapdoor", p -> new TrapDoorBlock(BlockSetType.DARK_OAK, p), wood().strength(3).noOcclusion());
    public static final Block JUNGLE_DOOR = register("jungle_door", p -> new DoorBlock(BlockSetType.JUNGLE, p), wood().strength(3).noOcclusion());
    public static final Block JUNGLE_TRAPDOOR = register("jungle_trapdoor", p -> new TrapDoorBlock(BlockSetType.JUNGLE, p), wood().strength(3).noOcclusion());
    public static final Block SPRUCE_DOOR = register("spruce_door", p -> new DoorBlock(BlockSetType.SPRUCE, p), wood().strength(3).noOcclusion());
    public static final Block SPRUCE_TRAPDOOR = register("spruce_trapdoor", p -> new TrapDoorBlock(BlockSetType.SPRUCE, p), wood().strength(3).noOcclusion());
    public static final Block IRON_DOOR = register("iron_door", p -> new DoorBlock(BlockSetType.IRON, p), stone().strength(5).noOcclusion());
    public static final Block SPRUCE_FENCE = register("spruce_fence", FenceBlock::new, wood());
    public static final Block DARK_OAK_FENCE = register("dark_oak_fence", FenceBlock::new, wood());
    public static final Block SPRUCE_FENCE_GATE = register("spruce_fence_gate", p -> new FenceGateBlock(WoodType.SPRUCE, p), wood());
    public static final Block SPRUCE_SLAB = register("spruce_slab", SlabBlock::new, wood());
    public static final Block DARK_OAK_SLAB = register("dark_oak_slab", SlabBlock::new, wood());
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", SlabBlock::new, stone());
    public static final Block MOSSY_STONE_BRICK_SLAB = register("mossy_stone_brick_slab", SlabBlock::new, stone());
    public static final Block DARK_OAK_STAIRS = stairs("dark_oak_stairs", DARK_OAK_PLANKS, wood());
    public static final Block SPRUCE_STAIRS = stairs("spruce_stairs", SPRUCE_PLANKS, wood());
    public static final Block DEEPSLATE_TILE_STAIRS = stairs("deepslate_tile_stairs", DEEPSLATE_TILES, stone());
    public static final Block MOSSY_STONE_BRICK_STAIRS = stairs("mossy_stone_brick_stairs", MOSSY_STONE_BRICKS, stone());
    public static final Block POLISHED_BLACKSTONE_STAIRS = stairs("polished_blackstone_stairs", POLISHED_BLACKSTONE, stone());
    public static final Block QUARTZ_STAIRS = stairs("quartz_stairs", QUARTZ_BLOCK, stone());
    public static final Block STONE_BRICK_STAIRS = stairs("stone_brick_stairs", STONE_BRICKS, stone());
    public static final Block BRICK_WALL = wall("brick_wall"), COBBLESTONE_WALL = wall("cobblestone_wall"),
            MOSSY_COBBLESTONE_WALL = wall("mossy_cobblestone_wall"), MOSSY_STONE_BRICK_WALL = wall("mossy_stone_brick_wall"),
            POLISHED_BLACKSTONE_BRICK_WALL = wall("polished_blackstone_brick_wall"),
            POLISHED_DEEPSLATE_WALL = wall("polished_deepslate_wall"), SANDSTONE_WALL = wall("sandstone_wall"),
            STONE_BRICK_WALL = wall("stone_brick_wall");
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), of().liquid());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), of().liquid().lightLevel(s -> 15));
    public static final Block CHEST = register("chest", ChestBlock::new, wood().strength(2.5f));
    public static final Block TRAPPED_CHEST = register("trapped_chest", TrappedChestBlock::new, wood().strength(2.5f));
    public static final Block BARREL = register("barrel", BarrelBlock::new, wood().strength(2.5f));
    public static final Block DISPENSER = register("dispenser", DispenserBlock::new, stone().strength(3.5f));
    public static final Block SPAWNER = register("spawner", SpawnerBlock::new, stone().strength(5).noOcclusion());
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", p -> new BrushableBlock(SAND, p), of().strength(0.25f).sound(SoundType.SAND));
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", p -> new BrushableBlock(GRAVEL, p), of().strength(0.25f).sound(SoundType.GRAVEL));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", p -> new AmethystClusterBlock(7, 3, p), of().noOcclusion().strength(1.5f).sound(SoundType.AMETHYST_CLUSTER).lightLevel(s -> 5));

    /**
     * Each of these shares stone's strength 1.5 and resistance 6 here, though the game differs for
     * many of them. For example, netherrack breaks at 0.4, deepslate at 3, end stone at 3 with
     * resistance 9, and terracotta at 1.25 with resistance 4.2.
     */
    private static Block solid(String n) { return register(n, Block::new, stone()); }
    /**
     * Every soil here is a plain block with hardness 0.6 and a gravel sound. In the game, sand and
     * gravel fall, grass spreads, and hardness varies, for example dirt 0.5 and melon or pumpkin
     * 1.
     */
    private static Block soil(String n) { return register(n, Block::new, of().strength(0.6f).sound(SoundType.GRAVEL)); }
    /**
     * Every log gets oak's colours and wood sound here; the game gives each wood its own, such as
     * the cherry sound on cherry logs.
     */
    private static Block log(String n) { return register(n, RotatedPillarBlock::new, logProperties(MapColor.WOOD, MapColor.PODZOL, SoundType.WOOD)); }
    private static Block wooden(String n) { return register(n, Block::new, wood()); }
    /**
     * Every flower carries regeneration for 5 here; in the game the effect and its duration depend
     * on the flower.
     */
    private static Block flower(String n) { return register(n, p -> new FlowerBlock(MobEffects.REGENERATION, 5, p), plant()); }
    /**
     * All get wooden properties and a plain facing block here; in the game anvils are metal with
     * strength 5 and resistance 1200 and fall, and several of these have block entities.
     */
    private static Block facing(String n) { return register(n, p -> new HorizontalDirectionalBlock(p) {}, wood()); }
    private static Block wall(String n) { return register(n, WallBlock::new, stone()); }
    private static Block pillar(String n) { return register(n, RotatedPillarBlock::new, stone()); }
    /**
     * One hardness of 0.5 for all here; in the game glass breaks at 0.3 and blue ice at 2.8, and
     * ice is slippery and melts.
     */
    private static Block glassy(String n) { return register(n, Block::new, of().strength(0.5f).sound(SoundType.GLASS)); }
    /**
     * All share stone's strength here; in the game a flower pot breaks at once and a cauldron at
     * 2.
     */
    private static Block fixture(String n) { return register(n, Block::new, stone().noOcclusion()); }
    private static Block bush(String n) { return register(n, BushBlock::new, plant()); }
    private static Block leaves(String n) { return register(n, p -> new LeavesBlock(AmbientLeavesBlockSoundPlayer.noAmbientSound(), p), leavesProperties(SoundType.GRASS)); }
    private static Block furnace(String n) { return register(n, p -> new AbstractFurnaceBlock(p) {}, stone().lightLevel(s -> s.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0)); }
    private static Block crop(String n) { return register(n, CropBlock::new, plant().randomTicks()); }
    public static final Copper COPPER_BLOCK = new Copper("copper_block", Block::new, Blocks::stone),
            CUT_COPPER = new Copper("cut_copper", Block::new, Blocks::stone),
            COPPER_LANTERN = new Copper("copper_lantern", LanternBlock::new, () -> lantern(15)),
            LIGHTNING_ROD = new Copper("lightning_rod", p -> new DirectionalBlock(p) {}, () -> stone().noOcclusion());
    /**
     * Wool and bed strengths match the game. Carpet is a full plain block here rather than the
     * game's thin one, and dyed terracotta takes stone's 1.5 and 6 instead of the game's 1.25 and
     * 4.2.
     */
    public static final Dyed WOOL = new Dyed("wool", (c, p) -> new Block(p), () -> of().strength(0.8f).sound(SoundType.WOOL).ignitedByLava()),
            CARPET = new Dyed("carpet", (c, p) -> new Block(p), () -> of().strength(0.1f).sound(SoundType.WOOL).ignitedByLava()),
            BED = new Dyed("bed", BedBlock::new, () -> of().strength(0.2f).sound(SoundType.WOOL).noOcclusion().ignitedByLava()),
            DYED_TERRACOTTA = new Dyed("terracotta", (c, p) -> new Block(p), Blocks::stone),
            STAINED_GLASS_PANE = new Dyed("stained_glass_pane", (c, p) -> new IronBarsBlock(p), () -> of().strength(0.3f).sound(SoundType.GLASS).noOcclusion());

    /** The sixteen colours of one dyed block family (white_wool ... black_wool). */
    public static final class Dyed {
        private final Map<DyeColor, Block> blocks = new EnumMap<>(DyeColor.class);

        Dyed(String suffix, BiFunction<DyeColor, Properties, Block> factory, Supplier<Properties> properties) {
            for (DyeColor c : DyeColor.values()) {
                blocks.put(c, register(c.getName() + "_" + suffix, p -> factory.apply(c, p), properties.get()));
            }
        }

        public Block pick(DyeColor color) { return blocks.get(color); }
    }

    /** A copper block family: the unaffected block and its waxed counterpart (weathering is not modelled). */
    public static final class Copper {
        private final Block unaffected;
        private final Copper waxed;

        Copper(String name, Function<Properties, Block> factory, Supplier<Properties> properties) {
            this.unaffected = register(name, factory, properties.get());
            this.waxed = new Copper(register("waxed_" + name, factory, properties.get()));
        }

        private Copper(Block waxedBlock) {
            this.unaffected = waxedBlock;
            this.waxed = this;
        }

        public Copper waxed() { return waxed; }

        public Block unaffected() { return unaffected; }
    }
}
