package net.minecraft.world;

/** Stand-in for Minecraft's InteractionHand (see STANDIN.md). */
public enum InteractionHand { MAIN_HAND, OFF_HAND }
