// Stand-in for Minecraft's CollisionContext: who is asking for a shape (plain: nobody in particular).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };

    static CollisionContext empty() { return EMPTY; }
}
