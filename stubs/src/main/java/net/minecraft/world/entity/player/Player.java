// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, attacking, sleeping, dropping items.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;
    private @Nullable BlockPos sleepingPos;
    private int attackStrengthTicker, experiencePoints;
    private float exhaustion;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.SWEEPING_DAMAGE_RATIO).add(Attributes.BLOCK_BREAK_SPEED);
    }

    public String getPlainName() { return name; }
    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state) { return getMainHandItem().getDestroySpeed(state); }
    public ItemStack getProjectile(ItemStack weapon) { return net.minecraft.world.item.ProjectileWeaponItem.getProjectile(this, weapon); }
    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean hasInfiniteMaterials() { return isCreative(); }
    @Override public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean v) { spectator = v; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public void sendSystemMessage(Component message) { }
    public void sendOverlayMessage(Component message) { }
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) sendOverlayMessage(message); else sendSystemMessage(message);
    }
    public void awardStat(Stat<?> stat) { }
    /**
     * In Minecraft this goes into the player's food data, not into a bare running total.
     */
    public void causeFoodExhaustion(float amount) { if (!abilities.invulnerable) exhaustion += amount; }
    public float getExhaustion() { return exhaustion; }
    /**
     * Only a raw total is kept, with no levels and no clamp; Minecraft's Player also updates level
     * and progress and keeps the total from going below zero.
     */
    public void giveExperiencePoints(int points) { experiencePoints += points; }
    public int getExperiencePoints() { return experiencePoints; }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }
    public float getAttackStrengthScale(float partial) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.min(1.0F, (attackStrengthTicker + partial) / delay);
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack); else super.setItemSlot(slot, stack);
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // The drowning, fall, fire and freeze damage game rules are not checked here, unlike
        // Minecraft's Player, which makes the player immune when they are off.
        return super.isInvulnerableTo(level, source) || (abilities.invulnerable || spectator) && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean canAttack(LivingEntity target) { return true; }

    @Override
    protected void blockUsingItem(ServerLevel level, LivingEntity attacker) {
        ItemStack shield = getItemBlockingWith();
        net.minecraft.world.item.component.BlocksAttacks b = shield == null ? null : shield.get(net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS);
        float seconds = attacker.getSecondsToDisableBlocking();
        if (seconds > 0.0F && b != null) b.disable(level, this, seconds, shield);
    }

    /**
     * Only base damage scaled by charge, sprint knockback and the weapon hooks are applied;
     * Minecraft's attack also deals critical hits, sweeping attacks and enchantment bonuses.
     */
    public void attack(Entity target) {
        if (!target.isAttackable() || !(level() instanceof ServerLevel sl)) return;
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        ItemStack weapon = getMainHandItem();
        if (target.hurtServer(sl, damageSources().playerAttack(this), damage)) {
            if (target instanceof LivingEntity living) {
                float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1.0F : 0.0F);
                if (kb > 0) living.knockback(kb * 0.5, Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0), null, damage);
                weapon.hurtEnemy(living, this);
                weapon.postHurtEnemy(living, this);
            }
            setLastHurtMob(target);
            causeFoodExhaustion(0.1F);
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Spectators reach entity.interact here; Minecraft's Player returns PASS for them first.
        ItemStack stack = getItemInHand(hand);
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && entity instanceof LivingEntity living) return stack.interactLivingEntity(this, living, hand);
        return InteractionResult.PASS;
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) { return drop(stack, throwRandomly, false); }
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel sl)) return null;
        ItemEntity item = new ItemEntity(sl, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!throwRandomly) item.setDeltaMovement(getLookAngle().scale(0.3));
        sl.addFreshEntity(item);
        return item;
    }

    public @Nullable BedSleepingProblem startSleepInBed(BlockPos pos) {
        BedSleepingProblem problem = EntitySleepEvents.ALLOW_SLEEPING.invoker().allowSleep(this, pos);
        if (problem != null) return problem;
        // Only the nearby-monster check is made; in Minecraft a server player is also refused a
        // bed by day, from too far away, or when the bed is obstructed.
        if (!isCreative()) {
            Vec3 c = Vec3.atBottomCenterOf(pos);
            boolean clear = level().getEntitiesOfClass(Monster.class, new AABB(c.x - 8, c.y - 5, c.z - 8, c.x + 8, c.y + 5, c.z + 8)).isEmpty();
            EventResult r = EntitySleepEvents.ALLOW_NEARBY_MONSTERS.invoker().allowNearbyMonsters(this, pos, clear);
            if (r == EventResult.DENY || r == EventResult.PASS && !clear)
                return new BedSleepingProblem(Component.translatable("block.minecraft.bed.not_safe"));
        }
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        return null;
    }
    public boolean isSleeping() { return sleepingPos != null; }
    public void stopSleeping() { sleepingPos = null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Only the selected slot, the XP total and the main inventory are saved; Minecraft's
        // Player also writes the XP level and progress, score, food data and abilities.
        out.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        out.putInt("XpTotal", experiencePoints);
        List<ItemStackWithSlot> items = new ArrayList<>();
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) if (!inventory.items.get(i).isEmpty()) items.add(new ItemStackWithSlot(i, inventory.items.get(i)));
        out.store("Inventory", ItemStackWithSlot.CODEC.listOf(), items);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        inventory.setSelectedSlot(in.getIntOr("SelectedItemSlot", 0));
        experiencePoints = in.getIntOr("XpTotal", 0);
        in.read("Inventory", ItemStackWithSlot.CODEC.listOf()).ifPresent(items -> items.forEach(item -> {
            if (item.isValidInContainer(Inventory.INVENTORY_SIZE)) inventory.items.set(item.slot(), item.stack());
        }));
    }

    public record BedSleepingProblem(@Nullable Component message) { }
}
