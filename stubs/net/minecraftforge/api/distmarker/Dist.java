package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's Dist (see STANDIN.md). */
public enum Dist { CLIENT, DEDICATED_SERVER }
