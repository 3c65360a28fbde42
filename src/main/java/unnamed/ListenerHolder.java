/*
 * Keeps a lazily created list of AppState objects without duplicates; release calls each one's
 * onReleased with this holder and then drops the list.
 */
package unnamed;

import java.util.Vector;

public class ListenerHolder {

	private Vector listeners;

	public ListenerHolder() {
		listeners = null;
	}

	public void release() {
		if (listeners == null) {
			return;
		}
		Object e;
		for (int i = 0; i < listeners.size(); ++i) {
			if ((e = listeners.elementAt(i)) instanceof AppState) {
				((AppState)e).onReleased(this);
			}
		}
		listeners.removeAllElements();
		listeners = null;
	}

	public final void addListener(AppState r) {
		if (listeners == null)
			listeners = new Vector();
		if (listeners.contains(r))
			return;
		listeners.addElement(r);
	}

}
