package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerPlayer (see STANDIN.md): the server's player, holding its open menu. */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(Level level) { super(level); }

    public int nextContainerId() { return containerCounter = containerCounter % 100 + 1; }
}
