import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen canvas that paints the game's story scenes.
public final class GameCanvas extends FullCanvas implements Runnable {
   GameTimerTask timerTask;
   Timer timer;
   public PoTeMIDlet midlet;
   public Sprite[] sprites;
   int counter = 0;
   private Image[] countImages;
   int subState;
   Image[] altFrames;
   Image[] bodyImages;
   Image[] activeFrames;
   public int baseY;
   int stage;
   int step;
   int frame;
   int mode;

   // 阶段故事步骤渲染（根据stage和step显示不同内容）
   private void paintStage2(Graphics g) {
       DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
       switch (stage) {
           case 3: switch (step) {
         	   case 0:directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
         	   		// frame moves one value per paint (0, 1, 2, 3) and then stays at 3. Each value
         	   		// shifts the body 10 px left, from x=95 down to x=65, alternating
         	   		// bodyImages[0] and [1], so bodyImages needs at least two entries.
         	   		if(frame==0) {
         	   			g.drawImage(this.bodyImages[0], 95, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if (frame==1) {
         	   			g.drawImage(this.bodyImages[1], 85, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if(frame==2) {
         	   			g.drawImage(this.bodyImages[0], 75, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if (frame==3) {
         	   			g.drawImage(this.bodyImages[1], 65, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame=3;
         	   		}mode=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
            	   // Even steps alternate drawSpecialPortrait arguments 1 and 3, though not
            	   // strictly. The sequence per stage must match the step values the caller
            	   // produces, or a step falls through and paints nothing.
            	   case 2: drawSpecialPortrait(g, 1);break;
            	   case 4: drawSpecialPortrait(g, 3); break;
            	   case 6: drawSpecialPortrait(g, 1); break;
            	   case 8: drawSpecialPortrait(g, 3); break;
            	   case 10: drawSpecialPortrait(g, 1); break;
            	   case 12: drawSpecialPortrait(g, 3); break;
            	   case 14: drawSpecialPortrait(g, 1); break;
            	   case 16: drawSpecialPortrait(g, 3); break;
            	   case 18: drawSpecialPortrait(g, 3); break;
            	   case 20: drawSpecialPortrait(g, 1); break;
            	   case 22: drawSpecialPortrait(g, 1); break;
            	   case 24: drawSpecialPortrait(g, 3); break;
            	   case 26: drawSpecialPortrait(g, 1); break;
            	   // The last step of each stage sets mode to 0 and prints the continue prompt.
            	   // x=33 and y=baseY+50 sit 10 px right of and 12 px below the panel's corner
            	   // (23, baseY+38), inside its 130x40 box.
            	   case 28: mode=0;drawArrowPanel(g, 23, baseY + 38, 130, 40);
            	   g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           } break;
           case 4:switch (step) {
           case 0:directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
           // Five body parts move as one. x drops by 10 per frame (head 95, 85, 75, 65), and the
           // vertical offset alternates between -15 and -5 for the top parts and +21 and +31 for
           // the lower parts, giving a 10 px bob. With sprites[0].y = 100, frame 0 puts
           // bodyImages[0] at (95, 55) and bodyImages[3] at (93, 91). Needs bodyImages of length 5
           // or more.
           if(frame==0) {
        	   g.drawImage(this.bodyImages[0], 95, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 83, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 124, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 93, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 112, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if (frame==1) {
        	   g.drawImage(this.bodyImages[0], 85, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 73, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 114, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 83, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 102, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if(frame==2) {
        	   g.drawImage(this.bodyImages[0], 75, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 63, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 104, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 73, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 92, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if (frame==3) {
        	   g.drawImage(this.bodyImages[0], 65, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 53, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 94, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 63, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 82, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   frame=3;
           }mode=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);
           break;
           case 2: drawSpecialPortrait(g, 1);break;
           case 4: drawSpecialPortrait(g, 3); break;
           case 6: drawSpecialPortrait(g, 1); break;
           case 8: drawSpecialPortrait(g, 1); break;
           case 10: drawSpecialPortrait(g, 3); break;
           case 12: drawSpecialPortrait(g, 1); break;
           case 14: drawSpecialPortrait(g, 3); break;
           case 16: drawSpecialPortrait(g, 1); break;
           case 18: drawSpecialPortrait(g, 1); break;
           case 20: drawSpecialPortrait(g, 3); break;
           case 22: drawSpecialPortrait(g, 1); break;
           case 24: drawSpecialPortrait(g, 3); break;
           case 26: drawSpecialPortrait(g, 1); break;
           case 28: drawSpecialPortrait(g, 3); break;
           case 30: drawSpecialPortrait(g, 1); break;
           case 32: drawSpecialPortrait(g, 3); break;
           case 34: drawSpecialPortrait(g, 1); break;
           case 36: drawSpecialPortrait(g, 3); break;
           case 38: drawSpecialPortrait(g, 3); break;
           case 40: drawSpecialPortrait(g, 1); break;
           case 42: drawSpecialPortrait(g, 1); break;
           case 44: drawSpecialPortrait(g, 1); break;
           case 46: drawSpecialPortrait(g, 3); break;
           case 48: drawSpecialPortrait(g, 1); break;
           // Unlike stage 3, the closing step here redraws the flipped countImages[3] before the
           // panel.
           case 50: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
           drawArrowPanel(g, 23, baseY + 38, 130, 40);
           g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
       }
          	   break;
           case 5:switch (step) {
          	   case 0:directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          	   // Same four-frame walk as stage 3, but starting at x=105 and 25 px higher, using
          	   // sprites[0].y-30 with no bob. It sets mode to 1 rather than 3.
          	   if(frame==0) {
            		   g.drawImage(this.bodyImages[0], 105, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
          	   }else if (frame==1) {
            		   g.drawImage(this.bodyImages[1], 95, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
            	   }else if(frame==2) {
            		   g.drawImage(this.bodyImages[0], 85, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
            	   }else if (frame==3) {
            		   g.drawImage(this.bodyImages[1], 75, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame=3;
            	   }mode=1;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
               case 2: drawSpecialPortrait(g, 3);break;
               case 4: drawSpecialPortrait(g, 1); break;
               case 6: drawSpecialPortrait(g, 3); break;
               case 8: drawSpecialPortrait(g, 1); break;
               case 10: drawSpecialPortrait(g, 3); break;
               case 12: drawSpecialPortrait(g, 1); break;
               case 14: drawSpecialPortrait(g, 3); break;
               case 16: drawSpecialPortrait(g, 1); break;
               case 18: drawSpecialPortrait(g, 1); break;
               case 20: drawSpecialPortrait(g, 1); break;
               case 22: drawSpecialPortrait(g, 3); break;
               case 24: drawSpecialPortrait(g, 1); break;
               case 26: drawSpecialPortrait(g, 3); break;
               case 28: drawSpecialPortrait(g, 1); break;
               case 30: drawSpecialPortrait(g, 3); break;
               case 32: drawSpecialPortrait(g, 1); break;
               case 34: drawSpecialPortrait(g, 1); break;
               case 36: drawSpecialPortrait(g, 1); break;
               case 38: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               drawArrowPanel(g, 23, baseY + 38, 130, 40);
               g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 6:switch (step) {
          	   // Stages 6 to 8 and 10 have no walk-in. Step 0 goes straight to a portrait.
          	   case 0: drawSpecialPortrait(g, 3);break;
              	 case 2: drawSpecialPortrait(g, 1);break;
              	 case 4: drawSpecialPortrait(g, 3); break;
              	 case 6: drawSpecialPortrait(g, 1); break;
              	 case 8: drawSpecialPortrait(g, 3); break;
              	 case 10: drawSpecialPortrait(g, 1); break;
              	 case 12: drawSpecialPortrait(g, 3); break;
              	 case 14: drawSpecialPortrait(g, 1); break;
              	 case 16: drawSpecialPortrait(g, 1); break;
              	 case 18: drawSpecialPortrait(g, 3); break;
              	 case 20: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 7:switch (step) {
          	   case 0: drawSpecialPortrait(g, 3);break;
              	 case 2: drawSpecialPortrait(g, 1);break;
              	 case 4: drawSpecialPortrait(g, 3); break;
              	 case 6: drawSpecialPortrait(g, 3); break;
              	 case 8: drawSpecialPortrait(g, 1); break;
              	 case 10: drawSpecialPortrait(g, 3); break;
              	 case 12: drawSpecialPortrait(g, 1); break;
              	 case 14: drawSpecialPortrait(g, 1); break;
              	 case 16: drawSpecialPortrait(g, 3); break;
              	 case 18: drawSpecialPortrait(g, 1); break;
              	 case 20: drawSpecialPortrait(g, 3); break;
              	 case 22: drawSpecialPortrait(g, 1); break;
              	 case 24: drawSpecialPortrait(g, 3); break;
              	 case 26: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 8:switch (step) {
          	   case 0: drawSpecialPortrait(g, 1);break;
              	 case 2: drawSpecialPortrait(g, 3);break;
              	 case 4: drawSpecialPortrait(g, 1); break;
              	 case 6: drawSpecialPortrait(g, 3); break;
              	 case 8: drawSpecialPortrait(g, 1); break;
              	 case 10: drawSpecialPortrait(g, 3); break;
              	 case 12: drawSpecialPortrait(g, 1); break;
              	 case 14: drawSpecialPortrait(g, 3); break;
              	 case 16: drawSpecialPortrait(g, 1); break;
              	 case 18: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 9:switch (step) {
          	   case 0: drawSpecialPortrait(g, 3);break;
              	 case 2: drawSpecialPortrait(g, 1);break;
              	 case 4: drawSpecialPortrait(g, 3); break;
              	 case 6: drawSpecialPortrait(g, 3); break;
              	 case 8: drawSpecialPortrait(g, 1); break;
              	 case 10: drawSpecialPortrait(g, 3); break;
              	 case 12: drawSpecialPortrait(g, 3); break;
              	 case 14: drawSpecialPortrait(g, 1); break;
              	 case 16: drawSpecialPortrait(g, 3); break;
              	 case 18: drawSpecialPortrait(g, 1); break;
              	 case 20: directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 // Frames 0 and 2 draw altFrames[0] and altFrames[1], while frames 1 and 3 draw
              	 // nothing, so the figures blink twice. Because frame holds at 3, they stay hidden
              	 // once the blink ends.
              	 if (frame==0) {
              		 g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
              		 g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
              		 frame++;
				} else if (frame==1) {
					frame++;
				}else if (frame==2) {
            		 g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
            		 g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
            		 frame++;
				}else if (frame==3) {
					frame=3;
				}mode=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
				case 22: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 10:switch (step) {
          	   case 0: drawSpecialPortrait(g, 1);break;
              	 case 2: drawSpecialPortrait(g, 3);break;
              	 case 4: drawSpecialPortrait(g, 3); break;
              	 case 6: drawSpecialPortrait(g, 1); break;
              	 case 8: drawSpecialPortrait(g, 3); break;
              	 case 10: drawSpecialPortrait(g, 1); break;
              	 case 12: drawSpecialPortrait(g, 3); break;
              	 case 14: drawSpecialPortrait(g, 1); break;
              	 case 16: mode=0;directGraphics.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
       }
   }

   // 选择分支渲染（按stage显示对应姿态，并记录面板模式）
      private void paintChoice(Graphics g, int type) {
       DirectGraphics dg = DirectUtils.getDirectGraphics(g);
       switch (stage) {
           case 0:
        	   // Every case starts with countImages[3], flipped horizontally, at (10, 50), the
        	   // same spot the story steps use.
        	   dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   // Stage 0 draws the same frame twice, 30 px apart vertically. Stages 1 and 2 do the
        	   // same with activeFrames[1] at x=100.
        	   g.drawImage(this.activeFrames[0], 95, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.activeFrames[0], 95, 60, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
           case 1:
        	   dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.activeFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.activeFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
           case 2:
        	   dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.activeFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.activeFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
           case 6:
        	   dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   // This is the only choice pose tied to sprites[0].y and not to fixed coordinates.
        	   // Its four parts are offset from sprites[0].y-15 by 0, 20, 22 and 22, so bodyImages
        	   // needs at least four entries.
        	   g.drawImage(this.bodyImages[0], 90, sprites[0].y-15, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[1], 92, sprites[0].y-15+20, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[2], 122, sprites[0].y-15+22, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[3], 80, sprites[0].y-15+22, Graphics.TOP | Graphics.LEFT);
       	   	   mode=type;
               break;
           case 7:
               dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               g.drawImage(this.activeFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   // The lower figure is altFrames[1] mirrored through DirectGraphics. Plain
        	   // Graphics.drawImage has no flip argument.
        	   dg.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   mode=type;
               break;
           case 8:
               dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               g.drawImage(this.activeFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.activeFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
           case 9:
               dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               // Same positions as the blink frames in stage 9 step 20, so the choice pose matches
               // the end of that animation.
               g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
           case 10:
        	   dg.drawImage(countImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
        	   mode=type;
               break;
       }
       // Drawn after the stage switch, so the panel appears on top of the pose, even when the
       // stage matches no case.
       drawArrowPanel(g, 23, baseY + 38, 130, 40);
   }
}
