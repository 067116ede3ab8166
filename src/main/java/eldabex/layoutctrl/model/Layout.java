package eldabex.layoutctrl.model;

import java.util.ArrayList;

/**
 * 布局: W x H units holding its areas in the order they were added.
 */
public class Layout {

	public Layout(int W, int H){
		this.W = W;
		this.H = H;
	}

	public int W, H;

	private ArrayList<RectWnd> rectWnds = new ArrayList<RectWnd>();

	public void Add(RectWnd rw){
		rectWnds.add(rw);
	}

	public void Remove(RectWnd rw){
		rectWnds.remove(rw);
	}

	public RectWnd[] RectWnds(){
		return rectWnds.toArray(new RectWnd[0]);
	}
}
