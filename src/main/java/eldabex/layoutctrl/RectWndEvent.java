/*
 * Listener for areas added to, changed in or removed from the layout; state is whatever object the
 * caller passed.
 */
package eldabex.layoutctrl;

import eldabex.layoutctrl.model.RectWnd;

import java.util.EventListener;

//区域事件侦听, fired by the EventCenter
interface RectWndEvent extends EventListener {

	void RectAdded(RectWnd rw, Object state);

	void RectUpdated(RectWnd rw, Object state);

	void RectRemoved(RectWnd rw, Object state);
}
