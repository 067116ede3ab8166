package eldabex.layoutctrl.client;

/**
 * 水平对齐方式. The forms index their alignment strings by these codes; AlignHNum counts them.
 */
public class SupportFonts {
	public static final int CenterH = 0;
	public static final int Left = 1;
	public static final int Right = 2;
	public static final int AlignHNum = 3;
}
