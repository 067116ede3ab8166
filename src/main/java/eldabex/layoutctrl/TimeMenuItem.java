package eldabex.layoutctrl;

import eldabex.layoutctrl.client.TimeFormat;

import java.awt.MenuItem;

//时间菜单项: the RECT_TYPE code of the area it creates and the format it starts with
class TimeMenuItem extends MenuItem {

	public TimeMenuItem(int rectType, TimeFormat format){
		super(format.toString());
		RectType = rectType;
		Format = format;
	}

	public final int RectType;

	public final TimeFormat Format;
}
