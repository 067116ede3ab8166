package eldabex.layoutctrl.model;

/**
 * 布局中的一个区域. Position and size are in layout units; RectType is one of the RECT_TYPE codes.
 */
public class RectWnd {

	public RectWnd(int rectType){
		RectType = rectType;
	}

	public final int RectType;	//区域类型

	public int X, Y, W, H;

	public String RectName;

	//宽高比例锁定, 0为不锁定
	public int LockRatioW, LockRatioH;
}
