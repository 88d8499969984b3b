/*
 * Sends the "/surface" chat command through the player when the module is enabled, and optionally
 * sends it again on a fixed interval. onEnabled clears the sent flag and restarts the timer, then
 * sends once if auto-send is on. onTick, on the POST phase only, resends each time the delay
 * elapses while both repeat and auto-send are on. The sent flag lets sendSurface fire at most once
 * until something clears it.
 */
package myau.module.modules;

import myau.event.EventTarget;
import myau.event.types.EventType;
import myau.events.TickEvent;
import myau.module.Module;
import myau.property.properties.BooleanProperty;
import myau.property.properties.IntProperty;
import myau.util.ChatUtil;
import myau.util.TimerUtil;

import net.minecraft.client.Minecraft;

public class AutoSurface extends Module {
    private static final Minecraft mc = Minecraft.func_71410_x();
    
    private final TimerUtil timer = new TimerUtil();
    /**
     * Cleared on enable, on disable and at the start of each repeat interval; while true,
     * sendSurface does nothing.
     */
    private boolean sent = false;
    
    // Properties
    public final BooleanProperty autoSend = new BooleanProperty("auto-send", true);
    public final BooleanProperty repeat = new BooleanProperty("repeat", false);
    /**
     * Default 500, range 100 to 5000, passed unchanged to the timer as the gap between repeated
     * sends.
     */
    public final IntProperty delay = new IntProperty("delay", 500, 100, 5000);
    
    public AutoSurface() {
        super("AutoSurface", false);
    }
    
    @Override
    public void onEnabled() {
        // 重置发送状态标志
        sent = false;
        // Restarting the timer here makes the first repeat come one full delay after the immediate
        // send.
        timer.reset();
        
        if (this.autoSend.getValue()) {
            // 立即发送一次
            sendSurface();
        } else {
            ChatUtil.sendRaw("§6[AutoSurface] §e模块已启用，等待手动触发");
        }
    }
    
    @Override
    public void onDisabled() {
        // 模块禁用时重置状态
        sent = false;
        timer.reset();
        ChatUtil.sendRaw("§c[AutoSurface] §f模块已禁用");
    }
    
    @EventTarget
    public void onTick(TickEvent event) {
        if (!this.isEnabled()) {
            return;
        }
        
        // Filtering to POST means each tick is checked once, not once per phase.
        if (event.getType() != EventType.POST) {
            return;
        }
        
        // 如果开启循环发送
        if (this.repeat.getValue() && this.autoSend.getValue()) {
            if (this.timer.hasTimeElapsed(this.delay.getValue())) {
                this.timer.reset();
                // The flag must be cleared first, otherwise sendSurface would see it still set
                // from the last send and skip.
                sent = false;
                sendSurface();
            }
        }
    }
    
    /**
     * 发送 /surface 命令
     */
    private void sendSurface() {
        if (!sent) {
            mc.field_71439_g.func_71165_d("/surface");
            sent = true;
            
            if (this.repeat.getValue()) {
                ChatUtil.sendRaw("§6[AutoSurface] §a已发送 /surface 指令，循环模式已启用");
            } else {
                ChatUtil.sendRaw("§6[AutoSurface] §a已发送 /surface 指令");
            }
        }
    }
}
