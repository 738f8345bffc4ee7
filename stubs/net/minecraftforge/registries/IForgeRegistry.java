package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's IForgeRegistry (see STANDIN.md): ids to objects both ways. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation id);

    Set<ResourceLocation> getKeys();

    /** As the loader does for this mod's entries, or another mod for its own. */
    void register(ResourceLocation id, V value);
}
