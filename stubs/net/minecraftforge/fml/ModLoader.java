package net.minecraftforge.fml;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for Forge's mod loading (see STANDIN.md, "Loading"): reads META-INF/mods.toml, constructs
 * the @Mod class, registers the event subscribers, fires the registries in order and, with a client,
 * client setup. Loads once per process.
 */
public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    public static synchronized void load(boolean client) {
        if (loaded) return;
        loaded = true;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the classpath");
            Config mods;
            try (InputStreamReader in = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                mods = new TomlParser().parse(in);
            }
            // Only the first mod listed in mods.toml is loaded, whereas Forge loads every entry.
            String modId = mods.<List<Config>>get("mods").get(0).get("modId");
            Language.load("minecraft");
            Language.load(modId);
            List<Class<?>> classes = modClasses(Path.of(toml.toURI()).getParent().getParent());

            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            ModLoadingContext.get().activeModId = modId;
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) c.getConstructor().newInstance();
            }
            Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                // A subscriber that omits modid is skipped here because the default never matches,
                // whereas Forge counts it as belonging to the mod being loaded.
                if (s == null || !s.modid().equals(modId) || !Arrays.asList(s.value()).contains(dist)) continue;
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // Only these five registries get a RegisterEvent, in this order, whereas Forge fires
            // one for every registry and also posts FMLCommonSetupEvent, which is never posted
            // here.
            for (var key : List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                    ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey(), ForgeRegistries.MENU_TYPES.getRegistryKey(),
                    Registries.f_279569_)) {
                modBus.post(new RegisterEvent(key));
            }
            if (client) {
                Minecraft.start();
                modBus.post(new FMLClientSetupEvent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    /** The classes beside mods.toml, less the stand-in's own (net.minecraft, net.minecraftforge). */
    private static List<Class<?>> modClasses(Path root) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.startsWith("net/minecraft"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
            ClassLoader cl = ModLoader.class.getClassLoader();
            List<Class<?>> classes = new ArrayList<>();
            for (String n : names) classes.add(Class.forName(n, false, cl));
            return classes;
        }
    }
}
