/*
 * Provides the editing strip for the selected layout rectangle. Text fields show and accept its
 * name, position and size, and buttons commit changes, delete it, open a type-specific detail
 * dialog, or pick another rectangle from a popup list. It registers with the shared EventCenter,
 * whose added, updated and removed events keep the fields, the detail button and the popup entries
 * in step with the model. Commit reads the fields, checks them against the loaded layout's size
 * and any locked aspect ratio, writes them into the selected RectWnd, then fires an update and
 * repaints the main panel. The popup is kept current only while the toolbar is visible, so
 * initRectWndSelect rebuilds it from the layout's rectangles.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.DeviceRect;
import eldabex.layoutctrl.model.Layout;
import eldabex.layoutctrl.model.MarqueeRect;
import eldabex.layoutctrl.model.RECT_TYPE;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class EditerToolbar extends JPanel implements ActionListener, RectWndEvent {
	
	/**
	 * The root must already own its EventCenter, because the toolbar subscribes to it here and
	 * every handler reads the layout and selection from it.
	 */
	public EditerToolbar(LayoutCtrl root){
		rootRef = root;
		eventCenter = rootRef.getEventCenter();
		
		this.setBackground(Color.LIGHT_GRAY);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		// With no layout manager, every child below is placed by absolute pixel bounds, so moving
		// a control means editing its setBounds numbers.
		this.setLayout(null);
		
		lableName = new JLabel("名称:");
		lableTypePrompt = new JLabel("类型:");
		lablePos = new JLabel("起始位置");
		lableBound = new JLabel("区域尺寸");
		lableX = new JLabel("X:");
		lableY = new JLabel("Y:");
		lableW = new JLabel("宽度:");
		lableH = new JLabel("高度:");
		
		editName = new JTextField();
		lableType = new JLabel("");
		editX = new JTextField();
		editY = new JTextField();
		editW = new JTextField();
		editH = new JTextField();
		
		btCommit = new Button("确定");
		btRemove = new Button("删除");
		btDetail = new Button("高级");

		this.add(lableName);
		this.add(lableTypePrompt);
		this.add(lablePos);
		this.add(lableBound);
		this.add(lableX);
		this.add(lableY);
		this.add(lableW);
		this.add(lableH);
		this.add(editName);
		this.add(lableType);
		this.add(editX);
		this.add(editY);
		this.add(editW);
		this.add(editH);
		this.add(btCommit);
		this.add(btRemove);
		this.add(btDetail);
		
		//控制项定位
		lableName.setBounds(15, 15, 35, 12);
		lableTypePrompt.setBounds(15, 40, 35, 12);
		editName.setBounds(56, 11, 113, 21);
		lableType.setBounds(56, 40, 113, 12);
		
		lablePos.setBounds(175, 15, 53, 12);
		lableBound.setBounds(175, 40, 53, 12);
		// The position and size captions are created and placed but stay hidden.
		lablePos.setVisible(false);
		lableBound.setVisible(false);
		
		lableX.setBounds(247, 15, 17, 12);
		editX.setBounds(270, 11, 41, 21);
		lableY.setBounds(335, 15, 17, 12);
		editY.setBounds(358, 11, 41, 21);
		lableW.setBounds(231, 40, 35, 12);
		editW.setBounds(270, 36, 41, 21);
		lableH.setBounds(317, 40, 35, 12);
		editH.setBounds(358, 36, 41, 21);
		
		btCommit.setBounds(479, 10, 59, 22);
		btRemove.setBounds(479, 35, 59, 22);
		btDetail.setBounds(405, 10, 59, 22);
		// Hidden until RectUpdated sees a selection type that has a detail dialog.
		btDetail.setVisible(false);
		
		//侦听事件
		btCommit.addActionListener(this);
		btRemove.addActionListener(this);
		btDetail.addActionListener(this);
		
		// From here on, RectAdded, RectUpdated and RectRemoved are called for every model change
		// routed through the EventCenter.
		eventCenter.addListener(this);
		
		//选择下拉组件
		btSelect = new Button("选择");
		this.add(btSelect);
		btSelect.setBounds(405, 35, 59, 22);
		btSelect.addActionListener(this);
		
		// An AWT PopupMenu must be attached to a component before show can display it, so the
		// select button it drops from hosts it.
		popupSelect = new PopupMenu();
		btSelect.add(popupSelect);
		
	}
	
	private EventCenter eventCenter = null;
	private LayoutCtrl rootRef = null;
	
	private JLabel lableName;
	private JLabel lableTypePrompt;
	private JLabel lablePos;
	private JLabel lableBound;
	private JLabel lableX;
	private JLabel lableY;
	private JLabel lableW;
	private JLabel lableH;
	
	private JTextField editName;
	private JLabel lableType;
	private JTextField editX;
	private JTextField editY;
	private JTextField editW;
	private JTextField editH;
	
	private Button btCommit;
	private Button btRemove;
	private Button btDetail;
	private Button btSelect;
	
	private PopupMenu popupSelect;
	
	//矩形两端判定余量
	private final int Band = 4;
	//矩形大小最小范围
	private final int MinWidth = 10;
	private final int MinHeight = 10;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the event source. Popup entries are matched by type because they are
		// created at run time and all share this listener.
		Object source = e.getSource();
		//提交
		if(source == btCommit){
			//判断布局是否加载 获取尺寸
			Layout layout = eventCenter.getLayout();
			// A missing layout yields zero sizes, which the next check treats as nothing loaded,
			// ignoring the click without a message.
			int LayoutWidth = layout != null ? layout.W :0;
			int LayoutHeight = layout != null ? layout.H : 0;
			
			if(LayoutWidth <= 0 || LayoutHeight <= 0){
				return;
			}
			//判断当前是否存在选区
			RectWnd Now = eventCenter.getRectWnd();
			if(Now == null){
				return;
			}
			String NewName = editName.getText().trim();
			if(NewName.equals("")){
				editName.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "请输入名称", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			//判断是否已输入坐标和尺寸
			String sX = editX.getText().trim();
			String sY = editY.getText().trim();
			String sW = editW.getText().trim();
			String sH = editH.getText().trim();
			if(sX.equals("")){
				editX.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "请输入X坐标", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(sY.equals("")){
				editY.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "请输入Y坐标", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(sW.equals("")){
				editW.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "请输入宽度值", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(sH.equals("")){
				editH.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "请输入高度值", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			//验证X、Y坐标是否合法，和矩形尺寸
			int x = sX.matches("^\\d{1,4}$") ? Integer.parseInt(sX) : -1;
			int y = sY.matches("^\\d{1,4}$") ? Integer.parseInt(sY) : -1;
			int w = sW.matches("^\\d{1,4}$") ? Integer.parseInt(sW) : -1;
			int h = sH.matches("^\\d{1,4}$") ? Integer.parseInt(sH) : -1;
			
			// X and Y may run from 0 to size-1, while width and height run from 1 to size.
			if(x < 0 || x >= LayoutWidth){
				editX.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "X坐标的必须是0~" + LayoutWidth +"之间的数字!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(y < 0 || y >= LayoutHeight){
				editY.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "Y坐标的必须是0~" + LayoutHeight +"之间的数字!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(w <= 0 || w > LayoutWidth){
				editW.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "宽度的必须是1~" + LayoutWidth +"之间的数字!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(h <= 0 || h > LayoutHeight){
				editH.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "高度的必须是1~" + LayoutHeight +"之间的数字!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			//验证坐标和尺寸是否出界
			if(x + w > LayoutWidth){
				editW.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "宽度超过布局允许的最大值，请重新调整宽度或X坐标!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(y + h > LayoutHeight){
				editH.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, "高度超过布局允许的最大值，请重新调整高度或Y坐标!", "错误", JOptionPane.ERROR_MESSAGE);
				return;
			}
			//验证是否比例锁定
			if((Now.W != w || Now.H != h) && Now.LockRatioW > 0 && Now.LockRatioH > 0){
				if(Now.W != w && Now.H != h){
					//宽高都被改变，复杂的情况
					if(Now.LockRatioW * h > Now.LockRatioH * w){
						//按高计算宽
						w = Now.LockRatioW * h / Now.LockRatioH;
					}else{
						//按宽计算高
						h = Now.LockRatioH * w / Now.LockRatioW;
					}
				}else{
					// Only one side changed, so it drives the other. Example at 16:9 with the
					// width changed to 200: h = 9*200/16 = 112.
					if(Now.W != w){
						h = Now.LockRatioH * w / Now.LockRatioW;
					}else{
						w = Now.LockRatioW * h / Now.LockRatioH;
					}
				}
				// The derived side can round to 0 (w=1 at 16:9 gives h=0) or pass the layout edge,
				// which the earlier bound checks never saw, so both are checked again here.
				if(w <= 0 || h <= 0 || x + w > LayoutWidth || y + h > LayoutHeight){
					JOptionPane.showMessageDialog(this, "比例锁定，无法根据输入计算得到相应长或宽！", "错误", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			//应用修改
			Now.RectName = NewName;
			Now.X = x; Now.Y = y;
			Now.W = w; Now.H = h;
			eventCenter.FireUpdatedEvent(Now, this);
			rootRef.getMainPanel().repaint();
		}else if(source == btRemove){		//删除
			// Removes whichever rectangle is currently selected. The removed event then blanks the
			// fields and drops its popup entry.
			eventCenter.RemoveRectWnd();
		}else if(source == btDetail){
			RectWnd rw = eventCenter.getRectWnd();
			if(rw == null){
				return;
			}
			if(rw instanceof DateRect){
				//日期编辑
				TimeEditForm tef = new TimeEditForm(rootRef, (DateRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-tef.getWidth())/2; 
			    int y=(screen.height-tef.getHeight())/2; 
			    tef.setLocation(x, y);
				
				tef.setVisible(true);
			}else if(rw instanceof TimeRect){
				//时间编辑
				TimeEditForm tef = new TimeEditForm(rootRef, (TimeRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-tef.getWidth())/2; 
			    int y=(screen.height-tef.getHeight())/2; 
			    tef.setLocation(x, y);
				
				tef.setVisible(true);
			}else if(rw instanceof WeekRect){
				//星期编辑
				TimeEditForm tef = new TimeEditForm(rootRef, (WeekRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-tef.getWidth())/2; 
			    int y=(screen.height-tef.getHeight())/2; 
			    tef.setLocation(x, y);
				
				tef.setVisible(true);
			}else if(rw instanceof WeatherTmpRect){
				//天气-气温编辑
				WeatherEditForm wef = new WeatherEditForm(rootRef, (WeatherTmpRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-wef.getWidth())/2; 
			    int y=(screen.height-wef.getHeight())/2; 
			    wef.setLocation(x, y);
				
				wef.setVisible(true);
			}else if(rw instanceof WeatherTextRect){
				//天气-文字编辑
				WeatherEditForm wef = new WeatherEditForm(rootRef, (WeatherTextRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-wef.getWidth())/2; 
			    int y=(screen.height-wef.getHeight())/2; 
			    wef.setLocation(x, y);
				
				wef.setVisible(true);
			}else if(rw instanceof WeatherLogoRect){
				//天气LOGO编辑
				WeatherEditForm wef = new WeatherEditForm(rootRef, (WeatherLogoRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-wef.getWidth())/2; 
			    int y=(screen.height-wef.getHeight())/2; 
			    wef.setLocation(x, y);
				
				wef.setVisible(true);
			}else if(rw instanceof WeatherDescriptionRect){
				//天气描述编辑
				WeatherEditForm wef = new WeatherEditForm(rootRef, (WeatherDescriptionRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-wef.getWidth())/2; 
			    int y=(screen.height-wef.getHeight())/2; 
			    wef.setLocation(x, y);
				
				wef.setVisible(true);
			}else if(rw instanceof MarqueeRect){
				//跑马灯编辑
				MarqueeEditForm mef = new MarqueeEditForm(rootRef, (MarqueeRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-mef.getWidth())/2; 
			    int y=(screen.height-mef.getHeight())/2; 
			    mef.setLocation(x, y);
				
			    mef.setVisible(true);
			}else if(rw instanceof DeviceRect){
				//编辑设备
				DeviceEditForm def = new DeviceEditForm(rootRef, (DeviceRect)rw);
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				int x=(screen.width-def.getWidth())/2; 
			    int y=(screen.height-def.getHeight())/2; 
			    def.setLocation(x, y);
				
				def.setVisible(true);
			}
		}else if(source == btSelect){
			//仅可见时才弹出菜单
			if(!isVisible())
				return;
			//已添加项个数>0才显示弹出菜单
			if(popupSelect.getItemCount() > 0){
				// Opens at the centre of the button, in the button's own coordinates.
				popupSelect.show(btSelect, btSelect.getWidth() / 2, btSelect.getHeight() / 2);
			}
		}else if(source instanceof RectSelectMenuItem){
			//弹出菜单项选中
			RectSelectMenuItem rsm = (RectSelectMenuItem)source;
			//选择对象
			eventCenter.setRectWnd(rsm.rectWnd);
			//绘图
			rootRef.getMainPanel().repaint();
		}
	}

	@Override
	public void RectUpdated(RectWnd rw, Object state) {
		// Updates received while hidden are dropped, not queued.
		if(!isVisible()){
			return;
		}
		if(rw != null){
			editX.setText(Integer.toString(rw.X));
			editY.setText(Integer.toString(rw.Y));
			editW.setText(Integer.toString(rw.W));
			editH.setText(Integer.toString(rw.H));
			// A null name is shown as a fixed placeholder, so committing without editing would
			// store that placeholder as the name.
			editName.setText(rw.RectName == null ? "空" : rw.RectName);
			lableType.setText(RECT_TYPE.typeString(rw));
			
			//可编辑的区域才打开详细编辑按钮
			btDetail.setVisible(
				rw instanceof TextRectWnd || 
				rw instanceof WeatherLogoRect ||
				rw instanceof DeviceRect);
			
			//同步选择框状态
			int icount = popupSelect.getItemCount();
			// Keeps the popup label in step after a rename. Only the first entry for this object
			// is relabelled.
			for(int i=0; i < icount; ++i){
				MenuItem item = popupSelect.getItem(i);
				if(item instanceof RectSelectMenuItem){
					if(((RectSelectMenuItem)item).rectWnd == rw){
						item.setLabel(rw.RectName);
						break;
					}
				}
			}
		}else{
			editX.setText("");
			editY.setText("");
			editW.setText("");
			editH.setText("");
			editName.setText("");
			lableType.setText("");
		}
	}

	@Override
	public void RectAdded(RectWnd rw, Object state) {
		if(!isVisible()){
			return;
		}
		//添加到弹出列表
		RectSelectMenuItem rsm = new RectSelectMenuItem(rw);
		rsm.addActionListener(this);
		
		popupSelect.add(rsm);
	}

	@Override
	public void RectRemoved(RectWnd rw, Object state) {
		// The fields are blanked before the visibility check, so the deleted rectangle's values do
		// not linger whether or not the toolbar is shown.
		editX.setText("");
		editY.setText("");
		editW.setText("");
		editH.setText("");
		editName.setText("");
		lableType.setText("");
		
		if(!isVisible()){
			return;
		}
		
		btDetail.setVisible(false);		//默认设 false
		
		//从弹出列表中删除
		int icount = popupSelect.getItemCount();
		for(int i=0; i < icount; ++i){
			MenuItem item = popupSelect.getItem(i);
			if(item instanceof RectSelectMenuItem){
				if(((RectSelectMenuItem)item).rectWnd == rw){
					item.removeActionListener(this);
					popupSelect.remove(item);
					break;
				}
			}
		}
	}
	
	/**
	 * Every entry is first detached from this listener and removed, even when the toolbar is
	 * hidden. Only when it is visible is one entry added per non-null rectangle, in layout order.
	 * This is how the popup catches up after events were skipped while hidden.
	 */
	public void initRectWndSelect(){
		//清空
		int icount = popupSelect.getItemCount();
		for(int i=0; i< icount; ++i){
			MenuItem item = popupSelect.getItem(i);
			item.removeActionListener(this);
		}
		popupSelect.removeAll();
		//添加
		if(!isVisible()){
			return;
		}
		Layout layout = eventCenter.getLayout();
		RectWnd[] array = layout != null ? layout.RectWnds() : null;  
		if(array != null && array.length > 0){
			for(int i=0;i<array.length;++i){
				if(array[i] == null)
					continue;
				RectSelectMenuItem it = new RectSelectMenuItem(array[i]);
				it.addActionListener(this);
				
				popupSelect.add(it);
			}
		}
	}

}
