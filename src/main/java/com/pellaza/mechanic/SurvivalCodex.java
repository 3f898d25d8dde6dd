package com.pellaza.mechanic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * The Survival Codex: a written book whose pages are lang keys —
 * {@code codex.fbsupreme.page.N}.
 */
public final class SurvivalCodex {
    /**
     * Static helpers only; never instantiated.
     */
    private SurvivalCodex() {}

    /** How many pages the book has. */
    public static final int PAGES = 58;

    /** Build the codex book — a fresh, signed written book named "Survival Codex". */
    public static ItemStack create() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        List<Filterable<Component>> pages = new ArrayList<>();
        // Keys run from page.1 to page.58; pages with no translation show the raw key.
        for (int i = 1; i <= PAGES; i++) {
            pages.add(Filterable.passThrough(
                    Component.translatable("codex.fbsupreme.page." + i)));
        }
        book.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(Filterable.passThrough("Survival Codex"), "The Last Warden", 0, pages, true));
        // The custom name is a translation key, so it follows the client's language rather than
        // the fixed title.
        book.set(DataComponents.CUSTOM_NAME, Component.translatable("item.fbsupreme.survival_codex"));
        return book;
    }
}
