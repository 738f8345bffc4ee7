package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResult (see STANDIN.md). */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
