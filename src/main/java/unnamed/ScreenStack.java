/*
 * Keeps a stack of screens whose top is what the display shows; push and replace can skip updating
 * the display, while pop always shows the new top.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class ScreenStack {

	private Display display;
	private Stack	stack;

	public ScreenStack(Display display) {
		this.display = display;
		stack = new Stack();
	}

	public final Displayable push(Displayable newScreen, boolean updateDisplay) {
		stack.push(newScreen);
		if (updateDisplay) {
			refresh();
		}
		return newScreen;
	}

	public final synchronized Displayable pop() {
		Object r;
		if (stack.empty())
			return null;

		r = stack.pop();
		refresh();
		return (Displayable)r;
	}

	public final Displayable refresh() {
		Object r;
		r = null;
		if (!stack.empty()) {
			r = stack.peek();
		}
		// An empty stack passes null, which in MIDP asks for the application to go to the
		// background.
		display.setCurrent((Displayable)r);
		return (Displayable)r;
	}

	public final void replace(Displayable d, boolean updateDisplay) {
		stack.removeAllElements();
		push(d, updateDisplay);
	}

}
