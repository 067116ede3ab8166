package eldabex.layoutctrl.client;

/**
 * 日期、时间、星期的显示格式. Style() is the code stored on an area; toString() is the text shown in
 * the creator's popup menu and in the style box.
 */
public class TimeFormat {

	private TimeFormat(int style, String text){
		this.style = style;
		this.text = text;
	}

	private final int style;
	private final String text;

	public static final TimeFormat[] Date = {
		new TimeFormat(0, "2026-12-31"),
		new TimeFormat(1, "2026年12月31日"),
		new TimeFormat(2, "12/31/2026"),
		new TimeFormat(3, "12月31日"),
	};

	public static final TimeFormat[] Time = {
		new TimeFormat(0, "23:59:59"),
		new TimeFormat(1, "23:59"),
		new TimeFormat(2, "23时59分59秒"),
		new TimeFormat(3, "下午 11:59"),
	};

	public static final TimeFormat[] Week = {
		new TimeFormat(0, "星期四"),
		new TimeFormat(1, "周四"),
		new TimeFormat(2, "Thursday"),
	};

	public static TimeFormat getDateFormat(int style){
		return find(Date, style);
	}

	public static TimeFormat getTimeFormat(int style){
		return find(Time, style);
	}

	public static TimeFormat getWeekFormat(int style){
		return find(Week, style);
	}

	//查找该样式的格式, null if none has it
	private static TimeFormat find(TimeFormat[] formats, int style){
		for(TimeFormat fmt : formats){
			if(fmt.style == style)
				return fmt;
		}
		return null;
	}

	public int Style(){
		return style;
	}

	@Override
	public String toString(){
		return text;
	}
}
