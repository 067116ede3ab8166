package eldabex.layoutctrl.model;

/**
 * 日期区域; Style is the Style() of one of TimeFormat.Date.
 */
public class DateRect extends TextRectWnd {

	public DateRect(){
		super(RECT_TYPE.DATE);
	}

	public int Style;
}
