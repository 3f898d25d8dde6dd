// Stand-in for Minecraft's InteractionResult: plain, only what the mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, PASS, FAIL, TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() { return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME; }
}
