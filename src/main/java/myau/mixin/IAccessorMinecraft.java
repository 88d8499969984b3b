/*
 * Mixin accessor that exposes Minecraft's private timer field; casting the Minecraft instance to
 * this interface returns the game's Timer.
 */
package myau.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Timer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface IAccessorMinecraft {
    @Accessor("timer")
    Timer getTimer();
}
