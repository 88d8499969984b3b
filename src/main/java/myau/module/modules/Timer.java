package myau.module.modules;

import myau.event.EventTarget;
import myau.event.types.EventType;
import myau.events.LoadWorldEvent;
import myau.events.UpdateEvent;
import myau.mixin.IAccessorMinecraft;
import myau.module.Module;
import myau.property.properties.FloatProperty;
import myau.property.properties.ModeProperty;

import net.minecraft.client.Minecraft;

public class Timer extends Module {
    private static final Minecraft mc = Minecraft.func_71410_x();

    public final ModeProperty mode = new ModeProperty("mode", 0, new String[]{"OnMove", "NoMove", "Always"});
    public final FloatProperty speed = new FloatProperty("speed", 2.0F, 0.1F, 10.0F);

    public Timer() {
        super("Timer", false);
    }

    @Override
    public void onDisabled() {
        if (mc != null) {
            ((IAccessorMinecraft) mc).getTimer().field_74278_d = 1.0F;
        }
    }

    @EventTarget
    public void onUpdate(UpdateEvent event) {
        if (!this.isEnabled()) return;
        if (event.getType() != EventType.PRE) return;
        if (mc.field_71439_g == null) return;

        boolean isMoving = mc.field_71439_g.field_70701_bs != 0.0F || mc.field_71439_g.field_70702_br != 0.0F;
        String modeName = this.mode.getModeString();
        boolean shouldTimer = "Always".equalsIgnoreCase(modeName) ||
                ("OnMove".equalsIgnoreCase(modeName) && isMoving) ||
                ("NoMove".equalsIgnoreCase(modeName) && !isMoving);

        if (shouldTimer) {
            ((IAccessorMinecraft) mc).getTimer().field_74278_d = this.speed.getValue();
        } else {
            ((IAccessorMinecraft) mc).getTimer().field_74278_d = 1.0F;
        }
    }

    @EventTarget
    public void onLoadWorld(LoadWorldEvent event) {
        this.onDisabled();
    }
}
