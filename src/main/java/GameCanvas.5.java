import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {
	Scene scene;
	Timer timer;
	public PoTeMIDlet midlet;
	public Thread thread;
	public Random random;
	public Enemy[] enemies;
	public Actor[] sprites;
	public RecordManager saveData;
	int frame3 = 0;
	int level2;
	int hpBonusCap;
	int brightness;
	int cursorX;
	int cursorY;
	int energy;
	int armed;
	int phase;
	public int aimOffset;
	public int cursorY2;
	public int scrollX;
	public int scrollY;
	int[] attackCounts = {0, 0, 0};
	int frame4;
	long currentTime;
	long frameTime;
	long elapsed;
	int attackCooldown;
	int menuIndex = 0;
	int cursor;
	int[] energyCaps = {180};
	int currentHp;
	int[] heightsB = {180};
	int currentMp;
	int limitA = 180;
	int limitB = 180;
	int level = 1;
	int dialogStep = 0;
	int combo = 0;
	int[] unlockFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public int[] maxLevels = {7};
	int bonusDamage = 0;
	int[] spawnRates = {0, 0, 0};
	int[] sizeScales = {1, 1, 1};
	int[] counts = {0, 0, 0};
	int[] activeFlags = {1, 1, 1};
	int deathTimer;
	int lives = 3;
	int bombCount = 3;
	int[] explodeActive = {0, 0, 0, 0, 0};
	int endingOffset;
	public int centerX;
	public int baseY;
	int gameState = 33;
	int subState;
	int subMode;
	
	int stage;
	int battleMode;
	
	int step;
	   int frame;
	   int maxHp;
	   int menuActive;

	int bgOffsetY = 0;
	int mode;
	int loadSubStep = 0;
	
	int score4 = 0;
	
	String[] messages;
	
	public boolean stageStarted;
	
	int retryCount;
	
	int cursorRow;
	
	int startPending;
	MidiPlayer inputPad;
	
	boolean key3Held;
	boolean key4Held;
	boolean key1Held;
	boolean key2Held;
	
	/**
	 * Coming back into view restarts track 4 only on the scroll and ending screens. The intro
	 * restarts its timer, and the title screen is flagged to start.
	 */
	public final void showNotify() {
		switch(gameState)
		{
		case 25: 
		case 10: 
			
			playMusic(4);
			endingOffset = 0;
			return;
		case 14: 
			return;
			
		case 15: 
			return;
			
		case 27: 
			
			deathTimer = 0;
			return;
		
		case 0: 
			
			this.startPending = 1;
			return;
		
		case 8: 
			return;
		}
		return;
	}

	public final void keyReleased(int key)
	  {
    switch (this.gameState) {
    default:
      break;
    
    case 9: 
    case 13: 
      switch (key) {
      // Both the Nokia arrow code and the matching digit key (2, 4, 6, 8) clear the same held
      // flag, so either one releases a direction.
      case -3: 
      case 52: 
        this.key3Held = false;
        break;


      case -4: 
      case 54: 
        this.key4Held = false;
        break;
      
      case -1: 
      case 50: 
        this.key1Held = false;
        break;
      

      case -2: 
      case 56: 
        this.key2Held = false;
        // The soft keys and digits 1, 5 and 7 set cursor back to 0 when released.
        break; case -6: 
      case -5: 
      case 49: 
      case 53: 
      case 55: 
        this.cursor = 0;
      }
      
      return; }
    }
	
		
		public final void keyPressed(int key)
		{
			// The press time is taken before dispatch, so the combo timing below always measures
			// from this key.
			this.currentTime = System.currentTimeMillis();
			  switch (this.gameState) {
			  case 0: 
				  handleMenuKey(key);
				  return;
			
			
			case 1: 
				handleMainMenuKey(key);
				return;
			
		
		case 2: 
			handleSettingsKey(key);
			return;
		
		case 3: 
			handleInfoKey(key);
			return;
		
	
      case 5: 
     	handleOverwriteKey(key);
      return;

    case 8: 
    	handleStoryKey(key);
      return;

    case 10: 
    	handleScrollKey(key);
      return;

    case 11: 
    	handlePauseMenuKey(key);
      return;
    case 12: 
    	handleState12Key(key);
      return;

    case 14: 
    	handleResultKey(key);
      return;

    case 15: 
    	handleRankKey(key);
      return;
    case 28:
    case 23: 
    	handleConfirmKey(key);
      return;

    case 25: 
    	handleSaveKey(key);
      return;

    case 27: 
      handleDeathKey(key);
      return;

    case 16: 
    	handleNoSaveKey(key);
      return;

    case 17: 
    	handleState17Key(key);
      return;

    case 29:
    	handleBackKey(key);
      return;
      
    case 30:
      return;
      
    case 31:
      return;
      
    case 32:
      return;
      
	case 9: 
    case 13: 
      // Remember the last few key codes for combo detection
      switch (key) {
      // Arrow keys are stored as 141 to 146 so they never collide with the digit codes 52 and 54
      // kept beside them.
      case -4: 
    	  this.attackCounts[this.frame4] = 145;
        break;
        
      case -3: 
    	  this.attackCounts[this.frame4] = 142;
        break;
        
      case -2: 
    	  this.attackCounts[this.frame4] = 146;
        break;
      
      case -1: 
    	  this.attackCounts[this.frame4] = 141;
    	  break;
        
      case 52: 
    	  this.attackCounts[this.frame4] = 52;
        break;
        
      case 54: 
    	  this.attackCounts[this.frame4] = 54;
        break;
      }
      
      // The slot index moves on for every key, including ones that store nothing. It drops back to
      // 0 after three entries or once 300 ms or more have passed since frameTime, so the buffer
      // never holds more than three codes.
      this.frame4 += 1;
      this.elapsed = (this.currentTime - this.frameTime);
      if ((this.elapsed >= 300L) || (this.frame4 > 2)) {
        this.frame4 = 0;
      }
      handleGameKey(key);
      serviceRepaints();
      return;
    }
    
    return;
  }
		
		
		private void handleMenuKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
    case 53: 
      resetGame();
      this.step = 0;
      this.menuActive = 1;
      setStateDurations();
      loadMenuResources();
      this.gameState = 1;
      
      // The settings record is read once and dropped, so only slots 24 and 5 to 7 stay in fields.
      this.saveData = new RecordManager();
      this.maxHp = this.saveData.values[24];
      this.level2 = this.saveData.values[5];
      this.hpBonusCap = this.saveData.values[6];
      this.brightness = this.saveData.values[7];
      this.saveData = null;
    // The select cases fall through to here, so nothing runs after the state change.
    case -2: 
    case -1: 
    default: 
      return;
    }
    
  }
		

		
		private void handleMainMenuKey(int key)
  {
    // Digit keys pick a menu row directly and act as select
    if ((key > 48) && (key < 56)) {
      cursorRow = (key - 49);
      key = -5;
    }
    this.inputPad.update();
    switch (key) {
    case -2: 
      this.cursorRow = ((cursorRow + 1) % 7);
      break;
    
    case -1: 
      // Adding 6 instead of subtracting 1 keeps the modulo positive, so row 0 wraps to row 6.
      this.cursorRow = ((this.cursorRow + 6) % 7);
      break;

    case -6: 
    case -5: 
      // Rows act only when menuActive is 0. After any row runs, cursorRow, step and frame are
      // reset.
      if (this.menuActive == 0) {
        switch (this.cursorRow) {
        case 0: 
        case 49: 
          loadGameResources();
          releaseMenuResources();
          loadStageData();
          // From stage 3 on, battle mode 3 uses sprites[0] in place of the five enemies.
          if ((this.battleMode == 3) && (this.stage >= 3)) {
            this.sprites[0].update();
          } else {
            for (int i = 0; i < 5; i++) {
              this.enemies[i].reset();
            }
          }
          for (int i = 0; i < 5; i++) {
            this.explodeActive[i] = 0;
          }
          // A record whose slot 24 is 0 has no saved game, so a new game goes straight to the
          // intro. Otherwise it goes to the overwrite prompt (state 5).
          if (this.maxHp == 0) {
            loadIntroImages();
            loadIntroText();
            this.gameState = 27;
          } else {
            this.gameState = 5;
          }
          break;
        case 1: 
        case 50: 
          // The row is kept so that leaving settings or info can put the cursor back on it.
          retryCount = cursorRow;
          saveData = new RecordManager();
          this.maxHp = this.saveData.values[24];
          // Continuing needs slot 24 to be 1 and the current stage not to be 11. Anything else
          // goes to the no-save screen (state 16).
          if (this.maxHp == 1) {
            if (this.stage != 11) {
              releaseMenuResources();
              loadGameResources();
              this.stage = this.saveData.values[0];
              this.battleMode = this.saveData.values[1];
              this.bombCount = this.saveData.values[2];
              this.lives = this.saveData.values[3];
              this.score4 = this.saveData.values[4];
              this.activeFlags[0] = this.saveData.values[8];
              this.activeFlags[1] = this.saveData.values[9];
              this.activeFlags[2] = this.saveData.values[10];
              this.sizeScales[0] = this.saveData.values[14];
              this.sizeScales[1] = this.saveData.values[15];
              this.counts[0] = this.saveData.values[16];
              this.counts[1] = this.saveData.values[17];
              this.counts[2] = this.saveData.values[18];
              this.spawnRates[0] = this.saveData.values[22];
              this.spawnRates[1] = this.saveData.values[23];
              this.limitA = this.saveData.values[26];
              this.limitB = this.saveData.values[27];
              this.level = this.saveData.values[28];
              this.dialogStep = this.saveData.values[29];
              this.combo = this.saveData.values[30];
              for (int i = 0; i < 12; i++) {
                this.unlockFlags[i] = this.saveData.values[(31 + i)];
              }
              this.saveData = null;
              // A finished chapter continues at the start of the next stage
              if (((this.stage < 3) && (this.battleMode == 1)) || ((this.stage > 2) && (this.battleMode == 4))) {
                this.battleMode = 0;
                this.stage += 1;
              }
              loadStageData();
              if ((this.battleMode == 3) && (this.stage >= 3)) {
                this.sprites[0].update();
              } else {
                for (int i = 0; i < 5; i++) {
                  this.enemies[i].reset();
                }
              }
              for (int i = 0; i < 5; i++) {
                this.explodeActive[i] = 0;
              }
              // This resumes at stage start with fixed values. HP and MP are refilled from
              // energyCaps[0] and heightsB[0], which are 180 unless changed elsewhere.
              this.gameState = 7;
              this.armed = 0;
              this.phase = 2;
              this.energy = 5;
              this.currentMp = this.heightsB[0];
              this.currentHp = this.energyCaps[0];
              this.loadSubStep = 0;
              this.step = 0;
              this.frame = 0;
              this.cursorX = 1;
              this.cursorY = 1;
              this.scrollY = 60;
              this.scrollX = 60;
              this.aimOffset = 60;
              this.cursorY2 = this.baseY;
              this.stageStarted = true;
            } else {
              this.gameState = 16;
            }
          } else {
            this.gameState = 16;
          }
          break;
        case 2: 
        case 51: 
          this.gameState = 3;
          this.subMode = 1;
          this.subState = 1;
          retryCount = cursorRow;
          break;
        case 3: 
        case 52: 
          releaseMenuResources();
          loadSettingsResources();
          this.gameState = 2;
          this.subState = 1;
          retryCount = cursorRow;
          break;
        case 4: 
        case 53: 
          this.gameState = 3;
          this.subMode = 3;
          retryCount = cursorRow;
          break;
        case 5: 
        case 54: 
          this.gameState = 3;
          this.subMode = 2;
          this.subState = 1;
          retryCount = cursorRow;
          break;
        case 6: 
        case 55: 
          this.midlet.quitApp();
          break;
        }
        this.cursorRow = 0;
        this.step = 0;
        this.frame = 0;
      }
      break;
    }
    
  }
		
		
		
		private void drawScore(Graphics g)
			{
			    this.mode = 0;
			    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
			    
			    // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so each x, y is the text's top-left
			    // corner.
			    g.drawString("分   数", this.centerX - 15, this.baseY - 42, 20);
			    g.drawString("目前最高得分", this.centerX - 35, this.baseY - 20 + 16, 20);
			    // frame3 is shown as the best score.
			    g.drawString(Integer.toString(this.frame3), this.centerX - 10, this.baseY - 20 + 32, 20);
			    g.setColor(0,255,0);
			    g.drawString("返回", getWidth() - 25, getHeight() - 15, 20);
			  }

			
	
	private void handleBackKey(int key)
	{
		switch(key)
		{
		// The right soft key (-7) or '#' resumes play.
		case -7: 
	      case 35: 
	        this.gameState = 9;
		}
		return;
	}
	
	private void handlePauseMenuKey(int key)
  {
    // Digits '1' to '5' (49 to 53) pick pause rows 0 to 4 and act as select.
    if ((key > 48) && (key < 54)) {
      cursorRow = (key - 49);
      key = -5;
    }
    switch (key)
    {
    default: 
      break;
    // '*' writes the settings slots and resumes play, like row 0.
    case 42: 
      releasePauseMenuResources();
      this.cursorRow = 0;
      this.saveData = new RecordManager();
      this.saveData.values[5] = this.level2;
      this.saveData.values[6] = this.hpBonusCap;
      this.saveData.values[7] = this.brightness;
      this.saveData.save(true);
      this.gameState = 9;
      
      return;
    case -1: 
      this.cursorRow = ((this.cursorRow + 4) % 5);
      break;
    
    case -2: 
      this.cursorRow = ((this.cursorRow + 1) % 5);
      break;

    case -4: 
      if (this.cursorRow == 2) {
        this.level2 = ((this.level2 + 1) % 4);
        setDifficulty(this.level2);
      }
      break;
    case -3: 
      if (this.cursorRow == 2) {
        // Java's % keeps the sign, so level 0 minus 1 gives -1 here. The next check wraps it to 3.
        this.level2 = ((this.level2 - 1) % 4);
        if (this.level2 == -1) {
          this.level2 = 3;
        }
        setDifficulty(this.level2);
      }
      break;
    
    case -6: 
    case -5: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        releasePauseMenuResources();
        this.saveData = new RecordManager();
        this.saveData.values[5] = this.level2;
        this.saveData.values[6] = this.hpBonusCap;
        this.saveData.values[7] = this.brightness;
        this.saveData.save(true);
        this.gameState = 9;
        this.cursorRow = 0;
        break;
      case 1: 
      case 50: 
        this.gameState = 3;
        this.subState = 11;
        this.subMode = 1;
        this.retryCount = cursorRow;
        this.cursorRow = 0;
        break;

      case 2: 
      case 51: 
        this.level2 = ((this.level2 + 1) % 4);
        setDifficulty(this.level2);
        break;
        

      case 3: 
      case 52: 
        clearLayerFrames();
        clearPairFrames();
        releaseAllFrames();
        clearTripleFrames();
        // Ladder frames are released under the same stage and mode test used when loading, so only
        // frames that exist are freed.
        if ((this.stage > 3) && (this.battleMode >= 3)) {
          releaseLadderFrames();
        }
        clearFrames();
        clearLampImages();
        clearOverlay();
        loadMenuResources();
        setStateDurations();
        this.gameState = 1;
        this.menuActive = 1;
        this.cursorRow = 0;
        
        break;
      
      case 4: 
      case 53: 
        this.midlet.quitApp();
      }
      this.step = 0;
      this.frame = 0;
      break;
    }
    
  }
		
		
		private void handleSettingsKey(int key)
  {
    // Digits '1' to '4' pick settings rows 0 to 3. Key 53 ('5') is left alone and works as the row
    // action below.
    if ((key > 48) && (key < 53)) {
      cursorRow = (key - 49);
      key = -5;
    }
    switch (key) {
    // Leaving with the soft or fire key does not write the record. Only '5' on row 3 saves the
    // settings.
    case -6: 
    case -5: 
      releaseSettingsResources();
      // A subState of 11 means settings was opened from the pause menu, so leaving returns there
      // instead of to the title.
      if (this.subState != 11) {
        setStateDurations();
        this.gameState = 1;
        this.menuActive = 1;
      } else {
        loadPauseMenuResources();
        this.gameState = 11;
      }
      this.step = 0;
      this.frame = 0;
      this.cursorRow = 0;
      // The saved row overrides the reset just above.
      this.cursorRow = this.retryCount;
      return;
    case -4: 
    case -3: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        this.level2 = ((this.level2 + 1) % 4);
        setDifficulty(this.level2);
        break; case 1: 
      case 50: 
        // Toggling the bonus returns at once, so it never falls into the break path.
        if (this.hpBonusCap == 1) {
          this.hpBonusCap = 0;
        } else {
          this.hpBonusCap = 1;
        }
        return;
      case 2: 
      case 51: 
        this.brightness += 100;
        // Brightness cycles 75, 175, 275 and then back to 75, because 275 + 100 = 375 exceeds 275.
        if (this.brightness > 275) {
          this.brightness = 75;
        }
        break;
      }
      break;
    case -2: 
      // Both arrows add 1 mod 2, so the arrows only alternate rows 0 and 1. Rows 2 and 3 are
      // reached with the digit keys '3' and '4'.
      this.cursorRow = ((this.cursorRow + 1) % 2);
      break;
    
    case -1: 
      this.cursorRow = ((this.cursorRow + 1) % 2);
      break;
    
    case 53: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        this.level2 = ((this.level2 + 1) % 4);
        setDifficulty(this.level2);
        break;
      
      case 1: 
      case 50: 
        if (this.hpBonusCap == 1) {
          this.hpBonusCap = 0;
        } else {
          this.hpBonusCap = 1;
        }
        return;
      case 2: 
      case 51: 
        this.brightness += 100;
        if (this.brightness > 275) {
          this.brightness = 75;
        }
        break;

      case 3: 
      case 52: 
        releaseSettingsResources();
        if (this.subState != 11) {
          setStateDurations();
          this.gameState = 1;
          this.menuActive = 1;
        } else {
          loadPauseMenuResources();
          this.gameState = 11;
        }
        this.step = 0;
        this.frame = 0;
        this.cursorRow = 0;
        this.cursorRow = this.retryCount;
        

        this.saveData = new RecordManager();
        this.saveData.values[5] = this.level2;
        this.saveData.values[6] = this.hpBonusCap;
        this.saveData.values[7] = this.brightness;
        this.saveData.save(true);
        this.saveData = null;
      }
      break;
    }
  }
		
		
		private void startStageIntro()
			{
			    this.messages = null;
			    this.step = 0;
			    this.frame = 0;
			    this.loadSubStep = 0;
			    
			    releaseTextScreen();
			    this.gameState = 7;
			    // Entering state 7 picks a fresh random background offset. Unlike advanceStage,
			    // this skips the story screen.
			    this.bgOffsetY = randomRange(-10, 30);
			  }
		
		
		private void advanceStage()
  {
    this.messages = null;
    // Brightness is reloaded from the record, so a change made in settings applies to the next
    // stage.
    this.saveData = new RecordManager();
    this.brightness = this.saveData.values[7];
    this.saveData = null;
    this.step = 0;
    this.frame = 0;
    
    releaseTextScreen();
    clearPairFrames();
    clearLayerFrames();
    loadStoryImages();
    loadStoryText();
    initStoryScreen();
    
    this.gameState = 8;
    this.bgOffsetY = randomRange(1, 30);
  }
		
		
		private void restartStage()
			{
			    this.messages = null;
			    this.saveData = new RecordManager();
			    this.brightness = this.saveData.values[7];
			    this.saveData = null;
			    
			    releaseTextScreen();
			    releaseAllFrames();
			    clearLampImages();
			    clearOverlay();
			    clearTripleFrames();
			    clearPairFrames();
			    clearLayerFrames();
			    this.step = 0;
			    this.frame = 0;
			    this.gameState = 7;
			    this.bgOffsetY = randomRange(1, 30);
			  }
		
		
		private void handleStoryKey(int key)
			{
			    switch (key) {
			    case -6: 
			    case -5: 
			    case 53: 
			      // Each press moves two steps, and each stage ends its story past its own
			      // threshold. Stages 4 and 5 end on the first press, and '#' (35) always skips.
			      this.step += 2;
			      this.frame = 0;
			      // Each stage's story has its own number of pages
			      switch (this.stage) {
			      case 0: 
			        if (this.step > 20) {
			          startStageIntro();
			        }
			        break;
			      case 1: 
			        if (this.step > 18) {
			          startStageIntro();
			        }
			        break;
			      case 2: 
			        if (this.step > 12) {
			          startStageIntro();
			        }
			        break;
			      case 3: 
			        if (this.step > 4) {
			          startStageIntro();
			        }
			        break;
			      case 4: 
			    	  startStageIntro();
			        break;
			      case 5: 
			    	  startStageIntro();
			        break;


			      case 6: 
			        if (this.step > 10) {
			        	startStageIntro();
			        }
			        break;
			      case 7: 
			        if (this.step > 12) {
			        	startStageIntro();
			        }
			        break;
			      case 8: 
			        if (this.step > 18) {
			        	startStageIntro();
			        }
			        break;
			      case 9: 
			        if (this.step > 22) {
			        	startStageIntro();
			        }
			        break;
			      case 10: 
			        if (this.step > 14) {
			        	startStageIntro();
			        }
			        break;

			      default:  }
			      break;
			    case 35: 
			      startStageIntro();
			      break;
			    default:  }
			  }
		
		
		private void handleResultKey(int key)
  {
    switch (key)
    {
    default: 
      break;
    case -6: 
    case -5: 
    case 53: 
      this.step += 2;
      this.frame = 0;
      switch (this.stage) {
      case 1: 
        // The step is capped at the last page before moving on, so drawing never goes past the
        // final page.
        if (this.step >= 20) {
        	this.step = 20;
          advanceStage();
        }
        break;
      case 2: 
        if (this.step >= 36) {
        	this.step = 36;
          advanceStage();
        }
        break;
      case 3: 
        if (this.step >= 28) {
        	this.step = 28;
          advanceStage();
        }
        break;
      case 4: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 5: 
        if (this.step >= 16) {
        	this.step = 16;
          advanceStage();
        }
        break;
      case 6: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 7: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 8: 
        if (this.step >= 6) {
        	this.step = 6;
          advanceStage();
        }
        break;
      case 9: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 10: 
        if (this.step >= 18) {
        	this.step = 18;
          advanceStage();
        }
        break;
      // Stage 11 frees the game frames here. The check below then loads the ending instead of
      // another stage.
      case 11: 
        if (this.step >= 26) {
        	this.step = 26;
        	clearLayerFrames();
    	    clearPairFrames();
    	    releaseAllFrames();
    	    clearTripleFrames();
        	 if ((this.stage > 3) && (this.battleMode >= 3)) {
        	         releaseLadderFrames();
        	       }
        }
        break;
      }
      
      // The last stage leads to the ending
      if ((this.stage == 11) && (this.step >= 26)) {
        clearFrames();
        clearLampImages();
        clearOverlay();
        loadEndingResources();
        this.gameState = 25;
      }
      break;
    case 35: 
      // '#' skips the result text, going to the next stage or, after stage 11, to the ending.
      if (this.stage < 11) {
        advanceStage();
      } else {
    	  clearLayerFrames();
    	    clearPairFrames();
    	    releaseAllFrames();
    	    clearTripleFrames();
    	 if ((this.stage > 3) && (this.battleMode >= 3)) {
    	         releaseLadderFrames();
    	       }
        clearFrames();
        clearLampImages();
        clearOverlay();
        loadEndingResources();
        this.gameState = 25;
      }
      break;
    }
    
  }
		
		
		private void handleRankKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
    case 53: 
      this.step += 2;
      this.frame = 0;
      
      switch (this.stage) {
      case 3: 
        if (this.step >= 26) {
        	this.step = 26;
          restartStage();
        }
        break;
      case 4: 
        if (this.step >= 48) {
        	this.step = 48;
          restartStage();
        }
        break;
      case 5: 
        if (this.step >= 36) {
        	this.step = 36;
          restartStage();
        }
        break;
      case 6: 
        if (this.step >= 18) {
        	this.step = 18;
          restartStage();
        }
        break;
      case 7: 
        if (this.step >= 24) {
        	this.step = 24;
          restartStage();
        }
        break;
      case 8: 
        if (this.step >= 14) {
        	this.step = 14;
          restartStage();
        }
        break;
      case 9: 
        if (this.step >= 20) {
        	this.step = 20;
          restartStage();
        }
        break;
      case 10: 
        if (this.step >= 14) {

        	this.step = 14;
          restartStage();
        }
        break;
      }
      
      break;
    case 35: 
      restartStage();
      break;
    }
    
  }
		
		
		private void handleSaveKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
      this.inputPad.update();
      releaseEndingResources();
      loadMenuResources();
      setStateDurations();
      this.gameState = 1;
      this.step = 0;
      this.frame = 0;
      this.endingOffset = 0;
      this.cursorRow = 0;
      
      this.saveData = new RecordManager();
      // Clearing stage and battle mode after the ending means a later continue restarts from stage
      // 0.
      this.saveData.values[0] = 0;
      this.saveData.values[1] = 0;
      this.brightness = this.saveData.values[7];
      this.saveData.save(true);
      this.saveData = null;
    }
    
  }
		
		
		private void handleConfirmKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
      // Fire or the left soft key returns to play from both confirm states, 23 and 28.
      this.gameState = 9;
    }
    
  }
		
		
		private void handleDeathKey(int key)
  {
    switch (key) {
    // Only '#' leaves the intro. It swaps the intro resources for the first story screen.
    case 35: 
      releaseIntroResources();
      loadStoryImages();
      loadStoryText();
      initStoryScreen();
      this.step = 0;
      this.frame = 0;
      this.deathTimer = 0;
      this.gameState = 8;
      
      this.saveData = new RecordManager();
      this.brightness = this.saveData.values[7];
      this.saveData = null;
    }
    
  }
		
		}
