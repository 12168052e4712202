package Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Test helper: runs actions on the event thread and closes the modal dialogs they open. */
public class Gui {

    /** Runs the action on the event thread; every dialog it shows is handed to closer, which closes it. */
    public static void run(Runnable action, Consumer<JDialog> closer) throws Exception {
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) closer.accept((JDialog) w);
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(action);
        } finally {
            timer.stop();
        }
    }

    /** Runs the action and returns the messages of the dialogs it showed, each closed with OK. */
    public static List<String> messages(Runnable action) throws Exception {
        List<String> shown = new ArrayList<>();
        run(action, d -> {
            shown.add(String.valueOf(find(d, JOptionPane.class, null).getMessage()));
            find(d, JButton.class, "OK").doClick();
        });
        return shown;
    }

    /** The first component of the type (and button text, unless null) under the container. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
