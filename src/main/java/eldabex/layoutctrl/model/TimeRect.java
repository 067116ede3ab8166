package eldabex.layoutctrl.model;

/**
 * 时间区域; Style is the Style() of one of TimeFormat.Time.
 */
public class TimeRect extends TextRectWnd {

	public TimeRect(){
		super(RECT_TYPE.TIME);
	}

	public int Style;
}
