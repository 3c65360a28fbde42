/*
 * Paints the whole game screen for one frame: background, column strips with their numbers, the
 * tower name, level, score and timer, the stacked pieces, the falling piece, and the menu or
 * end-of-round overlays. setup must run before render, because it stores the model and canvas,
 * loads both logo images and calls layout. render calls layout again on every frame, so piece
 * sizes follow the current canvas width and column count. Numbers are drawn with two hand-built
 * pixel fonts, and row height picks which one is used. The pieceWidths and pieceOffsets tables are
 * public and are rewritten by every layout call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The renderer draws the game state on an area exposed by the GameCanvas.
 */
final public class BoardRenderer {
    
    /**
     * Model read for state, columns, cells, score, counter and the falling brick; set by setup.
     */
    private GameModel game;
    private GameCanvas canvas;
    
    private Image bigLogo;
    private Image smallLogo;
    
    /**
     * Left inset of each piece size inside its column, indexed by piece order 0 to 6; layout
     * writes slots 0 to 6 only.
     */
    public int[] pieceOffsets = { 6, 5, 4, 3, 2, 1, 0, 0 };
    /**
     * Drawn width of each piece size, narrowest at index 0 and the full column width at 6; with
     * the default table, inset on both sides plus width equals the column width.
     */
    public int[] pieceWidths = { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Piece sizes per colour: a cell value v gives size (v - 1) % 7 and colour index (v - 1) / 7.
     */
    private int sizeCount = 7;
    public boolean finished = false;
    
    /**
     * Canvas size captured by the latest layout call.
     */
    public int w,h;
    
    /**
     * Binds the model and canvas, loads both logos from the application resources and computes the
     * first layout. If either image fails to load, setup ends with a RuntimeException, and the
     * layout step is not reached.
     */
    public final void setup(GameModel game,
            final GameCanvas canvas) {
        this.game = game;
        this.canvas = canvas;
        
        try {
            bigLogo = Image.createImage("/main/logo.jpg");
        } catch (final IOException ex) {
            throw new RuntimeException("Unable to load big Image: " + ex);
        }

        try {
            smallLogo = Image.createImage("/main/logo_small.png");
        } catch (final IOException ex) {
            throw new RuntimeException("Unable to load small Image: " + ex);
        }
        
        
        layout();
    }
    /**
     * Level shown in the header, which is drawn only when it is above 20.
     */
    private int level;
    /**
     * Column count copied from the model by layout.
     */
    private int columns;
    /**
     * Recomputes piece sizes from the column width pw = w / columns. In the default table each
     * size step removes one pixel from each side: w = 240 with 8 columns gives pw = 30, widths 18,
     * 20, 22, 24, 26, 28, 30 and offsets 6 down to 0. Narrow columns switch to tables with smaller
     * insets.
     */
    public final void layout() {
        h = canvas.getHeight();
        w = canvas.getWidth();
        
        columns = game.columns;
        level = game.getTower().stars;
        // Capping at 99 keeps the level within the two digits the header draws.
        level = level > 99 ? 99 : level;
        
        int pw = w/columns;
        pieceWidths[0] = pw - 6*2;
        pieceWidths[1] = pw - 5*2;
        pieceWidths[2] = pw - 4*2;
        pieceWidths[3] = pw - 3*2;
        pieceWidths[4] = pw - 2*2;
        pieceWidths[5] = pw - 1*2;
        pieceWidths[6] = pw;
        // Restores the default offsets before the narrow branches, because the arrays keep the
        // values written by the previous layout.
        pieceOffsets[0] = 6; pieceOffsets[1] = 5; pieceOffsets[2] = 4; pieceOffsets[3] = 3; pieceOffsets[4] = 2; pieceOffsets[5] = 1; pieceOffsets[6] = 0;
        
        
        // Below 13 pixels the insets are at most 3, and the odd sizes add one pixel so
        // neighbouring sizes still differ; pw = 12 gives widths 6, 7, 8, 9, 10, 11, 12.
        if (pw<13){
            // enable narrow pieces
            pieceOffsets[0] = 3; pieceOffsets[1] = 2; pieceOffsets[2] = 2; pieceOffsets[3] = 1; pieceOffsets[4] = 1; pieceOffsets[5] = 0; pieceOffsets[6] = 0;
            pieceWidths[0] = pw - 3*2;
            pieceWidths[1] = pw - 3*2 + 1;
            pieceWidths[2] = pw - 2*2;
            pieceWidths[3] = pw - 2*2 + 1;
            pieceWidths[4] = pw - 1*2;
            pieceWidths[5] = pw - 1*2 + 1;
            pieceWidths[6] = pw;
            
        }
        
        // From 13 to 17 pixels, sizes 3 to 5 grow by one pixel per step instead of two; pw = 15
        // gives widths 5, 7, 9, 11, 12, 13, 15 with offsets 5, 4, 3, 2, 1, 1, 0.
        if (pw>12 && pw<18){
            // enable narrow pieces
            pieceOffsets[0] = 5; pieceOffsets[1] = 4; pieceOffsets[2] = 3; pieceOffsets[3] = 2; pieceOffsets[4] = 1; pieceOffsets[5] = 1; pieceOffsets[6] = 0;
            pieceWidths[0] = pw - 5*2;
            pieceWidths[1] = pw - 4*2;
            pieceWidths[2] = pw - 3*2;
            pieceWidths[3] = pw - 2*2;
            pieceWidths[4] = pw - 2*2 + 1;
            pieceWidths[5] = pw - 2*2 + 2;
            pieceWidths[6] = pw;
            
        }    
    }
    
    /**
     * Draws the current game state on a graphics object.
     * 
     * @param graphics
     *            the graphics object used for drawing.
     */
    final public void render(final Graphics graphics) {
        // Layout is redone on every frame, so a new canvas size or column count takes effect
        // without a separate call.
        layout();
        
        final int h = this.h; 
        final int w = this.w;
        
        
    	// Three shades per colour index colorIndex: fillColors fills the body, lightColors draws the
    	// left and top edges, and shadeColors draws the right and bottom edges. All three tables need
    	// the same length, 10, so shape must be 1..70.
    	final int[] fillColors = {
    		0x3399, // blue
            0x6600,
            0xD00000,
            0xC60095,
            0x9696,
           0x966400,
           0xB6DBDE,
           0xF88000,
           0xE7F3A2,
           0x663300,
        };
        final int[] lightColors = {
    		0x2053B9, // blue
            0x208620,
            0xF02020,
            0xE620B5,
            0x20B6B6,
            0xB68420,
            0xD6FBFE,
            0xFFAA20,
            0xFFFFC2,
            0x865320,            
        };
    	final int[] shadeColors = {
            0x1369, // blue
            0x3600,
            0xA00000,
            0x960065,
            0x6666,
            0x663400,
            0x86ABAE,
    		0xC85000,
            0xB7C372,
    		0x361300,
    	};
        
        // state 2: menu
        if (game.state == 2)
            graphics.setColor(0xEFF6FB);
        else
            graphics.setColor(0xDEB77E);                        
        // Clears the whole buffer; the menu state uses a light background and all other states the
        // board colour.
        graphics.fillRect(0, 0, w, h);
        
        
        final int c = columns;
        // Row height is one twelfth of the height for the twelve board rows, capped at 16; h = 320
        // gives 26, capped to 16, and h = 160 gives 13.
        int r = h/12;
        final int s = w/c;
        // Width covered by whole columns; the score and timer are right-aligned against it.
        final int dw = c*s;
        int p = 0;
        int mw = s;
        // Horizontal centre of a column, where column numbers and piece labels are placed.
        p = mw/2;
        if (r > 16)
            r = 16;
        final int dr = r;
        // Half the row height rounded up, the vertical centre of a piece label; 16 gives 8 and 13
        // gives 7.
        final int halfRow = (dr+1)/2;
        
        final int maxSmallRow = 13; // rows up to this height use small digits
        // state 0: playing
        if (game.state == 0){
        	// Each column gets a strip, brighter under the cursor, then a one-pixel divider on its
        	// left except for the first column, then the glyph for i + 1 near the top.
        	for (int i = 0; i < c; i++ ) {
        		if (i==game.cursorColumn)
        			graphics.setColor(0xDEB77E);
        		else
        			graphics.setColor(0xBE975E);
        		graphics.fillRect(1+i*mw,0, mw, h);
        		
        		graphics.setColor(0x888822);
        		if (i>0) {
        			graphics.fillRect(i*mw,0, 1, h);
        		}
        		
        		// Rows up to 13 pixels use the 5-pixel glyphs and taller rows use the 10-pixel
        		// ones; the same test picks the font everywhere below.
        		if (r<maxSmallRow+1)
        			drawSmallDigit(graphics,i+1, p+i*mw, 10,0x225522, 0xAAAA44);
        		else
        			drawLargeDigit(graphics,i+1, p+i*mw, 10,0x225522, 0xAAAA44);
        	}
        }
        
        
        
        int score = game.score;
        int seconds = game.counter;
        
        // Header while playing: tower name on screens wider than 190, level when above 20, then
        // score and seconds right-aligned against dw.
        if (game.state == 0){
        	if (w > 190){
		        final String text = game.getTower().name;
		        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		        graphics.setColor(0x020202);
		        graphics.drawString(text,2, 30, Graphics.LEFT|Graphics.BOTTOM);
        	}
        
	        // Glyph 14 comes before the two level digits, so level 37 draws 14, 3, 7.
	        if (level > 20){
		        if (r<maxSmallRow+1){
		            drawSmallDigit(graphics,14,44,24,0x225522, 0xAAAA44);
		            drawSmallDigit(graphics,level / 10 % 10,51,24,0x225522, 0xAAAA44);
		            drawSmallDigit(graphics,level / 1 % 10,58,24,0x225522, 0xAAAA44);	
		        }
		        else{
		            drawLargeDigit(graphics,14,60,24,0x225522, 0xAAAA44);
		            drawLargeDigit(graphics,level / 10 % 10,74,24,0x225522, 0xAAAA44);
		            drawLargeDigit(graphics,level / 1 % 10,82,24,0x225522, 0xAAAA44);	
		        }
	        }
	                            
	        if (game.state == 0){
	            if (r<maxSmallRow+1){
	                // Only the last three digits of score are drawn, followed by glyph 14; score
	                // 1234 shows 2, 3, 4.
	                drawSmallDigit(graphics,score / 100 % 10,dw-44,24,0x225522, 0xAAAA44);
	                drawSmallDigit(graphics,score / 10 % 10,dw-37,24,0x225522, 0xAAAA44);
	                drawSmallDigit(graphics,score / 1 % 10,dw-30,24,0x225522, 0xAAAA44);
	                drawSmallDigit(graphics,14,dw-24,24,0x225522, 0xAAAA44);                
	            }
	            else{
	                drawLargeDigit(graphics,score / 100 % 10,dw-52,24,0x225522, 0xAAAA44);
	                drawLargeDigit(graphics,score / 10 % 10,dw-44,24,0x225522, 0xAAAA44);
	                drawLargeDigit(graphics,score / 1 % 10,dw-36,24,0x225522, 0xAAAA44);
	                drawLargeDigit(graphics,14,dw-28,24,0x225522, 0xAAAA44);                    
	            }                
	        }
	        if (r<maxSmallRow+1){
	            // Seconds are drawn as three digits modulo 1000, so 75 shows 0, 7, 5.
	            drawSmallDigit(graphics,seconds / 100 % 10,dw-18,24,0x225522, 0xAAAA44);
	            drawSmallDigit(graphics,seconds / 10 % 10,dw-11,24,0x225522, 0xAAAA44);
	            drawSmallDigit(graphics,seconds / 1 % 10,dw-4,24,0x225522, 0xAAAA44);
	        }
	        else{
	            drawLargeDigit(graphics,seconds / 100 % 10,dw-20,24,0x225522, 0xAAAA44);
	            drawLargeDigit(graphics,seconds / 10 % 10,dw-12,24,0x225522, 0xAAAA44);
	            drawLargeDigit(graphics,seconds / 1 % 10,dw-4,24,0x225522, 0xAAAA44);
	        }
        }
        
        int shapeOffset = 0;
        int pieceWidth;
        int colorIndex;
        int pieceOrder;
        int shape;      
        
        // The small logo is drawn before the pieces, so the stack paints over it.
        if (w>140)
        	graphics.drawImage(smallLogo,w/2, h/2 - h/8, Graphics.HCENTER | Graphics.VCENTER);
        
        
                
        // Row 0 is at the bottom of the screen; a cell in a given row spans y from h - (row + 1) *
        // r to h - row * r.
        for (int col = 0; col < c; col++) {
            for (int row = 0; row < 12; row++) {
                if ((shape = game.getCell(col,row)) > 0) {   
                    // A cell value of 10, for example, gives size 2 and colour index 1, so it is
                    // drawn with pieceWidths[2] and offset pieceOffsets[2] in the second colour
                    // triple.
                    pieceOrder  = (shape-1) % sizeCount;
                    shapeOffset = pieceOffsets[pieceOrder];
                    pieceWidth = pieceWidths[pieceOrder];
                    
                    colorIndex = (shape-1) / sizeCount;
                    graphics.setColor(fillColors[colorIndex]);
                    graphics.fillRect(col*mw+shapeOffset,h - row*r - r, pieceWidth, dr);

                    graphics.setColor(lightColors[colorIndex]);
                    // Every piece gets a light left edge and a dark right edge; its top and bottom
                    // edges are drawn below only under conditions.
                    graphics.fillRect(col*mw+shapeOffset,h - row*r - r, 1, dr);
                    graphics.setColor(shadeColors[colorIndex]);
                    graphics.fillRect(col*mw+shapeOffset+pieceWidth-1,h - row*r - r, 1, dr);
                    
                	// The top highlight is drawn only when game.above returns 0 for this cell, and
                	// the bottom shadow only when game.below returns 0; otherwise those edges keep
                	// the fill colour.
                	if (game.above(col,row)==0){                    
                        graphics.setColor(lightColors[colorIndex]);
                        graphics.fillRect(col*mw+shapeOffset,h - row*r - r, pieceWidth, 1);
                	}
                    if (game.below(col,row)==0){
                        graphics.setColor(shadeColors[colorIndex]);
                        graphics.fillRect(col*mw+shapeOffset,h - row*r - 1, pieceWidth, 1);
                    }
                    
                    int x = col*mw+p;
                    int y = h - row*r - halfRow;

                    // Labels are dark on colour indices 2 to 8 and light on 0, 1 and 9.
                    final int letterColor = colorIndex>1 && colorIndex<9?0x101010:0xDDDDDD;                        

                    // The smallest size, order 0, gets no label; larger sizes show their order
                    // number centred on the piece.
                    if (pieceOrder > 0){
                    if (r<maxSmallRow+1){
                            drawSmallDigit(graphics,pieceOrder,x,y,letterColor, fillColors[colorIndex]);
                        }
                        else
                            drawLargeDigit(graphics,pieceOrder,x,y,letterColor, fillColors[colorIndex]);
                    }
                        
                }                
            }
        }

        
        // The falling brick is drawn at the cursor column above the stack, with its bottom at h +
        // 4 - 14 * r but never above y = 14; with h = 320 and r = 16 it spans y 84 to 100. Unlike
        // stacked cells, it always gets all four edges.
        if (game.hasFallingBrick()){
            shape = game.currentBrick;
            int column = game.cursorColumn;
                
            pieceOrder = (shape-1) % sizeCount;
            shapeOffset = pieceOffsets[pieceOrder];
            pieceWidth = pieceWidths[pieceOrder];
            colorIndex = (shape-1) / sizeCount;
            int bottom = h + 4 - 14*r; if (bottom<14) bottom = 14;
                
            graphics.setColor(fillColors[colorIndex]);
            graphics.fillRect(column*mw+shapeOffset,bottom - r, pieceWidth, dr);
            
            graphics.setColor(lightColors[colorIndex]);
            graphics.fillRect(column*mw+shapeOffset,bottom - r, 1, dr);
            graphics.fillRect(column*mw+shapeOffset,bottom - r, pieceWidth, 1);
            graphics.setColor(shadeColors[colorIndex]);
            graphics.fillRect(column*mw+shapeOffset+pieceWidth-1,bottom - r, 1, dr);
            graphics.fillRect(column*mw+shapeOffset,bottom - 1, pieceWidth, 1);                                
            
            int x = column*mw+p;
            int y = bottom - halfRow;

            final int letterColor = colorIndex>1 && colorIndex<9?0x101010:0xDDDDDD;                        

            if (pieceOrder > 0){
            if (r<maxSmallRow+1){
                    drawSmallDigit(graphics,pieceOrder,x,y,letterColor, fillColors[colorIndex]);
                }
                else
                    drawLargeDigit(graphics,pieceOrder,x,y,letterColor, fillColors[colorIndex]);
            }                    
            
            
        }             
        
        // The menu covers everything drawn so far with grey and the big logo.
        if (game.state == 2){
            graphics.setColor(0xACACAC);
            graphics.fillRect(0, 0, w, h);
            graphics.drawImage(bigLogo,w/2 ,  h/2, Graphics.HCENTER | Graphics.VCENTER);    
        }
        // state 1: finishing
        if (game.state==1 && finished )
        {
        	// Drawn only when finished is also set: two centred lines near the top, the second
        	// ending with the score.
        	final String text = "Башня собрана"; 
	        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	        graphics.setColor(0x020202);
	        graphics.drawString(text,w/2, 22, Graphics.BOTTOM | Graphics.HCENTER);	        

	        graphics.drawString("Результат:"+Integer.toString(score), w/2, 35, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
    
     
    /**
     * Draws a glyph of about 6 by 5 pixels centred on x, y. It fills a solid block in forecolor
     * and then cuts the gaps in backcolor, so backcolor has to match whatever lies behind the
     * glyph. Values 0 to 9 are digits, and 10, 11, 12 and 14 are other symbols. Any other value
     * draws nothing but still leaves forecolor set on the graphics object.
     */
    private static final void drawSmallDigit(final Graphics graphics, final int number,
    		final int x, final int y, final int forecolor, final int backcolor) {
    	graphics.setColor(forecolor);

    	switch (number) {
        	case 0:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 2, 3);
        		break;
        	}
        	case 1:
        	{
        		graphics.fillRect(x-1, y-2, 2, 5);
        		break;
        	}
        	case 2:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-1, 4, 1);
        		graphics.fillRect(x-1, y+1, 4, 1);
        		break;
        	}
        	case 3:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-1, 4, 1);
        		graphics.fillRect(x-3, y+1, 4, 1);
        		break;
        	}
        	case 4:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-2, 2, 2);
        		graphics.fillRect(x-3, y+1, 4, 2);
        		break;
        	}
        	case 5:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 4, 1);
        		graphics.fillRect(x-3, y+1, 4, 1);
        		break;
        	}
        	case 6:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 4, 1);
        		graphics.fillRect(x-1, y+1, 2, 1);
        		break;
        	}
        	case 7:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-1, 4, 4);
        		break;
        	}
        	case 8:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 2, 1);
        		graphics.fillRect(x-1, y+1, 2, 1);
        		break;
        	}
        	case 9:
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 2, 1);
        		graphics.fillRect(x-3, y+1, 4, 1);
        		break;
        	}
        	case 10:
            {
        		graphics.fillRect(x-2, y-2, 4, 1);
        		graphics.fillRect(x-2, y+1, 4, 1);
        		graphics.fillRect(x-3, y-1, 6, 2);
        		break;
            }
    		case 11: // circle
        	{
        		graphics.fillRect(x-3, y-2, 6, 5);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-1, 2, 3);
        		break;
        	}
    		case 12:
        	{
        		graphics.fillRect(x-4, y-2, 7, 4);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-2, 1, 4);
        		graphics.fillRect(x-4, y-1, 7, 1);
        		break;
        	}
    		// The last case, so it needs no break.
    		case 14: // dot
    		{
    			graphics.fillRect(x-2, y-1, 4, 2);
    		}
    	}
    }
 
    /**
     * Same glyph set and carving method as drawSmallDigit at double height, about 6 by 10 pixels
     * centred on x, y; used when rows are taller than 13 pixels.
     */
    private static final void drawLargeDigit(final Graphics graphics, final int number,
    		final int x, final int y, final int forecolor, final int backcolor) {
    	graphics.setColor(forecolor);

    	switch (number) {
        	case 0:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 2, 6);
        		break;
        	}
        	case 1:
        	{
        		graphics.fillRect(x-1, y-5, 2, 10);
        		break;
        	}
        	case 2:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-3, 4, 2);
        		graphics.fillRect(x-1, y+1, 4, 2);
        		break;
        	}
        	case 3:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-3, 4, 2);
        		graphics.fillRect(x-3, y+1, 4, 2);
        		break;
        	}
        	case 4:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-5, 2, 4);
        		graphics.fillRect(x-3, y+1, 4, 4);
        		break;
        	}
        	case 5:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 4, 2);
        		graphics.fillRect(x-3, y+1, 4, 2);
        		break;
        	}
        	case 6:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 4, 2);
        		graphics.fillRect(x-1, y+1, 2, 2);
        		break;
        	}
        	case 7:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-3, y-3, 4, 8);
        		break;
        	}
        	case 8:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 2, 2);
        		graphics.fillRect(x-1, y+1, 2, 2);
        		break;
        	}
        	case 9:
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 2, 2);
        		graphics.fillRect(x-3, y+1, 4, 2);
        		break;
        	}
        	case 10:
            {
        		graphics.fillRect(x-2, y-4, 4, 2);
        		graphics.fillRect(x-2, y+3, 4, 2);
        		graphics.fillRect(x-3, y-1, 6, 3);
        		break;
            }
        	case 11: // circle
        	{
        		graphics.fillRect(x-3, y-5, 6, 10);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-3, 2, 6);
        		break;
        	}
        	case 12:
        	{
        		graphics.fillRect(x-4, y-4, 7, 7);
        		graphics.setColor(backcolor);
        		graphics.fillRect(x-1, y-4, 1, 7);
        		graphics.fillRect(x-4, y-1, 7, 1);
        		break;
        	}
        	case 14: // dot
    		{
    			graphics.fillRect(x-2, y-2, 4, 4);
    		}
    	}
    }

}
