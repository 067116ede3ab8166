package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;

import java.awt.MenuItem;

//选择菜单项, labelled by the area's name
class RectSelectMenuItem extends MenuItem {

	public RectSelectMenuItem(RectWnd rw){
		super(rw.RectName);
		rectWnd = rw;
	}

	public final RectWnd rectWnd;
}
