/*
 * Modal dialog that edits a marquee area's text and font colour. The text box and colour swatch
 * are seeded from the area, and the area changes only when confirm is pressed: OnCommitClick
 * copies both values in, fires an update event and disposes the dialog. Cancel or closing the
 * window disposes it with the area untouched.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.MarqueeRect;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor for a marquee (文本) box. It edits the text and its font colour, and writes them back
 * to the box only when confirm is pressed.
 */
class MarqueeEditForm extends JDialog implements ActionListener {

  public MarqueeEditForm(LayoutCtrl tmpCtrl, MarqueeRect tmpRect) {
    // No owner frame; the second argument makes the dialog modal.
    super((Frame)null, true);
    eventCenter = tmpCtrl.getEventCenter();
    rectRef = tmpRect;

    // Null layouts mean every control is placed by the fixed pixel bounds below.
    setLayout(null);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    this.getContentPane().setBackground(Color.LIGHT_GRAY);

    editPanel = new JPanel();
    lableText = new JLabel("文字:");
    editText = new JTextField(tmpRect.Text);
    lableFontColor = new JLabel("字体颜色:");
    imgFontColor = new JLabel("");

    btCommit = new Button("确定");
    btCancel = new Button("退出");

    this.add(editPanel);
    editPanel.add(lableText);
    editPanel.add(editText);
    editPanel.add(lableFontColor);
    editPanel.add(imgFontColor);
    editPanel.add(btCommit);
    editPanel.add(btCancel);

    this.setSize(320, 200);
    this.setResizable(false);

    editPanel.setLayout(null);

    // Runs after setSize, so the panel takes the full 320 x 200 of the dialog.
    editPanel.setBounds(0, 0, this.getWidth(), this.getHeight());

    lableText.setBounds(14, 25, 38, 12);
    editText.setBounds(54, 23, 240, 20);
    lableFontColor.setBounds(14, 60, 60, 12);
    imgFontColor.setBounds(76, 58, 40, 20);

    btCommit.setBounds(80, 140, 60, 21);
    btCancel.setBounds(198, 140, 60, 21);

    // A JLabel is not opaque by default, so without this its background would not show as a colour
    // swatch.
    imgFontColor.setOpaque(true);
    // The swatch's background is the only place the chosen colour is kept until confirm.
    imgFontColor.setBackground(tmpRect.FontColor);

    //Clicking the swatch opens a colour chooser seeded with the current colour; a cancelled
    //chooser leaves the swatch as it was.
    imgFontColor.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        Color tmpColor = JColorChooser.showDialog(MarqueeEditForm.this, "颜色选择", imgFontColor.getBackground());
        if(tmpColor != null)
          imgFontColor.setBackground(tmpColor);
      }
    });
    // Both buttons share actionPerformed, which tells them apart by event source.
    btCommit.addActionListener(this);
    btCancel.addActionListener(this);
  }

  private EventCenter eventCenter = null;
  private MarqueeRect rectRef = null;

  private JPanel editPanel;
  private JLabel lableText;
  private JTextField editText;
  private JLabel lableFontColor;
  private JLabel imgFontColor;

  private Button btCommit;
  private Button btCancel;

  public void actionPerformed(ActionEvent e) {
    Object tmpObj = e.getSource();
    if(tmpObj == btCommit) this.OnCommitClick();
    else if(tmpObj == btCancel) this.dispose();
  }

  private void OnCommitClick() {
    // Text and colour are read from the controls only now, so edits made before a cancel never
    // reach the area.
    rectRef.Text = editText.getText();
    rectRef.FontColor = imgFontColor.getBackground();

    // The dialog passes itself as the event state, then disposes itself.
    eventCenter.FireUpdatedEvent(rectRef, this);
    this.dispose();
  }
}
