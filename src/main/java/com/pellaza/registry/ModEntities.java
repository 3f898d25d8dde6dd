/*
 * Creates and registers every custom entity type in static field initializers, so they all enter
 * the built-in entity type registry as soon as the class is initialized. init() then works on
 * those registered types. It gives each mob its default attributes and a spawn egg, which are
 * collected in SPAWN_EGGS, adds a baby-gryphon egg, installs natural-spawn predicates and links
 * two egg items to hatchable types. The private predicates openGround, threat and checkLurkerSpawn
 * support those spawn rules. blightGuardian, bloodMoonSpawn and spawnShade are public helpers that
 * pick weighted monster types or place a targeting wraith for world events.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.entity.animal.Boar;
import com.pellaza.entity.animal.Brachiosaurus;
import com.pellaza.entity.animal.Deer;
import com.pellaza.entity.animal.Duck;
import com.pellaza.entity.animal.Giraffe;
import com.pellaza.entity.animal.GrizzlyBear;
import com.pellaza.entity.animal.Lion;
import com.pellaza.entity.animal.Mammoth;
import com.pellaza.entity.animal.Raptor;
import com.pellaza.entity.animal.Triceratops;
import com.pellaza.entity.animal.Tyrannosaurus;
import com.pellaza.entity.animal.Yak;
import com.pellaza.entity.boss.BoneTyrant;
import com.pellaza.entity.boss.Forgemaster;
import com.pellaza.entity.boss.FrostColossus;
import com.pellaza.entity.boss.HexedLord;
import com.pellaza.entity.boss.HollowKing;
import com.pellaza.entity.boss.InfernalWarlord;
import com.pellaza.entity.monster.BogLurker;
import com.pellaza.entity.monster.CaveCrawler;
import com.pellaza.entity.monster.CinderImp;
import com.pellaza.entity.monster.FrostRevenant;
import com.pellaza.entity.monster.Ghoul;
import com.pellaza.entity.monster.HexedKnight;
import com.pellaza.entity.monster.HollowWatcher;
import com.pellaza.entity.monster.MagmaBrute;
import com.pellaza.entity.monster.Necromancer;
import com.pellaza.entity.monster.NightStalker;
import com.pellaza.entity.monster.Scarab;
import com.pellaza.entity.monster.VoidStalker;
import com.pellaza.entity.monster.Warg;
import com.pellaza.entity.monster.WildGryphon;
import com.pellaza.entity.monster.Wraith;
import com.pellaza.entity.mount.Gryphon;
import com.pellaza.entity.npc.Ranger;
import com.pellaza.entity.projectile.BombProjectile;
import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.entity.projectile.ThrownWeapon;
import com.pellaza.mechanic.Hatching;
import com.pellaza.mechanic.WorldThreat;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * All entity types, their attributes and vanilla-spawn options.
 */
public final class ModEntities {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ModEntities() {
    }

    /** Every spawn egg added by {@link #init()}. */
    public static final List<Item> SPAWN_EGGS = new ArrayList<>();

    /**
     * Every field below is built and registered while the class initializes, in declaration order.
     * sized takes width then height in blocks, eyeHeight is measured from the feet, and
     * clientTrackingRange is counted in chunks. notInPeaceful marks the type as not allowed on
     * Peaceful difficulty.
     */
    public static final EntityType<Ghoul> GHOUL = register("ghoul",
            EntityType.Builder.of(Ghoul::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    public static final EntityType<Wraith> WRAITH = register("wraith",
            EntityType.Builder.of(Wraith::new, MobCategory.MONSTER)
                    .sized(0.7f, 1.7f)
                    .eyeHeight(1.4f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    /**
     * Low and wide hitbox (1.3 by 0.8), shared with CAVE_CRAWLER, so it fits under blocks that
     * stop a player-sized mob.
     */
    public static final EntityType<BogLurker> BOG_LURKER = register("bog_lurker",
            EntityType.Builder.of(BogLurker::new, MobCategory.MONSTER)
                    .sized(1.3f, 0.8f)
                    .eyeHeight(0.6f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    public static final EntityType<FrostRevenant> FROST_REVENANT = register("frost_revenant",
            EntityType.Builder.of(FrostRevenant::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    public static final EntityType<CaveCrawler> CAVE_CRAWLER = register("cave_crawler",
            EntityType.Builder.of(CaveCrawler::new, MobCategory.MONSTER)
                    .sized(1.3f, 0.8f)
                    .eyeHeight(0.6f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    public static final EntityType<Scarab> SCARAB = register("scarab",
            EntityType.Builder.of(Scarab::new, MobCategory.MONSTER)
                    .sized(0.5f, 0.35f)
                    .eyeHeight(0.2f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    /**
     * Tracked from 10 chunks instead of the 8 used by most of the smaller monsters here, so
     * clients see it from farther away.
     */
    public static final EntityType<Necromancer> NECROMANCER = register("necromancer",
            EntityType.Builder.of(Necromancer::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(10)
                    .notInPeaceful());

    public static final EntityType<HexedKnight> HEXED_KNIGHT = register("hexed_knight",
            EntityType.Builder.of(HexedKnight::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(8)
                    .notInPeaceful());

    /**
     * Unlike the neighbouring monsters it is not marked notInPeaceful; its spawn predicate rejects
     * Peaceful instead. The single passenger attachment puts a rider 1.1 blocks above the feet,
     * level with the top of its 1.3-high box.
     */
    public static final EntityType<Warg> WARG = register("warg",
            EntityType.Builder.of(Warg::new, MobCategory.MONSTER)
                    .sized(1.1f, 1.3f)
                    .eyeHeight(1.1f)
                    .clientTrackingRange(10)
                    .passengerAttachments(new Vec3(0.0, 1.1, 0.0)));

    /**
     * fireImmune means the type takes no fire or lava damage. The same flag is set on MAGMA_BRUTE,
     * HOLLOW_WATCHER and three of the bosses.
     */
    public static final EntityType<CinderImp> CINDER_IMP = register("cinder_imp",
            EntityType.Builder.of(CinderImp::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.0f)
                    .eyeHeight(0.8f)
                    .fireImmune()
                    .clientTrackingRange(8)
                    .notInPeaceful());

    public static final EntityType<MagmaBrute> MAGMA_BRUTE = register("magma_brute",
            EntityType.Builder.of(MagmaBrute::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.6f)
                    .eyeHeight(2.2f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .notInPeaceful());

    public static final EntityType<NightStalker> NIGHT_STALKER = register("night_stalker",
            EntityType.Builder.of(NightStalker::new, MobCategory.MONSTER)
                    .sized(0.9f, 1.1f)
                    .eyeHeight(0.8f)
                    .clientTrackingRange(10)
                    .notInPeaceful());

    /**
     * Thin but 2.7 blocks tall, so it needs a three-block-high gap to spawn or move.
     */
    public static final EntityType<VoidStalker> VOID_STALKER = register("void_stalker",
            EntityType.Builder.of(VoidStalker::new, MobCategory.MONSTER)
                    .sized(0.6f, 2.7f)
                    .eyeHeight(2.4f)
                    .clientTrackingRange(10)
                    .notInPeaceful());

    public static final EntityType<HollowWatcher> HOLLOW_WATCHER = register("hollow_watcher",
            EntityType.Builder.of(HollowWatcher::new, MobCategory.MONSTER)
                    .sized(1.1f, 1.1f)
                    .eyeHeight(0.55f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .notInPeaceful());

    // Beasts and fauna
    public static final EntityType<Deer> DEER = register("deer",
            EntityType.Builder.of(Deer::new, MobCategory.CREATURE)
                    .sized(0.9f, 1.5f)
                    .eyeHeight(1.35f)
                    .clientTrackingRange(10));

    /**
     * Creature-category types count against the passive mob cap, not the monster cap.
     */
    public static final EntityType<Boar> BOAR = register("boar",
            EntityType.Builder.of(Boar::new, MobCategory.CREATURE)
                    .sized(0.9f, 0.9f)
                    .eyeHeight(0.6f)
                    .clientTrackingRange(10));

    /**
     * Passenger seat at 1.3 blocks, just under the 1.5 body height.
     */
    public static final EntityType<Yak> YAK = register("yak",
            EntityType.Builder.of(Yak::new, MobCategory.CREATURE)
                    .sized(1.3f, 1.5f)
                    .eyeHeight(1.3f)
                    .clientTrackingRange(10)
                    .passengerAttachments(new Vec3(0.0, 1.3, 0.0)));

    public static final EntityType<Duck> DUCK = register("duck",
            EntityType.Builder.of(Duck::new, MobCategory.CREATURE)
                    .sized(0.45f, 0.6f)
                    .eyeHeight(0.5f)
                    .clientTrackingRange(10));

    /**
     * No notInPeaceful here, so unlike TYRANNOSAURUS it is kept on Peaceful.
     */
    public static final EntityType<Lion> LION = register("lion",
            EntityType.Builder.of(Lion::new, MobCategory.CREATURE)
                    .sized(1.1f, 1.3f)
                    .eyeHeight(1.1f)
                    .clientTrackingRange(10));

    public static final EntityType<GrizzlyBear> GRIZZLY_BEAR = register("grizzly_bear",
            EntityType.Builder.of(GrizzlyBear::new, MobCategory.CREATURE)
                    .sized(1.3f, 1.4f)
                    .eyeHeight(1.15f)
                    .clientTrackingRange(10));

    /**
     * Two passenger attachment points are given, one per seat. The first sits 0.2 forward of
     * centre and the second 0.55 behind it, both at 3.4 blocks, just above the 3.2-high body.
     */
    public static final EntityType<Mammoth> MAMMOTH = register("mammoth",
            EntityType.Builder.of(Mammoth::new, MobCategory.CREATURE)
                    .sized(2.4f, 3.2f)
                    .eyeHeight(2.8f)
                    .clientTrackingRange(10)
                    .passengerAttachments(new Vec3(0.0, 3.4, 0.2),
                            new Vec3(0.0, 3.4, -0.55)));

    public static final EntityType<Giraffe> GIRAFFE = register("giraffe",
            EntityType.Builder.of(Giraffe::new, MobCategory.CREATURE)
                    .sized(1.3f, 3.8f)
                    .eyeHeight(3.6f)
                    .clientTrackingRange(10));

    /**
     * The seat at 2.2 matches the body height, so the rider sits on its back.
     */
    public static final EntityType<Triceratops> TRICERATOPS = register("triceratops",
            EntityType.Builder.of(Triceratops::new, MobCategory.CREATURE)
                    .sized(2.0f, 2.2f)
                    .eyeHeight(1.6f)
                    .clientTrackingRange(10)
                    .passengerAttachments(new Vec3(0.0, 2.2, 0.0)));

    /**
     * Tracking range 12 chunks, matching its 5-block height, so the body stays visible from far
     * off.
     */
    public static final EntityType<Brachiosaurus> BRACHIOSAURUS = register("brachiosaurus",
            EntityType.Builder.of(Brachiosaurus::new, MobCategory.CREATURE)
                    .sized(2.8f, 5.0f)
                    .eyeHeight(4.6f)
                    .clientTrackingRange(12));

    public static final EntityType<Raptor> RAPTOR = register("raptor",
            EntityType.Builder.of(Raptor::new, MobCategory.CREATURE)
                    .sized(0.8f, 1.4f)
                    .eyeHeight(1.2f)
                    .clientTrackingRange(10)
                    .passengerAttachments(new Vec3(0.0, 1.15, 0.0)));

    /**
     * Creature category but notInPeaceful. It counts against the passive cap yet is still kept off
     * Peaceful.
     */
    public static final EntityType<Tyrannosaurus> TYRANNOSAURUS = register("tyrannosaurus",
            EntityType.Builder.of(Tyrannosaurus::new, MobCategory.CREATURE)
                    .sized(2.2f, 4.3f)
                    .eyeHeight(4.0f)
                    .clientTrackingRange(12)
                    .notInPeaceful());

    /**
     * The rider seat is set 0.1 behind centre at 1.55 blocks. The type is a creature, while
     * WILD_GRYPHON below is a separate monster type.
     */
    public static final EntityType<Gryphon> GRYPHON = register("gryphon",
            EntityType.Builder.of(Gryphon::new, MobCategory.CREATURE)
                    .sized(1.5f, 1.7f)
                    .eyeHeight(1.45f)
                    .clientTrackingRange(12)
                    .passengerAttachments(new Vec3(0.0, 1.55, -0.1)));

    /**
     * Tracked from 16 chunks, the same as the bosses.
     */
    public static final EntityType<WildGryphon> WILD_GRYPHON = register("wild_gryphon",
            EntityType.Builder.of(WildGryphon::new, MobCategory.MONSTER)
                    .sized(1.7f, 1.9f)
                    .eyeHeight(1.5f)
                    .clientTrackingRange(16)
                    .notInPeaceful());

    /**
     * Player-sized box (0.6 by 1.95, eye 1.74) in the creature category.
     */
    public static final EntityType<Ranger> RANGER = register("ranger",
            EntityType.Builder.of(Ranger::new, MobCategory.CREATURE)
                    .sized(0.6f, 1.95f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(10));

    // Boss creatures
    public static final EntityType<BoneTyrant> BONE_TYRANT = register("bone_tyrant",
            EntityType.Builder.of(BoneTyrant::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f).eyeHeight(1.74f)
                    .clientTrackingRange(16).notInPeaceful());

    /**
     * Boss types all use a 16-chunk tracking range. The ones that are fireImmune are set per type.
     */
    public static final EntityType<FrostColossus> FROST_COLOSSUS = register("frost_colossus",
            EntityType.Builder.of(FrostColossus::new, MobCategory.MONSTER)
                    .sized(2.2f, 4.2f).eyeHeight(3.6f)
                    .clientTrackingRange(16).notInPeaceful());

    public static final EntityType<InfernalWarlord> INFERNAL_WARLORD = register("infernal_warlord",
            EntityType.Builder.of(InfernalWarlord::new, MobCategory.MONSTER)
                    .sized(1.3f, 3.3f).eyeHeight(2.9f).fireImmune()
                    .clientTrackingRange(16).notInPeaceful());

    public static final EntityType<Forgemaster> FORGEMASTER = register("forgemaster",
            EntityType.Builder.of(Forgemaster::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.0f).eyeHeight(1.7f).fireImmune()
                    .clientTrackingRange(16).notInPeaceful());

    public static final EntityType<HexedLord> HEXED_LORD = register("hexed_lord",
            EntityType.Builder.of(HexedLord::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).eyeHeight(1.74f)
                    .clientTrackingRange(16).notInPeaceful());

    public static final EntityType<HollowKing> HOLLOW_KING = register("hollow_king",
            EntityType.Builder.of(HollowKing::new, MobCategory.MONSTER)
                    .sized(1.3f, 3.6f).eyeHeight(3.1f).fireImmune()
                    .clientTrackingRange(16).notInPeaceful());

    // Spell projectiles
    public static final EntityType<MagicProjectile> FROST_BOLT = projectile("frost_bolt");
    /**
     * Each spell projectile comes from the projectile helper, so all five share one constructor
     * and one set of builder settings. They differ only in registry name.
     */
    public static final EntityType<MagicProjectile> VOID_ORB = projectile("void_orb");
    public static final EntityType<MagicProjectile> BONE_SHARD = projectile("bone_shard");
    public static final EntityType<MagicProjectile> NECROTIC_BOLT = projectile("necrotic_bolt");
    public static final EntityType<MagicProjectile> SANGUINE_BOLT = projectile("sanguine_bolt");

    /**
     * Same builder settings as the projectile helper but typed for BombProjectile. noLootTable
     * skips any loot table, and updateInterval 10 sends position updates to clients every 10
     * ticks.
     */
    public static final EntityType<BombProjectile> BLAST_BOMB = register("blast_bomb",
            EntityType.Builder.<BombProjectile>of(
                            BombProjectile::new, MobCategory.MISC)
                    .noLootTable().sized(0.3f, 0.3f).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<BombProjectile> FROST_BOMB = register("frost_bomb",
            EntityType.Builder.<BombProjectile>of(
                            BombProjectile::new, MobCategory.MISC)
                    .noLootTable().sized(0.3f, 0.3f).clientTrackingRange(4).updateInterval(10));
    /**
     * Same constructor and builder settings as BLAST_BOMB; only the registry name differs.
     */
    public static final EntityType<BombProjectile> MINING_CHARGE = register("mining_charge",
            EntityType.Builder.<BombProjectile>of(
                            BombProjectile::new, MobCategory.MISC)
                    .noLootTable().sized(0.3f, 0.3f).clientTrackingRange(4).updateInterval(10));
    /**
     * Slightly smaller hitbox (0.25) than the other three bomb types.
     */
    public static final EntityType<BombProjectile> LUMITE_FLARE = register("lumite_flare",
            EntityType.Builder.<BombProjectile>of(
                            BombProjectile::new, MobCategory.MISC)
                    .noLootTable().sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10));

    /** Thrown special weapons. */
    public static final EntityType<ThrownWeapon> THROWN_WEAPON = register("thrown_weapon",
            EntityType.Builder.<ThrownWeapon>of(
                            ThrownWeapon::new, MobCategory.MISC)
                    .noLootTable().sized(0.4f, 0.4f).eyeHeight(0.13f)
                    .clientTrackingRange(4).updateInterval(20));

    /**
     * Shared registration path for every field. The same key is passed both to builder.build and
     * to Registry.register, so the built type and its registry entry carry the same id. The call
     * runs at class initialization, so the class must load while the entity type registry still
     * accepts new entries.
     */
    private static <T extends Entity> EntityType<T> register(String name,
            EntityType.Builder<T> builder) {
        // The id namespace comes from FBSupreme.id; name is only the path part.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FBSupreme.id(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /**
     * Magic projectiles are 0.3-block cubes with no loot table, tracked from 4 chunks and updated
     * every 10 ticks.
     */
    private static EntityType<MagicProjectile> projectile(String name) {
        return register(name, EntityType.Builder.<MagicProjectile>of(MagicProjectile::new, MobCategory.MISC)
                .noLootTable().sized(0.3f, 0.3f).clientTrackingRange(4).updateInterval(10));
    }

    /**
     * Used only for Mob types, so projectiles and thrown weapons get no attributes or eggs. The
     * type must already be registered, which the static fields guarantee before init runs, because
     * the egg name is read back from the registry.
     */
    private static <T extends Mob> void mob(EntityType<T> type,
                                            AttributeSupplier.Builder attrs) {
        // Default attributes must be registered before any instance of the type is created.
        FabricDefaultAttributeRegistry.register(type, attrs);
        // Only the path is used, so the egg name drops the namespace: "ghoul" becomes
        // "ghoul_spawn_egg".
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
        // Eggs are appended in call order, so SPAWN_EGGS lists them in the order of the mob calls
        // in init.
        SPAWN_EGGS.add(ModItems.item(path + "_spawn_egg", SpawnEggItem::new,
                new Item.Properties().spawnEgg(type)));
    }

    /**
     * Calling init triggers class initialization first, so every type field exists before these
     * steps. The 35 mob calls each add one egg, and the chick egg makes 36 in SPAWN_EGGS.
     * Placements and hatching are registered after the eggs.
     */
    public static void init() {
        mob(GHOUL, Ghoul.createAttributes());
        mob(WRAITH, Wraith.createAttributes());
        mob(BOG_LURKER, BogLurker.createAttributes());
        mob(FROST_REVENANT, FrostRevenant.createAttributes());
        mob(CAVE_CRAWLER, CaveCrawler.createAttributes());
        mob(SCARAB, Scarab.createAttributes());
        mob(NECROMANCER, Necromancer.createAttributes());
        mob(HEXED_KNIGHT, HexedKnight.createAttributes());
        mob(WARG, Warg.createAttributes());
        mob(CINDER_IMP, CinderImp.createAttributes());
        mob(MAGMA_BRUTE, MagmaBrute.createAttributes());
        mob(VOID_STALKER, VoidStalker.createAttributes());
        mob(NIGHT_STALKER, NightStalker.createAttributes());
        mob(HOLLOW_WATCHER, HollowWatcher.createAttributes());
        mob(DEER, Deer.createAttributes());
        mob(BOAR, Boar.createAttributes());
        mob(YAK, Yak.createAttributes());
        mob(DUCK, Duck.createAttributes());
        mob(LION, Lion.createAttributes());
        mob(GRIZZLY_BEAR, GrizzlyBear.createAttributes());
        mob(MAMMOTH, Mammoth.createAttributes());
        mob(GIRAFFE, Giraffe.createAttributes());
        mob(TRICERATOPS, Triceratops.createAttributes());
        mob(BRACHIOSAURUS, Brachiosaurus.createAttributes());
        mob(RAPTOR, Raptor.createAttributes());
        mob(TYRANNOSAURUS, Tyrannosaurus.createAttributes());
        mob(RANGER, Ranger.createAttributes());
        mob(BONE_TYRANT, BoneTyrant.createAttributes());
        mob(FROST_COLOSSUS, FrostColossus.createAttributes());
        mob(INFERNAL_WARLORD, InfernalWarlord.createAttributes());
        mob(HOLLOW_KING, HollowKing.createAttributes());
        mob(HEXED_LORD, HexedLord.createAttributes());
        mob(FORGEMASTER, Forgemaster.createAttributes());
        mob(GRYPHON, Gryphon.createAttributes());
        mob(WILD_GRYPHON, WildGryphon.createAttributes());

        // The chick egg: a Gryphon born as a baby.
        CompoundTag chickNbt = new CompoundTag();
        // A negative Age marks an ageable mob as a baby, which grows up as the value counts toward
        // zero. BABY_START_AGE is the value a newly bred baby starts with.
        chickNbt.putInt("Age", AgeableMob.BABY_START_AGE);
        // The egg still spawns GRYPHON, but its ENTITY_DATA component carries the Age tag, so the
        // spawned gryphon is applied that data and starts as a baby.
        SPAWN_EGGS.add(ModItems.item("gryphon_chick_spawn_egg", SpawnEggItem::new,
                new Item.Properties().spawnEgg(GRYPHON)
                        .component(DataComponents.ENTITY_DATA,
                                TypedEntityData.of(GRYPHON, chickNbt))));

        // Spawn predicates are registered after all types exist, since each call refers to a type
        // field.
        registerSpawnPlacements();
        // The type is given through a supplier lambda, so Hatching reads the field when it calls
        // the supplier rather than at this point.
        Hatching.register(ModItems.RAPTOR_EGG, new Hatching.Egg(() -> RAPTOR, 0, false));
        Hatching.register(ModItems.GRYPHON_EGG, new Hatching.Egg(() -> GRYPHON, 5, true, true));
    }

    /**
     * Every type uses ON_GROUND placement except BOG_LURKER, which uses IN_WATER. All share the
     * MOTION_BLOCKING_NO_LEAVES heightmap. Each predicate receives type, level, reason, position
     * and random, in that order.
     */
    private static void registerSpawnPlacements() {
        SpawnPlacementType ground = SpawnPlacementTypes.ON_GROUND;
        Heightmap.Types heightmap = Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
        SpawnPlacements.register(GHOUL, ground, heightmap, Monster::checkMonsterSpawnRules);
        // Spawns must pass the vanilla monster rules. A natural spawn also needs a world threat of
        // at least 2, while a spawner skips only the threat test. At threat 1 a natural wraith is
        // refused, but a spawner wraith can still appear.
        SpawnPlacements.register(WRAITH, ground, heightmap, (t, l, r, p,
                rnd) -> Monster.checkMonsterSpawnRules(t, l, r, p, rnd)
                && (EntitySpawnReason.isSpawner(r) || threat(l) >= 2));
        // Delegates to checkLurkerSpawn, which handles water, depth and darkness itself.
        SpawnPlacements.register(BOG_LURKER, SpawnPlacementTypes.IN_WATER, heightmap,
                ModEntities::checkLurkerSpawn);
        SpawnPlacements.register(FROST_REVENANT, ground, heightmap, Monster::checkMonsterSpawnRules);
        // Outside spawners, the position must be below Y 0. A natural spawn at Y -1 passes, while
        // one at Y 0 fails.
        SpawnPlacements.register(CAVE_CRAWLER, ground, heightmap, (t, l, r, p,
                rnd) -> Monster.checkMonsterSpawnRules(t, l, r, p, rnd)
                && (EntitySpawnReason.isSpawner(r) || p.getY() < 0));
        SpawnPlacements.register(SCARAB, ground, heightmap, Monster::checkMonsterSpawnRules);
        // Needs a world threat of at least 1 for natural spawns, one step below WRAITH.
        SpawnPlacements.register(NECROMANCER, ground, heightmap, (t, l, r, p,
                rnd) -> Monster.checkMonsterSpawnRules(t, l, r, p, rnd)
                && (EntitySpawnReason.isSpawner(r) || threat(l) >= 1));
        SpawnPlacements.register(HEXED_KNIGHT, ground, heightmap, Monster::checkMonsterSpawnRules);
        // The difficulty test comes first and short-circuits. After it, the vanilla surface
        // monster rules apply.
        SpawnPlacements.register(WARG, ground, heightmap, (t, l, r, p,
                rnd) -> l.getDifficulty() != Difficulty.PEACEFUL
                && Monster.checkSurfaceMonstersSpawnRules(t, l, r, p, rnd));
        // The any-light monster rules skip the darkness test, so these types can spawn in lit
        // places where ordinary monsters cannot.
        SpawnPlacements.register(CINDER_IMP, ground, heightmap, Monster::checkAnyLightMonsterSpawnRules);
        SpawnPlacements.register(MAGMA_BRUTE, ground, heightmap, Monster::checkAnyLightMonsterSpawnRules);
        SpawnPlacements.register(VOID_STALKER, ground, heightmap, Monster::checkAnyLightMonsterSpawnRules);
        SpawnPlacements.register(NIGHT_STALKER, ground, heightmap, Monster::checkMonsterSpawnRules);
        SpawnPlacements.register(HOLLOW_WATCHER, ground, heightmap, Monster::checkAnyLightMonsterSpawnRules);

        // Vanilla animal rules decide floor block and light for the plain fauna types.
        SpawnPlacements.register(DEER, ground, heightmap, Animal::checkAnimalSpawnRules);
        SpawnPlacements.register(BOAR, ground, heightmap, Animal::checkAnimalSpawnRules);
        SpawnPlacements.register(DUCK, ground, heightmap, Animal::checkAnimalSpawnRules);
        // Uses no vanilla animal check and no spawner bypass, so even spawner placement must meet
        // the floor and light test.
        SpawnPlacements.register(YAK, ground, heightmap, (t, l, r, p, rnd) -> {
            // Grass-like or snowy ground in daylight.
            BlockState below = l.getBlockState(p.below());
            // Accepts the vanilla animal-spawnable floors plus snow block, snow layer and the snow
            // tag.
            boolean surface = below.is(BlockTags.ANIMALS_SPAWNABLE_ON)
                    || below.is(Blocks.SNOW_BLOCK)
                    || below.is(Blocks.SNOW)
                    || below.is(BlockTags.SNOW);
            // Raw brightness with darkening 0 is the higher of sky light and block light. The
            // value must be at least 9 to pass.
            return surface && l.getRawBrightness(p, 0) > 8;
        });
        SpawnPlacements.register(LION, ground, heightmap, Animal::checkAnimalSpawnRules);
        SpawnPlacements.register(GRIZZLY_BEAR, ground, heightmap, Animal::checkAnimalSpawnRules);
        SpawnPlacements.register(GIRAFFE, ground, heightmap, Animal::checkAnimalSpawnRules);
        // A spawner placement passes with no other test, including difficulty. Any other reason
        // needs openGround. The same pattern is used for TRICERATOPS, BRACHIOSAURUS, TYRANNOSAURUS
        // and RANGER.
        SpawnPlacements.register(MAMMOTH, ground, heightmap, (t, l, r, p,
                rnd) -> EntitySpawnReason.isSpawner(r) || openGround(l, p));
        SpawnPlacements.register(TRICERATOPS, ground, heightmap, (t, l, r, p,
                rnd) -> EntitySpawnReason.isSpawner(r) || openGround(l, p));
        SpawnPlacements.register(BRACHIOSAURUS, ground, heightmap, (t, l, r, p,
                rnd) -> EntitySpawnReason.isSpawner(r) || openGround(l, p));
        // The difficulty test wraps the spawner bypass, so on Peaceful even a spawner cannot place
        // a raptor.
        SpawnPlacements.register(RAPTOR, ground, heightmap, (t, l, r, p,
                rnd) -> l.getDifficulty() != Difficulty.PEACEFUL
                && (EntitySpawnReason.isSpawner(r)
                || openGround(l, p)));
        SpawnPlacements.register(TYRANNOSAURUS, ground, heightmap, (t, l, r, p,
                rnd) -> EntitySpawnReason.isSpawner(r) || openGround(l, p));
        SpawnPlacements.register(RANGER, ground, heightmap, (t, l, r, p,
                rnd) -> EntitySpawnReason.isSpawner(r) || openGround(l, p));
    }

    /** Open surface ground: a natural floor block, bright enough and under open sky. */
    private static boolean openGround(LevelAccessor level,
                                      BlockPos pos) {
        // The floor is the block under the spawn position.
        BlockState below = level.getBlockState(pos.below());
        // Wider floor set than the yak's, adding dirt, sand and terracotta tags. Snow layers are
        // matched only through the snow tag.
        boolean surface = below.is(BlockTags.ANIMALS_SPAWNABLE_ON)
                || below.is(BlockTags.DIRT)
                || below.is(BlockTags.SAND)
                || below.is(BlockTags.TERRACOTTA)
                || below.is(Blocks.SNOW_BLOCK)
                || below.is(BlockTags.SNOW);
        // All three tests must hold. Brightness of at least 9 and a clear view of the sky rule out
        // caves and spots under a roof or overhang.
        return surface && level.getRawBrightness(pos, 0) > 8 && level.canSeeSky(pos);
    }

    /**
     * The accessor is resolved to its ServerLevel so WorldThreat can read the level's threat
     * value, which the WRAITH and NECROMANCER predicates compare against.
     */
    private static int threat(ServerLevelAccessor level) {
        return WorldThreat.level(level.getLevel());
    }

    /** Bog lurkers spawn in dark water no deeper than six blocks below sea level. */
    private static boolean checkLurkerSpawn(EntityType<BogLurker> type, ServerLevelAccessor level,
                                            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Checked before the spawner bypass, so Peaceful stops spawner lurkers too.
        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return false;
        }
        // Spawner placements skip the water, depth and darkness tests below.
        if (EntitySpawnReason.isSpawner(reason)) {
            return true;
        }
        // The fluid must be water, and Y may be at most six below sea level. With sea level 63, Y
        // 57 passes and Y 56 fails. The last test applies the vanilla monster darkness rule, which
        // draws on the given random.
        return level.getFluidState(pos).is(FluidTags.WATER) && pos.getY() >= level.getSeaLevel() - 6
                && Monster.isDarkEnoughToSpawn(level, pos, random);
    }

    /** Mostly-undead mix for blight guardians. */
    public static EntityType<? extends Mob> blightGuardian(RandomSource random) {
        // Roll 0 to 9. Values 0 to 5 give a ghoul (60%), 6 and 7 a wraith (20%), and 8 and 9 a
        // vanilla zombie (20%).
        int roll = random.nextInt(10);
        return roll < 6 ? GHOUL : roll < 8 ? WRAITH : EntityTypes.ZOMBIE;
    }

    /** The Blood Moon's mix of monsters. */
    public static EntityType<? extends Mob> bloodMoonSpawn(RandomSource random) {
        // Roll 0 to 99 read as cumulative bands. The odds are ghoul 35%, zombie 15%, skeleton 15%,
        // warg 10%, spider 10%, wraith 10% and necromancer 5%. A roll of 70 falls past 65 but
        // below 75, so it gives a warg.
        int roll = random.nextInt(100);
        if (roll < 35) return GHOUL;
        if (roll < 50) return EntityTypes.ZOMBIE;
        if (roll < 65) return EntityTypes.SKELETON;
        if (roll < 75) return WARG;
        if (roll < 85) return EntityTypes.SPIDER;
        if (roll < 95) return WRAITH;
        return NECROMANCER;
    }

    /**
     * A shade: a wraith that appears about 6 blocks behind the player and targets them.
     */
    public static void spawnShade(ServerLevel level,
                                  ServerPlayer player) {
        // Adding pi to the player's yaw in radians turns the direction around. The random term
        // jitters it by up to half a radian either way.
        RandomSource random = level.getRandom();
        float angle = player.getYRot() * Mth.DEG_TO_RAD + (float) Math.PI
                + (random.nextFloat() - 0.5f);
        // A yaw's facing vector is (-sin, cos), so these lines step 6 blocks along the turned
        // angle, behind the player. With yaw 0 (facing +Z) and no jitter, angle is pi, x is
        // unchanged and z ends 6 blocks lower.
        double x = player.getX() - Mth.sin(angle) * 6.0;
        double z = player.getZ() + Mth.cos(angle) * 6.0;
        // create can return null, in which case no shade is spawned and the method does nothing.
        Mob shade = WRAITH.create(level,
                EntitySpawnReason.EVENT);
        if (shade != null) {
            // Placed one block above the player's feet with a random yaw and level pitch. No
            // ground or collision check is done here.
            shade.snapTo(x, player.getY() + 1.0, z, random.nextFloat() * 360.0f, 0.0f);
            // Spawn setup uses the local difficulty at the player's block, and runs before the
            // target is set and the entity is added. The last argument passes no group data.
            shade.finalizeSpawn(level, level.getCurrentDifficultyAt(player.blockPosition()),
                    EntitySpawnReason.EVENT, null);
            shade.setTarget(player);
            // Added only after position, setup and target are set, so the wraith enters the world
            // already aimed at the player.
            level.addFreshEntity(shade);
        }
    }
}
