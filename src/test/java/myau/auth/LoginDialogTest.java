/*
 * Checks the Swing login dialog. Because showAndWait blocks, the dialog is shown from its own
 * daemon thread while the test thread finds the window by its title. Every read and click goes
 * through the event thread with invokeAndWait, and the status label is checked after each action.
 * The test depends on SignInStandIn refusing every login and is skipped when there is no display.
 */
package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.minecraft.client.gui.GuiScreen;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The Swing login prompt, driven from the test thread while showAndWait blocks on its own. */
class LoginDialogTest {
    @Test
    void dialogRefusesEmptyFieldsCopiesTheHwidAndShowsTheServersRefusal() throws Exception {
        // Without a display Swing cannot show the dialog, so the test is skipped instead of
        // failing.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        SignInStandIn.start();
        String hwid = ClientAuth.getOrCreateHwid();
        Thread shown = new Thread(() -> new LoginDialog(hwid).showAndWait(), "LoginDialogTest");
        // Making the thread a daemon stops a dialog that never closes from keeping the JVM alive.
        shown.setDaemon(true);
        shown.start();
        JDialog dialog = awaitDialog();
        try {
            List<Component> all = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> collect(dialog.getContentPane(), all));
            // The status label is the one that still reads a single space before any message
            // appears. The exact-class and editable checks pick the username field, leaving out
            // JPasswordField (a JTextField subclass) and any read-only field.
            JLabel status = (JLabel) find(all, c -> c instanceof JLabel && ((JLabel) c).getText().equals(" "));
            JTextField username = (JTextField) find(all, c -> c.getClass() == JTextField.class && ((JTextField) c).isEditable());
            JPasswordField password = (JPasswordField) find(all, c -> c instanceof JPasswordField);

            press(find(all, c -> isButton(c, "Login")));
            assertEquals("Username and password are required.", text(status));

            // The clipboard is cleared first, so the equality check below proves that Copy wrote
            // the HWID.
            GuiScreen.func_146275_d("");
            press(find(all, c -> isButton(c, "Copy")));
            assertEquals("HWID copied.", text(status));
            assertEquals(hwid, GuiScreen.func_146277_j());

            SwingUtilities.invokeAndWait(() -> {
                username.setText("alice");
                password.setText("secret");
            });
            press(find(all, c -> isButton(c, "Login")));
            // The refusal comes only after a server round trip, so the label is polled every 20 ms
            // for up to 10 s. On timeout, the assertion below fails and shows whatever text the
            // label last had.
            long deadline = System.currentTimeMillis() + 10000L;
            while (!text(status).startsWith("Sign-in refused") && System.currentTimeMillis() < deadline) {
                Thread.sleep(20L);
            }
            assertEquals("Sign-in refused: this server accepts no logins.", text(status));
        } finally {
            // Disposing the dialog lets the showing thread finish; the join waits at most 5 s.
            SwingUtilities.invokeAndWait(dialog::dispose);
            shown.join(5000L);
        }
    }

    /**
     * Every 20 ms for up to 10 s, this scans all windows for a showing JDialog titled "Client
     * Login". The fail call throws, so the null return is never reached.
     */
    private static JDialog awaitDialog() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < deadline) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && "Client Login".equals(((JDialog) window).getTitle()) && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(20L);
        }
        fail("the login dialog did not show");
        return null;
    }

    /**
     * The walk is depth-first, adding each parent before its children.
     */
    private static void collect(Container container, List<Component> out) {
        for (Component c : container.getComponents()) {
            out.add(c);
            if (c instanceof Container) {
                collect((Container) c, out);
            }
        }
    }

    /**
     * Returns the first match in walk order, and throws AssertionError when nothing matches.
     */
    private static Component find(List<Component> all, Predicate<Component> test) {
        for (Component c : all) {
            if (test.test(c)) {
                return c;
            }
        }
        throw new AssertionError("component not found");
    }

    private static boolean isButton(Component c, String label) {
        return c instanceof AbstractButton && label.equals(((AbstractButton) c).getText());
    }

    private static void press(Component button) throws Exception {
        // doClick runs on the event thread, and invokeAndWait returns only after the click's
        // listeners have finished.
        SwingUtilities.invokeAndWait(((AbstractButton) button)::doClick);
    }

    private static String text(JLabel label) throws Exception {
        AtomicReference<String> text = new AtomicReference<>();
        // The label is read on the event thread, and the AtomicReference carries the text back to
        // the test thread.
        SwingUtilities.invokeAndWait(() -> text.set(label.getText()));
        return text.get();
    }
}
