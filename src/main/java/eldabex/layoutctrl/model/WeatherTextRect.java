/*
 * Weather content area, with inherited font colour and alignment plus a day choice.
 */
package eldabex.layoutctrl.model;

/**
 * 天气内容; DayStyle indexes WeatherDayStyle.DayStyleName.
 */
public class WeatherTextRect extends TextRectWnd {

	public WeatherTextRect(){
		super(RECT_TYPE.WEATHER_TEXT);
	}

	public int DayStyle;
}
