// Stand-in for Minecraft's Animal: plain love mode, feeding and breeding, only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() { return Mob.createMobAttributes(); }

    /**
     * This is true whenever the block below is not air; Minecraft also needs a block animals spawn
     * on, such as grass, and enough light.
     */
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, EntitySpawnReason reason,
                                                BlockPos pos, RandomSource random) {
        return !level.getBlockState(pos.below()).isAir();
    }

    public abstract boolean isFood(ItemStack stack);

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        else if (inLove > 0) inLove--;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (getAge() == 0 && canFallInLove()) {
                if (level().isClientSide()) return InteractionResult.CONSUME;
                usePlayerItem(player, hand, stack);
                setInLove(player);
                return InteractionResult.SUCCESS_SERVER;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                ageUp((int) (-getAge() / 20 * 0.1F), true);
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) { stack.consume(1, player); }

    public boolean canFallInLove() { return inLove <= 0; }
    /**
     * The player is ignored, so no love cause is kept or saved, unlike Minecraft.
     */
    public void setInLove(@Nullable Player player) { inLove = 600; }
    public boolean isInLove() { return inLove > 0; }
    public void resetLove() { inLove = 0; }

    public boolean canMate(Animal partner) {
        return partner != this && partner.getClass() == getClass() && isInLove() && partner.isInLove();
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        finalizeSpawnChildFromBreeding(level, partner, child);
        level.addFreshEntityWithPassengers(child);
    }

    /**
     * Minecraft also drops breeding experience and credits the love-cause player here; this stub
     * only sets the ages and clears love.
     */
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal partner, @Nullable AgeableMob child) {
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("InLove", inLove);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        inLove = in.getIntOr("InLove", 0);
    }
}
