import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

	/**
	 * Only sprites[0] is read by either paint method, and it must be non-null whenever stage is 3
	 * to 10.
	 */
	public PowerMeter[] sprites;
	
	int stage;
	
	/**
	 * scrollX shifts every player image left by its value. scrollY is not read by these methods.
	 */
	public int scrollX, scrollY;
	int frame3 = 0;
	
	private Image altImage2;
	Image[] effectImages;
	private Image[] altImages;
	
	Timer timer;
	Image[] actorImages;

	// Draws the player for the current stage; in some actions it only toggles the blink flag.
	private void paintState(Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		// Only stages 3 to 10 draw anything, and only facing 0 or 1; any other stage or facing
		// leaves the player undrawn this frame. Screen x is sprites[0].x plus a per-stage offset
		// minus scrollX, and y is never scrolled. For example, at stage 3 with x 100 and scrollX
		// 40 the image lands at x 120.
		switch (stage) {
		case 3:
			int tempy1 = sprites[0].y;
			// Facing 0 reads actions 1, 3 and 7, and facing 1 reads 1, 2 and 6. The blink and
			// special-image codes differ by one between facings, so the action code must match the
			// current facing.
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 1) {
					if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
		
					dg.drawImage(effectImages[1], sprites[0].x + 100 - scrollX,
							tempy1 + 44, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else if (sprites[0].action == 3) {
					// The blink actions draw nothing. Each call only flips blink, and any value
					// other than 1 becomes 1, so the sprite stays hidden for as long as the action
					// lasts.
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 7) {
						g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					} else if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				if (sprites[0].action == 1) {
					// In mirrored facing the frames are swapped: pose 0 shows actorImages[1] and
					// pose 1 shows actorImages[0], the reverse of facing 0.
					if (sprites[0].pose == 0)
						dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					else
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
					// The effect sits at offset 0 when mirrored and at offset 100 when not, both
					// 44 px below the sprite top.
					g.drawImage(effectImages[1], sprites[0].x - scrollX,
							tempy1 + 44, Graphics.TOP | Graphics.LEFT);
		
				} else if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
		
				} else if (sprites[0].action == 6) {
					// The extra 20 px matches the facing-1 placement in paintOverlay for this
					// stage.
					dg.drawImage(actorImages[4],
							sprites[0].x + 60 - scrollX + 20, tempy1,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else if (sprites[0].pose == 0)
					dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
							tempy1, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else
					dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy1, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				break;
			}
			break;
		case 4:
			// Stage 4 builds the figure from several parts placed around a point 30 px above
			// sprites[0].y, so actorImages needs at least 7 entries here.
			int tempy2 = sprites[0].y - 30;
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 7) {
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[6], sprites[0].x + 56 - scrollX,
								tempy2 + 18, Graphics.TOP | Graphics.LEFT);
						// This break leaves the facing switch and skips the pose drawing below.
						// The outer break then ends the stage.
						break;
					}
					// Pose 1 draws the whole figure 10 px higher than pose 0: head parts at tempy2
					// - 15 instead of - 5, and legs at + 21 instead of + 31.
					if (sprites[0].pose == 0) {
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[3], sprites[0].x + 53 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[4], sprites[0].x + 72 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						break;
					}
					g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[1], sprites[0].x + 43 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
		
					g.drawImage(actorImages[3], sprites[0].x + 53 - scrollX,
							tempy2 + 21, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[4], sprites[0].x + 72 - scrollX,
							tempy2 + 21, Graphics.TOP | Graphics.LEFT);
						}
				break;
		
			case 1:
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 6) {
					dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[1], sprites[0].x + 80 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[2], sprites[0].x + 27 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5], sprites[0].x + 37 - scrollX,
							tempy2 + 30, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[6], sprites[0].x + 51 - scrollX,
							tempy2 + 19, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else {
					if (sprites[0].pose == 0) {
						dg.drawImage(actorImages[0],
								sprites[0].x + 43 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 80 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 27 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
						dg.drawImage(actorImages[3],
								sprites[0].x + 73 - scrollX, tempy2 + 33,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[4],
								sprites[0].x + 47 - scrollX, tempy2 + 31,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(actorImages[0],
								sprites[0].x + 43 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 80 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 27 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
						dg.drawImage(actorImages[3],
								sprites[0].x + 73 - scrollX, tempy2 + 23,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[4],
								sprites[0].x + 47 - scrollX, tempy2 + 21,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				}
				break;
			}
			break;
		case 5:
			int tempy3 = sprites[0].y - 15;
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 7)
						g.drawImage(actorImages[4], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
					else if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				// Facing 1 draws the ordinary poses at tempy3, which is 6 px higher than facing 0
				// and than the special image, both of which use tempy3 + 6.
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 6)
					dg.drawImage(actorImages[4], sprites[0].x + 43 - scrollX,
							tempy3 + 6, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else if (sprites[0].pose == 0)
					dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
							tempy3, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else
					dg.drawImage(actorImages[1], sprites[0].x + 43 - scrollX,
							tempy3, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
			}
			break;
		case 6:
			int tempy4 = sprites[0].y;
			switch (sprites[0].facing) {
			case 0: {
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 7) {
						g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT);
						break;
					}
					if (sprites[0].pose == 0) {
					}
		
					g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy4, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX + 2,
							tempy4 + 20, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[2],
							sprites[0].x + 60 - scrollX + 32, tempy4 + 22,
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[3], sprites[0].x + 60 - scrollX - 10,
							tempy4 + 22, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			// Both poses draw the same four parts with the same offsets, so pose has no visible
			// effect in this facing.
			case 1: {
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 6) {
					dg.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
							tempy4, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else
					if (sprites[0].pose == 0) {
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 60 - scrollX + 2, tempy4 + 20,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 60 - scrollX - 9, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[3],
								sprites[0].x + 60 - scrollX + 27, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 60 - scrollX + 2, tempy4 + 20,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 60 - scrollX - 9, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[3],
								sprites[0].x + 60 - scrollX + 27, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
			} break;
			}
			break;
		case 7:
			int tempy5 = sprites[0].y;
			// This stage uses the opposite pairing to the others. Facing 0 checks actions 2 and 6
			// and draws mirrored, and facing 1 checks 3 and 7 and draws unmirrored.
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 6)
					dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else if (sprites[0].pose == 0) {
					dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5],
							sprites[0].x + 60 - scrollX + 2, tempy5 + 24,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else {
					dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5],
							sprites[0].x + 60 - scrollX + 2, tempy5 + 24,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				}
				break;
		
			case 1:
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 7) {
						g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
						break;
					}
					if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
					else {
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX + 6,
							tempy5 + 24, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			break;
		// Stages 8 and 10 share this branch and draw from altImages and altImage2 instead of
		// actorImages. Only altImages[0] and altImages[2] are read.
		case 8:
		case 10:
			int tempy7 = sprites[0].y;
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 7)
					g.drawImage(altImage2, sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				else if (sprites[0].pose == 0) {
					g.drawImage(altImages[0], sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(altImages[2], sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].action == 6) {
					dg.drawImage(altImage2, sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else
					if (sprites[0].pose == 0) {
						dg.drawImage(altImages[0], sprites[0].x + 60 - scrollX, tempy7,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(altImages[2], sprites[0].x + 60 - scrollX, tempy7,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				break;
			}
			break;
		case 9:
			int tempy6 = sprites[0].y;
			// As in stage 7, facing 0 draws mirrored and facing 1 unmirrored, but the action codes
			// follow the usual split.
			switch (sprites[0].facing) {
			case 0:
				if (sprites[0].action == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					// In this stage the special action draws nothing at all, for either facing.
					if (sprites[0].action == 7) {
						break;
					}
					// Pose 0 sits 5 px higher than pose 1, and both use actorImages[0].
					if (sprites[0].pose == 0)
						dg.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6 - 5, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					else {
						dg.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				}
				break;
		
			case 1:
				if (sprites[0].action == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].action == 6) {
						break;
					}
					if (sprites[0].pose == 0) {
						g.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6 - 5, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6, Graphics.TOP | Graphics.LEFT);
					}
				}
				break;
			}
			break;
		}
	}
	
	/**
	 * Draws the player's special-action image for the current stage regardless of action, pose or
	 * blink. For stages 3, 4, 5, 7, 8 and 10 the image and placement match the special-action
	 * drawing in paintState for the same facing. Stage 6 draws actorImages[4] mirrored for facing
	 * 0 and actorImages[5] unmirrored for facing 1. Stage 9 and any other stage draw nothing.
	 */
	private void paintOverlay(Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		switch (stage) {
		case 3:
			int tempy1 = sprites[0].y;
			switch (sprites[0].facing) {
			case 0:
				g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy1,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX + 20,
						tempy1, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				break;
		}
		
		break;
		case 4:
		// These part offsets match the stage-4 special action in paintState, so the two methods
		// must be kept in step when the figure layout changes.
		int tempy2 = sprites[0].y - 30;
		switch (sprites[0].facing) {
			case 0:
				g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
						tempy2 + 31, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[6], sprites[0].x + 56 - scrollX,
						tempy2 + 18, Graphics.TOP | Graphics.LEFT);
				break;		
			case 1:
				dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[1], sprites[0].x + 80 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[2], sprites[0].x + 27 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[5], sprites[0].x + 37 - scrollX,
						tempy2 + 30, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[6], sprites[0].x + 51 - scrollX,
						tempy2 + 19, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				break;
		}
		
		break;
		case 5:
			// The image sits 9 px above sprites[0].y (tempy3 + 6 with tempy3 = y - 15).
			int tempy3 = sprites[0].y - 15;
			switch (sprites[0].facing){

		case 0:
			g.drawImage(actorImages[4], sprites[0].x + 55 - scrollX,
					tempy3 + 6, Graphics.TOP | Graphics.LEFT);
			break;

		case 1:
			dg.drawImage(actorImages[4], sprites[0].x + 43 - scrollX,
					tempy3 + 6, Graphics.TOP | Graphics.LEFT,
					DirectGraphics.FLIP_HORIZONTAL);
			break;
		}
		
		
		break;
		case 6:
			int tempy4 = sprites[0].y;
			switch (sprites[0].facing) {
		case 0:
			dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy4,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			break;
		case 1:
			g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX, tempy4,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		break;
		
		case 7:
			int tempy5 = sprites[0].y;
			switch (sprites[0].facing) {
		case 0:
			dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy5,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			break;

		case 1:
			g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy5,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		
		break;
		case 8:
		case 10:
			int tempy7 = sprites[0].y;
			// Facing values other than 0 or 1 draw nothing, as in every other stage.
			switch (sprites[0].facing) {
		case 0:
			g.drawImage(altImage2, sprites[0].x + 60 - scrollX, tempy7,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			dg.drawImage(altImage2, sprites[0].x + 60 - scrollX, tempy7,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		}
		
		break;
		// Stage 9 has no overlay image.
		case 9:
		}
	}
}
