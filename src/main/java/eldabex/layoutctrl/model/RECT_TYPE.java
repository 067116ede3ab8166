package eldabex.layoutctrl.model;

/**
 * 区域类型常量, the codes that the creator toolbar gives its buttons and menu items.
 */
public class RECT_TYPE {
	public static final int IMAGE = 1;
	public static final int VIDEO = 2;
	public static final int DATE = 3;
	public static final int TIME = 4;
	public static final int WEEK = 5;
	public static final int WEATHER_TMP = 6;
	public static final int WEATHER_TEXT = 7;
	public static final int WEATHER_LOGO = 8;
	public static final int WEATHER_DESCRIPTION = 9;
	public static final int MARQUEE = 10;
	public static final int HYBRID = 11;
	public static final int DEVICE = 12;
	public static final int LOGO = 13;

	private static final String[] TypeNames = {"", "图片", "视频", "日期", "时间", "星期",
		"天气温度", "天气内容", "天气图标", "天气标题", "文本", "混播", "设备", "Logo"};

	//类型名称, "" for an unknown code
	public static String typeString(RectWnd rw){
		return rw.RectType > 0 && rw.RectType < TypeNames.length ? TypeNames[rw.RectType] : "";
	}
}
