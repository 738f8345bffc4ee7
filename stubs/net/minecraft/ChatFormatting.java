package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting (see STANDIN.md): the colours the mod uses. */
public enum ChatFormatting { GOLD, GRAY, AQUA }
