package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Forge's IContainerFactory (see STANDIN.md). */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    /**
     * Forge also has a two-argument form that passes a null buffer, which is absent here.
     */
    T create(int containerId, Inventory inventory, FriendlyByteBuf buf);
}
