/*
 * Declares the mod's entry class and, as static fields, every block, item, block entity type, menu
 * type and creative tab the mod adds, each queued on one of five DeferredRegisters under the same
 * namespace. Block items, block entity types and the tab look up other entries through
 * RegistryObject.get() inside suppliers, so those lookups run only when the registries are filled,
 * not when the class loads. The constructor registers the server config and attaches all five
 * registers to the mod event bus, which is what turns the queued suppliers into registered
 * objects. Other code reaches the registered objects through these public static fields.
 */
package ru.velrovia.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.velrovia.core.block.ChargerBlock;
import ru.velrovia.core.block.DenseEnergyCableBlock;
import ru.velrovia.core.block.EnergyBankBlock;
import ru.velrovia.core.block.EnergyCableBlock;
import ru.velrovia.core.block.EnergyCellBlock;
import ru.velrovia.core.block.PanelUnifierBlock;
import ru.velrovia.core.block.SolarCombinerBlock;
import ru.velrovia.core.block.WirelessReceiverBlock;
import ru.velrovia.core.block.WirelessTransmitterBlock;
import ru.velrovia.core.block.entity.ChargerBlockEntity;
import ru.velrovia.core.block.entity.EnergyBankBlockEntity;
import ru.velrovia.core.block.entity.EnergyCableBlockEntity;
import ru.velrovia.core.block.entity.EnergyCellBlockEntity;
import ru.velrovia.core.block.entity.PanelUnifierBlockEntity;
import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;
import ru.velrovia.core.block.entity.WirelessReceiverBlockEntity;
import ru.velrovia.core.block.entity.WirelessTransmitterBlockEntity;
import ru.velrovia.core.item.FeGaugeItem;
import ru.velrovia.core.item.VelroViaGuideItem;
import ru.velrovia.core.item.UnifiedPanelItem;
import ru.velrovia.core.item.UpgradeModuleItem;
import ru.velrovia.core.menu.ChargerMenu;
import ru.velrovia.core.menu.EnergyBankMenu;
import ru.velrovia.core.menu.PanelUnifierMenu;
import ru.velrovia.core.menu.SolarCombinerMenu;
import ru.velrovia.core.menu.WirelessMenu;

/**
 * Forge constructs this class once when it loads the mod whose id matches this annotation's value,
 * so MODID must equal the modId declared in the mod's metadata file.
 */
@Mod(VelroViaMod.MODID)
public class VelroViaMod {
    /**
     * Namespace for every registry id below and part of the tab's translation key,
     * "itemGroup.velrovia". Changing it renames every registered block, item, block entity and
     * menu, so worlds saved under the old ids lose them.
     */
    public static final String MODID = "velrovia";

    // ===== Реестры =====
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    /**
     * The five registers must stay declared above every RegistryObject field: static fields
     * initialize in source order, so calling register on a register declared further down would
     * hit a null field and fail class loading with a NullPointerException.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    /**
     * Unlike the four registers above, this one is created from a registry key rather than a
     * ForgeRegistries constant; it still only receives its entries once attached to the bus in the
     * constructor.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    // ===== Блоки =====
    public static final RegistryObject<Block> SOLAR_COMBINER =
            BLOCKS.register("solar_combiner", SolarCombinerBlock::new);
    /**
     * The supplier calls SOLAR_COMBINER.get(), which only works after the block registry is
     * filled; Forge fills blocks before items, so by the time this supplier runs the block exists.
     * Each block below is paired the same way with a BlockItem under an identical id, which gives
     * the block its inventory and placeable form.
     */
    public static final RegistryObject<Item> SOLAR_COMBINER_ITEM =
            ITEMS.register("solar_combiner", () -> new BlockItem(SOLAR_COMBINER.get(), new Item.Properties()));
    public static final RegistryObject<Block> ENERGY_CELL =
            BLOCKS.register("energy_cell", EnergyCellBlock::new);
    public static final RegistryObject<Item> ENERGY_CELL_ITEM =
            ITEMS.register("energy_cell", () -> new BlockItem(ENERGY_CELL.get(), new Item.Properties()));

    /**
     * Block and item share the id "energy_bank" but live in different registries, so the repeated
     * id does not clash; reusing an id within one register would.
     */
    public static final RegistryObject<Block> ENERGY_BANK =
            BLOCKS.register("energy_bank", EnergyBankBlock::new);

    public static final RegistryObject<Item> ENERGY_BANK_ITEM =
            ITEMS.register("energy_bank",
                    () -> new BlockItem(ENERGY_BANK.get(), new Item.Properties()));
    public static final RegistryObject<Block> CHARGER =
            BLOCKS.register("charger", ChargerBlock::new);

    public static final RegistryObject<Item> CHARGER_ITEM =
            ITEMS.register("charger",
                    () -> new BlockItem(CHARGER.get(), new Item.Properties()));
    /**
     * The plain and dense cable blocks are separate registry entries with their own block entity
     * types further down, even though both use the same block entity class.
     */
    public static final RegistryObject<Block> ENERGY_CABLE =
            BLOCKS.register("energy_cable", EnergyCableBlock::new);

    public static final RegistryObject<Item> ENERGY_CABLE_ITEM =
            ITEMS.register("energy_cable",
                    () -> new BlockItem(ENERGY_CABLE.get(), new Item.Properties()));
    public static final RegistryObject<Block> DENSE_ENERGY_CABLE =
            BLOCKS.register("dense_energy_cable", DenseEnergyCableBlock::new);

    public static final RegistryObject<Item> DENSE_ENERGY_CABLE_ITEM =
            ITEMS.register("dense_energy_cable",
                    () -> new BlockItem(DENSE_ENERGY_CABLE.get(), new Item.Properties()));
    /**
     * The field names are shortened but the registry ids spell out the full words; saved worlds
     * store the ids, so renaming a field is harmless while changing an id string drops existing
     * blocks and items.
     */
    public static final RegistryObject<Block> WIRELESS_TX =
            BLOCKS.register("wireless_transmitter", WirelessTransmitterBlock::new);
    public static final RegistryObject<Item> WIRELESS_TX_ITEM =
            ITEMS.register("wireless_transmitter",
                    () -> new BlockItem(WIRELESS_TX.get(), new Item.Properties()));

    public static final RegistryObject<Block> WIRELESS_RX =
            BLOCKS.register("wireless_receiver", WirelessReceiverBlock::new);
    public static final RegistryObject<Item> WIRELESS_RX_ITEM =
            ITEMS.register("wireless_receiver",
                    () -> new BlockItem(WIRELESS_RX.get(), new Item.Properties()));

    public static final RegistryObject<Block> PANEL_UNIFIER =
            BLOCKS.register("panel_unifier", PanelUnifierBlock::new);
    public static final RegistryObject<Item> PANEL_UNIFIER_ITEM =
            ITEMS.register("panel_unifier",
                    () -> new BlockItem(PANEL_UNIFIER.get(), new Item.Properties()));

    /**
     * A standalone item with no block behind it, built from its own constructor rather than
     * wrapped in a BlockItem.
     */
    public static final RegistryObject<Item> UNIFIED_PANEL =
            ITEMS.register("unified_panel", UnifiedPanelItem::new);

    /**
     * Registered the same way as the panel item: the item class's no-argument constructor is the
     * supplier, so nothing here depends on any other entry being registered first.
     */
    public static final RegistryObject<Item> VELROVIA_GUIDE =
            ITEMS.register("velrovia_guide", VelroViaGuideItem::new);
    public static final RegistryObject<Item> FE_GAUGE =
            ITEMS.register("fe_gauge", FeGaugeItem::new);

    // ===== Модули улучшений панели =====
    private static RegistryObject<Item> module(String id,
            UpgradeModuleItem.Kind kind, int tier) {
        // Kind and tier are captured by the supplier and handed to a fresh UpgradeModuleItem only
        // when the item registry is filled; for example module("module_rain_t3", RAIN, 3) yields
        // the item velrovia:module_rain_t3 with kind RAIN and tier 3.
        return ITEMS.register(id, () -> new UpgradeModuleItem(kind, tier));
    }

    /**
     * Four kinds times tiers 1 to 4 give sixteen items; the "_tN" suffix in each id and the tier
     * argument are kept in step by hand, since nothing derives one from the other.
     */
    public static final RegistryObject<Item> MODULE_NIGHT_T1 = module("module_night_t1", UpgradeModuleItem.Kind.NIGHT, 1);
    public static final RegistryObject<Item> MODULE_NIGHT_T2 = module("module_night_t2", UpgradeModuleItem.Kind.NIGHT, 2);
    public static final RegistryObject<Item> MODULE_NIGHT_T3 = module("module_night_t3", UpgradeModuleItem.Kind.NIGHT, 3);
    public static final RegistryObject<Item> MODULE_NIGHT_T4 = module("module_night_t4", UpgradeModuleItem.Kind.NIGHT, 4);

    public static final RegistryObject<Item> MODULE_RAIN_T1 = module("module_rain_t1", UpgradeModuleItem.Kind.RAIN, 1);
    public static final RegistryObject<Item> MODULE_RAIN_T2 = module("module_rain_t2", UpgradeModuleItem.Kind.RAIN, 2);
    public static final RegistryObject<Item> MODULE_RAIN_T3 = module("module_rain_t3", UpgradeModuleItem.Kind.RAIN, 3);
    public static final RegistryObject<Item> MODULE_RAIN_T4 = module("module_rain_t4", UpgradeModuleItem.Kind.RAIN, 4);

    public static final RegistryObject<Item> MODULE_EFFICIENCY_T1 = module("module_efficiency_t1", UpgradeModuleItem.Kind.EFFICIENCY, 1);
    public static final RegistryObject<Item> MODULE_EFFICIENCY_T2 = module("module_efficiency_t2", UpgradeModuleItem.Kind.EFFICIENCY, 2);
    public static final RegistryObject<Item> MODULE_EFFICIENCY_T3 = module("module_efficiency_t3", UpgradeModuleItem.Kind.EFFICIENCY, 3);
    public static final RegistryObject<Item> MODULE_EFFICIENCY_T4 = module("module_efficiency_t4", UpgradeModuleItem.Kind.EFFICIENCY, 4);

    public static final RegistryObject<Item> MODULE_CAPACITY_T1 = module("module_capacity_t1", UpgradeModuleItem.Kind.CAPACITY, 1);
    public static final RegistryObject<Item> MODULE_CAPACITY_T2 = module("module_capacity_t2", UpgradeModuleItem.Kind.CAPACITY, 2);
    public static final RegistryObject<Item> MODULE_CAPACITY_T3 = module("module_capacity_t3", UpgradeModuleItem.Kind.CAPACITY, 3);
    public static final RegistryObject<Item> MODULE_CAPACITY_T4 = module("module_capacity_t4", UpgradeModuleItem.Kind.CAPACITY, 4);

    // Модули без уровня в имени (tier 1).
    public static final RegistryObject<Item> MODULE_NIGHT =
            ITEMS.register("module_night", () -> new UpgradeModuleItem(UpgradeModuleItem.Kind.NIGHT, 1));
    /**
     * Like module_night above, each of these shares kind and tier 1 with its "_t1" counterpart yet
     * is a distinct item with its own id, so stacks of module_rain and module_rain_t1 never merge
     * in an inventory.
     */
    public static final RegistryObject<Item> MODULE_RAIN =
            ITEMS.register("module_rain", () -> new UpgradeModuleItem(UpgradeModuleItem.Kind.RAIN, 1));
    public static final RegistryObject<Item> MODULE_EFFICIENCY =
            ITEMS.register("module_efficiency", () -> new UpgradeModuleItem(UpgradeModuleItem.Kind.EFFICIENCY, 1));
    public static final RegistryObject<Item> MODULE_CAPACITY =
            ITEMS.register("module_capacity", () -> new UpgradeModuleItem(UpgradeModuleItem.Kind.CAPACITY, 1));

    // ===== Block Entities =====
    public static final RegistryObject<BlockEntityType<SolarCombinerBlockEntity>> SOLAR_COMBINER_BE =
            BLOCK_ENTITIES.register("solar_combiner",
                    () -> BlockEntityType.Builder.m_155273_(SolarCombinerBlockEntity::new, SOLAR_COMBINER.get()).m_58966_(null));
    /**
     * Each builder receives the block entity constructor plus exactly one block fetched with
     * get(); that block is the only one this type is built for, so a new block meant to carry one
     * of these block entities has to be added to its builder call.
     */
    public static final RegistryObject<BlockEntityType<EnergyBankBlockEntity>> ENERGY_BANK_BE =
            BLOCK_ENTITIES.register("energy_bank",
                    () -> BlockEntityType.Builder.m_155273_(EnergyBankBlockEntity::new, ENERGY_BANK.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EnergyCellBlockEntity>> ENERGY_CELL_BE =
            BLOCK_ENTITIES.register("energy_cell",
                    () -> BlockEntityType.Builder.m_155273_(EnergyCellBlockEntity::new, ENERGY_CELL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ChargerBlockEntity>> CHARGER_BE =
            BLOCK_ENTITIES.register("charger",
                    () -> BlockEntityType.Builder.m_155273_(ChargerBlockEntity::new, CHARGER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EnergyCableBlockEntity>> ENERGY_CABLE_BE =
            BLOCK_ENTITIES.register("energy_cable",
                    () -> BlockEntityType.Builder.m_155273_(EnergyCableBlockEntity::new, ENERGY_CABLE.get()).m_58966_(null));
    /**
     * Both cable types construct EnergyCableBlockEntity but are distinct registered types tied to
     * different blocks, so a check against ENERGY_CABLE_BE alone does not match a dense cable.
     */
    public static final RegistryObject<BlockEntityType<EnergyCableBlockEntity>> DENSE_ENERGY_CABLE_BE =
            BLOCK_ENTITIES.register("dense_energy_cable",
                    () -> BlockEntityType.Builder.m_155273_(EnergyCableBlockEntity::new, DENSE_ENERGY_CABLE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<WirelessTransmitterBlockEntity>> WIRELESS_TX_BE =
            BLOCK_ENTITIES.register("wireless_transmitter",
                    () -> BlockEntityType.Builder
                            .m_155273_(WirelessTransmitterBlockEntity::new, WIRELESS_TX.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<WirelessReceiverBlockEntity>> WIRELESS_RX_BE =
            BLOCK_ENTITIES.register("wireless_receiver",
                    () -> BlockEntityType.Builder
                            .m_155273_(WirelessReceiverBlockEntity::new, WIRELESS_RX.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<PanelUnifierBlockEntity>> PANEL_UNIFIER_BE =
            BLOCK_ENTITIES.register("panel_unifier",
                    () -> BlockEntityType.Builder
                            .m_155273_(PanelUnifierBlockEntity::new, PANEL_UNIFIER.get()).m_58966_(null));

    // ===== Меню =====
    public static final RegistryObject<MenuType<SolarCombinerMenu>> SOLAR_COMBINER_MENU =
            MENUS.register("solar_combiner",
                    () -> IForgeMenuType.create(SolarCombinerMenu::new));
    /**
     * IForgeMenuType.create takes a factory that also receives the extra data buffer sent when the
     * server opens the menu, so each menu class here needs a constructor taking a window id, the
     * player inventory and that buffer.
     */
    public static final RegistryObject<MenuType<EnergyBankMenu>> ENERGY_BANK_MENU =
            MENUS.register("energy_bank",
                    () -> IForgeMenuType.create(EnergyBankMenu::new));
    public static final RegistryObject<MenuType<ChargerMenu>> CHARGER_MENU =
            MENUS.register("charger",
                    () -> IForgeMenuType.create(ChargerMenu::new));
    public static final RegistryObject<MenuType<PanelUnifierMenu>> PANEL_UNIFIER_MENU =
            MENUS.register("panel_unifier",
                    () -> IForgeMenuType.create(PanelUnifierMenu::new));
    /**
     * The menu is registered under the id "wireless" rather than under either wireless block's id;
     * menu ids live in their own registry, so they do not have to match block ids.
     */
    public static final RegistryObject<MenuType<WirelessMenu>> WIRELESS_MENU =
            MENUS.register("wireless",
                    () -> IForgeMenuType.create(WirelessMenu::new));

    // ===== Вкладка =====
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + MODID))
                    .m_257737_(() -> new ItemStack(SOLAR_COMBINER_ITEM.get()))
                    .m_257501_((params, out) -> {
                        // Items appear in the tab in the order of these calls, starting with the
                        // guide and gauge, then the machines, storage, cables and wireless blocks;
                        // the four untiered module_* items registered above are not added here.
                        out.m_246326_(VELROVIA_GUIDE.get());
                        out.m_246326_(FE_GAUGE.get());
                        out.m_246326_(SOLAR_COMBINER_ITEM.get());
                        out.m_246326_(PANEL_UNIFIER_ITEM.get());
                        out.m_246326_(UNIFIED_PANEL.get());
                        out.m_246326_(ENERGY_BANK_ITEM.get());
                        out.m_246326_(ENERGY_CELL_ITEM.get());
                        out.m_246326_(CHARGER_ITEM.get());
                        out.m_246326_(ENERGY_CABLE_ITEM.get());
                        out.m_246326_(DENSE_ENERGY_CABLE_ITEM.get());
                        out.m_246326_(WIRELESS_TX_ITEM.get());
                        out.m_246326_(WIRELESS_RX_ITEM.get());
                        // Upgrade modules follow kind by kind, each kind listed from tier 1 to
                        // tier 4, matching the order in which they are registered above.
                        out.m_246326_(MODULE_NIGHT_T1.get());
                        out.m_246326_(MODULE_NIGHT_T2.get());
                        out.m_246326_(MODULE_NIGHT_T3.get());
                        out.m_246326_(MODULE_NIGHT_T4.get());
                        out.m_246326_(MODULE_RAIN_T1.get());
                        out.m_246326_(MODULE_RAIN_T2.get());
                        out.m_246326_(MODULE_RAIN_T3.get());
                        out.m_246326_(MODULE_RAIN_T4.get());
                        out.m_246326_(MODULE_EFFICIENCY_T1.get());
                        out.m_246326_(MODULE_EFFICIENCY_T2.get());
                        out.m_246326_(MODULE_EFFICIENCY_T3.get());
                        out.m_246326_(MODULE_EFFICIENCY_T4.get());
                        out.m_246326_(MODULE_CAPACITY_T1.get());
                        out.m_246326_(MODULE_CAPACITY_T2.get());
                        out.m_246326_(MODULE_CAPACITY_T3.get());
                        out.m_246326_(MODULE_CAPACITY_T4.get());
                    })
                    .m_257652_());

    /**
     * The registers must be attached during mod construction because the registry events they
     * listen for fire after construction; attaching them later would miss those events and leave
     * every entry empty.
     */
    public VelroViaMod() {
        // A SERVER config is kept per world and synced from the server, so VelroViaConfig values
        // are meant to be read once a world is loaded, not during startup.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, VelroViaConfig.SPEC);
        // Registry events are posted on the mod-specific event bus, not on the global Forge bus,
        // which is why the registers are attached to this one.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each register call subscribes that register's queued suppliers to the bus; leaving one
        // out would leave its RegistryObjects unfilled, and calling get() on them would then
        // throw.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        // The tab register is attached last, but its supplier only reads the item fields when it
        // runs, so by then the items it lists are already registered.
        TABS.register(bus);
    }
}
