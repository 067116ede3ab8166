package eldabex.layoutctrl.client;

/**
 * 天气显示日期. DayStyleName holds the three days, then index 3 for all three.
 */
public class WeatherDayStyle {
	public static final String[] DayName = {"今天", "明天", "后天"};
	public static final String[] DayStyleName = {"今天", "明天", "后天", "三天"};
}
