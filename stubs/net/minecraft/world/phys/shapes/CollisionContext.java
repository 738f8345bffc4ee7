package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's CollisionContext (see STANDIN.md): who asks for a shape; nothing here reads it. */
public interface CollisionContext {}
