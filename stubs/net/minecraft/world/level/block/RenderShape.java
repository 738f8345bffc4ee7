package net.minecraft.world.level.block;

/** Stand-in for Minecraft's RenderShape (see STANDIN.md). */
public enum RenderShape { INVISIBLE, MODEL }
