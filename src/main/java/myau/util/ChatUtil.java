package myau.util;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;

public final class ChatUtil {
    private ChatUtil() {
    }

    /**
     * Shows the message, with its § codes, in the local player's chat; without a player it is
     * dropped.
     */
    public static void sendRaw(String message) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null) {
            mc.field_71439_g.func_145747_a(new ChatComponentText(message));
        }
    }
}
