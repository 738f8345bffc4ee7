package net.minecraft.core;

/** Stand-in for Minecraft's Registry (see STANDIN.md): only a type for registry keys here. */
public interface Registry<T> {}
