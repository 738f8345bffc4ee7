package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResultHolder (see STANDIN.md): a result with the object it concerns. */
public record InteractionResultHolder<T>(InteractionResult result, T object) {
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(InteractionResult.m_19078_(clientSide), object);
    }
}
