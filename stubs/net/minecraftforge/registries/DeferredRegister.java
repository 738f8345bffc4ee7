package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's DeferredRegister (see STANDIN.md): entries are made, in order, when their registry fires. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        // Nothing checks a repeated name here, whereas Forge throws on it at once.
        entries.put(obj, supplier);
        return obj;
    }

    public void register(IEventBus bus) {
        // Each call adds another listener, so a second call makes every entry register twice,
        // whereas Forge refuses a second bus.
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(key)) return;
            ForgeRegistry<T> registry = ForgeRegistry.of(key);
            entries.forEach((obj, supplier) -> {
                T value = supplier.get();
                registry.register(obj.getId(), value);
                setValue(obj, value);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <V> void setValue(RegistryObject<V> obj, Object value) { obj.value = (V) value; }
}
