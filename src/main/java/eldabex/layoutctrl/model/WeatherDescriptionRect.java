package eldabex.layoutctrl.model;

/**
 * 天气标题; Description holds the texts for today, tomorrow and the day after.
 */
public class WeatherDescriptionRect extends TextRectWnd {

	public WeatherDescriptionRect(){
		super(RECT_TYPE.WEATHER_DESCRIPTION);
	}

	public int DayStyle;

	public String[] Description = {"", "", ""};
}
