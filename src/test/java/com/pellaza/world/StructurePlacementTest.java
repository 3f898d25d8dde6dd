/*
 * Places every procedural structure layout of the mod with the /place structure command on the
 * shared test server, then inspects what lands in the world. The place helper runs the command and
 * takes the newest structure start. It appends each non-player entity inside that start's bounding
 * box to a list owned by the caller. Each test then scans blocks and block entities over the box.
 * In a finally block it discards the listed entities and puts back any player it moved.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellaza.FBSupreme;
import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.mechanic.Sanctuary;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.ProceduralPiece;
import com.pellaza.world.structure.ProceduralStructure;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 1: {@code /place structure fbsupreme:<id>} builds each structure with its contents. */
class StructurePlacementTest {
    /**
     * Every test places into and reads from this one overworld of the shared server, so anything
     * one test leaves here is seen by the next.
     */
    private static final ServerLevel LEVEL = SERVER.overworld();
    /**
     * Search box for entity queries, 3.0E7 blocks out on each horizontal side and from y -100 to
     * 400, so it covers every placement; each caller's predicate narrows it to one bounding box.
     */
    private static final AABB WORLD = new AABB(-3.0E7, -100, -3.0E7, 3.0E7, 400, 3.0E7);

    /** Places a structure through the command and returns its start; its occupants are listed in {@code spawned}. */
    private static StructureStart place(String id, int x, int z, List<Entity> spawned) {
        // The command must report exactly 1, with the id as the failure message; the y argument is
        // always 64.
        assertEquals(1, run("/place structure fbsupreme:" + id + " " + x + " 64 " + z), id);
        List<StructureStart> starts = LEVEL.structureManager().starts();
        // The newest start is taken as the last entry of starts(), so this relies on a placement
        // appending its start at the end of that list.
        StructureStart start = starts.get(starts.size() - 1);
        // Entities are appended, not replaced, so a caller can slice off one placement's share by
        // noting the list size before the call.
        spawned.addAll(LEVEL.getEntitiesOfClass(Entity.class, WORLD, e -> !(e instanceof ServerPlayer) && start.getBoundingBox().isInside(e.blockPosition())));
        return start;
    }

    /**
     * Places each of the 28 layouts once and checks its block count, its containers' loot tables
     * and its dread spawners. It also checks that its occupants exist, stay when a despawn check
     * runs, and include villagers exactly when the structure is a sanctuary.
     */
    @Test
    void everyStructureBuildsWithItsContainersSpawnersAndOccupants() {
        // Sorting through a TreeSet gives each id the same grid slot on every run, whatever order
        // the layout map iterates in.
        List<String> ids = new ArrayList<>(new TreeSet<>(ProceduralStructure.LAYOUTS.keySet()));
        assertEquals(28, ids.size());
        // Exactly these ids must hold one dread spawner; every other layout must hold none.
        Set<String> bosses = Set.of("castle", "castle_ruins", "crypt", "dwarven_hold", "hollow_citadel", "infernal_keep", "frozen_shrine", "arena");
        var structures = SERVER.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        List<Entity> spawned = new ArrayList<>();
        int totalSpawners = 0;
        ServerPlayer p = player();
        Vec3 was = p.position();
        p.snapTo(4500.5, 64, 2900.5); // well away, so a non-persistent occupant would despawn
        try {
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                int before = spawned.size();
                // Lays placements on a grid 7 wide with 96 blocks between points: for i = 9, x =
                // 4800 + 2 * 96 = 4992 and z = 3200 + 1 * 96 = 3296, and the 28 ids fill four
                // rows.
                StructureStart start = place(id, 4800 + i % 7 * 96, 3200 + i / 7 * 96, spawned);
                // The structure behind the start must be the very registry entry named
                // fbsupreme:<id>, not merely an equal one.
                assertSame(structures.getValue(FBSupreme.id(id)), start.getStructure(), id);
                BoundingBox box = start.getBoundingBox();
                int blocks = 0, containers = 0, spawners = 0, dread = 0;
                for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                    // A position counts only if the level's block map has an entry for it and that
                    // block is not air.
                    if (LEVEL.blocks.containsKey(Level.key(pos)) && !LEVEL.getBlockState(pos).isAir()) blocks++;
                    BlockEntity be = LEVEL.getBlockEntity(pos);
                    // Both container kinds carry a loot table; any other block entity, or none,
                    // yields null.
                    ResourceKey<LootTable> loot = be instanceof RandomizableContainerBlockEntity c ? c.getLootTable()
                            : be instanceof BrushableBlockEntity b ? b.getLootTable() : null;
                    if (be instanceof RandomizableContainerBlockEntity || be instanceof BrushableBlockEntity) {
                        containers++;
                        assertNotNull(loot, id + " container without loot at " + pos);
                        // The table must live under fbsupreme:chests/ and be registered in
                        // LootTable.TABLES, so a misspelt table name in a layout fails here.
                        assertTrue(loot.identifier().toString().startsWith("fbsupreme:chests/") && LootTable.TABLES.containsKey(loot),
                                id + " names a missing table " + loot.identifier());
                    }
                    if (be instanceof SpawnerBlockEntity) spawners++;
                    if (be instanceof DreadSpawnerBlockEntity) dread++;
                }
                // The slice from the size noted before this placement is exactly what this
                // placement's place call appended.
                List<Entity> occupants = spawned.subList(before, spawned.size());
                long villagers = occupants.stream().filter(e -> e instanceof Villager).count();
                assertTrue(blocks > 100, id + " placed " + blocks + " blocks");
                assertTrue(containers > 0, id + " has no container");
                totalSpawners += spawners;
                assertEquals(bosses.contains(id) ? 1 : 0, dread, id + " dread spawners");
                assertFalse(occupants.isEmpty(), id + " has no occupants");
                boolean sanctuary = structures.wrapAsHolder(start.getStructure()).is(Sanctuary.SANCTUARIES);
                // Villagers must appear exactly when the structure's holder is in the sanctuary
                // tag: a sanctuary without one fails, and so does any other structure with one.
                assertEquals(sanctuary, villagers > 0, id + " villagers " + villagers);
                for (Entity e : occupants) {
                    ((Mob) e).checkDespawn(LEVEL);
                    assertFalse(e.isRemoved(), id + ": " + e.getType() + " is not persistent");
                    if (e instanceof Villager v) assertNotNull(v.getProfession(), id + " villager without profession");
                }
            }
            // Summed over all structures, so a single structure may have none as long as the total
            // reaches 28.
            assertTrue(totalSpawners >= 28, "spawners placed: " + totalSpawners);
        } finally {
            // Runs even when an assertion fails, so no occupant or moved player outlives the test.
            spawned.forEach(Entity::discard);
            p.snapTo(was.x, was.y, was.z);
        }
    }

    /**
     * Checks that a crypt's random clutter never replaces the fixed chest, spawner or lantern of
     * any of its four chambers. It also checks that clutter never changes which block entities a
     * placement holds.
     */
    @Test
    void noClutterTakesAChestSpawnerOrPedestalAndEachCryptChamberKeepsItsOwn() {
        List<Entity> spawned = new ArrayList<>();
        // Buried its height below the ground's top block.
        int originY = Level.GROUND_Y - 1 - ProceduralStructure.LAYOUTS.get("crypt").size().getY();
        try {
            // Eight crypts, each with its own clutter rolls: some land on a chest corner or a spawner centre.
            for (int i = 0; i < 8; i++) {
                // Crypts go 64 blocks apart along x, so each placement rolls its own clutter.
                BoundingBox box = place("crypt", 5600 + i * 64, 2600, spawned).getBoundingBox();
                // Chamber corners as {x, z} offsets from the box's minimum corner.
                for (int[] c : new int[][]{{16, 0}, {16, 32}, {0, 16}, {32, 16}}) {
                    // The chest sits one block in from each chamber corner, one layer above the
                    // buried origin: for {16, 32} it is at (minX + 17, originY + 1, minZ + 33).
                    BlockPos inside = new BlockPos(box.minX() + c[0] + 1, originY + 1, box.minZ() + c[1] + 1);
                    String chamber = "crypt " + i + ", chamber at " + c[0] + " " + c[1];
                    assertInstanceOf(RandomizableContainerBlockEntity.class, LEVEL.getBlockEntity(inside), chamber + ": chest");
                    int spawners = 0, lanterns = 0;
                    // betweenClosed is inclusive, so this scans a 7 by 5 by 7 volume from the
                    // chest, which must still hold exactly one spawner and one soul lantern.
                    for (BlockPos pos : BlockPos.betweenClosed(inside, inside.offset(6, 4, 6))) {
                        if (LEVEL.getBlockEntity(pos) instanceof SpawnerBlockEntity) spawners++;
                        if (LEVEL.getBlockState(pos).is(Blocks.SOUL_LANTERN)) lanterns++;
                    }
                    assertEquals(1, spawners, chamber + ": spawners");
                    assertEquals(1, lanterns, chamber + ": lanterns");
                }
            }
            // Snow and bones are scattered anew in each placement; the block entities stay the same.
            for (String id : List.of("frozen_shrine", "desert_tomb", "standing_stones")) {
                Set<String> kept = new TreeSet<>();
                for (int i = 0; i < 24; i++) {
                    // Each id gets its own row from its name length: frozen_shrine (13) lands at z
                    // = 2800 + 13 * 64 = 3632, desert_tomb (11) at 3504 and standing_stones (15)
                    // at 3760. Within a row the 24 placements step 64 along x.
                    BoundingBox box = place(id, 5600 + i * 64, 2800 + id.length() * 64, spawned).getBoundingBox();
                    List<String> types = new ArrayList<>();
                    for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()))
                        if (LEVEL.getBlockEntity(pos) != null)
                            types.add(LEVEL.getBlockState(pos).getBlock() + " at " + pos.offset(-box.minX(), -box.minY(), -box.minZ()));
                    // The scan visits positions in the same order each time, so matching
                    // placements give equal strings and collapse to one set entry.
                    kept.add(types.toString());
                }
                assertEquals(1, kept.size(), id + " block entities differ between placements: " + kept);
            }
        } finally {
            spawned.forEach(Entity::discard);
        }
    }

    /**
     * Places a frozen shrine and moves the player next to its dread spawner. It checks that the
     * boss and extra revenants appear and that the spawner turns spent. It then checks that
     * opening the chest fills it once from its own table.
     */
    @Test
    void frozenShrineWakesItsSpawnersAndItsChestHoldsItsLoot() throws Exception {
        ServerPlayer p = player();
        Vec3 was = p.position();
        float health = p.getHealth();
        List<Entity> spawned = new ArrayList<>();
        StructureStart start = place("frozen_shrine", 5000, 1600, spawned);
        BoundingBox box = start.getBoundingBox();
        BlockPos dread = null, chest = null;
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            BlockEntity be = LEVEL.getBlockEntity(pos);
            // betweenClosed hands out one reused mutable position, so it is copied before being
            // kept; with several matches the last one in scan order wins.
            if (be instanceof DreadSpawnerBlockEntity) dread = pos.immutable();
            if (be instanceof RandomizableContainerBlockEntity) chest = pos.immutable();
        }
        assertNotNull(dread);
        assertNotNull(chest);
        long revenants = spawned.stream().filter(e -> e.getType() == ModEntities.FROST_REVENANT).count();
        // At least two revenant guards must come with the placement itself, before any spawner
        // fires.
        assertTrue(revenants >= 2, "guards placed: " + revenants);
        // Keeps woken mobs from killing the player; the finally block resets this and the saved
        // health.
        p.getAbilities().invulnerable = true;
        try {
            // Puts the player one block up and two blocks along z from the spawner's centre, then
            // gives the spawners 25 ticks to react.
            p.snapTo(dread.getX() + 0.5, dread.getY() + 1, dread.getZ() + 2.5);
            tick(25);
            // A copy for the lambda below, since dread is reassigned in the loop and so is not
            // effectively final.
            BlockPos at = dread;
            // Gathers every non-player entity within 40 blocks of the spawner (squared distance
            // below 1600).
            List<Entity> now = LEVEL.getEntitiesOfClass(Entity.class, WORLD, e -> !(e instanceof ServerPlayer) && e.distanceToSqr(Vec3.atCenterOf(at)) < 40 * 40);
            // Added to spawned so the finally block discards the new mobs as well.
            spawned.addAll(now);
            assertTrue(now.stream().anyMatch(e -> e.getType() == ModEntities.FROST_COLOSSUS), "the dread spawner woke its boss");
            // More revenants than the placement brought means the ordinary spawners produced some.
            assertTrue(now.stream().filter(e -> e.getType() == ModEntities.FROST_REVENANT).count() > revenants, "the spawners spawn revenants");
            assertSame(ModBlocks.SPENT_DREAD_SPAWNER, LEVEL.getBlockState(dread).getBlock());

            var container = (RandomizableContainerBlockEntity) LEVEL.getBlockEntity(chest);
            // The table path is read before the chest is opened, because opening rolls the table
            // and clears it, as the last assertion checks.
            String table = container.getLootTable().identifier().getPath();
            // An empty main hand used on the chest's top face opens it, which rolls the table into
            // its slots.
            p.gameMode.useItemOn(p, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(chest), Direction.UP, chest, false));
            String json;
            try (var in = getClass().getClassLoader().getResourceAsStream("data/fbsupreme/loot_table/" + table + ".json")) {
                json = new String(Objects.requireNonNull(in, table).readAllBytes(), StandardCharsets.UTF_8);
            }
            int items = 0;
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack stack = container.getItem(i);
                if (stack.isEmpty()) continue;
                items++;
                String item = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                // A plain text check: each item id, in quotes, must appear somewhere in the
                // table's JSON.
                assertTrue(json.contains("\"" + item + "\""), item + " is not in " + table);
            }
            assertTrue(items > 0, "the opened chest is empty");
            assertNull(container.getLootTable(), "the table is rolled once");
        } finally {
            p.getAbilities().invulnerable = false;
            p.setHealth(health);
            spawned.forEach(Entity::discard);
            p.snapTo(was.x, was.y, was.z);
        }
    }

    /**
     * Checks how far each structure sits below ground and the height of the shrine path. It checks
     * that a piece rebuilt from its saved tag matches the placed castle. It also checks that the
     * structure codec rejects an unknown layout.
     */
    @Test
    void generationPointsTheShrinePathAndRebuildFromTheSavedTag() {
        List<Entity> spawned = new ArrayList<>();
        try {
            // The lowest y of standing_stones serves as the ground reference for the other
            // placements along z = 2400.
            int ground = place("standing_stones", 4800, 2400, spawned).getBoundingBox().minY();
            assertEquals(ground - 5, place("desert_tomb", 4900, 2400, spawned).getBoundingBox().minY(), "desert tomb sinks 5");
            assertEquals(ground - 4, place("ghost_ship", 5000, 2400, spawned).getBoundingBox().minY(), "ghost ship sinks 4");
            for (String buried : List.of("crypt", "dwarven_hold")) {
                // These must sit their full layout height below the reference; the x offset keeps
                // them apart, 5100 + 5 * 10 = 5150 for crypt and 5220 for dwarven_hold.
                int height = ProceduralStructure.LAYOUTS.get(buried).size().getY();
                assertEquals(ground - height, place(buried, 5100 + buried.length() * 10, 2400, spawned).getBoundingBox().minY(),
                        buried + " is buried its height below the surface");
            }

            // The shrine's path is one layer, at its floor level, so the walking level stays open.
            BoundingBox shrine = place("frozen_shrine", 5300, 2400, spawned).getBoundingBox();
            // Scans one column, 12 blocks in along x and 1 along z, over the shrine's full height;
            // exactly one polished diorite block must be found there.
            int diorite = 0;
            for (int y = shrine.minY(); y <= shrine.maxY(); y++)
                if (LEVEL.getBlockState(new BlockPos(shrine.minX() + 12, y, shrine.minZ() + 1)).is(Blocks.POLISHED_DIORITE)) diorite++;
            assertEquals(1, diorite, "the path is one layer");

            // A piece rebuilt from its saved tag alone, in one pass, replays the chunk-by-chunk build
            // exactly and places each occupant once, as the chunks did.
            StructureStart castle = place("castle", 5400, 2400, spawned);
            BoundingBox box = castle.getBoundingBox();
            // Shifting right by 4 turns a block coordinate into a chunk coordinate: minX 5400 is
            // in chunk 337 and maxX 5410 in chunk 338. The castle must cross chunks on both axes
            // so that its original build really went chunk by chunk.
            assertTrue(box.maxX() >> 4 > box.minX() >> 4 && box.maxZ() >> 4 > box.minZ() >> 4, "castle spans chunks");
            // Snapshot of every state in the box, in betweenClosed order, to compare against after
            // the rebuild.
            List<BlockState> built = new ArrayList<>();
            for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()))
                built.add(LEVEL.getBlockState(pos));
            // Mobs in the box before the rebuild; the rebuild must add exactly as many again.
            int occupants = LEVEL.getEntitiesOfClass(Mob.class, WORLD, e -> box.isInside(e.blockPosition())).size();
            // Only the first piece is written to a tag and read back, with a null context passed
            // to createTag.
            ProceduralPiece again = new ProceduralPiece(castle.getPieces().get(0).createTag(null));
            assertEquals(castle.getPieces().get(0).getBoundingBox().toString(), again.getBoundingBox().toString());
            // A single postProcess call whose area is the whole bounding box builds the piece in
            // one pass; the chunk position is the one holding the box's minimum corner.
            again.postProcess(LEVEL, LEVEL.structureManager(), LEVEL.getChunkSource().getGenerator(), LEVEL.getRandom(),
                    box, new ChunkPos(box.minX() >> 4, box.minZ() >> 4), BlockPos.ZERO);
            // Collects the rebuilt occupants, together with the originals, so the finally block
            // discards them.
            spawned.addAll(LEVEL.getEntitiesOfClass(Entity.class, WORLD, e -> !(e instanceof ServerPlayer) && box.isInside(e.blockPosition())));
            int i = 0;
            for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()))
                assertSame(built.get(i++), LEVEL.getBlockState(pos), "rebuild differs at " + pos);
            // Each occupant is placed once more, so 6 mobs before the rebuild must become 12.
            assertEquals(2 * occupants, LEVEL.getEntitiesOfClass(Mob.class, WORLD, e -> box.isInside(e.blockPosition())).size());

            JsonObject json;
            try (var in = getClass().getClassLoader().getResourceAsStream("data/fbsupreme/worldgen/structure/castle.json")) {
                json = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // The shipped castle definition decodes; the same JSON naming an unknown layout must
            // throw.
            assertNotNull(ProceduralStructure.CODEC.codec().decodeJson(json));
            json.addProperty("layout", "no_such_layout");
            assertThrows(RuntimeException.class, () -> ProceduralStructure.CODEC.codec().decodeJson(json));
        } finally {
            spawned.forEach(Entity::discard);
        }
    }
}
