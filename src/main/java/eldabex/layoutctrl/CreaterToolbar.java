/*
 * Builds the vertical toolbar of area-creation buttons and routes each click to the layout panel
 * obtained from the LayoutCtrl. Six buttons are RectButtons carrying an area type, and the layout
 * panel listens to them directly. The time and weather buttons are plain buttons that this object
 * listens to, and each opens a popup menu. Every item in those menus also reports to the layout
 * panel, so the toolbar itself never creates an area. The constructor has to read the layout panel
 * before it builds the menus, because every listener is attached to it.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.RECT_TYPE;

import java.awt.Button;
import java.awt.Color;
import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 设备创建工具条
 */
class CreaterToolbar extends JPanel implements ActionListener {
    private LayoutCtrl rootRef;
    /**
     * Listener for all six RectButtons and for every time and weather menu item; it is fetched
     * once in the constructor and reused.
     */
    private LayoutPanel mainPanel;

    private RectButton btImage;
    private RectButton btVideo;
    private Button btTime;
    private Button btWeather;
    private RectButton btText;
    private Button btHybrid;
    private Button btDevice;
    private Button btLogo;

    public CreaterToolbar(LayoutCtrl rootRef) {
        super();

        this.rootRef = rootRef;
        this.mainPanel = rootRef.getMainPanel();

        setBackground(Color.LIGHT_GRAY);
        setBorder(BorderFactory.createLineBorder(Color.black));

        // The second RectButton argument is the RECT_TYPE code of the area it creates. Across these
        // buttons and the time and weather menu items, the codes 1 to 13 do not overlap.
        btImage  = new RectButton("图片", RECT_TYPE.IMAGE);
        btVideo  = new RectButton("视频", RECT_TYPE.VIDEO);
        btTime   = new Button("时间");
        btWeather= new Button("天气");
        btText   = new RectButton("文字", RECT_TYPE.MARQUEE);
        btHybrid = new RectButton("混播", RECT_TYPE.HYBRID);
        btDevice = new RectButton("设备", RECT_TYPE.DEVICE);
        btLogo   = new RectButton("Logo", RECT_TYPE.LOGO);

        add(btImage);
        add(btVideo);
        add(btTime);
        add(btWeather);
        add(btText);
        add(btHybrid);
        add(btDevice);
        add(btLogo);

        // With a null layout only setBounds positions the buttons. Each one is 37x20 at x=4, and
        // each top edge is 28 pixels below the previous one (6, 34, 62 … 202), which leaves an
        // 8-pixel gap.
        setLayout(null);
        btImage.setBounds(4, 6, 37, 20);
        btVideo.setBounds(4, 34, 37, 20);
        btTime.setBounds(4, 62, 37, 20);
        btWeather.setBounds(4, 90, 37, 20);
        btText.setBounds(4, 118, 37, 20);
        btHybrid.setBounds(4, 146, 37, 20);
        btDevice.setBounds(4, 174, 37, 20);
        btLogo.setBounds(4, 202, 37, 20);

        // 绑定于主控面板, 完成最终事件响应
        btImage.addActionListener(mainPanel);
        btVideo.addActionListener(mainPanel);
        btText.addActionListener(mainPanel);
        btHybrid.addActionListener(mainPanel);
        btDevice.addActionListener(mainPanel);
        btLogo.addActionListener(mainPanel);

        // Time/Weather绑定于本对象, 并创建弹出窗口
        popupTime = getTimePopupMenu(mainPanel);         // 创建弹出菜单并绑定于mainPanel
        popupWeather = getWeatherPopupMenu(mainPanel);

        // Adding the popup makes the button its parent, which lets show use the button as the
        // origin in actionPerformed.
        btTime.add(popupTime);
        // Only the time and weather buttons register this object, so they are the only sources
        // whose branches in actionPerformed ever run.
        btTime.addActionListener(this);
        btWeather.add(popupWeather);
        btWeather.addActionListener(this);
    }

    // 时间主题弹出菜单, 只在显示时引用
    private PopupMenu popupTime = null;
    // 天气主题弹出菜单, 只在显示时引用
    private PopupMenu popupWeather = null;

    /**
     * 创建时间模板菜单
     * @param listener 消息侦听器(通常为主控窗口)
     */
    private PopupMenu getTimePopupMenu(ActionListener listener) {
        Menu mnuDate = new Menu("日期");       // 日期
        // Each format in TimeFormat.Date becomes one item that pairs RECT_TYPE.DATE with that
        // format. The time and week loops below follow the same pattern with their own type and
        // list.
        for (TimeFormat fmt : TimeFormat.Date) {
            TimeMenuItem mi = new TimeMenuItem(RECT_TYPE.DATE, fmt);
            mi.addActionListener(listener);
            mnuDate.add(mi);
        }

        Menu mnuTime = new Menu("时间");       // 时间
        for (TimeFormat fmt : TimeFormat.Time) {
            TimeMenuItem mi = new TimeMenuItem(RECT_TYPE.TIME, fmt);
            mi.addActionListener(listener);
            mnuTime.add(mi);
        }

        Menu mnuWeek = new Menu("星期");       // 星期
        for (TimeFormat fmt : TimeFormat.Week) {
            TimeMenuItem mi = new TimeMenuItem(RECT_TYPE.WEEK, fmt);
            mi.addActionListener(listener);
            mnuWeek.add(mi);
        }

        // The three submenus are stacked date, time, week with separators between them; an empty
        // format list still gives an empty submenu.
        PopupMenu ret = new PopupMenu();

        ret.add(mnuDate);
        ret.addSeparator();
        ret.add(mnuTime);
        ret.addSeparator();
        ret.add(mnuWeek);

        return ret;
    }

    /**
     * 创建天气菜单
     * @param listener 消息侦听器(通常为主控窗口)
     */
    private PopupMenu getWeatherPopupMenu(ActionListener listener) {
        PopupMenu ret = new PopupMenu();

        // Each item carries only a caption and a weather area type, so the layout panel tells them
        // apart by type.
        WeatherMenuItem wmiContent = new WeatherMenuItem("天气内容", RECT_TYPE.WEATHER_TEXT);
        WeatherMenuItem wmiTerm    = new WeatherMenuItem("天气温度", RECT_TYPE.WEATHER_TMP);
        WeatherMenuItem wmiIcon    = new WeatherMenuItem("天气图标", RECT_TYPE.WEATHER_LOGO);
        WeatherMenuItem wmiTitle   = new WeatherMenuItem("天气标题", RECT_TYPE.WEATHER_DESCRIPTION);

        wmiContent.addActionListener(listener);
        wmiTerm.addActionListener(listener);
        wmiIcon.addActionListener(listener);
        wmiTitle.addActionListener(listener);

        ret.add(wmiContent);
        ret.addSeparator();
        ret.add(wmiTerm);
        ret.addSeparator();
        ret.add(wmiIcon);
        ret.addSeparator();
        ret.add(wmiTitle);

        return ret;
    }

    // ActionListener members
    // --------------------------------

    @Override
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();

        if (src == btImage) {
        }
        else if (src == btVideo) {
        }
        else if (src == btTime) {
            // The popup opens at the button's centre; for the 37x20 button this gives offsets (18,
            // 10), because integer division truncates 37/2.
            popupTime.show(btTime, btTime.getWidth()/2, btTime.getHeight()/2);
        }
        else if (src == btWeather) {
            popupWeather.show(btWeather, btWeather.getWidth()/2, btWeather.getHeight()/2);
        }
        else if (src == btText) {
        }
        else if (src == btHybrid) {
        }
        else if (src == btDevice) {
        }
        else if (src == btLogo) {
        }
    }
}
