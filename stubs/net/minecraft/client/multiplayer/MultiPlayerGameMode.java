package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's MultiPlayerGameMode (see STANDIN.md): hands a menu button to the server's open menu. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer p = minecraft.serverPlayer;
        // Runs the server menu directly instead of sending the game's packet.
        if (p != null && p.containerMenu != null && p.containerMenu.f_38840_ == containerId && p.containerMenu.m_6875_(p)) {
            p.containerMenu.m_6366_(p, buttonId);
        }
    }
}
