package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import myau.GameTestSupport;
import myau.ui.ClickGui;
import myau.ui.GuiWelcomeScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What lies behind the licence check, begun with a profile the test builds. */
class SignedInTest {
    private Minecraft mc;
    private UserProfile profile;

    @BeforeEach
    void signIn() throws Exception {
        this.mc = GameTestSupport.start();
        this.profile = UserProfile.fromJson(SignInStandIn.alice("user"));
        SignInStandIn.signIn(this.profile);
    }

    @AfterEach
    void signOut() throws Exception {
        GameTestSupport.signOut();
    }

    @Test
    void ownSkinCapeAndAvatarLoadFromTheServer() {
        assertEquals("default", UserSkinManager.getSkinType());
        assertEquals(64, texture(UserSkinManager.getSkinTexture()).getImage().getWidth());
        assertEquals(32, texture(UserSkinManager.getCapeTexture()).getImage().getHeight());
        assertNotNull(texture(UserAvatarManager.getAvatarTexture()));
        assertEquals(32, UserAvatarManager.getAvatarWidth());
        assertEquals(24, UserAvatarManager.getAvatarHeight());
    }

    @Test
    void refreshReplacesTheCurrentUserWithTheServersCopy() throws Exception {
        SignInStandIn.tickUntil(() -> "admin".equals(ClientAuth.getCurrentUser().getRole()), "the server's profile");
        assertEquals(7, ClientAuth.getCurrentUser().getId());
        assertEquals("alice", ClientAuth.getCurrentUser().getUsername());
    }

    @Test
    void minecraftNameIsStoredOnTheServer() throws Exception {
        SignInStandIn.tickUntil(() -> {
            try {
                return SignInStandIn.readUser("alice").has("mcName");
            } catch (Exception e) {
                return false;
            }
        }, "mcName in alice's profile");
        assertEquals("Steve", SignInStandIn.readUser("alice").get("mcName").getAsString());
    }

    @Test
    void welcomeScreenShowsRoleAndName() throws Exception {
        if (ClickGui.getGlobalLanguage() != ClickGui.Language.EN) {
            ClickGui.toggleGlobalLanguageSetting();
        }
        this.mc.func_147108_a(new GuiWelcomeScreen(this.profile));
        SignInStandIn.tickUntil(() -> SignInStandIn.drawn("Permission: ADMIN") != null && SignInStandIn.drawn("User: alice") != null, "role and name on the welcome screen");
    }

    private DynamicTexture texture(ResourceLocation location) {
        assertNotNull(location);
        return this.mc.func_110434_K().func_110581_b(location);
    }
}
