/*
 * Before each test a 1920 x 1080 layout with one loaded image area is opened in a frame, editing
 * on, and after each test every window is disposed. Helpers run code on the event thread, click
 * controls by dispatching actions, drive the main panel with synthetic mouse events and read
 * private toolbar and form fields by reflection, so renaming such a field breaks these tests.
 * Modal dialogs and message boxes are found by polling the open windows because a click does not
 * wait for them. The tests cover creating, selecting, dragging, committing and removing areas,
 * then each detail dialog.
 */
package eldabex.layoutctrl;

import static org.junit.Assert.*;

import eldabex.layoutctrl.client.SupportFonts;
import eldabex.layoutctrl.client.TimeFormat;
import eldabex.layoutctrl.model.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives a LayoutCtrl in a window, as the example builds it. Buttons and menu items are
 * clicked by dispatching their action on the event thread; modal dialogs are found among the
 * open windows.
 */
public class LayoutCtrlTest {

	private JFrame frame;
	private LayoutCtrl ctrl;
	private Layout layout;

	@Before
	public void open() throws Exception {
		layout = new Layout(1920, 1080);
		RectWnd image = new RectWnd(RECT_TYPE.IMAGE);
		// The loaded area spans 960 to 1440 by 540 to 810; several tests rely on these numbers.
		image.X = 960; image.Y = 540; image.W = 480; image.H = 270;
		image.RectName = "背景";
		layout.Add(image);
		// invokeAndWait inside onEdt makes setup return only after the frame is shown.
		onEdt(() -> {
			frame = new JFrame();
			ctrl = new LayoutCtrl();
			ctrl.LoadLayout(layout);
			ctrl.setEditable(true);
			frame.add(ctrl);
			frame.setSize(1000, 700);
			frame.setVisible(true);
			return null;
		});
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			// Disposing every window also closes modal dialogs a test left open, so they cannot
			// reach the next test.
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	// ---- helpers

	private static <T> T onEdt(Callable<T> c) throws Exception {
		// The Runnable given to invokeAndWait can neither return a value nor throw a checked
		// exception, so both travel out through atomic references and the exception is rethrown on
		// the test thread.
		AtomicReference<T> ret = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { ret.set(c.call()); } catch (Exception e) { err.set(e); }
		});
		if (err.get() != null) throw err.get();
		return ret.get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so an inherited field is not
		// found.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	// Clicks a button or menu item; a modal dialog it opens stays open.
	private static void click(Object source) throws Exception {
		// The action is queued with invokeLater so a modal dialog it opens does not block the test
		// thread; the empty onEdt call then waits until the queued event has been handled, which
		// still works while the dialog's own event loop pumps.
		SwingUtilities.invokeLater(() -> {
			ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
			// Components and menu items have separate dispatchEvent methods, hence the branch.
			if (source instanceof Component) ((Component) source).dispatchEvent(e);
			else ((MenuComponent) source).dispatchEvent(e);
		});
		onEdt(() -> null);
	}

	private void click(String toolbar, String button) throws Exception {
		click(field(field(ctrl, toolbar), button));
	}

	private <T extends Window> T awaitWindow(Class<T> type) throws Exception {
		// Polls 100 times with 50 ms sleeps, about five seconds, before failing.
		for (int i = 0; i < 100; ++i) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " opened");
	}

	// Reads and closes the open message box.
	private String awaitMessage() throws Exception {
		for (int i = 0; i < 100; ++i) {
			for (Window w : Window.getWindows()) {
				// A message box is recognised by a JOptionPane as the first component of a showing
				// dialog's content pane.
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					Object msg = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					// The box is closed on the event thread before its message is returned, so the
					// next click is not blocked by it.
					onEdt(() -> { w.dispose(); return null; });
					return (String) msg;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message box opened");
	}

	private void mouse(int id, int x, int y) throws Exception {
		Component panel = ctrl.getMainPanel();
		// Presses carry no button-down modifier, while drags carry BUTTON1_DOWN_MASK as a real
		// drag would.
		int mods = id == MouseEvent.MOUSE_PRESSED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		onEdt(() -> {
			// Coordinates are panel pixels, not layout units.
			panel.dispatchEvent(new MouseEvent(panel, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	private RectWnd selected() {
		return ctrl.getEventCenter().getRectWnd();
	}

	// The text of an editor toolbar field or label.
	private String edit(String name) throws Exception {
		Object c = field(field(ctrl, "editerToolbar"), name);
		// Editor entries are either labels, such as the type, or text fields.
		return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
	}

	private void setEdits(String name, String x, String y, String w, String h) throws Exception {
		Object tb = field(ctrl, "editerToolbar");
		String[] fields = {"editName", "editX", "editY", "editW", "editH"};
		String[] values = {name, x, y, w, h};
		onEdt(() -> {
			// All five fields are set in one event-thread task before the commit is clicked.
			for (int i = 0; i < fields.length; ++i)
				((JTextField) field(tb, fields[i])).setText(values[i]);
			return null;
		});
	}

	private String[] selectList() throws Exception {
		PopupMenu popup = field(field(ctrl, "editerToolbar"), "popupSelect");
		String[] labels = new String[popup.getItemCount()];
		for (int i = 0; i < labels.length; ++i)
			labels[i] = popup.getItem(i).getLabel();
		return labels;
	}

	private MenuItem popupItem(String popup, int... path) throws Exception {
		// Each path index steps one level into a nested menu, starting from the named popup.
		MenuItem item = field(field(ctrl, "createrToolbar"), popup);
		for (int i : path)
			item = ((Menu) item).getItem(i);
		return item;
	}

	// Opens 高级 on the selected area and returns its dialog.
	private <T extends Window> T detail(Class<T> type) throws Exception {
		click("editerToolbar", "btDetail");
		return awaitWindow(type);
	}

	// ---- the control and its toolbars

	@Test
	public void loadShowsAreasAndEditingShowsToolbars() throws Exception {
		assertTrue(this.<Component>field(ctrl, "createrToolbar").isVisible());
		assertTrue(this.<Component>field(ctrl, "editerToolbar").isVisible());
		assertArrayEquals(new String[] {"背景"}, selectList());

		// The panel is painted into an off-screen image so pixels can be read back.
		BufferedImage img = onEdt(() -> {
			JPanel panel = ctrl.getMainPanel();
			BufferedImage bi = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(bi.getGraphics());
			return bi;
		});
		Rectangle r = onEdt(() -> ctrl.getEventCenter().ToCtrlRect(layout.RectWnds()[0]));
		// The area's centre pixel must differ from one halfway toward the origin, which lies
		// outside the area on the background, so the area was drawn.
		assertNotEquals(img.getRGB(r.x + r.width / 2, r.y + r.height / 2), img.getRGB(r.x / 2, r.y / 2));

		// editing off: toolbars hidden and the creator does nothing
		onEdt(() -> { ctrl.setEditable(false); return null; });
		assertFalse(this.<Component>field(ctrl, "createrToolbar").isVisible());
		// With editing off the creator's action returns early, so the layout still holds one area.
		click("createrToolbar", "btImage");
		assertEquals(1, layout.RectWnds().length);
	}

	@Test
	public void creatorButtonsAddNamedSelectedAreas() throws Exception {
		// btText is clicked three times; the expected names show repeats getting (1) and (2)
		// suffixes.
		String[] buttons = {"btImage", "btVideo", "btText", "btHybrid", "btDevice", "btLogo", "btText", "btText"};
		for (String b : buttons) {
			click("createrToolbar", b);
			RectWnd[] all = layout.RectWnds();
			// After each click the newest area is both last in the layout and the selection.
			assertSame(all[all.length - 1], selected());
		}
		assertArrayEquals(new String[] {"背景", "图片", "视频", "文本", "混播", "设备", "Logo", "文本(1)", "文本(2)"},
				selectList());
		RectWnd[] all = layout.RectWnds();
		assertTrue(all[3] instanceof MarqueeRect);
		assertTrue(all[5] instanceof DeviceRect);
		assertEquals("文本(2)", edit("editName"));
		assertEquals("文本", edit("lableType"));
		RectWnd text = all[8];
		// The default placement must lie fully inside the layout.
		assertTrue(text.X >= 0 && text.W > 0 && text.X + text.W <= layout.W);
		assertTrue(text.Y >= 0 && text.H > 0 && text.Y + text.H <= layout.H);
	}

	@Test
	public void timePopupCreatesAreasWithChosenFormat() throws Exception {
		TimeFormat[][] formats = {TimeFormat.Date, TimeFormat.Time, TimeFormat.Week};
		Class<?>[] kinds = {DateRect.class, TimeRect.class, WeekRect.class};
		String[] names = {"日期", "时间", "星期"};
		for (int m = 0; m < 3; ++m) {
			// The three time menus sit at positions 0, 2 and 4 of the popup.
			Menu menu = (Menu) popupItem("popupTime", 2 * m);
			assertEquals(formats[m].length, menu.getItemCount());
			// Item 1 picks each kind's second format; Style is read by reflection because each
			// class declares its own Style field.
			click(menu.getItem(1));
			RectWnd rw = selected();
			assertEquals(kinds[m], rw.getClass());
			assertEquals(names[m], rw.RectName);
			assertEquals(formats[m][1].Style(), rw.getClass().getField("Style").getInt(rw));
		}
	}

	@Test
	public void weatherPopupCreatesTheFourKinds() throws Exception {
		Class<?>[] kinds = {WeatherTextRect.class, WeatherTmpRect.class, WeatherLogoRect.class, WeatherDescriptionRect.class};
		String[] names = {"天气内容", "天气温度", "天气图标", "天气标题"};
		for (int i = 0; i < 4; ++i) {
			// The four weather items sit at positions 0, 2, 4 and 6.
			click(popupItem("popupWeather", 2 * i));
			assertEquals(kinds[i], selected().getClass());
			assertEquals(names[i], selected().RectName);
		}
	}

	@Test
	public void mouseSelectsTopmostAreaAndEditorShowsIt() throws Exception {
		RectWnd back = layout.RectWnds()[0];
		click("createrToolbar", "btVideo");
		RectWnd video = selected();
		// The video keeps its default 480 x 270 size, so it spans 900 to 1380 by 500 to 770,
		// covering the loaded area's top left corner but not its bottom right.
		video.X = 900; video.Y = 500;	// overlaps the loaded area, added after it

		Rectangle r = onEdt(() -> ctrl.getEventCenter().ToCtrlRect(back));
		// A point just inside the top left corner lies in both areas, and the later video wins.
		mouse(MouseEvent.MOUSE_PRESSED, r.x + 2, r.y + 2);
		assertSame(video, selected());
		mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width - 2, r.y + r.height - 2);
		assertSame(back, selected());
		assertEquals("背景", edit("editName"));
		assertEquals("图片", edit("lableType"));
		assertEquals("960", edit("editX"));
		assertEquals("540", edit("editY"));
		assertEquals("480", edit("editW"));
		assertEquals("270", edit("editH"));

		// A point at the left edge below the area hits nothing, clearing both the selection and
		// the editor's name.
		mouse(MouseEvent.MOUSE_PRESSED, 1, r.y + r.height + 5);
		assertNull(selected());
		assertEquals("", edit("editName"));

		// the select popup selects too
		PopupMenu popup = field(field(ctrl, "editerToolbar"), "popupSelect");
		// Item 1 is the video, the second area in layout order.
		click(popup.getItem(1));
		assertSame(video, selected());
	}

	@Test
	public void dragMovesAreaAndKeepsItInsideLayout() throws Exception {
		RectWnd back = layout.RectWnds()[0];
		Rectangle r = onEdt(() -> ctrl.getEventCenter().ToCtrlRect(back));
		int px = r.x + 5, py = r.y + 5;
		mouse(MouseEvent.MOUSE_PRESSED, px, py);
		// The drag of 100 by 50 pixels becomes a scaled layout offset, so the area moves up and
		// left but stays above zero.
		mouse(MouseEvent.MOUSE_DRAGGED, px - 100, py - 50);
		assertTrue(back.X < 960 && back.X > 0);
		assertTrue(back.Y < 540 && back.Y > 0);
		assertEquals(Integer.toString(back.X), edit("editX"));

		// An oversized drag clamps X to 1920 - 480 = 1440 and Y to 0.
		mouse(MouseEvent.MOUSE_DRAGGED, px + 5000, py - 5000);
		assertEquals(1920 - 480, back.X);
		assertEquals(0, back.Y);
	}

	@Test
	public void commitChecksFieldsAndKeepsRatio() throws Exception {
		click("createrToolbar", "btImage");
		RectWnd rw = selected();

		// Three rejected commits: an empty name, X 1200 + W 800 = 2000 past 1920, and Y 1080 out
		// of range; each leaves the area's name and X unchanged.
		setEdits("", "100", "50", "800", "450");
		click("editerToolbar", "btCommit");
		assertEquals("请输入名称", awaitMessage());
		setEdits("主画面", "1200", "50", "800", "450");
		click("editerToolbar", "btCommit");
		assertEquals("宽度超过布局允许的最大值，请重新调整宽度或X坐标!", awaitMessage());
		setEdits("主画面", "100", "1080", "800", "450");
		click("editerToolbar", "btCommit");
		assertEquals("Y坐标的必须是0~1080之间的数字!", awaitMessage());
		assertEquals("图片", rw.RectName);
		assertEquals(0, rw.X);

		setEdits("主画面", "100", "50", "800", "450");
		click("editerToolbar", "btCommit");
		assertEquals("主画面", rw.RectName);
		assertEquals(new Rectangle(100, 50, 800, 450), new Rectangle(rw.X, rw.Y, rw.W, rw.H));
		assertArrayEquals(new String[] {"背景", "主画面"}, selectList());

		// With a 16:9 lock the height follows the width: 320 × 9 / 16 = 180, and 640 gives 360
		// whatever height is typed.
		rw.LockRatioW = 16; rw.LockRatioH = 9;
		setEdits("主画面", "100", "50", "320", "450");
		click("editerToolbar", "btCommit");
		assertEquals(320, rw.W);
		assertEquals(180, rw.H);
		setEdits("主画面", "100", "50", "640", "100");
		click("editerToolbar", "btCommit");
		assertEquals(new Dimension(640, 360), new Dimension(rw.W, rw.H));
		// This input is refused with the ratio message and the previous 100, 50, 640 x 360 stays.
		setEdits("主画面", "300", "50", "640", "1000");
		click("editerToolbar", "btCommit");
		assertEquals("比例锁定，无法根据输入计算得到相应长或宽！", awaitMessage());
		assertEquals(new Rectangle(100, 50, 640, 360), new Rectangle(rw.X, rw.Y, rw.W, rw.H));
	}

	@Test
	public void removeTakesSelectedAreaOut() throws Exception {
		click("createrToolbar", "btLogo");
		RectWnd logo = selected();
		// Removing the selected area also clears the selection and the editor's name.
		click("editerToolbar", "btRemove");
		assertEquals(1, layout.RectWnds().length);
		assertNotSame(logo, layout.RectWnds()[0]);
		assertArrayEquals(new String[] {"背景"}, selectList());
		assertEquals("", edit("editName"));
	}

	// ---- the 高级 dialogs

	@Test
	public void timeEditFormSavesFormatColourAlignment() throws Exception {
		TimeFormat[][] formats = {TimeFormat.Date, TimeFormat.Time, TimeFormat.Week};
		for (int m = 0; m < 3; ++m) {
			click(((Menu) popupItem("popupTime", 2 * m)).getItem(1));
			TextRectWnd rw = (TextRectWnd) selected();
			TimeEditForm form = detail(TimeEditForm.class);
			JComboBox<?> style = field(form, "cmbStyle");
			// The style box preselects the very format object of the area's current style.
			assertSame(formats[m][1], style.getSelectedItem());
			TimeFormat last = formats[m][formats[m].length - 1];
			// The last format, a red swatch and right alignment are set on the controls directly,
			// then confirmed.
			onEdt(() -> {
				style.setSelectedItem(last);
				((JLabel) field(form, "imgFontColor")).setBackground(Color.RED);
				((Choice) field(form, "cmbAlignH")).select("靠右");
				return null;
			});
			click(field(form, "btCommit"));
			assertEquals(last.Style(), rw.getClass().getField("Style").getInt(rw));
			assertEquals(Color.RED, rw.FontColor);
			assertEquals(SupportFonts.Right, rw.AlignH);
		}
	}

	@Test
	public void weatherEditFormSavesDayAlignmentColourAndTexts() throws Exception {
		click(popupItem("popupWeather", 2));
		WeatherTmpRect tmp = (WeatherTmpRect) selected();
		WeatherEditForm form = detail(WeatherEditForm.class);
		Choice day = field(form, "cmbDayStyle");
		// Three single days plus the all-days entry.
		assertEquals(4, day.getItemCount());
		onEdt(() -> {
			day.select(1);
			((Choice) field(form, "cmbAlignH")).select("靠左");
			((JLabel) field(form, "imgFontColor")).setBackground(Color.BLUE);
			return null;
		});
		click(field(form, "btCommit"));
		assertEquals(1, tmp.DayStyle);
		assertEquals(SupportFonts.Left, tmp.AlignH);
		assertEquals(Color.BLUE, tmp.FontColor);

		click(popupItem("popupWeather", 4));
		WeatherLogoRect logo = (WeatherLogoRect) selected();
		WeatherEditForm logoForm = detail(WeatherEditForm.class);
		onEdt(() -> { ((Choice) field(logoForm, "cmbDayStyle")).select(2); return null; });
		click(field(logoForm, "btCommit"));
		assertEquals(2, logo.DayStyle);

		click(popupItem("popupWeather", 6));
		WeatherDescriptionRect desc = (WeatherDescriptionRect) selected();
		// Style 1 is a single day, 3 is all three days.
		for (int style : new int[] {1, 3}) {
			WeatherEditForm descForm = detail(WeatherEditForm.class);
			JTextField[] texts = field(descForm, "editDayDescps");
			onEdt(() -> {
				Choice c = field(descForm, "cmbDayStyle");
				c.select(style);
				// Choice.select fires no item event, so one is dispatched by hand for the form to
				// react to the change.
				c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(), ItemEvent.SELECTED));
				for (int a = 0; a < 3; ++a)
					texts[a].setText("d" + style + a);
				return null;
			});
			// The first text box is enabled only for all three days.
			assertEquals(style == 3, texts[0].isEnabled());
			click(field(descForm, "btCommit"));
			assertEquals(style, desc.DayStyle);
			// With one day chosen only that day's text, index 1, is saved and the others stay
			// empty.
			assertArrayEquals(style == 1 ? new String[] {"", "d11", ""} : new String[] {"d30", "d31", "d32"},
					desc.Description);
		}
	}

	@Test
	public void marqueeEditFormSavesTextAndColour() throws Exception {
		click("createrToolbar", "btText");
		MarqueeRect text = (MarqueeRect) selected();
		MarqueeEditForm form = detail(MarqueeEditForm.class);
		onEdt(() -> {
			((JTextField) field(form, "editText")).setText("欢迎光临");
			((JLabel) field(form, "imgFontColor")).setBackground(Color.GREEN);
			return null;
		});
		click(field(form, "btCommit"));
		assertEquals("欢迎光临", text.Text);
		assertEquals(Color.GREEN, text.FontColor);
		// Confirm also disposes the dialog.
		assertFalse(form.isShowing());
	}

	@Test
	public void deviceEditFormSavesValuesAndRefusesSwapTimeSix() throws Exception {
		click("createrToolbar", "btDevice");
		DeviceRect dev = (DeviceRect) selected();
		DeviceEditForm form = detail(DeviceEditForm.class);
		onEdt(() -> {
			((Choice) field(form, "cmbDeviceType")).select("SD卡");
			((Choice) field(form, "cmbSwapStyle")).select("向左切入");
			((Choice) field(form, "cmbScaleStyle")).select("原始居中");
			((JTextField) field(form, "editSwapTime")).setText("5");
			((JTextField) field(form, "editPlayTime")).setText("20");
			return null;
		});
		click(field(form, "btCommit"));
		// The SD card choice stores its device path, and the chosen labels become codes 5 and 2.
		assertEquals("\\Storage Card\\", dev.getDevicePath());
		assertEquals(5, dev.getSwapStyle());
		assertEquals(2, dev.getScaleStyle());
		assertEquals(5, dev.getSwapTime());
		assertEquals(20, dev.getPlayTime());

		DeviceEditForm again = detail(DeviceEditForm.class);
		onEdt(() -> {
			((Choice) field(again, "cmbDeviceType")).select("硬盘");
			((JTextField) field(again, "editSwapTime")).setText("6");
			return null;
		});
		click(field(again, "btCommit"));
		// A swap time of 6 is refused: the dialog stays open and nothing is written, so the path
		// stays the SD card one even though the disk was chosen.
		assertEquals("切换时间必须在0~5之间!", awaitMessage());
		assertTrue(again.isShowing());
		assertEquals("\\Storage Card\\", dev.getDevicePath());
		assertEquals(5, dev.getSwapTime());
	}
}
