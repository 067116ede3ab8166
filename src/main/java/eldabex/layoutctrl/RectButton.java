package eldabex.layoutctrl;

import java.awt.Button;

//创建按钮, carrying the RECT_TYPE code of the area it creates
class RectButton extends Button {

	public RectButton(String label, int rectType){
		super(label);
		RectType = rectType;
	}

	public final int RectType;
}
