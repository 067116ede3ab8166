package eldabex.layoutctrl;

import eldabex.layoutctrl.model.Layout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 布局编辑控件, the part a host program puts in its window: the creator toolbar on the left, the
 * layout in the centre and the editor toolbar below. The host hands it a Layout with LoadLayout and
 * reads the same object back.
 */
public class LayoutCtrl extends JPanel {

	public LayoutCtrl(){
		super(new BorderLayout());

		//each constructor reads the ones made before it
		eventCenter = new EventCenter(this);
		mainPanel = new LayoutPanel(this);
		createrToolbar = new CreaterToolbar(this);
		editerToolbar = new EditerToolbar(this);

		//the toolbars place their controls by fixed pixels
		createrToolbar.setPreferredSize(new Dimension(45, 230));
		editerToolbar.setPreferredSize(new Dimension(545, 65));

		add(createrToolbar, BorderLayout.WEST);
		add(mainPanel, BorderLayout.CENTER);
		add(editerToolbar, BorderLayout.SOUTH);

		setEditable(false);
	}

	private EventCenter eventCenter;
	private LayoutPanel mainPanel;
	private CreaterToolbar createrToolbar;
	private EditerToolbar editerToolbar;

	EventCenter getEventCenter(){
		return eventCenter;
	}

	LayoutPanel getMainPanel(){
		return mainPanel;
	}

	//载入布局
	public void LoadLayout(Layout layout){
		eventCenter.setLayout(layout);
		eventCenter.setRectWnd(null);
		editerToolbar.initRectWndSelect();
		mainPanel.repaint();
	}

	//编辑状态: the toolbars are shown only while editing
	public void setEditable(boolean editable){
		eventCenter.setEditable(editable);
		createrToolbar.setVisible(editable);
		editerToolbar.setVisible(editable);
		editerToolbar.initRectWndSelect();
	}
}
