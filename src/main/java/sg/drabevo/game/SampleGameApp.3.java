package sg.drabevo.game;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;

import sg.drabevo.game.utils.IabHelper;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {
		
	protected Scene mDeveloperScene;
	protected Scene mMainScene;
	protected MenuScene mAboutScene;
	protected MenuScene mDonateScene;
	protected Scene mLevelSelectorScene;
	protected Scene mLoadingLevelScene;
	protected Scene mLoadingGameScene;
	protected Scene mLevelScene;
	protected Scene mComingSoonScene;		
	protected Scene mDifficultyScene;
	protected MenuScene mMenuScene;
	protected MenuScene mSuccessScene;
	protected MenuScene mRandomGameSuccessScene;
	protected MenuScene mRandomGamePauseScene;
	
	private Scene mScene;
	
	private BitmapTextureAtlas mMenuStarTexture;
	protected TextureRegion mStar0_TextureRegion;
	protected TextureRegion mStar1_TextureRegion;
	protected TextureRegion mStar2_TextureRegion;
	protected TextureRegion mStar3_TextureRegion;
	protected TextureRegion mDeveloperTitle;				
	protected TextureRegion mInfo;						
	
	private Sound mBottlePouringSound;
	private Sound mSuccessSound;
	private Sound mWaterSplashSound;
	private Sound mSliceSound;

	private SurfaceScrollDetector mScrollDetector;	

	IabHelper mHelper;
		
	private int intBottleCount = 4;
	private int intKnifeCount = 2;
	private int intTarget;

	private TextureRegion[] arrWaterDrops;
	
	/**
	 * These counts size the per-level arrays allocated in onLoadResources. m_intLevelCount is for
	 * the main list, the others for themes 1 to 4.
	 */
	private int m_intLevelCount = 25;
	private int m_intLevelTheme1_Count = 15;
	private int m_intLevelTheme2_Count = 10;
	private int m_intLevelTheme3_Count = 15;
	private int m_intLevelTheme4_Count = 10;

	private int[] intLevelType;
	private int[] intLevelSuccess;

	private int[] intLevelStepUsed;
	
	private int[] intLevelType_Theme1;
	private int[] intLevelSuccess_Theme1;

	private int[] intLevelStepUsed_Theme1;
	
	private int[] intLevelType_Theme2;
	private int[] intLevelSuccess_Theme2;

	private int[] intLevelStepUsed_Theme2;
	
	private int[] intLevelType_Theme3;
	private int[] intLevelSuccess_Theme3;

	private int[] intLevelStepUsed_Theme3;
	
	private int[] intLevelType_Theme4;
	private int[] intLevelSuccess_Theme4;

	private int[] intLevelStepUsed_Theme4;
		
	boolean isSpriteMove = false;		// To capture touch when sprite is moving
		
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();

	/**
	 * -1 means no level is running. Every path back to the main menu resets it to -1.
	 */
	private int m_intCurrentLevel = -1;	
	
	boolean isMenuShow = false;		// is game pause on menu is showing?	
	
	/**
	 * One shade shape shared by all menu scenes. Every path detaches it from the scene being
	 * closed before attaching it to the next, so it has at most one parent at a time.
	 */
	Shape DarkenRect;		
	
	/**
	 * -1 until a theme is chosen. The code handles 0 to 4.
	 */
	private int m_intTheme = -1;

	// Hides the ad banner
	private Runnable OffAd = new Runnable() 
	{
		public void run() 
		{
			// The banner may not exist, so it is hidden only when present.
			if (SampleGameApp.this.adView != null)
			{
				SampleGameApp.this.adView.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	public void onLoadResources() {
		arrWaterDrops = new TextureRegion[6];

		intLevelType = new int[m_intLevelCount];
		intLevelSuccess = new int[m_intLevelCount];
		intLevelStepUsed = new int[m_intLevelCount];

		intLevelType_Theme1 = new int[m_intLevelTheme1_Count];
		intLevelSuccess_Theme1 = new int[m_intLevelTheme1_Count];
		intLevelStepUsed_Theme1 = new int[m_intLevelTheme1_Count];

		intLevelType_Theme2 = new int[m_intLevelTheme2_Count];
		intLevelSuccess_Theme2 = new int[m_intLevelTheme2_Count];
		intLevelStepUsed_Theme2 = new int[m_intLevelTheme2_Count];

		intLevelType_Theme3 = new int[m_intLevelTheme3_Count];
		intLevelSuccess_Theme3 = new int[m_intLevelTheme3_Count];
		intLevelStepUsed_Theme3 = new int[m_intLevelTheme3_Count];

		intLevelType_Theme4 = new int[m_intLevelTheme4_Count];
		intLevelSuccess_Theme4 = new int[m_intLevelTheme4_Count];
		intLevelStepUsed_Theme4 = new int[m_intLevelTheme4_Count];
						
		/* The assetBasePath must be relative to the assets-folder. */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				
		// All six regions share one 512x512 atlas. The stars are stacked at 90-pixel steps down x
		// = 0, the title at y = 400 and the info icon at (405, 405). Any new image must fit in a
		// free area of the atlas.
		this.mMenuStarTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);					
		this.mStar0_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_none.png", 0, 0);
		this.mStar1_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_1.png", 0, 90);
		this.mStar2_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_2.png", 0, 180);		
		this.mStar3_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_3.png", 0, 270);
		this.mDeveloperTitle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "developer_title_v2.png", 0, 400);
		this.mInfo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "icon_information.png", 405, 405);		
				
		// Loaded once, after every region on the atlas has been defined.
		this.mEngine.getTextureManager().loadTexture(this.mMenuStarTexture);  
			
		SoundFactory.setAssetBasePath("mfx/");			
		// Each sound is loaded in its own try, so one missing file does not stop the others. A
		// sound that fails to load stays null.
		try {   
		    this.mBottlePouringSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "bottle_pouring.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mSuccessSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "success.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mWaterSplashSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "splash_water.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mSliceSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "slash.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		mScene = new Scene();
				
		//Background scene colors
		mScene.setBackground(new ColorBackground(255,255,255));
		
		//Scroll Detector
		this.mScrollDetector = new SurfaceScrollDetector(this);
		
		mScene.setOnSceneTouchListener(this);
					
		CreateSplashScreen();			
						
        // The engine starts on mDeveloperScene. The game scene mScene is only switched to later,
        // from the level flow.
        return mDeveloperScene;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Pass on the activity result to the helper for handling
	    if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        Log.d("", "onActivityResult handled by IABUtil.");
	    }
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Defaults to consumed. Only keys not handled below are passed to the superclass.
		boolean handled = true;
		
		if(pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The menu key opens the in-game menu only when the game scene is active with no child
			// scene open. On other scenes the key goes to the superclass.
			if (mEngine.getScene() == mScene)
			{
				if (!mEngine.getScene().hasChildScene())
				{
					MenuAction(0, true);
				}
			}
			else
			{
				handled = super.onKeyDown(pKeyCode, pEvent);
			}
		}
		else if (pKeyCode == KeyEvent.KEYCODE_BACK  && pEvent.getAction() == KeyEvent.ACTION_DOWN){
			if (mEngine.getScene() == mDifficultyScene)
			{
				// Resource unloading and scene switches are queued on the update thread, so the
				// engine never updates or draws a scene whose resources are being released from
				// the key-event thread.
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	SampleGameApp.this.UnloadDifficultyResource();
			        	mEngine.setScene(mMainScene);				
					}		
				});					
			}
			else if (mEngine.getScene() == mLevelSelectorScene)
			{
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	SampleGameApp.this.UnloadLevelSelectorResource();			        	
			        	mEngine.setScene(mMainScene);				
					}		
				});
			}			
			else if (mEngine.getScene() == mMainScene && mEngine.getScene().getChildScene() == mAboutScene)
			{			
				// DarkenRect is detached before back() so it is free to be attached to the next
				// menu scene.
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mAboutScene.detachChild(DarkenRect);						
						mAboutScene.back();
					}
				});				
			}			
			else if (mEngine.getScene() == mLevelScene)
			{
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	// Theme 0 is the main level list and 1..4 are the themed lists. Any other
			        	// value, including the initial -1, unloads nothing before the selector is
			        	// rebuilt.
			        	switch (m_intTheme)
			        	{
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
			else if (mEngine.getScene() == mScene)
			{
				if (!mEngine.getScene().hasChildScene())
				{
					MenuAction(0, true);
				}
			}
			else if (mEngine.getScene() == mMainScene && !mEngine.getScene().hasChildScene())
			{
				MenuAction(2,true);
			}		
		}
		else
		{
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;		
	}	

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean pHandled = true;
		// Cases are menu item IDs. The first argument to MenuAction is a separate code and does
		// not equal the item ID.
		switch(pMenuItem.getID()) {			
			case 0:
				ResetGame();
				MenuAction(0,false);
				break;												
			case 4:
				ResetGame();
				MenuAction(1, false);
				break;
			case 1:				
				MenuAction(0,false);
				break;
			case 10:
				MenuAction(2, false);
				break;
			case 2:
				MenuAction(3, true);
				break;
			case 3:
				MenuAction(6, true);
				m_intCurrentLevel = -1;				
				break;
			case 6:
				MenuAction(4, true);	
				m_intCurrentLevel = -1;						
				break;
				
			case 5:
				// Levels are numbered from 1 and m_intCurrentLevel holds the last one played, so
				// the list index is intGameNext - 1. For example, after level 3 of theme 2,
				// intGameNext is 4 and the level is read from lstLevelBottle_Theme2.get(3). If
				// that list holds only 3 entries, 4 > 3 and the game-finish branch runs instead.
				// For a theme outside 1..4, intSize stays 0.
				int intGameNext = m_intCurrentLevel + 1;
								
				int intSize = 0;
				switch (m_intTheme)
				{
				case 1:
					intSize = lstLevelBottle_Theme1.size();
					break;
				case 2:
					intSize = lstLevelBottle_Theme2.size();
					break;
				case 3:
					intSize = lstLevelBottle_Theme3.size();
					break;
				case 4:
					intSize = lstLevelBottle_Theme4.size();
					break;
				}			
				
				if (intGameNext <= intSize)
				{				
					isSpriteMove = true;	
					
					if (mEngine.getScene().hasChildScene())
					{												
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{
					        	mSuccessScene.detachChild(DarkenRect);						
								mSuccessScene.back();
							}		
						});							
					}
															
					LevelBottle mLevelBottle = null;
					switch (m_intTheme)
					{
					case 1:
						mLevelBottle = lstLevelBottle_Theme1.get(intGameNext - 1);
						break;
					case 2:
						mLevelBottle = lstLevelBottle_Theme2.get(intGameNext - 1);
						break;
					case 3:
						mLevelBottle = lstLevelBottle_Theme3.get(intGameNext - 1);
						break;
					case 4:
						mLevelBottle = lstLevelBottle_Theme4.get(intGameNext - 1);
						break;
					}
							
					// A level type of 3 marks a locked level, which leads to the coming-soon scene
					// instead of a game.
					if (mLevelBottle.intLevelType != 3)	// Means is not locked 
					{																						
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{							 
					        	UnloadGameSceneResource();
								
								mEngine.setScene(mLoadingGameScene);
							}		
						});
						
						// Pauses the calling thread for 100 ms so the loading scene queued above
						// can be shown before the next runnable builds the level. An interrupt
						// only ends the pause early.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}					
						
						final int intGameLevel = intGameNext;
						final LevelBottle b = mLevelBottle;
						
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{
					        	// These locals shadow the fields of the same names, so the fields
					        	// intTarget, intKnifeCount and intBottleCount are left unchanged
					        	// here.
					        	final int intTarget = b.BottleTarget;
					        	final int intKnifeCount = b.KnifeCount;
					        	final int intBottleCount = b.BottleCount;
					        	final String strMax = b.BottleMax;
					        	final String strCurrent = b.BottleCurrent;					        							
								
					        	SetGame(intBottleCount, strMax, strCurrent, intKnifeCount, intTarget, intKnifeCount);																							
					        	
								InitGame(m_intTheme);									
								
								// Set inside the runnable, so the current level only changes once
								// the new game has been built on the update thread.
								m_intCurrentLevel = intGameLevel;
								isMenuShow = false;
								mEngine.setScene(mScene);
							}		
						});							
					}
					else
					{
						mEngine.setScene(mComingSoonScene);
					}
				}
				else	// Game finish here
				{
					// Marks the game as paused while the finished theme returns to its level list.
					isMenuShow = true;
					runOnUpdateThread(new Runnable() 
					{
				        public void run() 
				 		{
				        	if (mScene.hasChildScene())
							{
								mSuccessScene.detachChild(DarkenRect);						
								mSuccessScene.back();
							}
							
				        	mEngine.setScene(mLoadingLevelScene);
						}		
					});
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}										
					runOnUpdateThread(new Runnable() 
					{
				        public void run() 
				 		{
				        	UnloadGameSceneResource();
				        	switch (m_intTheme)
							{
							case 1:
								InitLevel_Theme1();
								break;
							case 2:
								InitLevel_Theme2();
								break;
							case 3:
								InitLevel_Theme3();
								break;
							case 4:
								InitLevel_Theme4();
								break;
							}
				        	mEngine.setScene(mLevelScene);	
						}		
					});						
				}		
				break;
			case 9:
				finish();
				break;
											
			case 12:																						
				ResetGame();
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGameSuccessScene.detachChild(DarkenRect);						
						mRandomGameSuccessScene.back();
					}		
				});				
				isMenuShow = false;									
				ShowAd(true);
				isSpriteMove = false;
				break;
				
			case 13:
				// Set before leaving the game so touches are ignored during the transition.
				isSpriteMove = true;				
				mRandomGameSuccessScene.detachChild(DarkenRect);						
				mRandomGameSuccessScene.back();
				isMenuShow = true;
				OffAd(false);				
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{			     
			        	UnloadGameSceneResource();
					}		
				});				
				m_intCurrentLevel = -1;
				
				mEngine.setScene(mMainScene);
				break;

			case 14:
				ResetGame();
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});				
				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;

			case 15:
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});				
				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;
				
			case 16:								
				isSpriteMove = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});					
				isMenuShow = true;
				OffAd(false);				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{			     
			        	UnloadGameSceneResource();
					}		
				});				
				m_intCurrentLevel = -1;
				
				mEngine.setScene(mMainScene);												
				
				break;
			case 17:
				isSpriteMove = true;				
				isMenuShow = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mMenuScene.detachChild(DarkenRect);
			 			mMenuScene.back();
						
			 			mRandomGameSuccessScene.detachChild(DarkenRect);
			 			mRandomGameSuccessScene.back();
			 			
			 			mRandomGamePauseScene.detachChild(DarkenRect);
			 			mRandomGamePauseScene.back();
				 						
				 		// DarkenRect is moved onto the donate scene. sortChildren applies its new
				 		// z-index among that scene's children.
				 		mDonateScene.attachChild(DarkenRect);
				 		DarkenRect.setZIndex(0);
						
				 		mDonateScene.sortChildren();
						// The arguments are modal draw, update and touch: the game scene stays
						// drawn underneath but gets no updates or touches while the donate scene
						// is open.
						mScene.setChildScene(mDonateScene,false, true, true);
					}		
				});
				
				break;
			case 18:
				// Same as case 17, but it also closes the success scene before opening the donate
				// scene.
				isSpriteMove = true;				
				isMenuShow = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mMenuScene.detachChild(DarkenRect);
			 			mMenuScene.back();
			 			 			
			 			mSuccessScene.detachChild(DarkenRect);						
						mSuccessScene.back();
						
			 			mRandomGameSuccessScene.detachChild(DarkenRect);
			 			mRandomGameSuccessScene.back();
			 			
			 			mRandomGamePauseScene.detachChild(DarkenRect);
			 			mRandomGamePauseScene.back();
				 						
				 		mDonateScene.attachChild(DarkenRect);
				 		DarkenRect.setZIndex(0);
						
				 		mDonateScene.sortChildren();
						mScene.setChildScene(mDonateScene,false, true, true);
					}		
				});
							
				
				break;
			case 20:				
				// The string is the product ID passed to the in-app purchase flow.
				BeginPurhcase("donate_199");			
				break;
			case 21:						
				BeginPurhcase("donate_499");									
				break;
			case 22:						
				BeginPurhcase("donate_999");									
				break;

            // Closes the about scene only if one is open on the main scene.
            case 300:									
            	runOnUpdateThread(new Runnable() 
    			{
    		        public void run() 
    		 		{
    		        	if (mMainScene.hasChildScene())
						{
    		        		mAboutScene.detachChild(DarkenRect);						
		        			mAboutScene.back();	        			
						}
    		        	
					}		
				});
            	
            	isMenuShow = false;
            	
            	break;
												
			default:
				// Unknown IDs return false so the click is reported as unhandled.
				pHandled = false;
				break;
		}

		return pHandled;
	}

}
