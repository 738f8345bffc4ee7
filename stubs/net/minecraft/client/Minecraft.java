package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's client (see STANDIN.md): the integrated client in the same process, with
 * its level, player and open screen. It renders nothing; screens draw into a recording GuiGraphics.
 */
public class Minecraft {
    private static Minecraft instance;

    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public Level level;
    public Player player;
    public ServerPlayer serverPlayer;
    public Screen screen;

    public static Minecraft getInstance() { return instance; }

    public static void start() { instance = new Minecraft(); }

    public void join(Player clientPlayer, ServerPlayer onServer) {
        player = clientPlayer;
        serverPlayer = onServer;
        screen = null;
    }

    /** A 1280x720 window at GUI scale 3. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        // The size is fixed here; Minecraft takes it from its window.
        if (screen != null) screen.init(this, 427, 240);
    }
}
