/*
 * Checks the tooltips that the test client's MC.tooltip builds for mod items. These cover the
 * quality line and its colour, the mount whistle's binding line, lang-file descriptions and armour
 * set lines that depend on what the player wears. Lines are compared as plain strings and colours
 * through each component's style, so line order matters. Worn pieces are read on the client, so
 * each equipment change on the server is followed by MC.tick before the tooltip is built.
 */
package com.pellaza.client;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.ArmorSets;
import com.pellaza.mechanic.BoundMount;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** Job 12 and the lang file: tooltips: the quality line and colour, the bound mount, the .desc lines and the armor set lines. */
class TooltipTest {
    static {
        assertNotNull(SERVER, "the test server boots the client");
    }

    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Resolved once from the game, so the expected lines don't hard-code the sword's display name.
     */
    private static final String SWORD = new ItemStack(Items.IRON_SWORD).getHoverName().getString();

    private static List<String> lines(ItemStack stack) {
        return MC.tooltip(stack).stream().map(Component::getString).toList();
    }

    @Test
    void qualityLineColourAndDescriptions() {
        List<Component> sword = MC.tooltip(GearQuality.apply(new ItemStack(Items.IRON_SWORD), GearQuality.Level.SUPERIOR));
        // Superior quality reads +16%, and both the name line and the quality line take its blue
        // colour.
        assertEquals(List.of(SWORD, "Superior quality (+16%)"), sword.stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.BLUE.getColor(), sword.get(0).getStyle().getColor());
        assertEquals(ChatFormatting.BLUE.getColor(), sword.get(1).getStyle().getColor());
        // A stack with no quality applied gets only its name.
        assertEquals(List.of(SWORD), lines(new ItemStack(Items.IRON_SWORD)), "common gear has no quality line");

        assertEquals(List.of("Heart Crystal", "Use to raise your max health by one heart (up to 10 crystals)."), lines(new ItemStack(ModItems.HEART_CRYSTAL)));
        // Line order is name, then quality, then the lang-file description.
        assertEquals(List.of("Miner's Helmet", "Fine quality (+8%)", "Lights the way underground and keeps fear away."),
                lines(GearQuality.apply(new ItemStack(ModItems.MINERS_HELMET), GearQuality.Level.FINE)), "the description goes below the quality line");

        ItemStack whistle = new ItemStack(ModItems.MOUNT_WHISTLE);
        assertTrue(lines(whistle).contains("Not bound: use on a tamed mount you own"), lines(whistle).toString());
        // Any UUID works here, since only the stored name appears in the tooltip.
        whistle.set(ModComponents.BOUND_MOUNT, new BoundMount(UUID.randomUUID(), "Rex"));
        Component bound = MC.tooltip(whistle).stream().filter(c -> c.getString().equals("Bound to Rex")).findFirst().orElseThrow();
        assertEquals(ChatFormatting.GREEN.getColor(), bound.getStyle().getColor());
        assertFalse(lines(whistle).contains("Not bound: use on a tamed mount you own"));
    }

    @Test
    void everyItemBlockEntityAndEffectOfTheModHasAName() {
        List<String> keys = new ArrayList<>();
        BuiltInRegistries.ITEM.stream().map(Item::getDescriptionId).forEach(keys::add);
        BuiltInRegistries.BLOCK.stream().map(Block::getDescriptionId).forEach(keys::add);
        BuiltInRegistries.ENTITY_TYPE.stream().map(EntityType::getDescriptionId).forEach(keys::add);
        BuiltInRegistries.MOB_EFFECT.stream().map(MobEffect::getDescriptionId).forEach(keys::add);
        // Gathers the description keys of every registered item, block, entity type and effect,
        // keeps the mod's keys that lack a translation, and expects none, so a failure lists
        // exactly the missing keys.
        assertEquals(List.of(), keys.stream().filter(k -> k.contains(".fbsupreme.") && !Language.getInstance().has(k)).toList());
    }

    @Test
    void armorSetLinesCountWornPiecesAndWrap() {
        ServerPlayer p = player();
        ArmorSets.ArmorSet hide = ArmorSets.byId("hide");
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        try {
            p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(hide.piece(0)));
            p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(hide.piece(1)));
            // Only head and chest are worn; the tick lets the client count them.
            MC.tick();
            // The boots in the tooltip are not worn, so the count comes from the equipment, not
            // from the stack shown.
            List<Component> t = MC.tooltip(new ItemStack(hide.piece(3)));
            List<String> s = t.stream().map(Component::getString).toList();
            // Expected lines are the name, a blank separator, the header with worn count and
            // weight class, and the lit two-piece bonus.
            assertEquals(List.of("Hide Boots", "", "Hide Set (2/4, Light)", "(2) Warmth: +3 insulation against cold."), s.subList(0, 4));
            assertEquals(ChatFormatting.YELLOW.getColor(), t.get(2).getStyle().getColor());
            assertEquals(ChatFormatting.GREEN.getColor(), t.get(3).getStyle().getColor(), "two worn: the two-piece bonus is lit");
            // Everything after the two-piece line is the wrapped full-set bonus.
            List<String> full = s.subList(4, s.size());
            assertTrue(full.size() > 1, "the long full-set text wraps: " + full);
            assertEquals("(4) Predator Sense: beasts and mounts see you half as well, monsters three quarters; animals don't flee.",
                    String.join(" ", full.stream().map(String::strip).toList()));
            assertTrue(full.stream().skip(1).allMatch(l -> l.startsWith("    ")), "continuations are indented");
            // Each line, without its indent, fits within 210 px of the client font.
            assertTrue(full.stream().allMatch(l -> MC.font.width(l.strip()) <= 210));
            // While the set is incomplete, the full-set bonus is dark gray.
            assertEquals(ChatFormatting.DARK_GRAY.getColor(), t.get(4).getStyle().getColor());

            for (int i = 0; i < 4; i++) p.setItemSlot(slots[i], new ItemStack(hide.piece(i)));
            MC.tick();
            t = MC.tooltip(new ItemStack(hide.piece(3)));
            assertEquals("Hide Set (4/4, Light)", t.get(2).getString());
            // With all four pieces worn, the header turns gold and the full-set line turns green.
            assertEquals(ChatFormatting.GOLD.getColor(), t.get(2).getStyle().getColor());
            assertEquals(ChatFormatting.GREEN.getColor(), t.get(4).getStyle().getColor());

            // Frostite has no two-piece bonus, so none of its lines start with "(2)".
            assertTrue(lines(new ItemStack(ArmorSets.byId("frostite").piece(0))).stream().noneMatch(l -> l.startsWith("(2)")), "no two-piece line for a set without one");
        } finally {
            // All four slots are emptied and the client ticked, so later tests see no armour.
            for (EquipmentSlot slot : slots) p.setItemSlot(slot, ItemStack.EMPTY);
            MC.tick();
        }
    }
}
