/*
 * Implements a modal dialog that edits the display format, font color and horizontal alignment of
 * a date, time or weekday text box. Each public constructor first runs the private constructor,
 * which builds the widgets at fixed pixel positions. It then fills the format list from the
 * matching TimeFormat array and calls init to copy the box's current values into the widgets.
 * Clicking the color swatch opens a color chooser. The commit button writes the choices back into
 * the same box object, fires an update through the event center and closes the dialog, while
 * cancel or closing the window discards them.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.DateRect;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.TimeRect;
import eldabex.layoutctrl.model.WeekRect;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TimeEditForm
  extends JDialog
  implements WindowListener, MouseListener, ActionListener, ItemListener,
             java.awt.event.KeyListener {

  /**
   * this() must run first because it creates cmbStyle, and init must run after the items are added
   * so that setSelectedItem can find the box's current format among them.
   */
  public TimeEditForm(LayoutCtrl tmpCtrl, DateRect tmpRect) {
    this();
    eventCenter = tmpCtrl.getEventCenter();
    rectRef = tmpRect;
    for(int a=0; a < TimeFormat.Date.length; a++)
      cmbStyle.addItem(TimeFormat.Date[a]);
    init(tmpRect);
  }

  public TimeEditForm(LayoutCtrl tmpCtrl, TimeRect tmpRect) {
    this();
    eventCenter = tmpCtrl.getEventCenter();
    rectRef = tmpRect;
    for(int a=0; a < TimeFormat.Time.length; a++)
      cmbStyle.addItem(TimeFormat.Time[a]);
    init(tmpRect);
  }

  public TimeEditForm(LayoutCtrl tmpCtrl, WeekRect tmpRect) {
    this();
    eventCenter = tmpCtrl.getEventCenter();
    rectRef = tmpRect;
    for(int a=0; a < TimeFormat.Week.length; a++)
      cmbStyle.addItem(TimeFormat.Week[a]);
    init(tmpRect);
  }

  private TimeEditForm() {
    // A null owner with modal set to true makes showing the dialog block the caller until dispose
    // is called by commit, cancel or window close.
    super((Frame)null, true);
    this.addWindowListener(this);
    setLayout(null);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    this.getContentPane().setBackground(Color.LIGHT_GRAY);

    editPanel = new JPanel();
    lableStyle = new JLabel("格式:");
    cmbStyle = new JComboBox();
    lableFontColor = new JLabel("字体颜色:");
    imgFontColor = new JLabel("");
    lableAlignH = new JLabel("对齐方式:");
    cmbAlignH = new Choice();

    btCommit = new Button("确定");
    btCancel = new Button("退出");

    this.add(editPanel);
    editPanel.add(lableStyle);
    editPanel.add(cmbStyle);
    editPanel.add(lableFontColor);
    editPanel.add(imgFontColor);
    editPanel.add(lableAlignH);
    editPanel.add(cmbAlignH);
    editPanel.add(btCommit);
    editPanel.add(btCancel);

    // Each label is stored at the index given by its SupportFonts alignment code and added to the
    // Choice in array order, so a label's position equals the code kept in the box; commit
    // reverses this by searching for the selected label.
    AlignHStr = new String[SupportFonts.AlignHNum];
    AlignHStr[SupportFonts.CenterH] = "居中";
    AlignHStr[SupportFonts.Left] = "靠左";
    AlignHStr[SupportFonts.Right] = "靠右";
    for(int a=0; a < AlignHStr.length; a++)
      cmbAlignH.add(AlignHStr[a]);

    this.setSize(320, 200);
    this.setResizable(false);

    editPanel.setLayout(null);

    editPanel.setBounds(0, 0, this.getWidth(), this.getHeight());

    lableStyle.setBounds(14, 25, 38, 12);
    cmbStyle.setBounds(54, 23, 120, 20);
    lableAlignH.setBounds(14, 60, 60, 12);
    cmbAlignH.setBounds(76, 58, 80, 20);
    lableFontColor.setBounds(183, 25, 60, 12);
    imgFontColor.setBounds(245, 23, 40, 20);

    btCommit.setBounds(80, 140, 60, 21);
    btCancel.setBounds(198, 140, 60, 21);

    // Without setOpaque the label would not paint its background; that background colour is the
    // only place the chosen font colour is held until commit.
    imgFontColor.setOpaque(true);
    imgFontColor.setBackground(Color.BLACK);

    cmbStyle.addItemListener(this);
    imgFontColor.addMouseListener(this);
    cmbAlignH.addItemListener(this);
    btCommit.addActionListener(this);
    btCancel.addActionListener(this);

  }

  private final boolean  BackColorCtrl = false;

  private EventCenter eventCenter = null;
  RectWnd rectRef = null;

  JPanel       editPanel   = null;
  JLabel       lableStyle = null;
  JComboBox  cmbStyle   = null;

  JLabel imgFontColor = null;
  JLabel lableFontColor = null;

  private JLabel lableAlignH;
  private Choice cmbAlignH;
  private String AlignHStr[];

  Button btCommit = null;
  Button btCancel = null;


  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowClosing(WindowEvent e) { this.dispose();}
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}


  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    Object tmpObj = e.getSource();
    if(tmpObj == imgFontColor) {
      // showDialog returns null when the chooser is cancelled, so the swatch changes only when a
      // different colour is actually picked.
      Color tmpColor = JColorChooser.showDialog(this, "颜色选择", imgFontColor.getBackground());
      if(tmpColor != null && !tmpColor.equals(imgFontColor.getBackground()))
        imgFontColor.setBackground(tmpColor);
    }
  }
  public void mouseReleased(MouseEvent e) {}

  public void actionPerformed(ActionEvent e) {
    Object tmpObj = e.getSource();
    if(tmpObj == btCommit) this.OnCommitClick();
    else if(tmpObj == btCancel) this.dispose();
  }

  public void itemStateChanged(ItemEvent e) {
    Object tmpObj = e.getSource();
    if(tmpObj == cmbStyle) {
      if(cmbStyle.getSelectedItem() instanceof TimeFormat) {
      }
    }
  }

  public void keyPressed(java.awt.event.KeyEvent e) {
  }

  public void keyReleased(java.awt.event.KeyEvent e) {
  }

  public void keyTyped(java.awt.event.KeyEvent e) {
  }

  private boolean init(TextRectWnd tmpRect) {
    TimeFormat tFormat = null;
    // A stored code at or above AlignHNum has no label, so it is shown as centered instead.
    cmbAlignH.select((tmpRect.AlignH < SupportFonts.AlignHNum)?AlignHStr[tmpRect.AlignH]:AlignHStr[SupportFonts.CenterH]);
    if(tmpRect instanceof DateRect) {
      tFormat = TimeFormat.getDateFormat(((DateRect)tmpRect).Style);
    }
    else if(tmpRect instanceof TimeRect) {
      tFormat = TimeFormat.getTimeFormat(((TimeRect)tmpRect).Style);
    }
    else if(tmpRect instanceof WeekRect) {
      tFormat = TimeFormat.getWeekFormat(((WeekRect)tmpRect).Style);
    }
    // The lookup result must equal one of the added items for the selection to move; if the lookup
    // returns null the list keeps its default selection.
    if(tFormat!=null)  cmbStyle.setSelectedItem(tFormat);

    imgFontColor.setBackground(tmpRect.FontColor);

    return true;
  }

  private void OnCommitClick() {
    Object tmpObj = cmbStyle.getSelectedItem();
    // With no TimeFormat selected the dialog closes without changing the box or firing an event.
    if(!(tmpObj instanceof TimeFormat)) {
      this.dispose();
      return;
    }

    Color rgbColor = imgFontColor.getBackground();

    String tmpStr = cmbAlignH.getSelectedItem();
    int AlignH=0;
    while(AlignH < AlignHStr.length && !tmpStr.equals(AlignHStr[AlignH])) AlignH++;
    if(AlignH >= AlignHStr.length) AlignH = SupportFonts.CenterH;

    // The cast holds for all three constructor types, which init also accepts as TextRectWnd. The
    // box is modified in place, so the caller's object sees the new values.
    TextRectWnd rect = (TextRectWnd)rectRef;
    rect.FontColor = rgbColor;
    rect.AlignH = AlignH;

    if(rect instanceof DateRect) ((DateRect)rect).Style = ((TimeFormat)tmpObj).Style();
    else if(rect instanceof TimeRect) ((TimeRect)rect).Style = ((TimeFormat)tmpObj).Style();
    else if(rect instanceof WeekRect) ((WeekRect)rect).Style = ((TimeFormat)tmpObj).Style();

    // The event is fired only after every field is written, so listeners read the updated color,
    // alignment and format.
    eventCenter.FireUpdatedEvent(rect, this);
    this.dispose();
  }

}
