/*
 * Shows the game on screen and turns keys, taps and menu commands into model calls. Each paint has
 * the BoardRenderer draw into an offscreen image of canvas size, then copies it shifted right by
 * offsetX so the whole columns sit centred, and fills the left margin. Input handlers change the
 * model and then pass refreshCommand through commandAction, which rebuilds the soft-key commands
 * for the current state and repaints. Release handlers call checkFinished so the end of a round is
 * announced once. paint draws nothing until setBoard has supplied a renderer.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class GameCanvas extends BaseCanvas {

	private GameModel model;
	private Alert confirmAlert = null;
	private Graphics bufferGraphics;
	private Image buffer;
	private int offsetX = 0;
	private int width = 0;
	private int lastWidth = 0;
	private boolean finishNotified = false;

	private BoardRenderer renderer;

	/**
	 * Allocates the offscreen buffer at the current canvas size and remembers the width, so paint
	 * can detect a later change.
	 */
	public GameCanvas(final GameModel model) {
		this.model = model;

		lastWidth = this.getWidth();
		buffer = Image.createImage(this.getWidth(),this.getHeight());
		bufferGraphics = buffer.getGraphics();

		updateOffset();
		this.setHelpScreen(HelpScreens.howToPlayScreen);
	}

	
	/**
	 * Attaching a renderer runs its setup, which loads images and lays out pieces against this
	 * canvas; passing null leaves paint drawing nothing.
	 */
	final public void setBoard(final BoardRenderer renderer) {
		this.renderer = renderer;
		if ( this.renderer != null ) {
			this.renderer.setup(this.model,this);
		}
	}

	
	final public void paint(final Graphics graphics) {	
		if ( renderer == null || model == null ) {
			return;
		}

		width =  getWidth();
		// A width change reallocates the buffer and recentres the board; a change in height alone
		// keeps the old buffer.
		if ( width != lastWidth ) {
			lastWidth = width;
			buffer = Image.createImage(this.getWidth(),this.getHeight());
			bufferGraphics = buffer.getGraphics();

			updateOffset();
		}

		renderer.render(bufferGraphics);
		// Only the left margin is filled; the buffer has the full canvas width, so it covers the
		// rest and its right part extends past the canvas edge.
		graphics.setColor(0xAAAA44);
		graphics.fillRect(0, 0, offsetX,getHeight());
		graphics.drawImage(buffer,offsetX, 0, 0 );		
	} 
	
	final public void commandAction(final Command command, final Displayable displayable) {		
		// Commands from the confirmation alert: OK finishes the round and Cancel returns to this
		// canvas.
		if (confirmAlert != null && displayable == confirmAlert) {
			if (command == CommandMenu.okCommand ) {
				dispatchCommand(CommandMenu.finishCommand);
			} else if (command == CommandMenu.cancelCommand) {
				getDisplay().setCurrent(this);
			} 
		} else {
			
			if (command == CommandMenu.brickCommand) {				
			    // The argument -1 drops at the current cursor column, as the arrow and fire keys
			    // do.
			    model.dropBrick(-1);
				commandAction(CommandMenu.refreshCommand,this);
				checkFinished();
			} else if (command == CommandMenu.relayoutCommand) {						
				updateCommands();
				updateOffset();
				renderer.layout();
				this.repaint();
			} else if (command == CommandMenu.refreshCommand) {					
				updateCommands();
				
				this.repaint();
			} else if (command == CommandMenu.backCommand) {
				model.undo();
				commandAction(CommandMenu.refreshCommand,this);
			} else if (command == CommandMenu.finishCommand) {
			
				// state 1: finishing
				if ( model.getMoveCount() != 0  && model.state != 1) {
					if (confirmAlert == null) {
						confirmAlert = new Alert(null,"Завершить раунд?",null, AlertType.CONFIRMATION);
						confirmAlert.setTimeout(Alert.FOREVER);
						confirmAlert.addCommand(CommandMenu.okCommand);
						confirmAlert.addCommand(CommandMenu.cancelCommand);
						confirmAlert.setCommandListener(this);
					}					
					getDisplay().setCurrent(confirmAlert);
				} else {
					dispatchCommand(CommandMenu.finishCommand);				
				}				
			} else {
				super.commandAction(command,displayable);
			}
		}
	}		
	/**
	 * Row order must match stateVisibility row for row, since both are read with the same index.
	 */
	private static final Command[] stateCommands = new Command[] {
		CommandMenu.continueCommand,
		CommandMenu.chooseTowerCommand,
		CommandMenu.statisticsCommand,
		CommandMenu.settingsCommand,
		CommandMenu.rulesCommand,
		CommandMenu.aboutCommand,
		CommandMenu.exitCommand,
		CommandMenu.helpCommand,
		CommandMenu.finishCommand,
		CommandMenu.backCommand,
		CommandMenu.brickCommand,
	};

	
	// per state (menu, playing, finishing): 1 = add, 0 = remove, -1 = leave as is
	private static final int[][] stateVisibility = new int[][] {
		new int[] { - 1, 0, 0 }, // continue
		new int[] { 1, 0, 0 }, // level
		new int[] { 1, 0, 0 }, // high
		new int[] { 1, 0, 0 }, // options
		new int[] { 1, 0, 0 }, // help
		new int[] { 1, 0, 0 }, // about
		new int[] { 1, 0, 0 }, // exit
		new int[] { 0, 1, 0 }, // game help
		new int[] { 0, 1, 1 }, // finish
		new int[] { 0, - 1, 0 }, // back
		new int[] { 0, 1, 0 }, // brick
	};

	
	/**
	 * Maps model.state to a column of stateVisibility: menu 0, playing 1, finishing 2; the table
	 * lookup needs one of these three states. Entries of -1 leave alone the continue and back
	 * commands, which are decided here from the saved game and the move count.
	 */
	private void updateCommands() {
		int stateIndex = -1;

		// states: 0 playing, 1 finishing, 2 menu
		if (model.state == 0) {
			stateIndex = 1;
		} else if (model.state == 2) {
			stateIndex = 0;
			if (GameModel.hasSavedGame()) {
				this.addCommand(CommandMenu.continueCommand);
			} else {
				this.removeCommand(CommandMenu.continueCommand);
			}
		} else if (model.state == 1) {
			stateIndex = 2;
		}

		switch (stateIndex) {		
		case 1:
			if ( model.getMoveCount() == 0) {
				this.removeCommand(CommandMenu.backCommand);
			} else {
				this.addCommand(CommandMenu.backCommand);
			}
			break;	
		}

		for (int i = 0; i < stateCommands.length; i++) {
			final Command cm = stateCommands[i];
			final int visibility = stateVisibility[i][stateIndex];
			if (visibility == 1) {
				this.addCommand(cm);	
			} else if (visibility == 0) {
				this.removeCommand(cm);
			}
		}		
	}
			
	/**
	 * Centres the whole columns; a width of 240 with 7 columns gives ps = 34, w1 = 238 and offsetX
	 * = 1.
	 */
	private void updateOffset() {
		final int c = model.columns;
		final int ps = getWidth()/c;
		final int w1 = c*ps;
		offsetX = (getWidth()-w1)/2;	
	}	
	
	final public void keyPressed(final int key) {
		boolean handled = false;

		// Keys 1 to 8 drop into columns 0 to 7 whatever the column count.
		switch (key) {
		case Canvas.KEY_NUM1:
		    handled = true;
			model.dropBrick(0);
			break;
		case Canvas.KEY_NUM2:
		    handled = true;
			model.dropBrick(1);
			break;
		case Canvas.KEY_NUM3:
		    handled = true;
			model.dropBrick(2);
			break;
		case Canvas.KEY_NUM4:
		    handled = true;
			model.dropBrick(3);
			break;
		case Canvas.KEY_NUM5:
		    handled = true;
			model.dropBrick(4);
			break;
		case Canvas.KEY_NUM6:
		    handled = true;
			model.dropBrick(5);
			break;
		case Canvas.KEY_NUM7:
		    handled = true;
			model.dropBrick(6);
			break;
		case Canvas.KEY_NUM8:
		    handled = true;
			model.dropBrick(7);
			break;
		}
		
		// Boards wider than 8 also map key 9 to column 8 and key 0 to column 10; boards wider than
		// 10 map star to column 9 and pound to column 11.
		if (!handled && model.columns > 8) {
			switch (key) {
			case Canvas.KEY_NUM0:
			    handled = true;
				model.dropBrick(10);
				break;
			case Canvas.KEY_NUM9:
			    handled = true;
				model.dropBrick(8);
				break;
			}
		} 
		
		if (!handled && model.columns > 10) {
            switch (key) {
			case Canvas.KEY_POUND:
			    handled = true;
				model.dropBrick(11);
				break;
			case Canvas.KEY_STAR:
			    handled = true;
				model.dropBrick(9);
				break;
            }
        }

		// Any other key falls back to game actions: left and right move the cursor, and up, down
		// and fire drop at the cursor.
		if ( !handled ) {
			switch (getGameAction(key)) {
			case UP:
				model.dropBrick(-1);
				break;
			case DOWN:
				model.dropBrick(-1);
				break;
			case LEFT:
				model.moveCursor(-1);
				break;
			case RIGHT:
				model.moveCursor(1);
				break;
			case FIRE:
				model.dropBrick(-1);
				break;
			}
		}
		// Every key ends with a refresh, so the commands and the screen match the new state.
		commandAction(CommandMenu.refreshCommand,this);
	}

	/**
	 * A held key repeats the full press handling, so holding a key keeps moving the cursor or
	 * dropping bricks.
	 */
	final public void keyRepeated(final int key) {
		keyPressed(key);
	}
	
	final public void keyReleased(final int key) {		
		super.keyReleased(key);
		checkFinished();		
	}
		
	final public void pointerPressed(final int x, final int y) {		
		super.pointerPressed(x,y);
				
		final int c = model.columns;
		final int ps = getWidth()/c;
		// Taps beyond the last full column are clamped into range. The x coordinate is taken
		// relative to the board, which is drawn shifted right by offsetX.
		int x1 = (x - offsetX)/ps;
		// With offsetX = 1 and ps = 34, a tap at x = 100 gives (100 - 1) / 34 = 2, the third
		// column.
		if ( x1 < 0 ) {
			x1 = 0;
		}
		if ( x1 > c - 1 ) {
			x1 = c - 1;
		}
		model.dropBrick(x1);
		commandAction(CommandMenu.refreshCommand,this);
	}	
	
	final public void pointerDragged(final int x, final int y) {
				
	}	
	
	final public void pointerReleased(final int x, final int y) {
		super.pointerReleased(x,y);
		
		checkFinished();
	}
	
    // sends the finish notification once when the game enters the finishing state
    private void checkFinished() {
        // The flag is cleared only when play is back in state 0, so moving to the menu state does
        // not re-arm the notification.
        if ( model.state ==  1 ) {
            if (!finishNotified) {
                dispatchCommand(CommandMenu.roundFinishedCommand);
            }
            finishNotified = true;
        } else if ( model.state == 0) {
            finishNotified = false;
        }
    }
}
