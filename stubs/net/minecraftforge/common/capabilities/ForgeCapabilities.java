package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

/** Stand-in for Forge's ForgeCapabilities (see STANDIN.md). */
public final class ForgeCapabilities {
    private ForgeCapabilities() {}

    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("energy");
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");
}
