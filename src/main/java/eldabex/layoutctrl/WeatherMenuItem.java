package eldabex.layoutctrl;

import java.awt.MenuItem;

//天气菜单项, carrying the RECT_TYPE code of the area it creates
class WeatherMenuItem extends MenuItem {

	public WeatherMenuItem(String label, int rectType){
		super(label);
		RectType = rectType;
	}

	public final int RectType;
}
