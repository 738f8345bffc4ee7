package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Stand-in for Minecraft's MenuScreens (see STANDIN.md): the screen factory for each menu type. */
public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A second registration for a type replaces the first here, where Minecraft throws on a
        // duplicate.
        FACTORIES.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<M> type, M menu, Inventory inv, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) FACTORIES.get(type);
        // Minecraft only logs a warning and opens nothing for an unregistered type; this stub
        // throws.
        if (factory == null) throw new IllegalStateException("no screen registered for " + type);
        return factory.create(menu, inv, title);
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inv, Component title);
    }
}
