package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT Tag (see STANDIN.md). */
public interface Tag {}
