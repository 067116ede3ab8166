import eldabex.layoutctrl.LayoutCtrl;
import eldabex.layoutctrl.model.Layout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The host's part: a window holding a LayoutCtrl, given a 1920 x 1080 layout, editing on.
 */
public class LayoutCtrlExample {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("LayoutCtrl");
			LayoutCtrl ctrl = new LayoutCtrl();
			ctrl.LoadLayout(new Layout(1920, 1080));
			ctrl.setEditable(true);
			frame.add(ctrl);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}
}
