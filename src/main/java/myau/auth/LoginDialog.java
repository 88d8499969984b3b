/*
 * Builds a modal Swing login window that shows username, password and a read-only hardware id, and
 * hands the logged-in profile back to the caller. The constructor lays out the widgets and then
 * wires their listeners. showAndWait blocks inside setVisible until the dialog is disposed.
 * attemptLogin checks the input on the event thread and runs ClientAuth.login on a separate
 * thread. It then either stores the profile and disposes the dialog, or shows the AuthException
 * message and re-enables the controls. Closing the window or pressing Exit ends the whole process
 * instead of returning.
 */
package myau.auth;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class LoginDialog {
    private final JDialog dialog;
    private final JTextField usernameField;
    private final JPasswordField passwordField;
    private final JLabel statusLabel;
    private final JButton loginButton;
    private final JButton exitButton;
    private final JButton copyButton;
    private final String hwid;

    /**
     * Written by the login thread and read by showAndWait once the modal loop ends, so it is
     * volatile to make that write visible; it stays null unless ClientAuth.login returns.
     */
    private volatile UserProfile user;

    public LoginDialog(String hwid) {
        this.hwid = hwid;
        this.dialog = new JDialog();
        this.dialog.setTitle("Client Login");
        // Modal so that setVisible in showAndWait blocks; DO_NOTHING_ON_CLOSE plus the listener
        // below means the close box exits the JVM rather than hiding the dialog and returning a
        // null user.
        this.dialog.setModal(true);
        this.dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.dialog.setMinimumSize(new Dimension(360, 220));
        this.dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Column 0 holds the three labels with weightx 0 so extra width goes to the fields in
        // column 1; gbc is shared, so gridx, gridy and weightx must be reset before each column.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        form.add(new JLabel("Username:"), gbc);
        gbc.gridy++;
        form.add(new JLabel("Password:"), gbc);
        gbc.gridy++;
        form.add(new JLabel("HWID:"), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        usernameField = new JTextField();
        form.add(usernameField, gbc);
        gbc.gridy++;
        passwordField = new JPasswordField();
        form.add(passwordField, gbc);
        gbc.gridy++;
        JTextField hwidField = new JTextField(hwid);
        hwidField.setEditable(false);
        form.add(hwidField, gbc);

        // Copy sits in column 2 on row 2, next to the HWID field only.
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0;
        copyButton = new JButton("Copy");
        form.add(copyButton, gbc);

        panel.add(form, BorderLayout.CENTER);

        // A single space keeps the label's height, so the layout doesn't jump when the first
        // message appears.
        statusLabel = new JLabel(" ");
        panel.add(statusLabel, BorderLayout.NORTH);

        JPanel actions = new JPanel();
        loginButton = new JButton("Login");
        exitButton = new JButton("Exit");
        actions.add(loginButton);
        actions.add(exitButton);
        panel.add(actions, BorderLayout.SOUTH);

        dialog.setContentPane(panel);
        // pack runs before setLocationRelativeTo so centering uses the final size.
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(null);

        // Listeners are attached last, after every field they touch has been assigned.
        wireActions();
    }

    /**
     * dispose is called only on the successful login path, and the other ways out call
     * System.exit, so a return here carries the profile set by the login thread.
     */
    public UserProfile showAndWait() {
        dialog.setVisible(true);
        return user;
    }

    private void wireActions() {
        copyButton.addActionListener(e -> {
            HardwareId.copyToClipboard(hwid);
            setStatus("HWID copied.", false);
        });

        loginButton.addActionListener(e -> attemptLogin());
        // Pressing Enter in the password field starts the same login as the button.
        passwordField.addActionListener(e -> attemptLogin());

        exitButton.addActionListener(e -> System.exit(0));
    }

    private void attemptLogin() {
        // The username is trimmed but the password is not, so a password of spaces passes the
        // empty check.
        String username = usernameField.getText() != null ? usernameField.getText().trim() : "";
        String password = new String(passwordField.getPassword());
        if (username.isEmpty() || password.isEmpty()) {
            setStatus("Username and password are required.", true);
            return;
        }

        // Controls are disabled before the thread starts, so a second click or Enter can't launch
        // a parallel login.
        setBusy(true);
        new Thread(() -> {
            try {
                user = ClientAuth.login(username, password);
                // dispose runs on the event thread and ends the modal loop in showAndWait, which
                // then reads user.
                SwingUtilities.invokeLater(dialog::dispose);
            } catch (AuthException e) {
                // On AuthException the message and the enabled controls are restored on the event
                // thread, so the user can retry.
                SwingUtilities.invokeLater(() -> {
                    setStatus(e.getMessage(), true);
                    setBusy(false);
                });
            }
        }, "AuthLoginThread").start();
    }

    private void setStatus(String message, boolean error) {
        statusLabel.setText(message != null ? message : " ");
        // Red for errors, green otherwise; a null message shows a blank space.
        statusLabel.setForeground(error ? new Color(180, 40, 40) : new Color(40, 140, 40));
    }

    /**
     * Exit is locked too while busy; only the failure path calls setBusy(false), since success
     * disposes the dialog.
     */
    private void setBusy(boolean busy) {
        loginButton.setEnabled(!busy);
        exitButton.setEnabled(!busy);
        copyButton.setEnabled(!busy);
        usernameField.setEnabled(!busy);
        passwordField.setEnabled(!busy);
        if (busy) {
            setStatus("Logging in...", false);
        }
    }
}
