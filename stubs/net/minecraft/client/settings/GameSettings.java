// Stand-in for Minecraft 1.8.9's GameSettings: the movement key bindings and the GUI scale.
package net.minecraft.client.settings;

public class GameSettings {
    /** keyBindForward */
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17);
    /** keyBindLeft */
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30);
    /** keyBindBack */
    public KeyBinding field_74368_y = new KeyBinding("key.back", 31);
    /** keyBindRight */
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32);
    /** keyBindJump */
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57);
    /** keyBindSneak */
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42);
    /** keyBindSprint */
    public KeyBinding field_151444_V = new KeyBinding("key.sprint", 29);
    /** guiScale: 0 is as large as fits. */
    public int field_74335_Z = 2;
}
