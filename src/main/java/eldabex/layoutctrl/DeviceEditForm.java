/*
 * Runs a modal dialog that edits one DeviceRect: its device path, swap effect, swap time, scale
 * style and play time. The private constructor builds the widgets and fills three Choice lists
 * from insertion-ordered maps that translate display labels into stored values. The public
 * constructor then fetches the EventCenter and calls init to select the entries that match the
 * rect. Confirm validates the two time fields, writes all five values back, fires an update event
 * and disposes the dialog. Cancel or closing the window disposes it without touching the rect.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.DeviceRect;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DeviceEditForm extends JDialog implements WindowListener, MouseListener, ActionListener, ItemListener, KeyListener {
    /**
     * 构造函数
     * @param rootRef 主控窗口引用
     * @param rectRef 待编辑区域引用
     */
    public DeviceEditForm(LayoutCtrl rootRef, DeviceRect rectRef) {
        // this() must come first, because it builds the maps and widgets that init reads.
        this();

        // This runs after this() returns, and the "= null" initializers of eventCenter and rectRef
        // have already executed inside that chained constructor. The values set here are therefore
        // kept.
        this.eventCenter = rootRef.getEventCenter();

        this.rectRef = rectRef;

        init(rectRef);
    }

    // 默认构造函数
    private DeviceEditForm() {
        // There is no owner frame, and modal is true, so making the dialog visible blocks the
        // caller until it is disposed.
        super((Frame)null, true);

        this.addWindowListener(this);
        this.setLayout(null);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getContentPane().setBackground(Color.LIGHT_GRAY);

        lableDeviceType = new JLabel("设备类型:");
        cmbDeviceType   = new Choice();
        lableSwapStyle  = new JLabel("切换特效:");
        cmbSwapStyle    = new Choice();
        //
        lableSwapTime   = new JLabel("切换时间:");
        editSwapTime    = new JTextField();
        lableScaleStyle = new JLabel("填充样式:");
        cmbScaleStyle   = new Choice();
        //
        lablePlayTime   = new JLabel("显示时间:");
        editPlayTime    = new JTextField();
        btCommit        = new Button("确定");
        btCancel        = new Button("退出");

        this.add(lableDeviceType);  this.add(cmbDeviceType);
        this.add(lableSwapStyle);   this.add(cmbSwapStyle);
        this.add(lableSwapTime);    this.add(editSwapTime);
        this.add(lableScaleStyle);  this.add(cmbScaleStyle);
        this.add(lablePlayTime);    this.add(editPlayTime);
        this.add(btCommit);         this.add(btCancel);

        // LinkedHashMap keeps put order, so the Choice shows entries in the order below. A Choice
        // selects its first added item by default, here U盘.
        deviceTypeMap = new LinkedHashMap<>();
        // Each label maps to the device path stored in the rect; init later matches paths against
        // these values ignoring case.
        deviceTypeMap.put("U盘", "\\HDD\\");
        deviceTypeMap.put("SD卡", "\\Storage Card\\");
        deviceTypeMap.put("硬盘", "\\Hard Disk\\");

        Set<String> keys = deviceTypeMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                cmbDeviceType.add(key);
            }
        }

        swapStyleMap  = new LinkedHashMap<>();
        swapStyleMap.put("无效果", 0);
        swapStyleMap.put("随机", 1);
        swapStyleMap.put("向下切入", 2);
        swapStyleMap.put("向上切入", 3);
        // Display order follows the put calls, not the numeric codes: 向左切入 stores 5 and is listed
        // before 向右切入, which stores 4.
        swapStyleMap.put("向左切入", 5);
        swapStyleMap.put("向右切入", 4);
        swapStyleMap.put("水平百叶窗", 6);
        swapStyleMap.put("垂直百叶窗", 7);
        swapStyleMap.put("格子", 8);
        swapStyleMap.put("向上滚动", 9);
        swapStyleMap.put("向下滚动", 10);
        swapStyleMap.put("向左滚动", 11);
        swapStyleMap.put("向右滚动", 12);

        keys = swapStyleMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                cmbSwapStyle.add(key);
            }
        }

        scaleStyleMap = new LinkedHashMap<>();
        // The scale codes are listed in descending order, so the default first entry, 自动填充, stores
        // 3.
        scaleStyleMap.put("自动填充", 3);
        scaleStyleMap.put("原始居中", 2);
        scaleStyleMap.put("自动拉伸", 1);

        keys = scaleStyleMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                cmbScaleStyle.add(key);
            }
        }

        // Fixed 320x200 size with absolute bounds. Labels sit at x=10 and x=164 and fields at x=72
        // and x=226; fields are 80 wide, so the right column ends at x=306.
        this.setSize(320, 200);

        this.setResizable(false);

        lableDeviceType.setBounds(10, 10, 60, 12);
        cmbDeviceType.setBounds(72, 8, 80, 20);
        //
        lableSwapStyle.setBounds(10, 50, 60, 12);
        cmbSwapStyle.setBounds(72, 48, 80, 20);
        //
        lableSwapTime.setBounds(164, 50, 60, 12);
        editSwapTime.setBounds(226, 48, 80, 20);
        //
        lableScaleStyle.setBounds(10, 80, 60, 12);
        cmbScaleStyle.setBounds(72, 78, 80, 20);
        //
        lablePlayTime.setBounds(164, 80, 60, 12);
        editPlayTime.setBounds(226, 78, 80, 20);
        //
        btCommit.setBounds(80, 140, 60, 21);
        btCancel.setBounds(198, 140, 60, 21);

        cmbDeviceType.addItemListener(this);
        btCommit.addActionListener(this);
        btCancel.addActionListener(this);
    }

    protected EventCenter eventCenter = null;
    /**待编辑区域引用*/
    protected DeviceRect rectRef = null;

    //
    // 所有控件声明
    protected JLabel        lableDeviceType;
    protected Choice        cmbDeviceType;
    protected Map<String, String> deviceTypeMap;
    protected JLabel        lablePlayTime;
    private JTextField      editPlayTime;
    protected JLabel        lableSwapStyle;
    protected Choice        cmbSwapStyle;
    protected Map<String, Integer> swapStyleMap;
    protected JLabel        lableSwapTime;
    private JTextField      editSwapTime;
    protected JLabel        lableScaleStyle;
    protected Choice        cmbScaleStyle;
    protected Map<String, Integer> scaleStyleMap;

    Button btCommit = null;
    Button btCancel = null;

    // WindowListener members
    // --------------------------------

    @Override
    public void windowActivated(WindowEvent event) {
    }

    @Override
    public void windowClosed(WindowEvent event) {
    }

    @Override
    public void windowClosing(WindowEvent event) {
        this.dispose();
    }

    @Override
    public void windowDeactivated(WindowEvent event) {
    }

    @Override
    public void windowDeiconified(WindowEvent event) {
    }

    @Override
    public void windowIconified(WindowEvent event) {
    }

    @Override
    public void windowOpened(WindowEvent event) {
    }

    // MouseLinstener members
    // --------------------------------

    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    // ActionListener members
    // --------------------------------

    @Override
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();

        // Commit disposes only when validation passes; cancel disposes at once and writes nothing.
        if (src == btCommit)
            OnCommitClick();
        else if (src == btCancel)
            this.dispose();
    }

    // ItemListener members
    // ---------------------------------
    @Override
    public void itemStateChanged(ItemEvent event) {
    }

    // KeyListener members
    // -------------------------------

    @Override
    public void keyPressed(KeyEvent event) {
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }

    // 显示
    // -------------------------------------------

    /* 载入设备数据对象
     */
    private boolean init(DeviceRect rect) {
        // 先设置设备通道
        String devPath = rect.getDevicePath();
        // A missing path falls back to the U盘 path, so a new rect shows U盘 selected.
        if (devPath == null || devPath.equals("")) {
            devPath = "\\HDD\\";
        }


        Set<String> keys = deviceTypeMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                // The match ignores case, so "\storage card\" still selects SD卡. With no match the
                // Choice keeps its default first entry.
                if (devPath.equalsIgnoreCase(deviceTypeMap.get(key))) {
                    cmbDeviceType.select(key);
                    break;
                }
            }
        }

        // 设置切换特效
        int swapStyle = rect.getSwapStyle();

        keys = swapStyleMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                // The Integer from the map is unboxed and compared as an int. An unknown code such
                // as 13 selects nothing, so 无效果 stays selected.
                if (swapStyle == swapStyleMap.get(key))  {
                    cmbSwapStyle.select(key);
                    break;
                }
            }
        }

        // 设置图像缩放样式
        int scaleStyle = rect.getScaleStyle();

        // As with swap style, an unlisted scale code leaves the first entry, 自动填充, selected.
        keys = scaleStyleMap.keySet();
        if (keys != null) {
            for (String key : keys) {
                if (scaleStyle == scaleStyleMap.get(key)) {
                    cmbScaleStyle.select(key);
                    break;
                }
            }
        }

        // Both times are shown as plain decimal integers, the same form the commit check accepts.
        editPlayTime.setText(Integer.toString(rect.getPlayTime()));

        editSwapTime.setText(Integer.toString(rect.getSwapTime()));

        return true;
    }

    // 点击"确定"按钮
    private void OnCommitClick() {
        // 首先抽取显示时间
        String szTemp = editPlayTime.getText().trim();
        // Only unsigned digit strings are parsed, so text such as "-1", "+5" or an empty field
        // becomes -1 and is rejected. "0" is rejected too: the time must be greater than zero.
        int playTime = szTemp.matches("^\\d+$") ? Integer.parseInt(szTemp) : -1;
        if (playTime <= 0) {
            editPlayTime.requestFocusInWindow();
            JOptionPane.showMessageDialog(this, "显示时间必须大于零!", "错误", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // 判断动画切换时间
        szTemp = editSwapTime.getText().trim();
        // This uses the same digits-only parse as play time, but 0 is allowed here: "0" through
        // "5" pass, while "6", "-1" or an empty field fail.
        int swapTime = szTemp.matches("^\\d+$") ? Integer.parseInt(szTemp) : -1;
        if (swapTime < 0 || swapTime > 5) {
            editSwapTime.requestFocusInWindow();
            JOptionPane.showMessageDialog(this, "切换时间必须在0~5之间!", "错误", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // 提取数据
        String  devicePath = deviceTypeMap.get(cmbDeviceType.getSelectedItem());
        int swapStyle = swapStyleMap.get(cmbSwapStyle.getSelectedItem());
        int scaleStyle= scaleStyleMap.get(cmbScaleStyle.getSelectedItem());

        // 写入矩形区域数据并触发修改消息
        rectRef.setDevicePath(devicePath);
        rectRef.setSwapStyle(swapStyle);
        rectRef.setScaleStyle(scaleStyle);
        rectRef.setSwapTime(swapTime);
        rectRef.setPlayTime(playTime);

        // The event is fired after all five setters, with this dialog as the source, so listeners
        // see the complete new state.
        eventCenter.FireUpdatedEvent(rectRef, this);

        // 关闭对话框
        this.dispose();
    }
}
