/*
 * Weather icon area; unlike the other weather areas it carries no font colour or alignment.
 */
package eldabex.layoutctrl.model;

/**
 * 天气图标; DayStyle indexes WeatherDayStyle.DayStyleName.
 */
public class WeatherLogoRect extends RectWnd {

	public WeatherLogoRect(){
		super(RECT_TYPE.WEATHER_LOGO);
	}

	public int DayStyle;
}
