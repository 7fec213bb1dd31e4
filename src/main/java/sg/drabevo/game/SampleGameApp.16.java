package sg.drabevo.game;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class SampleGameApp extends LayoutGameActivity implements  IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {
	
	private int m_intTheme = -1;
	
	/**
	 * The texture atlases for loading other resources.
	 * */
	// ============================================
	// Level Selector
	private BitmapTextureAtlas mThemeTitleTextureAtlas;
	private TextureRegion mTheme1Title_Texture;
	private TextureRegion mTheme2Title_Texture;
	private TextureRegion mTheme3Title_Texture;
	private TextureRegion mTheme4Title_Texture;
	private TextureRegion levelBackground; 
	private Sprite spriteLevelBackground; 
	private TiledTextureRegion mTiled_LevelBackButton;
	// ============================================
	/**
	 * The level selector scene and the level scene that is shown after clicking a level
	 * */
	protected Scene mLevelSelectorScene; 
	protected Scene mLevelScene;
	
	// ============================================
	// === Level selector =========================
	/**
	 * Holds the bottles and the level number text in the level selector, A LevelBottle
	 * is a bottle graph which displays the level numbers as the game proceeds
	 * */
	private ArrayList<LevelBottle> lstLevelBottle = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();
	
	private int[] intLevelType;
	private int[] intLevelType_Theme2;
	private int[] intLevelType_Theme3;
	private int[] intLevelType_Theme4;
	
	private Sprite mSprite_Theme1_Title;
	private Sprite mSprite_Theme2_Title;
	private Sprite mSprite_Theme3_Title;
	private Sprite mSprite_Theme4_Title;
	// ==============================================
	
	private DatabaseManager mDBM;
	
	private String GenerateLevel_Theme2_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		// Only a pass unlocks the following level. On a fail intNextToUnlock stays -1 and matches
		// no record.
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme2_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme2.size();
 	    
 	    // Passing the last level unlocks nothing: with 20 bottles, level 20 gives 21 > 20, so it
 	    // is reset to -1.
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    // Records are "level,type,passFail,steps" joined by "|", e.g. "1,2,1,14|2,1,0,0|". Every
	    // record needs all four numeric fields, or nextToken throws NoSuchElementException and
	    // parseInt throws NumberFormatException.
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Level numbers are 1-based, so intLevelType_Theme2 needs an entry for the highest
			// stored level. A 3 there forces the lock type ahead of the branches below, though the
			// played level still overrides it.
			if(intLevelType_Theme2[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			// The played level is rewritten from the caller's result: type 2 on a pass, 1
			// otherwise, with the given PassFail and Step stored.
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme2.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				// Unlocking: 0 and 1 become "n,1,0,0", which clears that level's stats. 2 keeps
				// its pass and steps, and 3 is copied unchanged, so it stays locked. Example:
				// passing level 4 turns "5,0,0,0" into "5,1,0,0".
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					// Bottles are indexed from 0, so the bottle list must hold at least
					// intNextToUnlock entries. Changing intLevelType is what changes the bottle's
					// sprite.
					LevelBottle b = lstLevelBottle_Theme2.get(intNextToUnlock-1);
					b.intLevelType = intType;
					
				}else
					LevelAttr = LevelAttr + "|";
			}
			// Only records already in the stored string are emitted. No record is added for a
			// level missing from it, and each one emitted ends with "|".
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		// An empty stored string yields an empty result and leaves every bottle unchanged.
		return strNewLevelAttr;
	}
	private String GenerateLevel_Theme3_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme3_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme3.size();
 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Same 1-based lookup as for theme 2: intLevelType_Theme3 must cover every stored
			// level number.
			if(intLevelType_Theme3[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme3.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstLevelBottle_Theme3.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}
	private String GenerateLevel_Theme4_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme4_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme4.size();
 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Same 1-based lookup: intLevelType_Theme4 must cover every stored level number.
			if(intLevelType_Theme4[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme4.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstLevelBottle_Theme4.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}
		private String GenerateLevelString(int intTheme, int intLevel, int PassFail, int Step) {
			String strNewLevelAttr = "";
			int intCurrentLevel = 0;
			
			int intPassFail;
			int intSteps;
			int intLevelType=0;
			int intCount=0;
			// 1: low-unlock v, 2: passed v, 3. lock -
			int intNextToUnlock=-1;
			
			if(PassFail==1)
				intNextToUnlock = intLevel+1;
			
			String strLevelAttr = "";  
			
			int intLevelSize=0;
			// A theme outside 1..4 leaves the stored string empty and the size at 0, so nothing is
			// unlocked and "" is returned.
			switch(intTheme){
				case 1:
					strLevelAttr = mDBM.GetLevelTheme1_Info(); 
					intLevelSize = lstLevelBottle_Theme1.size();
					break;
				case 2:
					strLevelAttr = mDBM.GetLevelTheme2_Info(); 
					intLevelSize = lstLevelBottle_Theme2.size();
					break;
				case 3:
					strLevelAttr = mDBM.GetLevelTheme3_Info();
					intLevelSize = lstLevelBottle_Theme3.size();
					break;
				case 4:
					strLevelAttr = mDBM.GetLevelTheme4_Info(); 
					intLevelSize = lstLevelBottle_Theme4.size();
					break;
			}
			

 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			if(this.intLevelType[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstLevelBottle.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}

	private void CreateLevelScene() {
		mLevelScene = new Scene();
    	spriteLevelBackground = new Sprite(0, 0, levelBackground);
    	mLevelScene.attachChild(spriteLevelBackground);
    	
    	// The four titles are stacked at y = 0, 100, 200 and 300 in one 1024x512 atlas. Each image
    	// must fit in 1024x100 or it overlaps the next region.
    	mThemeTitleTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	mTheme1Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme1_title_1.png", 0, 0);
    	mTheme2Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme2_title_1.png", 0, 100);
    	mTheme3Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme3_title_1.png", 0, 200);
    	mTheme4Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme4_title_1.png", 0, 300);
    	// The atlas has to be loaded before any sprite drawing these regions is rendered.
    	getTextureManager().loadTexture(this.mThemeTitleTextureAtlas);

    	// These title sprites are created but not attached to mLevelScene here.
    	mSprite_Theme1_Title = new Sprite(60, 20, mTheme1Title_Texture);
    	mSprite_Theme2_Title = new Sprite(130, 20, mTheme2Title_Texture);
    	mSprite_Theme3_Title = new Sprite(90, 20, mTheme3Title_Texture);
    	mSprite_Theme4_Title = new Sprite(90, 20, mTheme4Title_Texture);
    	
    	// With binding on, the button keeps getting move and up events after a down on it, even
    	// once the finger leaves its area. That is what lets the bounds check below cancel the
    	// press.
    	mLevelScene.setTouchAreaBindingEnabled(true);
    	final TiledSprite btnBack = new TiledSprite(10, 100, mTiled_LevelBackButton)
    	{
    		// isDown pairs each nextTile call, so the button flips to its pressed tile exactly
    		// once and back exactly once.
    		boolean isDown=false;
    		@Override
    	    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    	    {
    			if(pSceneTouchEvent.isActionDown())
    			{
    				if(isDown==false)
    				{
    					isDown=true;
    					this.nextTile();
    				}
    			}
    			else if(pSceneTouchEvent.isActionMove())
    			{
    				// Dragging outside the button cancels the press. A later up then finds isDown
    				// false and does not navigate.
    				if(pSceneTouchEvent.getX()< getX() || pSceneTouchEvent.getX() > (getX() + getWidth()))
    				{
    					if(isDown==true)
    					{
    						
    						isDown=false;
    						this.nextTile();
    					}
    				}
    				else if(pSceneTouchEvent.getY()< getY() || pSceneTouchEvent.getY() > (getY() + getHeight()))
    				{
    					if(isDown==true)
    					{
    						isDown=false;
    						this.nextTile();
    					}
    				}
    			}
    			else if(pSceneTouchEvent.isActionUp())
    			{
    				if(isDown==true)
    				{
    					isDown=false;
    					this.nextTile();
    					
    						// Unloading and the scene switch run on the engine's update thread
    						// rather than inside this touch callback.
    						runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
					            	// With m_intTheme still at its initial -1, no case matches and
					            	// nothing is unloaded before the selector is rebuilt.
					            	switch(m_intTheme){
									case 0:
					            		UnloadLevelResource();
										break;
									case 1:
										UnloadLevel_Theme1_Resource();
										break;
									case 2:
										UnloadLevel_Theme2_Resource();
										break;
									case 3:
										UnloadLevel_Theme3_Resource();
										break;
									case 4:
										UnloadLevel_Theme4_Resource();
										break;
					            	}
									
									InitLevelSelector();
					
					            	mEngine.setScene(mLevelSelectorScene);
								}
							});
			            	 
    				}
    			}
    			
    		
	            // Returning true consumes every event on the button, including moves that cancel
	            // the press.
	            return true;
	            
    		}
    	};
    	btnBack.setScale(0.9f);
    	mLevelScene.attachChild(btnBack);   
    	mLevelScene.registerTouchArea(btnBack);
    }

}
