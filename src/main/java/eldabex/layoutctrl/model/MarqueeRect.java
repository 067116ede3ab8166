package eldabex.layoutctrl.model;

/**
 * 文本 (跑马灯) area; Text is what the marquee shows.
 */
public class MarqueeRect extends TextRectWnd {

	public MarqueeRect(){
		super(RECT_TYPE.MARQUEE);
	}

	public String Text = "";
}
