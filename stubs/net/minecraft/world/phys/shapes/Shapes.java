package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Shapes (see STANDIN.md). */
public final class Shapes {
    private Shapes() {}

    /**
     * A new shape is made on each call, where Minecraft returns one shared instance.
     */
    public static VoxelShape block() { return new VoxelShape(List.of(new double[] {0, 0, 0, 1, 1, 1})); }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        List<double[]> boxes = new ArrayList<>(a.boxes());
        boxes.addAll(b.boxes());
        return new VoxelShape(boxes);
    }
}
