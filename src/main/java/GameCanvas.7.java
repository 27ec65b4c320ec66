import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that paints the splash, menus, help pages and stage backgrounds. Anchor
 * 20 is TOP|LEFT, 3 is HCENTER|VCENTER and 17 is TOP|HCENTER.
 */
public final class GameCanvas extends FullCanvas implements Runnable
{
  
  public int screenHeight;
  public int screenWidth;
  public int centerX;
  public RecordManager saveData;
  public Thread thread;
	
  public Random random;
  
  int frame3 = 0;
  
  int stage;
  
  private Image layerFrame;
  
  private Image cursorImage;
  
  int step;
  
  int hpBonusCap;
  
  int brightness;
  
 
  private Image[] cloudFrames;
  
  private Image[] cloudImages;

  public ShotGauge[] enemies;

  GameTimerTask controller;

  Timer timer;

  public PowerMeter[] sprites;
  
  int menuActive;

  int bgOffsetY = 0;

  int bgOffsetX = 0;
  
  public int scrollY;
 
  int mode;
  
  int level2;
  
  int cursorRow;
  
  int cursorShift;
   
  public int baseY;
  
 
  private Image[] buttonImages;

  
  
  private void paintSplash(Graphics g){  //绘画开始大图
    g.setColor(0,0,0);
    g.fillRect(0,0,getWidth(),getHeight());
    g.drawImage(cloudFrames[0],0,0,20);
    g.drawImage(cloudFrames[1],screenWidth / 2,screenHeight / 2 - 50,3);
    // Every case except 6 increments step here and again after the switch, so from 0 the sequence
    // runs 0, 2, 4, 6, 7 and then wraps to 0. Frame 6 draws no cloudFrames[2].
    switch(this.step){
    case 0:
    case 1:
    case 2:
        // Three independent rolls per frame. Each one may draw cloudFrames[2] at a random x on the
        // vertical centre line.
        int i = randomRange(1,10);
        if(i==5){
        int i1 = randomRange(1,getWidth());
        g.drawImage(cloudFrames[2],i1,screenHeight / 2,3);
       }
        int j = randomRange(1,10);
          if(j==6){
          int j1 = randomRange(1,getWidth());
          g.drawImage(cloudFrames[2],j1,screenHeight / 2,3);
          }
            int k = randomRange(1,10);
	    if(k==7){
	    int k1 = randomRange(1,getWidth());
	    g.drawImage(cloudFrames[2],k1,screenHeight / 2,3);
           }
        this.step++;
	break;
    case 3:
    case 4:
    case 5:
      int i2 = randomRange(1,10);
			if(i2==5)
			{
				int i3 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],i3,screenHeight / 2,3);
			}
			int j2 = randomRange(1,10);
			if(j2==6)
			{
				int j3 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],j3,screenHeight / 2,3);
			}
			int k2 = randomRange(1,10);
			if(k2==7)
			{
				int k3 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],k3,screenHeight / 2,3);
			}
			this.step++;
	break;
    case 6:
        break;
    case 7:
      int i4 = randomRange(1,10);
			if(i4==5)
			{
				int i5 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],i5,screenHeight / 2,3);
			}
			int j4 = randomRange(1,10);
			if(j4==6)
			{
				int j5 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],j5,screenHeight / 2,3);
			}
			int k4 = randomRange(1,10);
			if(k4==7)
			{
				int k5 = randomRange(1,getWidth());
				g.drawImage(cloudFrames[2],k5,screenHeight / 2,3);
			}
			this.step++;
	break;
    }
    this.step++;
    if(this.step >= 8){
          this.step = 0;
     }
  }


  private void paintPauseMenu(Graphics g){   //绘画暂停/继续游戏菜单
    // Rows are 16 px apart. The frame starts 2 px above the text (baseY - 22 against baseY - 20).
    int i = cursorRow * 16;       //列表子项索引
    // This is the y of row 2 ("3.声音"): baseY - 20 + 2*16 = baseY + 12. The sound level is drawn
    // beside it.
    int j = baseY + 12;
    drawFrame(g, 37 - cursorShift, baseY - 22 + i, 78, 16);  //绘画矩形框
    g.drawString("1.继续游戏", centerX - 25, baseY - 20, 20);
    g.drawString("2.游戏帮助", centerX - 25, baseY - 20 + 16*1, 20);
    g.drawString("3.声音", centerX - 25, baseY - 20 + 16*2, 20);
    g.drawString("4.主菜单", centerX - 25, baseY - 20 + 16*3, 20);
    g.drawString("5.退出游戏", centerX - 25, baseY - 20 + 16*4, 20);
    switch (level2)  //声音等级
            { 
            case 0:      //绘画 关
            	g.drawString("关", 116, j, 20);
                break;
                
                // Fall-through is required. Level 3 draws all three bars (heights 10, 8, 6), level
                // 2 draws two and level 1 draws one. Adding a break would show only the tallest
                // bar.
                case 3:        //绘画 最高 
                	g.fillRect(122, j + 1, 2, 10);
                case 2:        //绘画 中
                	g.fillRect(119, j + 3, 2, 8);
                case 1:        //绘画 最低 
                	g.fillRect(116, j + 5, 2, 6);
                	break;
            default:
                break;
     }
      
    // Clip to 12x12 so only the top-left 12x12 of cursorImage shows. The next call restores the
    // full clip so later drawing is not cut off.
    g.setClip(21 - cursorShift, baseY - 20 + i, 12, 12);
    g.drawImage(cursorImage, 21 - cursorShift, baseY - 20 + i, 20);
    g.setClip(0, 0, getWidth(), getHeight());
  }
  
  private void paintMainMenu(Graphics g){     //绘画主菜单
    // The frame sits 3 px above the first item's text at y 70. cursorRow 0..6 selects one of the
    // seven items at 16 px steps.
    int menu_h = 67;
    int menuindex = cursorRow;
    
    int menuItem2 = menu_h + menuindex * 16;        //控制选项索引
    
    drawFrame(g, 20, menuItem2, 56, 16);        //绘画矩形框
    g.setColor(255, 255, 255);
    g.drawString("开始游戏", 20, 70, 20);
    g.drawString("继续游戏", 20, 86, 20);
    g.drawString("游戏帮助", 20, 102, 20);
    g.drawString("系统设置", 20, 118, 20);
    g.drawString("查看排名", 20, 134, 20);
    g.drawString("联系我们", 20, 150, 20);
    g.drawString("结束游戏", 20, 166, 20);
    // Reset on every paint of this menu.
    menuActive = 0;
    
    // Cursor y is 67 + 3 + row*16, which matches each item's text y.
    g.setClip(5, menu_h + 3 + cursorRow * 16, 12, 12);
    g.drawImage(cursorImage, 5, menu_h + 3 + cursorRow * 16, 20);
    g.setClip(0, 0, getWidth(), getHeight());
  }
  
  
  
  private void paintSoundMenu(Graphics g){ //绘画声音菜单
    int i = cursorRow * 16;   
    // Row 0 ("声音") text y. The sound level is drawn on this line.
    int j = baseY - 20;
    drawFrame(g, centerX - 27, baseY - 22 + i, 76, 16);           //绘画矩形框
    g.drawString("声音", centerX - 25, baseY - 20, 20);
    g.drawString("返回菜单", centerX - 25, baseY - 20 + 16, 20);
    g.setClip(centerX - 40, baseY - 20 + i, 12, 12);
    g.drawImage(cursorImage, centerX - 40, baseY - 20 + i, 20);
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 255);
      switch (level2)
          { 
          case 0:   //绘画关       
            g.drawString("关", 108, j, 20);
            break;
          // Same fall-through as the pause menu: each higher level also draws the lower bars.
          case 3:        //绘画 高 
        	  g.fillRect(114, j + 1, 2, 10);
          case 2:        //绘画 中
        	  g.fillRect(111, j + 3, 2, 8);
          case 1:        //绘画 低
        	  g.fillRect(108, j + 5, 2, 6); 
	      break;
          default:
            break;
          }
    // This leaves the clip on the 16 px strip starting at screenHeight, so anything drawn
    // afterwards with g stays inside it.
    g.setClip(0, screenHeight, screenWidth, 16);
  }
  
  
  private void paintContactInfo(Graphics g)  //绘画联系我们菜单(联系方式:网址 电话 邮箱)
  {
    mode = 0;
    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
    g.setColor(222, 184, 81);
    g.drawString("联系方式", 21, baseY - 58, 20);
    g.setColor(0, 255, 0);
    g.drawString("网址:", 30, baseY - 58 + 4*3 + 3, 20);
    g.drawString("www.gamestudio.example", 30, baseY - 58 + 4*6 + 6, 20);
    
    g.drawString("电话:(000)00000000", 30, baseY - 58 + 5*9, 20);
    
    g.drawString("邮箱:", 30, baseY - 58 + 5*12, 20);
    g.drawString("contact@gamestudio.example", 30, baseY - 58 + 6*12 + 3, 20);
    g.setColor(0, 255, 0);
	// 绘画界面最下方的提示
	g.drawString("返回", getWidth() - 25, getHeight() - 15, 20);
	
  }
  
  private void paintHelpPage(Graphics g)    //绘画帮助界面
  {
    mode = 0;
    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
    g.setColor(0, 255, 0);
    
    // cursorRow is the help page, 0..2. The up arrow is hidden on page 0 and the down arrow on
    // page 2.
    if (cursorRow > 0)
      g.drawString("↑", 0, 5, 20);

    if (cursorRow != 2)
      g.drawString("↓", 0, getHeight() - 15, 20);

    g.drawString("返回", getWidth() - 25, getHeight() - 15, 20);    //帮助信息界面中的'返回'
    g.setColor(255, 255, 255);
    switch (cursorRow) //帮助信息界面中的操作说明分页显示
    {
    // Any other page still shows the arrows and "返回" but no text.
    default:
      return;

    case 0:    //1/3
      g.drawString("角色的;（体力）,", getWidth() / 2 - 60, baseY - 42, 20);
      g.drawString("（力量）;（魔法），", getWidth() / 2 - 60, baseY - 42 + 13, 20);
      g.drawString(" (防御）会根据不", getWidth() / 2 - 60, baseY - 42 + 2 * 13, 20);
      g.drawString("同的成长,每使用技能", getWidth() / 2 - 60, baseY - 42 + 3 * 13, 20);
      g.drawString("的时候;会积累经验值;", getWidth() / 2 - 60, baseY - 42 + 4 * 13, 20);
      g.drawString("技能升级效果便加大;", getWidth() / 2 - 60, baseY - 42 + 5 * 13, 20);
      g.drawString("按0键;打开状态窗口", getWidth() / 2 - 60, baseY - 42 + 6 * 13, 20);
      break;

    case 1:    //2/3
      g.drawString("可使用的技能;和携带", getWidth() / 2 - 60, baseY - 42, 20);
      g.drawString("的药水等5键为普通攻击", getWidth() / 2 - 60, baseY - 42 + 1 * 13, 20);
      g.drawString("1键为剑技能3键为补助魔法", getWidth() / 2 - 60, baseY - 42 + 2 * 13, 20);
      g.drawString("连打会得到较高分", getWidth() / 2 - 60, baseY - 42 + 3 * 13, 20);
      g.drawString("结束战斗时;自动", getWidth() / 2 - 60, baseY - 42 + 4 * 13, 20);
      g.drawString("选择继续游戏;会", getWidth() / 2 - 60, baseY - 42 + 5 * 13, 20);
      g.drawString("读取最近的保存的时点", getWidth() / 2 - 60, baseY - 42 + 6 * 13, 20);
      break;

    case 2:    //3/3
      g.drawString("2，4，6，8＝移动键", getWidth() / 2 - 60, baseY - 42, 20);
      g.drawString("右，左，上，下＝移动键", getWidth() / 2 - 60, baseY - 42 + 1 * 13, 20);
      g.drawString("右右，66＝右侧", getWidth() / 2 - 60, baseY - 42 + 2 * 13, 20);
      g.drawString("左左,44=左侧", getWidth() / 2 - 60, baseY - 42 + 3 * 13, 20);
      g.drawString("*=游戏中菜单;#=暂停", getWidth() / 2 - 60, baseY - 42 + 4 * 13, 20);
      g.drawString("7＝红药水;9＝蓝药水", getWidth() / 2 - 60, baseY - 42 + 5 * 13, 20);
      break;
    }
  }
  
  
  private void paintButtons(Graphics g) //绘画按钮图片
  {
    g.drawImage(buttonImages[0], 0, 0, 20);
    g.drawImage(buttonImages[1], 88, 0, 20);
  }

   
   private void paintBanner(Graphics g)	//画出底部的黄色色带
   {
          g.setColor(255,255,86);	
          // The height runs past the screen bottom, so the visible band is the last 16 px.
          g.fillRect(0,screenHeight-16,screenWidth,screenHeight +16);
   }
   
   
  private void paintBackground(Graphics g) //画项目所需要的各种背景
  {
    if (stage < 10) {
     // Ten tiles, 18 px apart at y 50, cover x 0..162 plus one tile width.
     for (int j = 0; j < 10; j++) {
        g.drawImage(layerFrame, 0 + j * 18, 50, 20);
      }
    }
     
    switch (stage)
    {
      case 0:
      case 3:   
   	case 5:
  	case 6:
  	case 7:
	    g.setColor(255,255,86);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
   	case 1:
  	case 2:
  	case 4:
	    g.setColor(179,216,0);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
    	case 8:
  	case 9:
	    g.setColor(221,238,255);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
      // Stages 10 and 11 fill the whole screen and show the two button images, centred 20 px
      // either side of centerX and shifted left by bgOffsetX.
      case 10:
      case 11:
        g.setColor(36,36,85);
	    g.fillRect(0,0,screenWidth,screenHeight +16);
	    g.drawImage(buttonImages[0], centerX - 20 - bgOffsetX, 20, 17);
        g.drawImage(buttonImages[1], centerX + 20 - bgOffsetX, 20, 17);
    }
     
      // Clouds only appear for stages below 8. Each row uses a different spacing (60, 80, 70, 85
      // per k), so the rows spread apart further right as they scroll with scrollY.
      if(stage < 8)
      for (int k = 0; k < 7; k++) 
      {
         g.drawImage(cloudImages[1], scrollY - 60 + 60 * k, 65 + bgOffsetY, 20);
         g.drawImage(cloudImages[0], scrollY - 60 + 80 * k, 65 + bgOffsetY, 20);
         g.drawImage(cloudImages[1], scrollY - 60 + 70 * k, 95 + bgOffsetY, 20);
         g.drawImage(cloudImages[1], scrollY - 60 + 85 * k, 115 + bgOffsetY, 20);
      }
  }
  
}
