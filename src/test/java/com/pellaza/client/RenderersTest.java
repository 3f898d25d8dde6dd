/*
 * Checks the mod's client renderers through the test client. Every entity type in the fbsupreme
 * namespace must have a renderer that draws a fresh, unspawned instance without throwing, and some
 * types must get a renderer of a given class. Data-driven mob models must show or hide parts by
 * entity flags, and item-holding blocks and thrown weapons must draw their item. MC.renderEntity
 * and MC.renderBlockEntity return the render state, while MC.collector holds what was submitted.
 * Each test reads the collector right after a render, so a check made after a later render would
 * see that render's output instead.
 */
package com.pellaza.client;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.block.entity.ItemHolderBlockEntity;
import com.pellaza.client.model.DataModel;
import com.pellaza.client.model.DataRenderState;
import com.pellaza.client.render.DataMobRenderer;
import com.pellaza.client.render.HumanoidRenderers;
import com.pellaza.client.render.ItemHolderRenderer;
import com.pellaza.client.render.ThrownWeaponRenderer;
import com.pellaza.entity.projectile.ThrownWeapon;
import com.pellaza.registry.ModBlockEntities;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;
import com.pellaza.registry.RedwoodBoats;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 13: every entity type of the mod has a renderer; data mobs are posed by their model files and flags; item holders and thrown weapons draw their item. */
class RenderersTest {
    static {
        // Fails class loading early if the shared test server, which also boots the client, is
        // missing.
        assertNotNull(SERVER, "the test server boots the client");
    }

    private static final Minecraft MC = Minecraft.getInstance();
    private static final ServerLevel OW = SERVER.overworld();

    /** Renders the mob and returns its posed model. */
    private static DataModel posed(Mob mob) {
        MC.renderEntity(mob, 0.5f);
        // Assumes the mob's model is the first submission of this render and is a DataModel;
        // anything else submitted first would break the cast.
        return (DataModel) MC.collector.submitted.get(0).model();
    }

    @Test
    void everyEntityTypeHasARendererOfItsKindThatRendersIt() {
        List<Identifier> ids = BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("fbsupreme")).toList();
        // Pins the number of mod entity types, so adding or removing one means updating this
        // count.
        assertEquals(47, ids.size());
        for (Identifier id : ids) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
            assertNotNull(MC.getEntityRenderer(type), id + " has a renderer");
            // The entity is created and positioned but never added to the level; rendering must
            // work on it as it is.
            Entity entity = type.create(OW, EntitySpawnReason.COMMAND);
            entity.snapTo(6000.5, 64, 360.5);
            // The type id is the failure message, so a failing renderer names its entity.
            assertDoesNotThrow(() -> MC.renderEntity(entity, 0.5f), id.toString());
        }
        assertInstanceOf(DataMobRenderer.class, MC.getEntityRenderer(ModEntities.HOLLOW_KING));
        assertInstanceOf(HumanoidRenderers.Zombie.class, MC.getEntityRenderer(ModEntities.GHOUL));
        assertInstanceOf(HumanoidRenderers.Skeleton.class, MC.getEntityRenderer(ModEntities.BONE_TYRANT));
        assertInstanceOf(BoatRenderer.class, MC.getEntityRenderer(RedwoodBoats.CHEST_BOAT));
        assertInstanceOf(ThrownItemRenderer.class, MC.getEntityRenderer(ModEntities.VOID_ORB));
        assertInstanceOf(ThrownWeaponRenderer.class, MC.getEntityRenderer(ModEntities.THROWN_WEAPON));
    }

    @Test
    void dataMobsArePosedByTheirFlags() {
        AgeableMob deer = (AgeableMob) ModEntities.DEER.create(OW, EntitySpawnReason.COMMAND);
        ModelPart antlers = posed(deer).root().getChild("neck").getChild("head").getChild("antlers");
        assertTrue(antlers.visible);
        deer.setBaby(true);
        // A fresh render re-poses the model, so the reread antlers part reflects the baby flag.
        assertFalse(posed(deer).root().getChild("neck").getChild("head").getChild("antlers").visible, "hide_if baby");

        Mob raptor = ModEntities.RAPTOR.create(OW, EntitySpawnReason.COMMAND);
        assertFalse(posed(raptor).root().getChild("saddle").visible, "show_if saddled");
        raptor.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        // The returned DataRenderState shows that the state extraction read the saddle slot, apart
        // from the model's visibility.
        DataRenderState state = MC.renderEntity(raptor, 0.5f);
        assertTrue(state.saddled);
        assertTrue(((DataModel) MC.collector.submitted.get(0).model()).root().getChild("saddle").visible);
    }

    @Test
    void itemHoldersShowTheirItem() {
        // Both blocks are placed far from the world origin and reset to air in finally, whatever
        // fails.
        BlockPos pedestal = new BlockPos(6000, 64, 400), nest = pedestal.east(2);
        try {
            assertNotNull(MC.getBlockEntityRenderer(ModBlockEntities.RITUAL_ALTAR));
            OW.setBlockAndUpdate(pedestal, ModBlocks.RITUAL_PEDESTAL.defaultBlockState());
            OW.setBlockAndUpdate(nest, ModBlocks.HATCHING_NEST.defaultBlockState());
            // The type witness picks the state class for the generic return of renderBlockEntity.
            assertTrue(MC.<ItemHolderRenderer.State>renderBlockEntity(OW.getBlockEntity(pedestal), 0.5f).item.isEmpty());
            assertTrue(MC.collector.items.isEmpty(), "an empty pedestal draws no item");
            ((ItemHolderBlockEntity) OW.getBlockEntity(pedestal)).setItem(new ItemStack(Items.EMERALD));
            ItemHolderRenderer.State shown = MC.renderBlockEntity(OW.getBlockEntity(pedestal), 0.5f);
            assertTrue(shown.item.is(Items.EMERALD), "the client receives the held item");
            assertTrue(MC.collector.items.get(0).is(Items.EMERALD), "and draws it");
            assertEquals(1.05f, shown.height);
            // Spin is (game time + partial tick) * 2 mod 360; for example, game time 100 with 0.5
            // gives 201 degrees.
            assertEquals((OW.getGameTime() + 0.5f) * 2 % 360, shown.spin, 1e-3, "it turns");
            ((ItemHolderBlockEntity) OW.getBlockEntity(nest)).setItem(new ItemStack(Items.WHEAT));
            ItemHolderRenderer.State egg = MC.renderBlockEntity(OW.getBlockEntity(nest), 0.5f);
            assertTrue(egg.item.is(Items.WHEAT));
            // The nest returns a spin of zero, while the pedestal's spin follows the clock.
            assertEquals(0, egg.spin, "the nest's egg rests still");
            assertTrue(MC.collector.items.get(0).is(Items.WHEAT));
        } finally {
            OW.setBlockAndUpdate(pedestal, Blocks.AIR.defaultBlockState());
            OW.setBlockAndUpdate(nest, Blocks.AIR.defaultBlockState());
        }
    }

    @Test
    void aThrownKnifeIsDrawnAsItsItem() {
        Item knife = ModItems.RANGED.get("iron_throwing_knife");
        ItemStack stack = new ItemStack(knife, 2);
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        try {
            // Using the stack throws one knife; the entity is then looked up within 4 blocks of
            // the player.
            stack.use(OW, player(), InteractionHand.MAIN_HAND);
            ThrownWeapon thrown = OW.getEntitiesOfClass(ThrownWeapon.class, player().getBoundingBox().inflate(4)).get(0);
            MC.renderEntity(thrown, 0.5f);
            // Exactly one item submission means the knife is drawn once, as its item.
            assertEquals(1, MC.collector.items.size());
            assertTrue(MC.collector.items.get(0).is(knife));
        } finally {
            OW.getEntitiesOfClass(ThrownWeapon.class, player().getBoundingBox().inflate(4)).forEach(Entity::discard);
            player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // A zero-tick cooldown resets the one that the throw set on the knife.
            player().getCooldowns().addCooldown(stack, 0);
        }
    }
}
