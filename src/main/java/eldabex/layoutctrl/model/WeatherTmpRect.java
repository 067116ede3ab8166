/*
 * Weather temperature area, with inherited font colour and alignment plus a day choice.
 */
package eldabex.layoutctrl.model;

/**
 * 天气温度; DayStyle indexes WeatherDayStyle.DayStyleName.
 */
public class WeatherTmpRect extends TextRectWnd {

	public WeatherTmpRect(){
		super(RECT_TYPE.WEATHER_TMP);
	}

	public int DayStyle;
}
