/*
 * Binds each of five menu types to the screen class that renders it, once, during client setup on
 * the mod event bus. Registration goes through enqueueWork so it runs on the main thread rather
 * than during the parallel setup stage. The subscriber is limited to the client distribution, so
 * servers do not load these screen classes.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ru.velrovia.core.VelroViaMod;

@Mod.EventBusSubscriber(modid = "velrovia", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Each menu type is bound to its screen, so each factory receives its own menu type.
            MenuScreens.m_96206_(VelroViaMod.SOLAR_COMBINER_MENU.get(),
                    (menu, inv, title) -> new SolarCombinerScreen(menu, inv, title));
            MenuScreens.m_96206_(VelroViaMod.ENERGY_BANK_MENU.get(),
                    (menu, inv, title) -> new EnergyBankScreen(menu, inv, title));
            MenuScreens.m_96206_(VelroViaMod.CHARGER_MENU.get(),
                    (menu, inv, title) -> new ChargerScreen(menu, inv, title));
            MenuScreens.m_96206_(VelroViaMod.PANEL_UNIFIER_MENU.get(),
                    (menu, inv, title) -> new PanelUnifierScreen(menu, inv, title));
            MenuScreens.m_96206_(VelroViaMod.WIRELESS_MENU.get(),
                    (menu, inv, title) -> new WirelessScreen(menu, inv, title));
        });
    }
}
