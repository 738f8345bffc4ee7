package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Stand-in for Forge's NetworkHooks (see STANDIN.md): opens the server menu and, when a client runs,
 * its client menu from a buffer holding pos, filled from the server menu as the game sends it, and the
 * screen registered for its type.
 */
public final class NetworkHooks {
    private NetworkHooks() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        int id = player.nextContainerId();
        AbstractContainerMenu menu = provider.m_7208_(id, player.getInventory(), player);
        if (menu == null) return;
        // Replaces the open menu without closing it; Forge closes a previous menu first.
        player.containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        Inventory inv = mc.player.getInventory();
        AbstractContainerMenu clientMenu = menu.getType().create(id, inv, new FriendlyByteBuf().writeBlockPos(pos));
        mc.player.containerMenu = clientMenu;
        menu.syncTo(clientMenu);
        mc.setScreen(MenuScreens.create((MenuType) menu.getType(), clientMenu, inv, provider.m_5446_()));
    }
}
