package es.obnenia.framework;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** The stand-in workbench started as the program starts it, and a hand for its menus and dialogs. */
public class Workbench {

    public final JUMPWorkbench workbench;

    private Workbench(JUMPWorkbench workbench) {
        this.workbench = workbench;
    }

    /** Opens the window with the extensions of workbench-properties.xml configured, once it has been shown. */
    public static Workbench start() throws Exception {
        JUMPWorkbench[] started = new JUMPWorkbench[1];
        CountDownLatch shown = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            try {
                started[0] = new JUMPWorkbench("Test");
                started[0].configureExtensions(new File("../../../workbench-properties.xml"));
                started[0].getFrame().addComponentListener(new ComponentAdapter() {
                    public void componentShown(ComponentEvent e) {
                        shown.countDown();
                    }
                });
                started[0].getFrame().setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        shown.await(20, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> { });
        return new Workbench(started[0]);
    }

    public WorkbenchFrame frame() {
        return workbench.getFrame();
    }

    public WorkbenchContext context() {
        return workbench.getContext();
    }

    /** The text of the window's status line, at its foot. */
    public String status() {
        Container content = frame().getContentPane();
        return ((JLabel) ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
    }

    public TaskFrame taskFrame() {
        return frame().getActiveTaskFrame();
    }

    /** Loads the holding of the NIF through "Cargar Explotación", answering its dialogs, and waits for it. */
    public void load(String nif) throws Exception {
        menu("Explotación", "Cargar Explotación");
        answer("Acceso de usuario", "Aceptar", "114010001");
        answer("Apertura de explotación", "Aceptar", nif);
        await("the holding", () -> taskFrame() != null && ((EditingPlugIn) context().getBlackboard()
                .get(EditingPlugIn.KEY)).getToolbox(context()).isVisible());
    }

    /** Chooses the menu item, as the user does, without waiting for what it opens. */
    public void menu(String menu, String item) {
        for (MenuElement m : frame().getJMenuBar().getSubElements()) {
            if (((JMenu) m).getText().equals(menu)) {
                for (Component c : ((JMenu) m).getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) {
                        SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No menu item " + menu + " > " + item);
    }

    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Waits up to 20 s for the condition. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Waits for the end of the plug-in's run, on the worker thread named after the plug-in. */
    public static void awaitPlugIn(String name) throws InterruptedException {
        await("the end of " + name, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals(name)));
    }

    /** Waits for the showing dialog of that title, and for the events its showing posted. */
    public static JDialog dialog(String title) throws Exception {
        JDialog[] found = new JDialog[1];
        await("dialog " + title, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        synchronized (found[0].getTreeLock()) {
            // once shown, the dialog has posted the event on which an option pane resets its value
        }
        SwingUtilities.invokeAndWait(() -> { });
        return found[0];
    }

    /** Answers the dialog: types the texts into its text fields in order, then presses the button. */
    public static void answer(String title, String button, String... texts) throws Exception {
        JDialog dialog = dialog(title);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextComponent> fields = all(dialog, JTextComponent.class);
            fields.removeIf(f -> !f.isEditable());
            for (int i = 0; i < texts.length; i++) {
                fields.get(i).setText(texts[i]);
            }
        });
        press(dialog, button);
    }

    /** The message of the option pane of that title, which is then closed. */
    public static String message(String title) throws Exception {
        JDialog dialog = dialog(title);
        String message = String.valueOf(all(dialog, JOptionPane.class).get(0).getMessage());
        press(dialog, null);
        await("the closed " + title, () -> !dialog.isShowing());
        return message;
    }

    /** Presses the button with that text, or the first button when the text is null. */
    public static void press(Container container, String button) {
        for (AbstractButton b : all(container, AbstractButton.class)) {
            if (button == null || button.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("No button " + button);
    }

    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
