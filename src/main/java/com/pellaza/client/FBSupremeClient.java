/*
 * Runs once when the client starts. It loads ClientOptions, registers the client command for the
 * screen-effects toggle, and binds model layers and renderers for the mod's mobs, projectiles,
 * boats and item-holding block entities. It also adds two HUD elements after the hotbar. A tooltip
 * hook restyles item names by gear quality and inserts quality and mount lines under the name,
 * then description lines taken from the item's translation key. For armor set members it adds set
 * lines built by addArmorSetLines and wrapped.
 */
package com.pellaza.client;

import com.pellaza.FBSupreme;
import com.pellaza.client.model.DataModelSpec;
import com.pellaza.client.render.DataMobRenderer;
import com.pellaza.client.render.HumanoidRenderers;
import com.pellaza.client.render.ItemHolderRenderer;
import com.pellaza.client.render.ThrownWeaponRenderer;
import com.pellaza.mechanic.ArmorSets;
import com.pellaza.mechanic.BoundMount;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.registry.ModBlockEntities;
import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;
import com.pellaza.registry.RedwoodBoats;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;

public class FBSupremeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Loaded first, so the status command reports the stored value and not only the default.
        ClientOptions.load();
        // The bare "screeneffects" node reports the current status. Its "on" and "off" children
        // change the value and save it through setScreenEffects, and each branch returns 1 as
        // success.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, context) -> dispatcher.register(
                ClientCommands.literal("fbsclient")
                        .then(ClientCommands.literal("screeneffects")
                                .executes(ctx -> {
                                    ctx.getSource().sendFeedback(Component.translatable(
                                            "command.fbsupreme.screen_effects.status",
                                            ClientOptions.screenEffects() ? "on" : "off"));
                                    return 1;
                                })
                                .then(ClientCommands.literal("on").executes(
                                        ctx -> setScreenEffects(ctx.getSource(), true)))
                                .then(ClientCommands.literal("off").executes(
                                        ctx -> setScreenEffects(ctx.getSource(), false))))));
        // Each call registers the model layers and a DataMobRenderer under the given id string.
        // The same id is passed to DataModelSpec.get.
        dataMob(ModEntities.WRAITH, "wraith");
        dataMob(ModEntities.BOG_LURKER, "bog_lurker");
        dataMob(ModEntities.CAVE_CRAWLER, "cave_crawler");
        dataMob(ModEntities.SCARAB, "scarab");
        dataMob(ModEntities.WARG, "warg");
        dataMob(ModEntities.CINDER_IMP, "cinder_imp");
        dataMob(ModEntities.MAGMA_BRUTE, "magma_brute");
        dataMob(ModEntities.VOID_STALKER, "void_stalker");
        dataMob(ModEntities.NIGHT_STALKER, "night_stalker");
        dataMob(ModEntities.HOLLOW_WATCHER, "hollow_watcher");
        dataMob(ModEntities.DEER, "deer");
        dataMob(ModEntities.BOAR, "boar");
        dataMob(ModEntities.YAK, "yak");
        dataMob(ModEntities.DUCK, "duck");
        dataMob(ModEntities.LION, "lion");
        dataMob(ModEntities.GRIZZLY_BEAR, "grizzly_bear");
        dataMob(ModEntities.MAMMOTH, "mammoth");
        dataMob(ModEntities.GIRAFFE, "giraffe");
        dataMob(ModEntities.TRICERATOPS, "triceratops");
        dataMob(ModEntities.BRACHIOSAURUS, "brachiosaurus");
        dataMob(ModEntities.RAPTOR, "raptor");
        dataMob(ModEntities.TYRANNOSAURUS, "tyrannosaurus");
        dataMob(ModEntities.RANGER, "ranger");
        dataMob(ModEntities.FROST_COLOSSUS, "frost_colossus");
        dataMob(ModEntities.INFERNAL_WARLORD, "infernal_warlord");
        dataMob(ModEntities.HOLLOW_KING, "hollow_king");
        dataMob(ModEntities.FORGEMASTER, "forgemaster");
        dataMob(ModEntities.GRYPHON, "gryphon");
        dataMob(ModEntities.WILD_GRYPHON, "wild_gryphon");
        // These humanoid mobs reuse the shared zombie or skeleton renderers, each given its own id
        // string.
        EntityRenderers.register(ModEntities.GHOUL, ctx -> new HumanoidRenderers.Zombie(ctx, "ghoul"));
        EntityRenderers.register(ModEntities.HEXED_KNIGHT, ctx -> new HumanoidRenderers.Zombie(ctx, "hexed_knight"));
        EntityRenderers.register(ModEntities.FROST_REVENANT, ctx -> new HumanoidRenderers.Skeleton<>(ctx, "frost_revenant"));
        EntityRenderers.register(ModEntities.NECROMANCER, ctx -> new HumanoidRenderers.Skeleton<>(ctx, "necromancer"));
        EntityRenderers.register(ModEntities.BONE_TYRANT, ctx -> new HumanoidRenderers.Skeleton<>(ctx, "bone_tyrant"));
        EntityRenderers.register(ModEntities.HEXED_LORD, ctx -> new HumanoidRenderers.Zombie(ctx, "hexed_lord"));
        // Each layer object is registered and then handed to its renderer, so the layer name and
        // the renderer always agree.
        ModelLayerLocation boatLayer = new ModelLayerLocation(FBSupreme.id("boat/redwood"), "main");
        ModelLayerLocation chestBoatLayer = new ModelLayerLocation(FBSupreme.id("chest_boat/redwood"), "main");
        ModelLayerRegistry.registerModelLayer(boatLayer, BoatModel::createBoatModel);
        ModelLayerRegistry.registerModelLayer(chestBoatLayer, BoatModel::createChestBoatModel);
        EntityRenderers.register(RedwoodBoats.BOAT, ctx -> new BoatRenderer(ctx, boatLayer));
        EntityRenderers.register(RedwoodBoats.CHEST_BOAT, ctx -> new BoatRenderer(ctx, chestBoatLayer));
        // The plain constructor uses the defaults. The forms with extra arguments set the render
        // scale and full brightness.
        EntityRenderers.register(ModEntities.FROST_BOLT, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.VOID_ORB, ctx -> new ThrownItemRenderer<>(ctx, 1.5f, true));
        EntityRenderers.register(ModEntities.BONE_SHARD, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.NECROTIC_BOLT, ctx -> new ThrownItemRenderer<>(ctx, 1.0f, true));
        EntityRenderers.register(ModEntities.SANGUINE_BOLT, ctx -> new ThrownItemRenderer<>(ctx, 1.0f, true));
        EntityRenderers.register(ModEntities.THROWN_WEAPON, ThrownWeaponRenderer::new);
        EntityRenderers.register(ModEntities.BLAST_BOMB, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.FROST_BOMB, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.MINING_CHARGE, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.LUMITE_FLARE, ctx -> new ThrownItemRenderer<>(ctx, 0.75f, true));
        // Both ritual block entities share the item-holder renderer, each with its own float
        // argument; the hatching nest below also passes a flag.
        BlockEntityRenderers.register(ModBlockEntities.RITUAL_PEDESTAL, ctx -> new ItemHolderRenderer<>(ctx, 1.05f));
        BlockEntityRenderers.register(ModBlockEntities.RITUAL_ALTAR, ctx -> new ItemHolderRenderer<>(ctx, 1.1f));
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, FBSupreme.id("survival"), SurvivalHud::render);
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, FBSupreme.id("mount_stamina"), MountHud::render);
        BlockEntityRenderers.register(ModBlockEntities.HATCHING_NEST, ctx -> new ItemHolderRenderer<>(ctx, 0.3f, true));
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
            // Counts lines inserted below the name so description lines land after the quality
            // and mount lines.
            int offset = 0;
            GearQuality.Level quality = GearQuality.of(stack);
            // COMMON items are left as they are. Other levels recolor a copy of the name line and
            // insert the quality line at index 1.
            if (quality != GearQuality.Level.COMMON && !lines.isEmpty()) {
                lines.set(0, lines.get(0).copy().withStyle(quality.color()));
                lines.add(1, Component.translatable("quality.fbsupreme.line",
                        quality.displayName(), quality.percent()).withStyle(quality.color()));
                offset = 1;
            }
            BoundMount bound = stack.get(ModComponents.BOUND_MOUNT);
            if (bound != null && !lines.isEmpty()) {
                // Inserting at index 1 puts the mount line above any quality line. With both
                // present, the order is name, mount line, quality line, and offset is 2.
                lines.add(Math.min(lines.size(), 1), Component.translatable(
                        "tooltip.fbsupreme.bound_mount", bound.name()).withStyle(ChatFormatting.GREEN));
                offset++;
            } else if (stack.is(ModItems.MOUNT_WHISTLE) && !lines.isEmpty()) {
                lines.add(Math.min(lines.size(), 1), Component.translatable(
                        "tooltip.fbsupreme.bound_none").withStyle(ChatFormatting.DARK_GRAY));
                offset++;
            }
            String base = stack.getItem().getDescriptionId();
            // Items from outside the mod return here, which also skips the armor-set lines.
            if (!base.startsWith("item.fbsupreme.") && !base.startsWith("block.fbsupreme.")) {
                return;
            }
            Language language = Language.getInstance();
            // Tries the keys base.desc, then base.desc2 to base.desc4, and stops at the first
            // missing one, so desc3 never shows without desc2. Line i goes to index i + offset,
            // capped at the list's end: with offset 2, desc goes to 3 and desc2 to 4.
            for (int i = 1; i <= 4; i++) {
                String key = base + ".desc" + (i == 1 ? "" : i);
                if (!language.has(key)) {
                    break;
                }
                lines.add(Math.min(lines.size(), i + offset), Component.translatable(key).withStyle(ChatFormatting.GRAY));
            }
            // Armor-set lines are appended at the end, after any advanced-tooltip lines already in
            // the list.
            ArmorSets.ArmorSet set = ArmorSets.setOf(stack.getItem());
            if (set != null) {
                addArmorSetLines(lines, set);
            }
        });
    }

    /**
     * Shared by the "on" and "off" nodes. It saves the value, then confirms with a message key
     * chosen by the flag.
     */
    private static int setScreenEffects(FabricClientCommandSource source, boolean on) {
        ClientOptions.setScreenEffects(on);
        source.sendFeedback(Component.translatable("command.fbsupreme.screen_effects." + (on ? "on" : "off")));
        return 1;
    }

    private static void addArmorSetLines(List<Component> lines, ArmorSets.ArmorSet set) {
        // Counts the four armor slots whose item belongs to this same set. With no player, as when
        // a tooltip is shown outside a world, worn stays 0, so every bonus line is gray.
        int worn = 0;
        var player = Minecraft.getInstance().player;
        if (player != null) {
            for (EquipmentSlot slot : new EquipmentSlot[]{
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                if (ArmorSets.setOf(player.getItemBySlot(slot).getItem()) == set) {
                    worn++;
                }
            }
        }
        lines.add(Component.empty());
        // The header gets the set name, worn count, the fixed total 4 and the armor class. It
        // turns gold only when all four pieces are worn.
        lines.add(Component.translatable("armorset.fbsupreme.header",
                Component.translatable(set.nameKey()), worn, 4,
                Component.translatable("armorclass.fbsupreme." + set.armorClass().id()))
                .withStyle(worn >= 4 ? ChatFormatting.GOLD : ChatFormatting.YELLOW));
        // The two-piece line appears only when the set defines a two-piece bonus and turns green
        // from 2 worn. The full-set line always appears and turns green at 4.
        if (!set.two().isEmpty()) {
            wrapped(lines, Component.translatable("armorset.fbsupreme.two_line",
                    Component.translatable(set.nameKey() + ".two")), worn >= 2 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY);
        }
        wrapped(lines, Component.translatable("armorset.fbsupreme.full_line",
                Component.translatable(set.nameKey() + ".full")), worn >= 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY);
    }

    private static void wrapped(List<Component> lines, Component text, ChatFormatting color) {
        boolean first = true;
        // Splits the text at a width of 210 using the client font and indents continuation lines
        // by four spaces. Each piece is rebuilt from its plain string, so only the given color
        // applies to it.
        for (FormattedText part : Minecraft.getInstance().font.getSplitter().splitLines(text, 210, Style.EMPTY)) {
            lines.add(Component.literal((first ? "" : "    ") + part.getString()).withStyle(color));
            first = false;
        }
    }

    /**
     * Always registers the main layer and registers the armor layer only when the spec has armor.
     * The suppliers call DataModelSpec.get again when the layer is built, not at registration.
     */
    private static <T extends Mob> void dataMob(EntityType<T> type, String id) {
        ModelLayerRegistry.registerModelLayer(
                DataMobRenderer.layer(id), () -> DataModelSpec.get(id).createLayer());
        if (DataModelSpec.get(id).hasArmor()) {
            ModelLayerRegistry.registerModelLayer(
                    DataMobRenderer.armorLayer(id), () -> DataModelSpec.get(id).createArmorLayer());
        }
        EntityRenderers.register(type, ctx -> new DataMobRenderer<>(ctx, id));
    }
}
