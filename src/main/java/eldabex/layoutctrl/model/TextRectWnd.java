package eldabex.layoutctrl.model;

import java.awt.Color;

/**
 * 文字类区域: font colour and horizontal alignment (a SupportFonts constant).
 */
public class TextRectWnd extends RectWnd {

	public TextRectWnd(int rectType){
		super(rectType);
	}

	public Color FontColor = Color.BLACK;

	public int AlignH;
}
