// Stand-in for Minecraft's StructurePiecesBuilder: plain, collects the pieces of one start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import org.jspecify.annotations.Nullable;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public boolean isEmpty() { return pieces.isEmpty(); }
    public List<StructurePiece> build() { return List.copyOf(pieces); }

    public @Nullable StructurePiece findCollisionPiece(BoundingBox box) {
        for (StructurePiece p : pieces) if (p.getBoundingBox().intersects(box)) return p;
        return null;
    }

    /**
     * Returns null when there are no pieces, where Minecraft throws.
     */
    public BoundingBox getBoundingBox() {
        BoundingBox box = null;
        for (StructurePiece p : pieces) box = box == null ? p.getBoundingBox().moved(0, 0, 0) : box.encapsulate(p.getBoundingBox());
        return box;
    }
}
