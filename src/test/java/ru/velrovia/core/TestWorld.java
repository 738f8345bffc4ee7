package ru.velrovia.core;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Test set-up: the mod loaded once with a client, a fresh world per test, other mods' items. */
final class TestWorld {
    static {
        // Static initialisers run in source order, so the mod is loaded before BATTERY below is
        // registered.
        ModLoader.load(true);
    }

    /** Another mod's FE item: a battery of 1,000,000 FE that keeps its charge in the stack's tag. */
    static final Item BATTERY = register("testmod:battery", new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
            // Receive up to 1,000,000 per call and extract 0. The charge is read from the tag on
            // creation and written back after every receive, so a new capability on the same stack
            // sees it.
            IEnergyStorage storage = new EnergyStorage(1_000_000, 1_000_000, 0) {
                { energy = stack.m_41784_().m_128451_("FE"); }

                @Override
                public int receiveEnergy(int max, boolean simulate) {
                    int got = super.receiveEnergy(max, simulate);
                    stack.m_41784_().m_128405_("FE", energy);
                    return got;
                }
            };
            LazyOptional<IEnergyStorage> cap = LazyOptional.of(() -> storage);
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> c, Direction side) {
                    return c == ForgeCapabilities.ENERGY ? cap.cast() : LazyOptional.empty();
                }
            };
        }
    });

    final Path folder;
    final Level level;
    final ServerPlayer player;

    /** A world whose serverconfig/velrovia-server.toml holds toml, or none when it is empty. */
    TestWorld(String toml) throws Exception {
        folder = Files.createTempDirectory("velrovia-test");
        // With an empty toml no config file is written, so the defaults apply.
        if (!toml.isEmpty()) {
            Files.createDirectories(folder.resolve("serverconfig"));
            Files.writeString(folder.resolve("serverconfig/velrovia-server.toml"), toml);
        }
        level = Level.start(folder);
        player = level.addPlayer();
        player.setPos(0.5, 64, 0.5);
    }

    TestWorld() throws Exception { this(""); }

    /** Another mod's item under its id, registered once per run. */
    static Item item(String id) {
        Item known = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        // Each id is registered only on first use. Later calls return the same Item, so identity
        // comparisons between tests hold.
        return known != null ? known : register(id, new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }

    /** The player places the block item on top of the position below pos and gets its block entity. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, RegistryObject<Item> blockItem) {
        // Hotbar slot 0 is overwritten and selected on every call.
        player.getInventory().setItem(0, new ItemStack(blockItem.get()));
        player.getInventory().selected = 0;
        // Clicks the top face of the block below, so the block lands at pos.
        player.useItemOn(pos.m_121945_(Direction.DOWN), Direction.UP);
        return (T) level.m_7702_(pos);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    /** The player uses the block; returns the server menu it opened, if any. */
    AbstractContainerMenu open(BlockPos pos) {
        player.useBlock(pos);
        return player.containerMenu;
    }

    static Screen screen() { return Minecraft.getInstance().screen; }
}
