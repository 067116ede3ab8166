/*
 * Draws the loaded layout's areas scaled into the panel and turns creator-toolbar actions and
 * mouse presses and drags into new, selected or moved areas. Creation, selection and moves go
 * through the shared EventCenter, and the panel repaints on every area event it is registered for.
 * A press records dragStart and dragOrigin, which a later drag reads, so a drag moves something
 * only after a press that hit an area. Each entry point returns early while the layout is not
 * editable.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RECT_TYPE;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * 主控面板: shows the layout scaled to the panel, creates the areas that the creator toolbar asks
 * for, and selects and drags areas with the mouse while the layout is editable.
 */
class LayoutPanel extends JPanel implements ActionListener, RectWndEvent {

	public LayoutPanel(LayoutCtrl rootRef){
		// The event center is taken from the control, so LayoutCtrl must build it before this
		// panel; registering here makes area events repaint the panel.
		eventCenter = rootRef.getEventCenter();
		eventCenter.addListener(this);

		setBackground(Color.DARK_GRAY);

		// One adapter serves presses and drags, but it must be registered both as a mouse listener
		// and as a motion listener, because drag events only reach motion listeners.
		MouseAdapter mouse = new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e){
				OnMousePressed(e.getPoint());
			}
			@Override
			public void mouseDragged(MouseEvent e){
				OnMouseDragged(e.getPoint());
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private EventCenter eventCenter = null;

	//拖动起点(像素)和选区起始位置(布局单位)
	private Point dragStart = null;
	/**
	 * Null when the last press hit no area, which makes following drags do nothing.
	 */
	private Point dragOrigin = null;

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!eventCenter.isEditable())
			return;
		Object source = e.getSource();
		RectWnd rw;
		// Only the three creator item types create areas; any other source is ignored.
		if(source instanceof RectButton){
			rw = NewRectWnd(((RectButton)source).RectType, null);
		}else if(source instanceof TimeMenuItem){
			TimeMenuItem tmi = (TimeMenuItem)source;
			rw = NewRectWnd(tmi.RectType, tmi.Format);
		}else if(source instanceof WeatherMenuItem){
			rw = NewRectWnd(((WeatherMenuItem)source).RectType, null);
		}else{
			return;
		}
		//默认位置与尺寸: the top left quarter of the layout
		Layout layout = eventCenter.getLayout();
		// New areas start at the top left with a quarter of the layout's size, e.g. 1920 x 1080
		// gives 480 x 270; Math.max keeps a tiny layout from giving zero, as 3 / 4 = 0 becomes 1.
		rw.X = 0;
		rw.Y = 0;
		rw.W = Math.max(1, layout.W / 4);
		rw.H = Math.max(1, layout.H / 4);

		// The area gets its name before it is added, and is selected only after it is in the
		// layout, so the newest area becomes the selection.
		eventCenter.setRectDefaultName(rw);
		eventCenter.AddRectWnd(rw);
		eventCenter.setRectWnd(rw);
	}

	//创建该类型的区域; a time format sets the style of a date, time or week area
	private RectWnd NewRectWnd(int rectType, TimeFormat format){
		// Buttons and weather items pass no format, so their areas get style 0.
		int style = format != null ? format.Style() : 0;
		switch(rectType){
		case RECT_TYPE.DATE:
			DateRect date = new DateRect();
			date.Style = style;
			return date;
		case RECT_TYPE.TIME:
			TimeRect time = new TimeRect();
			time.Style = style;
			return time;
		case RECT_TYPE.WEEK:
			WeekRect week = new WeekRect();
			week.Style = style;
			return week;
		case RECT_TYPE.WEATHER_TMP:
			return new WeatherTmpRect();
		case RECT_TYPE.WEATHER_TEXT:
			return new WeatherTextRect();
		case RECT_TYPE.WEATHER_LOGO:
			return new WeatherLogoRect();
		case RECT_TYPE.WEATHER_DESCRIPTION:
			return new WeatherDescriptionRect();
		case RECT_TYPE.MARQUEE:
			return new MarqueeRect();
		case RECT_TYPE.DEVICE:
			return new DeviceRect();
		// Any other code, unknown ones included, gives a plain RectWnd carrying that code.
		default:
			//图片、视频、混播、Logo
			return new RectWnd(rectType);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Layout layout = eventCenter.getLayout();
		// With no layout loaded only the background is painted.
		if(layout == null)
			return;
		RectWnd selected = eventCenter.getRectWnd();
		// Areas are painted in list order, so later ones cover earlier ones; the hit test relies
		// on this by scanning from the end.
		for(RectWnd rw : layout.RectWnds()){
			Rectangle r = eventCenter.ToCtrlRect(rw);
			g.setColor(Color.GRAY);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(rw == selected ? Color.RED : Color.WHITE);
			// Width and height minus one keep the outline inside the filled box; the selected area
			// gets a second, inner red outline, so it is two pixels thick.
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			if(rw == selected)
				g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
			// The name's baseline sits one font ascent plus two pixels below the top, so the text
			// starts inside the box.
			if(rw.RectName != null)
				g.drawString(rw.RectName, r.x + 4, r.y + g.getFontMetrics().getAscent() + 2);
		}
	}

	//选中指针下最上层的区域, or none
	private void OnMousePressed(Point p){
		if(!eventCenter.isEditable())
			return;
		RectWnd[] array = eventCenter.getLayout().RectWnds();
		RectWnd hit = null;
		// Scanning from the last area to the first picks the topmost one under the pointer, and
		// the loop stops at the first hit.
		for(int i = array.length - 1; i >= 0 && hit == null; --i){
			if(eventCenter.ToCtrlRect(array[i]).contains(p))
				hit = array[i];
		}
		// The press point is kept even on a miss; dragOrigin keeps the area's layout position so
		// every drag is measured from the press.
		dragStart = p;
		dragOrigin = hit != null ? new Point(hit.X, hit.Y) : null;
		// A miss passes null, which clears the selection.
		eventCenter.setRectWnd(hit);
	}

	//拖动选区, kept inside the layout
	private void OnMouseDragged(Point p){
		RectWnd rw = eventCenter.getRectWnd();
		if(!eventCenter.isEditable() || rw == null || dragOrigin == null)
			return;
		Layout layout = eventCenter.getLayout();
		// The pixel offset from the press is converted to layout units with a zero size; measuring
		// from the press rather than the last drag event keeps rounding from adding up.
		Rectangle moved = eventCenter.ToLayoutRect(p.x - dragStart.x, p.y - dragStart.y, 0, 0);
		// min before max clamps the area inside the layout, and an area wider than the layout
		// lands at 0; e.g. W 480 on a 1920 layout, origin 960 plus 5000 gives min(5960, 1440) =
		// 1440, minus 5000 gives max(0, -4040) = 0.
		rw.X = Math.max(0, Math.min(dragOrigin.x + moved.x, layout.W - rw.W));
		rw.Y = Math.max(0, Math.min(dragOrigin.y + moved.y, layout.H - rw.H));
		// The panel passes itself as the event state.
		eventCenter.FireUpdatedEvent(rw, this);
	}

	@Override
	public void RectAdded(RectWnd rw, Object state) {
		// Every area event just repaints the whole panel.
		repaint();
	}

	@Override
	public void RectUpdated(RectWnd rw, Object state) {
		repaint();
	}

	@Override
	public void RectRemoved(RectWnd rw, Object state) {
		repaint();
	}
}
