/*
 * Implements a modal dialog that edits a weather box of one of four kinds: temperature, text, logo
 * or description. For every kind it sets which day the box shows. For text kinds it also sets font
 * color and horizontal alignment, and for description boxes it sets per-day description text. The
 * private constructor builds all widgets at fixed positions, with three day rows hidden.
 * initRectWnd then shows or hides widgets by box kind and loads the box's current values.
 * itemStateChanged enables the day rows that match the chosen day for description boxes.
 * OnCommitClick turns the selections back into codes, writes them into the same box object, fires
 * an update and disposes the dialog.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.WeatherDayStyle;
import eldabex.layoutctrl.model.RectWnd;
import eldabex.layoutctrl.model.TextRectWnd;
import eldabex.layoutctrl.model.WeatherDescriptionRect;
import eldabex.layoutctrl.model.WeatherLogoRect;
import eldabex.layoutctrl.model.WeatherTextRect;
import eldabex.layoutctrl.model.WeatherTmpRect;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class WeatherEditForm
    extends JDialog
    implements WindowListener, MouseListener, ActionListener, ItemListener,
               KeyListener {
  /**
   * Gates the color chooser in mousePressed; being true, a click on the swatch always opens it.
   */
  private final static boolean BackColorCtrl = true;

  /**
   * 构造函数
   * @param weatherRect 天气温度框
   */
  public WeatherEditForm(LayoutCtrl ctrl, WeatherTmpRect weatherRect) {
    this();
    eventCenter = ctrl.getEventCenter();
    rectRef = weatherRect;
    this.initRectWnd(weatherRect);
  }

  /**
   * 构造函数
   * @param weatherRect 天气文本框
   */
  public WeatherEditForm(LayoutCtrl ctrl, WeatherTextRect weatherRect) {
    this();
    eventCenter = ctrl.getEventCenter();
    rectRef = weatherRect;
    this.initRectWnd(weatherRect);
  }

  /**
   *
   * @param ctrl LayoutCtrl到EventCenter的连接
   * @param weatherRect WeatherLogoRect
   */
  public WeatherEditForm(LayoutCtrl ctrl, WeatherLogoRect weatherRect) {
    this();
    eventCenter = ctrl.getEventCenter();
    rectRef = weatherRect;
    this.initRectWnd(weatherRect);
  }

  /**
   * 构造函数
   * @param weatherRect 天气描述框
   */
  public WeatherEditForm(LayoutCtrl ctrl,
                         WeatherDescriptionRect weatherRect) {
    this();
    eventCenter = ctrl.getEventCenter();
    rectRef = weatherRect;
    this.initRectWnd(weatherRect);
  }

  /**
   * 构造函数
   */
  private WeatherEditForm() {
    super( (Frame) null, true);
    this.addWindowListener(this);
    setLayout(null);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    this.getContentPane().setBackground(Color.LIGHT_GRAY); //装饰背景颜色

    editPanel = new JPanel();
    lableFontColor = new JLabel("字体颜色:");
    imgFontColor = new JLabel("");
    lableDayStyle = new JLabel("显示日期:");
    cmbDayStyle = new Choice();
    lableAlignH = new JLabel("对齐方式:");
    cmbAlignH = new Choice();

    // Row a, its label and its field, corresponds to day style code a and to Description[a] of a
    // description box.
    lableDayNames = new JLabel[3];
    editDayDescps = new JTextField[3];
    for(int a = 0; a < 3; a++) {
      // The label text is the day name from WeatherDayStyle followed by a full-width colon.
      lableDayNames[a] = new JLabel(WeatherDayStyle.DayName[a] + "：");
      editDayDescps[a] = new JTextField("");
    }

    btCommit = new Button("确定");
    btCancel = new Button("退出");

    this.add(editPanel);
    editPanel.add(lableFontColor);
    editPanel.add(imgFontColor);
    editPanel.add(lableDayStyle);
    editPanel.add(cmbDayStyle);
    editPanel.add(lableAlignH);
    editPanel.add(cmbAlignH);
    editPanel.add(btCommit);
    editPanel.add(btCancel);
    for(int a = 0; a < 3; a++) {
      editPanel.add(lableDayNames[a]);
      editPanel.add(editDayDescps[a]);
    }
    // Entries are added in DayStyleName order, so a Choice position equals the DayStyle code.
    // initRectWnd selects by that index, and commit and itemStateChanged recover it by name.
    for(int a = 0; a < WeatherDayStyle.DayStyleName.length; a++) {
      cmbDayStyle.add(WeatherDayStyle.DayStyleName[a]);
    }

    AlignHStr = new String[SupportFonts.AlignHNum];
    AlignHStr[SupportFonts.CenterH] = "居中";
    AlignHStr[SupportFonts.Left] = "靠左";
    AlignHStr[SupportFonts.Right] = "靠右";
    for(int a = 0; a < AlignHStr.length; a++)
      cmbAlignH.add(AlignHStr[a]);

    this.setSize(320, 200);
    this.setResizable(false);

    editPanel.setLayout(null);

    editPanel.setBounds(0, 0, this.getWidth(), this.getHeight());

    lableDayStyle.setBounds(14, 15, 60, 12);
    cmbDayStyle.setBounds(76, 13, 80, 20);
    lableAlignH.setBounds(14, 40, 60, 12);
    cmbAlignH.setBounds(76, 38, 80, 20);

    lableFontColor.setBounds(170, 40, 60, 12);
    imgFontColor.setBounds(226, 38, 80, 20);

    for(int a = 0; a < 3; a++) {
      // Rows start at y 68 and are spaced 22 pixels apart; for example, row 2's label sits at y
      // 112 and its field at y 110.
      lableDayNames[a].setBounds(16, 45 + 23 + a * 22, 40, 12);
      editDayDescps[a].setBounds(58, 43 + 23 + a * 22, 100, 20);

      // Rows stay hidden unless initRectWnd finds a description box.
      lableDayNames[a].setVisible(false);
      editDayDescps[a].setVisible(false);
    }

    btCommit.setBounds(80, 140, 60, 21);
    btCancel.setBounds(198, 140, 60, 21);

    imgFontColor.setOpaque(true);
    imgFontColor.setBackground(Color.BLACK);

    imgFontColor.addMouseListener(this);
    cmbDayStyle.addItemListener(this);
    cmbAlignH.addItemListener(this);
    btCommit.addActionListener(this);
    btCancel.addActionListener(this);

  }

  private EventCenter eventCenter = null;
  private RectWnd rectRef;

  /*界面UI变量定义*/
  private JPanel editPanel; //panel控件
  private JLabel lableFontColor; //字体颜色标识
  private JLabel imgFontColor; //字体颜色选择
  private JLabel lableDayStyle; // 显示日期标签
  private Choice cmbDayStyle; //显示日期选择
  private JLabel[] lableDayNames; //日期（今天，明天，后天）标签 3个
  private JTextField[] editDayDescps; //天气描述 三个 TextFile
  private JLabel lableAlignH; // 对齐方式标签
  private Choice cmbAlignH; //对齐方式选择
  private String AlignHStr[];
  private Button btCommit; //提交按钮
  private Button btCancel; //取消按钮

  public void windowActivated(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {}

  public void windowClosing(WindowEvent e) {
    this.dispose();
  }

  public void windowDeactivated(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}

  public void windowIconified(WindowEvent e) {}

  public void windowOpened(WindowEvent e) {}

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    Object tmpObj = e.getSource();
    if(BackColorCtrl && tmpObj == imgFontColor) {
      Color tmpColor = JColorChooser.showDialog(this, "颜色选择", imgFontColor.getBackground());
      if(tmpColor != null && !tmpColor.equals(imgFontColor.getBackground()))
        imgFontColor.setBackground(tmpColor);
    }
  }

  public void mouseReleased(MouseEvent e) {}

  public void actionPerformed(ActionEvent e) {
    Object tmpObj = e.getSource();
    if(tmpObj == btCommit) {this.OnCommitClick();
    }
 else if(tmpObj == btCancel) {
      this.dispose();
    }
  }

  /**
   * 下拉菜单选择响应
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e) {
    Object tmpObj = e.getSource();
    // Only description boxes react to a day change; the alignment branch has no body.
    if(tmpObj == cmbDayStyle && rectRef != null && rectRef instanceof WeatherDescriptionRect) {
      int dayindex = 0;
      String tmpStr = cmbDayStyle.getSelectedItem();
      // The search turns the selected name into its code; if no name matches, the index ends at
      // DayStyleName.length.
      while(dayindex < WeatherDayStyle.DayStyleName.length
            && !tmpStr.equals(WeatherDayStyle.DayStyleName[dayindex])) {
        dayindex++;
      }
      // Codes 0 to 2 enable only that day's row, so code 1 enables row 1 alone. Code 3 enables all
      // three rows, and any other code disables them all.
      if(0 <= dayindex && dayindex < 3) {
        for(int a = 0; a < 3; a++) {
          lableDayNames[a].setEnabled(dayindex == a);
          editDayDescps[a].setEnabled(dayindex == a);
        }
      }
 else {
        boolean bEnable = (dayindex == 3);

        for(int a = 0; a < 3; a++) {
          lableDayNames[a].setEnabled(bEnable);
          editDayDescps[a].setEnabled(bEnable);
        }
      }
      // Repaints so the changed enabled states are drawn at once.
      this.repaint();
    }
 else if(tmpObj == cmbAlignH && rectRef != null && !(rectRef instanceof WeatherLogoRect)) {
    }
  }

  public void keyPressed(java.awt.event.KeyEvent e) {
  }

  public void keyReleased(java.awt.event.KeyEvent e) {
  }

  public void keyTyped(java.awt.event.KeyEvent e) {
  }

  /**
   * 初始化天气编辑框
   * @param rectWnd RectWnd
   * @return boolean
   */
  private boolean initRectWnd(RectWnd rectWnd) {
    // Logo boxes have only a day style, so the alignment, color and description widgets are all
    // hidden.
    if(rectWnd instanceof WeatherLogoRect) { //天气图标框处理
      // Choice.select(int) treats DayStyle as a position in the list built from DayStyleName.
      cmbDayStyle.select(((WeatherLogoRect) rectWnd).DayStyle);
      lableAlignH.setVisible(false);
      cmbAlignH.setVisible(false);
      lableFontColor.setVisible(false);
      imgFontColor.setVisible(false);
      for(int a = 0; a < 3; a++) {
        lableDayNames[a].setVisible(false);
        editDayDescps[a].setVisible(false);
      }
    }
 else if(rectWnd instanceof TextRectWnd) { //文本框处理
      TextRectWnd tmpRect = (TextRectWnd) rectWnd;
      // Each text kind loads its font color here, before its day style is selected by type.
      imgFontColor.setBackground(tmpRect.FontColor);
      if(tmpRect instanceof WeatherTextRect) {
        // 显示日期处理
        cmbDayStyle.select(((WeatherTextRect) tmpRect).DayStyle);
      }
      else if(tmpRect instanceof WeatherTmpRect) {
        // 显示日期处理
        cmbDayStyle.select(((WeatherTmpRect) tmpRect).DayStyle);
      }
      else if(tmpRect instanceof WeatherDescriptionRect) {
        // 显示日期处理
        cmbDayStyle.select(((WeatherDescriptionRect) tmpRect).DayStyle);
      }
      lableAlignH.setVisible(true);
      cmbAlignH.setVisible(true);
      // An alignment code at or above AlignHNum is shown as centered.
      cmbAlignH.select( (tmpRect.AlignH < SupportFonts.AlignHNum) ?
                       AlignHStr[tmpRect.AlignH] : AlignHStr[SupportFonts.CenterH]);
      if(tmpRect instanceof WeatherDescriptionRect) {
        WeatherDescriptionRect rect = (WeatherDescriptionRect) tmpRect;
        // 天气描述控件显示处理
        int index = rect.DayStyle;
        for(int a = 0; a < 3; a++) {
          lableDayNames[a].setVisible(true);
          editDayDescps[a].setVisible(true);
        }
        // Codes 0 to 2 load all three texts but enable only that day's row, while code 3 loads and
        // enables all three. Any other code leaves the rows visible but empty and in their default
        // enabled state.
        if(0 <= index && index < 3) {
          for(int a = 0; a < 3; a++) {
            editDayDescps[a].setText(rect.Description[a]);
            lableDayNames[a].setEnabled( (index == a));
            editDayDescps[a].setEnabled( (index == a));
          }
        }
 else if(3 == rect.DayStyle) {
          boolean bEnable = (index == 3);
          for(int a = 0; a < 3; a++) {
            editDayDescps[a].setText(rect.Description[a]);
            lableDayNames[a].setEnabled(bEnable);
            editDayDescps[a].setEnabled(bEnable);
          }
        }
      } //end if(tmpRect instanceof WeatherDescriptionRect)
    }
    return true;
  }

  /**
   * 编辑框提交按钮动作响应
   */
  private void OnCommitClick() {
    int dayindex = 0;
    String tmpStr = cmbDayStyle.getSelectedItem();
    while(dayindex < WeatherDayStyle.DayStyleName.length
          && !tmpStr.equals(WeatherDayStyle.DayStyleName[dayindex])) {
      dayindex++;
    }
    // The search index starts at 0 and only increases, so this clamp keeps the stored code in the
    // range 0 to 3; an unmatched name also falls back to 0.
    if(dayindex >= 4) {
      dayindex = 0;
    }
    // A logo box receives only the day style; font color, alignment and descriptions are not
    // written.
    if(this.rectRef instanceof WeatherLogoRect) { //天气图标框处理
      ((WeatherLogoRect)rectRef).DayStyle = dayindex;
    }
    else if(this.rectRef instanceof TextRectWnd) { //文本框处理
      Color rgbColor = imgFontColor.getBackground();
      String tmpStr2 = cmbAlignH.getSelectedItem();
      int AlignH = 0;
      // This maps the selected alignment label back to its code; if no label matches, the code
      // falls back to centered.
      while(AlignH < AlignHStr.length && ! (tmpStr2.equals(AlignHStr[AlignH]))) {
        AlignH++;
      }
      if(AlignH >= AlignHStr.length) {
        AlignH = SupportFonts.CenterH;
      }
      TextRectWnd rect = (TextRectWnd)rectRef;
      rect.FontColor = rgbColor;
      rect.AlignH = AlignH;
      if(rect instanceof WeatherTextRect) {
        ((WeatherTextRect) rect).DayStyle = dayindex;
      }
 else if(rect instanceof WeatherTmpRect) {
        ((WeatherTmpRect) rect).DayStyle = dayindex;
      }
 else if(rect instanceof WeatherDescriptionRect) {
        ((WeatherDescriptionRect) rect).DayStyle = dayindex;
      }
      // A single-day code saves only that day's field, for example code 2 writes Description[2].
      // Code 3 saves all three fields.
      if(rect instanceof WeatherDescriptionRect) {
        WeatherDescriptionRect descpRect = (WeatherDescriptionRect) rect;
        if(0 <= dayindex && dayindex < 3) {
          descpRect.Description[dayindex] = editDayDescps[dayindex].getText();
        }
 else if(3 == dayindex) {
          for(int a = 0; a < 3; a++) {
            descpRect.Description[a] = editDayDescps[a].getText();
          }
        }
        else {
          descpRect.Description[0] = editDayDescps[0].getText();
        }
      }
    }
    // The update is fired after the box's fields are written, so listeners see the committed
    // values.
    if(this.rectRef != null) {
      eventCenter.FireUpdatedEvent(this.rectRef, this);
    }
    this.dispose();
  }
}
