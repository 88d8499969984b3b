/*
 * Prints one category of server command help, or all of them, as raw lines in the local chat, once
 * for each time the module is enabled. The category mode picks one of five two-column string
 * tables or all of them. showHelp frames a single table between banner lines, and sendAllHelp
 * walks every table under its own section titles. The enable, disable and per-frame callbacks
 * share the shown flag: disabling clears it, and the first printing sets it, so at most one frame
 * prints and later frames return early.
 */
package myau.module.modules;

import myau.event.EventTarget;
import myau.events.Render2DEvent;
import myau.module.Module;
import myau.property.properties.BooleanProperty;
import myau.property.properties.ModeProperty;
import myau.util.ChatUtil;

import net.minecraft.client.Minecraft;

public class HypixelHelper extends Module {
    /**
     * Used only in onEnabled, to test mc.field_71439_g for null when deciding whether the help
     * already went out.
     */
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * When false, neither enabling nor frames print anything. Switching it on while the module is
     * enabled and shown is still false makes the next frame print.
     */
    public final BooleanProperty autoShow = new BooleanProperty("auto-show", true);
    /**
     * Index order must match the switch in showHelp: 0 sends every table, and 1 to 5 pick the
     * tables in the order they are declared below.
     */
    public final ModeProperty category = new ModeProperty("category",
            0,
            new String[]{"ALL", "FRIEND", "PARTY", "GUILD", "CHAT", "COMMON"});

    /**
     * True once the help has been printed during the current enable. It stays true until
     * onDisabled, so onRender2D prints at most once per enable.
     */
    private boolean shown = false;

    /**
     * Each row is {first line, second line}. Row 0 of every table is a header whose first string
     * starts with §6, and sendAllHelp relies on that to drop it. Row 0's second string is an
     * ordinary command line.
     */
    private static final String[][] FRIEND_HELP = {
        {"§6Friend 指令帮助:", "§e/friend help §7显示此帮助"},
        {"§e/friend add (player) §7或者简写/f (player)", "§7加某人为好友"},
        {"§e/friend accept (player) §7或者简写/f accept (player)", "§7接受某人发来的好友邀请"},
        {"§e/friend deny (player) §7或者简写/f deny (player)", "§7拒绝某人发来的好友邀请"},
        {"§e/friend list page(页数) §7或者简写/f list page", "§7查看好友列表的第几页"},
        {"§e/friend notifications", "§7这个指令现在还不能用QAQ"},
        {"§e/friend remove (player) §7或者简写/f remove (player)", "§7将某人从好友中移除"},
        {"§e/friend requests page(页码) §7或者简写/f requests page", "§7显示好友邀请列表"},
        {"§e/friend toggle §7或者简写/f toggle", "§7这个是是否接受好友邀请的开关"}
    };

    private static final String[][] PARTY_HELP = {
        {"§6Party 指令帮助:", "§e/party help §7或者简写/p §7打开此帮助"},
        {"§e/party invite username §7或者简写/p username", "§7创建一个party并拉某人进来"},
        {"§e/party leave §7或者简写 /p leave", "§7离开当前party"},
        {"§e/party list §7或者简写 /p list", "§7查看当前party成员"},
        {"§e/party play", "§7和party里的人一起玩adventure map（现在不能使用）"},
        {"§e/party promote username §7或者简写/p promote username", "§7当你是party的领导者时，可以用此指令把领导位置让给某人"},
        {"§e/party remove username §7或者简写/p remove username", "§7将某人从你的party中踢掉"},
        {"§e/party warp §7或者简写/p warp", "§7将你的party所有成员都拖到你所在的大厅或者游戏厅"},
        {"§e/party accept username §7或者简写/p accept username", "§7同意某人邀请你进TA的party"},
        {"§e/party disband §7或者简写/p disband", "§7解散你的party"},
        {"§e/party settings setting", "§7这个是party的设置，如果你输入这个指令，会出现一个Allinvite的单词（意思是开启所有人都可以邀请成员）然后若你要启用allinvite的话，就输入/party settings allinvite"},
        {"§e/party challenge player", "§7这个我也不知道但是平时不常用希望大神补充"},
        {"§e/party skick", "§7这个指令目前无效"}
    };

    private static final String[][] GUILD_HELP = {
        {"§6Guild（公会）指令:", "§7所有的/guild 指令都可以简化为/g"},
        {"§e/g help", "§7打开此帮助"},
        {"§e/g create (name)", "§7创建一个公会并命名（要VIP+或以上才行）"},
        {"§e/g members §7或者/g list", "§7查看当前你所在的公会的成员"},
        {"§e/g promote username", "§7如果你是公会会长，用此指令可以提拔某人为公会高层"},
        {"§e/g invite username", "§7邀请某人进你的公会"},
        {"§e/g accept username", "§7接受某人给你发来的公会邀请"},
        {"§e/g demote username", "§7若某人是你的公会的高层人员，此指令可以将TA降级为普通成员"},
        {"§e/g disband", "§7解散你的公会"},
        {"§e/g notifications", "§7打开或者关闭加入/退出公会提示"},
        {"§e/g kick username reason", "§7把某人从你的公会踢掉（reason的地方写原因）"},
        {"§e/g leave", "§7退出当前公会"},
        {"§e/g info", "§7当前公会信息"},
        {"§e/g settings setting value", "§7设置公会配置"},
        {"§e/g shop", "§7打开公会商店"},
        {"§e/g party", "§7邀请你公会的所有成员进入一个party（需要在公会商店中购买）"},
        {"§e/g tag", "§7设置公会的标签（就像\"四队曙光队\"）这种可见的标签，需在公会商店购买"},
        {"§e/g member username", "§7查看你的公会中某一个成员的信息"},
        {"§e/g motd", "§7设置你公会的进入语"}
    };

    /**
     * The second row here holds two commands, one per string, and each still prints as its own
     * line.
     */
    private static final String[][] CHAT_HELP = {
        {"§6聊天系统:", "§e/chat a §7将你的聊天频道切到公共频道"},
        {"§e/chat p §7将你的聊天频道切到party频道", "§e/chat g §7将你的聊天频道切到公会频道"},
        {"§e/pchat (内容)", "§7只将这句话在party频道中发布，不影响当前频道"},
        {"§e/gchat (内容)", "§7只将这句话在公会频道中发布，不影响当前频道"},
        {"§e/msg (用户名) （内容）", "§7给某人发送私人消息"},
        {"§e/shout (内容)", "§7在分队游戏中发送喊话"}
    };

    /**
     * Holds 55 rows, so choosing this category alone prints 112 chat lines including the two
     * banners.
     */
    private static final String[][] COMMON_HELP = {
        {"§6常用指令 (按字母顺序):", "§e//l (number) §7在括号内输入数字，可以看见编码对应的方块（给worldedit用的）"},
        {"§e/about", "§7显示当前服务器系统"},
        {"§e/api", "§7显示你的api串号（ps. 这个很重要，千万千万不要给别人）"},
        {"§e/booster", "§7打开你的3倍窗口（3倍都是在这里开的）"},
        {"§e/booster queue", "§7查看当前3倍排队情况"},
        {"§e/creative", "§7进入build.hypixel.net服务器，这是一个创造服，你可以修建任何东西"},
        {"§e/disabledamagemessages", "§7关/开伤害显示信息（仅在warlords适用）"},
        {"§e/disablehints", "§7关/开游戏指示（仅warlords, cop&crims适用）"},
        {"§e/disguise", "§7打开disguise（伪装？？）菜单（ps：这个就是在大厅中快捷键6的那个）"},
        {"§e/drinkmyownurine", "§7直译\"喝我的尿\"（我去开启贝爷模式）这个是个神奇的指令，只能在UHC游戏里时可以适用"},
        {"§e/fly", "§7这个就是开启飞行vip或以上"},
        {"§e/fw", "§7发射烟花"},
        {"§e/gadget", "§7开启gadget菜单（就是大厅里快捷键6里面的）"},
        {"§e/hat", "§7打开商店目录（仅限TNT,Quake,Paintball）"},
        {"§e/hello §7说hello", "§e/hi §7说hello"},
        {"§e/hosemask", "§7将自己转化为一只马，仅限VIP+或以上"},
        {"§e/ignore", "§7打开忽略帮助"},
        {"§e/ignore add player", "§7将某人添加到忽略名单"},
        {"§e/ignore remove player", "§7将某人从忽略名单删除"},
        {"§e/ignore list", "§7显示忽略名单"},
        {"§e/joinlobby (number)", "§7进入主大厅的第几房间"},
        {"§e/kill", "§7在游戏中结束自己的生命"},
        {"§e/limbo", "§7当你在limba中（小黑屋），显示帮助"},
        {"§e/lobby (game)", "§7进入某个游戏的大厅"},
        {"§e/hub=/lobby", "§7这两个一样"},
        {"§e/main", "§7把你传送到主大厅"},
        {"§e/mvp", "§7进入MVP生存（现在无效）"},
        {"§e/myfilter", "§7打开过滤器帮助"},
        {"§e/myfilter add (word)", "§7将(word)加入过滤器（就是系统会过滤掉所有包含这个字的信息）"},
        {"§e/myfilter remove (word)", "§7将(word)移出过滤器"},
        {"§e/myfilter list", "§7显示过滤器词语列表"},
        {"§e/myfilter clear", "§7清楚过滤器"},
        {"§e/pet", "§7打开宠物帮助"},
        {"§e/pet toggle", "§7显示/不显示你的宠物"},
        {"§e/pet menu", "§7打开宠物菜单"},
        {"§e/pet name (name)", "§7将你当前的宠物命名为(name)"},
        {"§e/pet name reset", "§7重置你宠物的名字"},
        {"§e/r", "§7回答上一条私人信息"},
        {"§e/report", "§7显示如何让你举报的教程"},
        {"§e/spawn", "§7返回主大厅"},
        {"§e/stats (player)", "§7显示某人的游戏数据（仅MVP或者MVP+适用）"},
        {"§e/surface", "§7在战墙和超战中回到地面（需购买）"},
        {"§e/testpass", "§7显示加入内测服务器的条款"},
        {"§e/testpass accept", "§7同意内测条款，接下来你可以加入内测服务器啦"},
        {"§e/tip (player)", "§7tip某人"},
        {"§e/tpa (player)", "§7发送tpa请求（必须在同一个房间）"},
        {"§e/tpa accept (player)", "§7接受tpa请求"},
        {"§e/transmute", "§7这个是超战中一个好玩的指令，大家在玩的时候自己试试就知道了:P"},
        {"§e/wardrobe", "§7打开大厅装甲目录（MVP或者MVP+适用）"},
        {"§e/we version", "§7查看worldedit版本"},
        {"§e/wg version", "§7查看worldguard版本"},
        {"§e/whereami", "§7查看我现在所在的大厅"},
        {"§e/who", "§7查看当前游戏的玩家数量"},
        {"§e/wtfmap", "§7查看我当前玩的哪一个图"}
    };

    public HypixelHelper() {
        super("HypixelHelper", false);
    }

    @Override
    public void onEnabled() {
        // Prints at once on enable when auto-show is on; with no player to show it to, the first
        // frame in a world prints it instead.
        if (autoShow.getValue()) {
            showHelp();
            // The flag is set from the null test rather than to true. When mc.field_71439_g is
            // null, shown stays false and onRender2D sends the help again.
            shown = mc.field_71439_g != null;
        }
    }

    @Override
    public void onDisabled() {
        // Without this reset, a later enable would still print from onEnabled, but no frame would
        // retry when mc.field_71439_g was null.
        shown = false;
    }

    @EventTarget
    public void onRender2D(Render2DEvent event) {
        // Guards come before the shown test, so a disabled module or one with auto-show off never
        // changes shown here.
        if (!isEnabled() || !autoShow.getValue()) {
            return;
        }
        if (shown) {
            return;
        }
        showHelp();
        shown = true;
    }

    private void showHelp() {
        String[][] helpData;
        // Any index outside 0 to 5 lands in default and prints nothing, not even the banners.
        switch (category.getValue()) {
            case 0:
                sendAllHelp();
                return;
            case 1:
                // Assigning a table and breaking, instead of returning, lets every single-category
                // case share the printing loop below.
                helpData = FRIEND_HELP;
                break;
            case 2:
                helpData = PARTY_HELP;
                break;
            case 3:
                helpData = GUILD_HELP;
                break;
            case 4:
                helpData = CHAT_HELP;
                break;
            case 5:
                helpData = COMMON_HELP;
                break;
            default:
                return;
        }
        // For FRIEND_HELP's 9 rows this prints 1 + 9 × 2 + 1 = 20 lines. Unlike in sendAllHelp,
        // the header row is printed here, with its second string indented two spaces.
        ChatUtil.sendRaw("§6§l========== §c§lHypixel Helper §6§l==========");
        for (String[] entry : helpData) {
            ChatUtil.sendRaw(entry[0]);
            ChatUtil.sendRaw("  " + entry[1]);
        }
        ChatUtil.sendRaw("\u00a76\u00a7l=======================================");
    }

    /**
     * Prints all five tables in declaration order. Each gets its own §e§l title in place of its
     * header row, and entries are indented two spaces for the first string and four for the
     * second.
     */
    private void sendAllHelp() {
        ChatUtil.sendRaw("§6§l========== §c§lHypixel Helper - All Commands §6§l==========");
        ChatUtil.sendRaw("§e§lFriend 指令:");
        for (String[] entry : FRIEND_HELP) {
            // Only the header rows match, because every other first string starts with §e and
            // contains only §e and §7 codes. FRIEND_HELP therefore contributes 8 rows, or 16
            // lines, under its title.
            if (!entry[0].contains("§6")) {
                ChatUtil.sendRaw("  " + entry[0]);
                ChatUtil.sendRaw("    " + entry[1]);
            }
        }
        ChatUtil.sendRaw("§e§lParty 指令:");
        // The same header filter applies here. PARTY_HELP's 13 rows give 12 printed pairs.
        for (String[] entry : PARTY_HELP) {
            if (!entry[0].contains("§6")) {
                ChatUtil.sendRaw("  " + entry[0]);
                ChatUtil.sendRaw("    " + entry[1]);
            }
        }
        ChatUtil.sendRaw("§e§lGuild 指令:");
        // GUILD_HELP loses only its first row, which held the note that /guild can be shortened to
        // /g, so that note does not appear in the combined view.
        for (String[] entry : GUILD_HELP) {
            if (!entry[0].contains("§6")) {
                ChatUtil.sendRaw("  " + entry[0]);
                ChatUtil.sendRaw("    " + entry[1]);
            }
        }
        ChatUtil.sendRaw("§e§lChat 系统:");
        // CHAT_HELP's header row also carries the /chat a command as its second string, and the
        // filter drops that command along with the header.
        for (String[] entry : CHAT_HELP) {
            if (!entry[0].contains("§6")) {
                ChatUtil.sendRaw("  " + entry[0]);
                ChatUtil.sendRaw("    " + entry[1]);
            }
        }
        ChatUtil.sendRaw("§e§l常用指令:");
        // COMMON_HELP's header row likewise carries the //l entry as its second string, so that
        // entry is absent from the combined output.
        for (String[] entry : COMMON_HELP) {
            if (!entry[0].contains("§6")) {
                ChatUtil.sendRaw("  " + entry[0]);
                ChatUtil.sendRaw("    " + entry[1]);
            }
        }
        // The closing banner is two characters longer than the one in showHelp; the two methods
        // keep separate literals.
        ChatUtil.sendRaw("\u00a76\u00a7l========================================");
    }
}
