package eldabex.layoutctrl.model;

/**
 * 设备 area: the device path it plays from, its swap effect and time, scale style and play time.
 */
public class DeviceRect extends RectWnd {

	public DeviceRect(){
		super(RECT_TYPE.DEVICE);
	}

	private String DevicePath;
	private int SwapStyle, ScaleStyle, SwapTime, PlayTime;

	public String getDevicePath() { return DevicePath; }
	public void setDevicePath(String devicePath) { DevicePath = devicePath; }
	public int getSwapStyle() { return SwapStyle; }
	public void setSwapStyle(int swapStyle) { SwapStyle = swapStyle; }
	public int getScaleStyle() { return ScaleStyle; }
	public void setScaleStyle(int scaleStyle) { ScaleStyle = scaleStyle; }
	public int getSwapTime() { return SwapTime; }
	public void setSwapTime(int swapTime) { SwapTime = swapTime; }
	public int getPlayTime() { return PlayTime; }
	public void setPlayTime(int playTime) { PlayTime = playTime; }
}
