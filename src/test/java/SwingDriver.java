import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//drives the program's windows as a user would, and reads what it shows and prints
class SwingDriver{
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static{
		// Takes effect when SwingDriver is first used. Anything the program prints before that
		// still goes to the console; everything after goes only to printed.
		System.setOut(new PrintStream(printed, true));
	}
	
	static void waitFor(BooleanSupplier done) throws InterruptedException{
		// Waits at most 300 × 50 ms, about 15 s, then returns quietly; callers then get null or
		// partial output, and their assertions fail.
		for(int i = 0; i < 300 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
	}
	
	static JFrame frame(String title) throws Exception{
		JFrame[] found = new JFrame[1];
		waitFor(() -> {
			// If several showing frames have the title, the last one listed wins.
			for(Frame f : Frame.getFrames())
				if(f.isShowing() && title.equals(f.getTitle()))
					found[0] = (JFrame)f;
			return found[0] != null;
		});
		return found[0];
	}
	
	/**
	 * Depth-first in component order, returning the first match, or null when there is none.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> which){
		for(Component child : c.getComponents()){
			if(type.isInstance(child) && which.test(type.cast(child)))
				return type.cast(child);
			if(child instanceof Container){
				T inside = find((Container)child, type, which);
				if(inside != null)
					return inside;
			}
		}
		return null;
	}
	
	static JButton button(Container c, String text){
		return find(c, JButton.class, b -> text.equals(b.getText()));
	}
	
	//clicks the button; returns the first line that the program prints then, "" if none
	static String answer(JButton b) throws Exception{
		// Cleared before the click so earlier output is not taken as the answer.
		printed.reset();
		SwingUtilities.invokeLater(b::doClick);
		waitFor(() -> printed.toString().contains("\n"));
		// If nothing is printed in time, this gives whatever is there, or "".
		return printed.toString().split("\n")[0];
	}
	
	//clicks the button; returns the message of the dialog that it opens, and closes that
	static String dialog(JButton b) throws Exception{
		SwingUtilities.invokeLater(b::doClick);
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w.isShowing())
					pane[0] = find((JDialog)w, JOptionPane.class, p -> true);
			return pane[0] != null;
		});
		// Disposed on the event thread before returning, so the next dialog() call does not find
		// this dialog again. If no dialog appeared, pane[0] is null and this throws.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane[0]).dispose());
		return (String)pane[0].getMessage();
	}
	
	//plugs in (NAME) or unplugs (eject NAME) a stand-in pendrive
	static void pendrive(String... args) throws Exception{
		String[] command = new String[args.length + 2];
		command[0] = "sh";
		command[1] = "stubs/pendrive.sh";
		System.arraycopy(args, 0, command, 2, args.length);
		// Waits for the script so the mount or eject is finished before the test goes on. The
		// relative path needs the project root as the working directory.
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}
}
