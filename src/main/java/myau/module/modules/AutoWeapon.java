/*
 * Switches the hotbar to the strongest weapon whenever the player attacks, and can switch back
 * after a delay. onAttack scans slots 0 to 8 with findBestWeaponSlot and writes the chosen index
 * straight into the inventory's current-item field. When switch-back is on, it records the old
 * slot and restarts a timer. The PRE-phase tick handler then restores that slot once the delay
 * passes. previousSlot at -1 with pendingSwitchBack false means nothing is pending, and onDisabled
 * restores any pending slot at once.
 */
package myau.module.modules;

import myau.event.EventTarget;
import myau.event.types.EventType;
import myau.events.AttackEvent;
import myau.events.TickEvent;
import myau.module.Module;
import myau.property.properties.BooleanProperty;
import myau.property.properties.IntProperty;
import myau.util.ItemUtil;
import myau.util.TimerUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;

public class AutoWeapon extends Module {
    private static final Minecraft mc = Minecraft.func_71410_x();

    public final BooleanProperty onlySword = new BooleanProperty("only-sword", false);
    public final BooleanProperty switchBack = new BooleanProperty("switch-back", false);
    /**
     * Measured in ticks, 0 to 10. A value of 0 restores the slot on the next PRE tick.
     */
    public final IntProperty switchBackDelay = new IntProperty("switch-back-delay", 2, 0, 10, () -> this.switchBack.getValue());

    private final TimerUtil switchTimer = new TimerUtil();
    /**
     * -1 means no slot is recorded.
     */
    private int previousSlot = -1;
    private boolean pendingSwitchBack = false;

    public AutoWeapon() {
        super("AutoWeapon", false);
    }

    @EventTarget
    public void onAttack(AttackEvent event) {
        if (!this.isEnabled() || mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        int bestSlot = findBestWeaponSlot();
        // A repeat attack while already on the best slot returns here, so the timer is not reset
        // and the recorded previous slot survives.
        if (bestSlot == -1 || bestSlot == mc.field_71439_g.field_71071_by.field_70461_c) {
            return;
        }

        this.previousSlot = mc.field_71439_g.field_71071_by.field_70461_c;
        mc.field_71439_g.field_71071_by.field_70461_c = bestSlot;

        if (this.switchBack.getValue()) {
            this.pendingSwitchBack = true;
            this.switchTimer.reset();
        } else {
            // Without switch-back the weapon slot simply stays selected.
            this.pendingSwitchBack = false;
        }
    }

    @EventTarget
    public void onTick(TickEvent event) {
        if (!this.isEnabled() || event.getType() != EventType.PRE) {
            return;
        }

        if (this.pendingSwitchBack && this.previousSlot >= 0) {
            // delay is in ticks, 50 ms each
            long delayMillis = this.switchBackDelay.getValue() * 50L;
            if (this.switchTimer.hasTimeElapsed(delayMillis)) {
                mc.field_71439_g.field_71071_by.field_70461_c = this.previousSlot;
                this.pendingSwitchBack = false;
                this.previousSlot = -1;
            }
        }
    }

    @Override
    public void onDisabled() {
        // The player may be gone when the module is disabled, so the slot is restored only if it
        // exists.
        if (this.pendingSwitchBack && this.previousSlot >= 0 && mc.field_71439_g != null) {
            mc.field_71439_g.field_71071_by.field_70461_c = this.previousSlot;
        }
        this.pendingSwitchBack = false;
        this.previousSlot = -1;
    }

    private int findBestWeaponSlot() {
        int bestSlot = -1;
        // Starting below zero lets the first qualifying stack win. The strict comparison below
        // keeps the lowest slot on ties.
        double bestBonus = -1.0;
        for (int slot = 0; slot < 9; ++slot) {
            ItemStack stack = mc.field_71439_g.field_71071_by.func_70301_a(slot);
            if (stack == null) {
                continue;
            }

            boolean isSword = stack.func_77973_b() instanceof ItemSword;
            boolean isTool = stack.func_77973_b() instanceof ItemTool;
            // With only-sword on, a stack must be a sword. Otherwise a sword or any tool
            // qualifies.
            if (this.onlySword.getValue() ? !isSword : (!isSword && !isTool)) {
                continue;
            }

            double bonus = ItemUtil.getAttackBonus(stack);
            if (bonus > bestBonus) {
                bestBonus = bonus;
                bestSlot = slot;
            }
        }
        return bestSlot;
    }
}
