package eldabex.layoutctrl.model;

/**
 * 星期区域; Style is the Style() of one of TimeFormat.Week.
 */
public class WeekRect extends TextRectWnd {

	public WeekRect(){
		super(RECT_TYPE.WEEK);
	}

	public int Style;
}
