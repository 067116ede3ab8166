/*
 * Holds the editor's shared state (the current layout, the selected rectangle and an edit flag)
 * and broadcasts rectangle added, updated and removed events to registered RectWndEvent listeners.
 * Selecting, adding and removing go through here so every listener sees the change. The conversion
 * methods map rectangles between layout units and main-panel pixels by linear scaling.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.RECT_TYPE;
import eldabex.layoutctrl.model.RectWnd;

import java.awt.Rectangle;

import javax.swing.event.EventListenerList;

//事件中心，控件通信
class EventCenter{
	
	public EventCenter(LayoutCtrl rootRef){
		this.rootRef = rootRef;
	}
	
	private LayoutCtrl rootRef = null;
	
	private Layout curLayout = null;	//当前布局
	
	private RectWnd curRectWnd = null;	//当前选区
	
	private boolean editable = false;	//布局编辑状态
	
	private EventListenerList listenerList = new EventListenerList();
	
	public void addListener(RectWndEvent l){
		listenerList.add(RectWndEvent.class, l);
	}
	
	public void romoveListener(RectWndEvent l){
		listenerList.remove(RectWndEvent.class, l);
	}
	
	public Layout getLayout() {
		return curLayout;
	}

	public void setLayout(Layout curLayout) {
		this.curLayout = curLayout;
	}

	public RectWnd getRectWnd() {
		return curRectWnd;
	}

	/**
	 * Any selection change, including a change to null, notifies listeners at once with a null
	 * state.
	 */
	public void setRectWnd(RectWnd curRectWnd) {
		this.curRectWnd = curRectWnd;
		
		//更新
		FireUpdatedEvent(curRectWnd, null);
	}
	
	/**
	 * Without a layout nothing is editable, whatever the flag says.
	 */
	public boolean isEditable(){
		if(curLayout == null)
			return false;
		return editable;
	}
	
	public void setEditable(boolean editable){
		this.editable = editable;
	}
	
	public void FireAddedEvent(RectWnd rw, Object state){
		// getListeners returns a fresh array, so listeners added or removed during dispatch do not
		// affect the current loop.
		RectWndEvent[] listener = listenerList.getListeners(RectWndEvent.class);
		if(listener != null && listener.length > 0){
			for(RectWndEvent l : listener){
				l.RectAdded(rw, state);
			}
		}
	}
	
	public void FireUpdatedEvent(RectWnd rw, Object state){
		RectWndEvent[] listener = listenerList.getListeners(RectWndEvent.class);
		if(listener != null && listener.length > 0){
			for(RectWndEvent l : listener){
				l.RectUpdated(rw, state);
			}
		}
	}
	
	public void FireRemovedEvent(RectWnd rw, Object state){
		RectWndEvent[] listener = listenerList.getListeners(RectWndEvent.class);
		if(listener != null && listener.length > 0){
			for(RectWndEvent l : listener){
				l.RectRemoved(rw, state);
			}
		}
	}
	
	/**
	 * Requires a loaded layout. The event fires after the model change, so listeners see the
	 * rectangle already in the layout.
	 */
	public void AddRectWnd(RectWnd rw){
		curLayout.Add(rw);
		//触发事件
		FireAddedEvent(rw, null);
	}
	
	public void RemoveRectWnd(){
		// Acts on the current selection and requires a loaded layout.
		curLayout.Remove(curRectWnd);
		//触发事件
		FireRemovedEvent(curRectWnd, null);
	}
	
	/**
	 * Picks the first unused name in the sequence T, T(1), T(2), and so on, where T is the type
	 * string. If T and T(1) are taken, the scan finds both and settles on T(2). Returns false
	 * without a layout, leaving the name untouched.
	 */
	public boolean setRectDefaultName(RectWnd rw){
		if(curLayout == null)
			return false;
		//设置默认名称
		RectWnd[] array = curLayout.RectWnds();
		//获取类型常量
		String type = RECT_TYPE.typeString(rw);
		String name = type;
		int index = 0;
		if(array != null && array.length > 0){
			int count = 0;
			while(true){
				for(index=0;index < array.length; ++index){
					//有重复的
					if(array[index].RectName.equals(name)){
						break;
					}
				}
				//没有重复，添加成功，退出
				if(index >= array.length){
					break;
				}
				++count;
				name = type + "(" + count + ")";
			}
		}
		rw.RectName = name;
		
		return true;
	}
	
	/**
	 * Scales layout units to panel pixels. The width is the difference of the scaled right and
	 * left edges, so touching rectangles stay touching after rounding. Example with a layout 1920
	 * wide, a panel 960 wide, X=101 and W=50: x=50, the right edge is 960*151/1920=75, so w=25.
	 */
	public Rectangle ToCtrlRect(RectWnd rw){
		int LayoutWidth = curLayout.W;
		int LayoutHeight = curLayout.H;
		int CtrlWidth = rootRef.getMainPanel().getWidth();
		int CtrlHeight = rootRef.getMainPanel().getHeight();
		
		int x = CtrlWidth * rw.X / LayoutWidth;
		int y = CtrlHeight * rw.Y / LayoutHeight;
		int w = CtrlWidth * (rw.X + rw.W) / LayoutWidth - CtrlWidth * rw.X / LayoutWidth;
		int h = CtrlHeight * (rw.Y + rw.H) / LayoutHeight - CtrlHeight * rw.Y / LayoutHeight;
		return new Rectangle(x,y,w,h);
	}
	
	public Rectangle ToLayoutRect(int x, int y, int w, int h){
		return ToLayoutRect(new Rectangle(x,y,w,h));
	}
	
	/**
	 * The inverse mapping, from panel pixels to layout units, uses the same edge-difference
	 * rounding. It needs a loaded layout and a main panel of nonzero size.
	 */
	public Rectangle ToLayoutRect(Rectangle ctr){
		int LayoutWidth = curLayout.W;
		int LayoutHeight = curLayout.H;
		int CtrlWidth = rootRef.getMainPanel().getWidth();
		int CtrlHeight = rootRef.getMainPanel().getHeight();
		
		int x = LayoutWidth * ctr.x / CtrlWidth;
		int y = LayoutHeight * ctr.y / CtrlHeight;
		int w = LayoutWidth * (ctr.x + ctr.width) / CtrlWidth - LayoutWidth * ctr.x / CtrlWidth;
		int h = LayoutHeight * (ctr.y + ctr.height) / CtrlHeight - LayoutHeight * ctr.y / CtrlHeight;
		return new Rectangle(x,y,w,h);
	}
}
