// Stand-in for Minecraft's ItemStack: plain; an item, a count, damage, enchantments and a patch over the item's components.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(s -> DataResult.success(s.toJson()), j -> DataResult.success(fromJson(j)));
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC.flatXmap(
            s -> s.isEmpty() ? DataResult.error(() -> "Empty ItemStack") : DataResult.success(s), DataResult::success);
    private final @Nullable Item item;
    private int count;
    private final PatchedDataComponentMap components;
    /**
     * Enchantments are kept in this separate map, outside the component patch; Minecraft stores
     * them in the stack's enchantments data component.
     */
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        components = new PatchedDataComponentMap(this.item == null ? DataComponentMap.EMPTY : this.item.components());
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    /**
     * The entity is ignored, so creative players lose items too; Minecraft skips the shrink for an
     * entity with infinite materials.
     */
    public void consume(int n, @Nullable LivingEntity entity) {
        shrink(n);
    }

    public ItemStack consumeAndReturn(int n, @Nullable LivingEntity entity) {
        ItemStack taken = copyWithCount(n);
        consume(n, entity);
        return taken;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n, components.copy());
        out.enchantments.putAll(enchantments);
        return out;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public DataComponentMap getPrototype() {
        return getItem().components();
    }

    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return components.getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        return isEmpty() ? null : components.set(type, value);
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    /**
     * Unbreaking is not applied, and breaking plays no sound and sends no broken-item event,
     * unlike Minecraft. A break still shrinks the stack by one and resets damage to zero.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0 || entity.level().isClientSide()) return;
        if (entity instanceof Player player && player.isCreative()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        hurtAndBreak(amount, entity, hand.asEquipmentSlot());
    }

    public net.minecraft.world.damagesource.DamageSource getDamageSource(LivingEntity attacker) {
        return attacker instanceof Player player ? attacker.damageSources().playerAttack(player) : attacker.damageSources().mobAttack(attacker);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        if (level > 0) enchantments.put(enchantment, level);
        else enchantments.remove(enchantment);
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return java.util.Collections.unmodifiableMap(enchantments);
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /**
     * The brackets are plain here; Minecraft also colours the name by rarity and adds a hover
     * event that shows the item.
     */
    public Component getDisplayName() {
        return Component.literal("[").append(getHoverName()).append("]");
    }

    /**
     * Only the name, a literal durability line for damaged items in advanced tooltips, and the
     * Fabric callback are produced. Minecraft also adds enchantments, attribute modifiers, lore
     * and more, and uses a translatable durability line.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        if (flag.isAdvanced() && isDamaged()) {
            lines.add(Component.literal("Durability: " + (getMaxDamage() - getDamageValue()) + " / " + getMaxDamage()));
        }
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The cooldown check sits in the stack here; in Minecraft the server's use handler checks
        // cooldowns before it calls use.
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResult.PASS;
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player != null && player.getCooldowns().isOnCooldown(this)) return InteractionResult.PASS;
        return getItem().useOn(context);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResult.PASS;
        net.minecraft.world.item.equipment.Equippable equippable = get(DataComponents.EQUIPPABLE);
        if (equippable != null && equippable.equipOnInteract()) {
            InteractionResult equipped = equippable.equipOnTarget(player, target, this);
            if (equipped != InteractionResult.PASS) return equipped;
        }
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        return getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public ItemUseAnimation getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public void inventoryTick(ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot);
    }

    public void hurtEnemy(LivingEntity target, LivingEntity attacker) {
        getItem().hurtEnemy(this, target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, LivingEntity attacker) {
        getItem().postHurtEnemy(this, target, attacker);
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        getItem().mineBlock(this, level, state, pos, miner);
    }

    public float getDestroySpeed(BlockState state) {
        net.minecraft.world.item.component.Tool tool = get(DataComponents.TOOL);
        if (tool != null) for (var r : tool.rules()) if (r.speed().isPresent() && state.is(r.blocks())) return r.speed().get();
        return tool == null ? 1.0F : tool.defaultMiningSpeed();
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        net.minecraft.world.item.component.Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty()
                || a.components.equals(b.components) && a.enchantments.equals(b.enchantments));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private JsonElement toJson() {
        JsonObject json = new JsonObject();
        if (isEmpty()) return json;
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(item).toString());
        json.addProperty("count", count);
        JsonObject patch = new JsonObject();
        for (DataComponentType<?> type : components.patchedTypes()) {
            Codec codec = type.codec();
            Object value = components.get(type);
            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (value == null) patch.add("!" + id, new JsonObject());
            else if (codec != null) patch.add(id.toString(), codec.encodeJson(value));
        }
        json.add("components", patch);
        // Minecraft encodes enchantments inside components as the minecraft:enchantments entry;
        // this separate key is read back only by fromJson below.
        JsonObject ench = new JsonObject();
        enchantments.forEach((h, level) -> h.unwrapKey().ifPresent(k -> ench.addProperty(k.identifier().toString(), level)));
        json.add("enchantments", ench);
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Item item = json.has("id") ? BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("id").getAsString())) : null;
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("components")) json.getAsJsonObject("components").entrySet().forEach(e -> {
            boolean removed = e.getKey().startsWith("!");
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey().substring(removed ? 1 : 0)));
            if (type != null && removed) stack.remove(type);
            else if (type != null && type.codec() != null) stack.set(type, type.codec().decodeJson(e.getValue()));
        });
        if (json.has("enchantments")) json.getAsJsonObject("enchantments").entrySet().forEach(e -> RegistryAccess.INSTANCE
                .lookupOrThrow(Registries.ENCHANTMENT).get(Identifier.parse(e.getKey()))
                .ifPresent(h -> stack.enchant(h, e.getValue().getAsInt())));
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
