package sg.drabevo.game;
import javax.microedition.khronos.opengles.GL10;

import android.graphics.Color;
import android.widget.Toast;
import java.util.StringTokenizer;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import sg.drabevo.game.utils.IabHelper;

/**
 * Main game activity. The code here handles horizontal camera scrolling, starting in-app
 * purchases, converting old level saves, and loading every texture and font.
 */
public class SampleGameApp  extends LayoutGameActivity implements
		IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, 
		ScrollDetector.IScrollDetectorListener
{
	
	IabHelper mHelper;
	/**
	 * One shared darkening overlay, attached behind dialogs such as the donate scene and detached
	 * again when a purchase fails to start.
	 */
	Shape DarkenRect;
	
// IAB
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
	
// CAMERA
	private Camera mCamera;
	
	/**
	 * mCurrentX is the camera's horizontal scroll offset and is kept inside [mMinX, mMaxX].
	 */
	private float mMinX = 0.0f, mMaxX = 0.0f, mCurrentX = 0.0f;

	
	private StrokeFont mFont;
	private StrokeFont levelFont;
	private StrokeFont mStrokeFont;

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private BitmapTextureAtlas backgroundTexture;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mBigFontTexture;
	private BitmapTextureAtlas mLevelFontTexture;
	private BitmapTextureAtlas grassTexture;
	private BitmapTextureAtlas bottle1Texture;
	
	// Main Menu Background
	private BitmapTextureAtlas MainbackgroundTexture;
	private TextureRegion MainbackgroundRegion;
	private TextureRegion MainCloudRegion;
	private TextureRegion MainTitleRegion;
	private TextureRegion MainBottleRegion;
	
// BITMAP-ATLAS and its TexureRegion
	private TextureRegion waterTextureRegion;
	private TextureRegion grassRegion;
	private TextureRegion bottle_level_Region;
	private TextureRegion level_back_region;
	private TextureRegion levelBackground;
	
	// WaterDrop Disappeared
	private BitmapTextureAtlas BitmapWaterDrop;
	/**
	 * LoadResource fills indices 0-5.
	 */
	private TextureRegion[] arrWaterDrops;
	
	
// DIALOG BACKGROUND
	// TextureAtlas
	private BitmapTextureAtlas mMenuTexture;
		
	// TextureRegion
	protected TextureRegion mMenuPausedTitleTextureRegion;
	protected TextureRegion mMenuSuccessTitleTextureRegion;
	protected TextureRegion mMenuConfirmExit_TitleTextureRegion;
	protected TextureRegion mLoadingGame_TextureRegion;
	protected TextureRegion mLoadingLevel_TextureRegion;
	protected TextureRegion mComingSoon_TextureRegion;
	
//DONATE TITLE
	// TextureAtlas
	private BitmapTextureAtlas mTiledDonateTextureAtlas;
	protected TextureRegion mMenuDonateTitleTextureRegion;
	
	private TiledTextureRegion mTiled_Donate199;
	private TiledTextureRegion mTiled_Donate499;
	private TiledTextureRegion mTiled_Donate999;

	
// DIALOG ABOUT
	private BitmapTextureAtlas mAboutTexture;
	protected TextureRegion mAboutTextureRegion;
	
// DIALOG DONATE SCENE	
	protected MenuScene mDonateScene;
	
// MENU-ITEM
	//TiledTextureRegion
	private TiledTextureRegion mTiled_RandomMenu;
	private TiledTextureRegion mTiled_ResetMenu;
	private TiledTextureRegion mTiled_CancelMenu;
	private TiledTextureRegion mTiled_ResumeMenu;
	private TiledTextureRegion mTiled_LevelMenu;
	private TiledTextureRegion mTiled_DonateMenu;
	private TiledTextureRegion mTiled_AdFreeMenu;
	private TiledTextureRegion mTiled_NextMenu;
	private TiledTextureRegion mTiled_ReplayMenu;
	private TiledTextureRegion mTiled_YesMenu;
	private TiledTextureRegion mTiled_RandomGameMenu;
	private TiledTextureRegion mTiled_MainMenuMenu;
	private TiledTextureRegion mTiled_LevelModeMenu;
	private TiledTextureRegion mTiled_LevelBackButton;
	private TiledTextureRegion mTiled_TutorialReplay;
	private TiledTextureRegion mTiled_TutorialPlay;
	private TiledTextureRegion mTiled_TutorialNext;
	private TiledTextureRegion mTiled_TutorialPrevious;
	private TiledTextureRegion mTiled_SoundSetting;
	private TiledTextureRegion mTiled_FacebookSetting;
	private TiledTextureRegion mTiled_MarketSetting;
	
	//TextureAtlas
	private BitmapTextureAtlas mTiledMenuTextureAtlas;
	
@Override
	public void onScroll(ScrollDetector pScollDetector,
			TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
		
		// A move that would take mCurrentX outside [mMinX, mMaxX] is dropped whole, not clamped,
		// so a fast drag near an edge stops short of it. With all three at their initial 0, every
		// nonzero scroll is rejected.
		if ((mCurrentX - pDistanceX < mMinX) || (mCurrentX - pDistanceX > mMaxX))
		{
			// DO Nothing
		}else
		{
			// The camera moves opposite to the finger, and mCurrentX is updated by the same amount
			// so it keeps tracking the camera offset: mCurrentX 100 with pDistanceX 30 becomes 70.
			mCamera.offsetCenter(-pDistanceX, 0);
			mCurrentX -= pDistanceX;
			
			if(mCamera.getMinX() < 0.0f)
			{
				mCamera.offsetCenter(0, 0);
				mCurrentX = 0;
			}
		}
		
	}

	/**
	 * Starts a purchase of the product Code. Nothing happens when mHelper is null, and the result
	 * is always an empty string, so it carries no purchase outcome.
	 */
	private String BeginPurhcase(String Code) {
		
		
		if (mHelper != null)
		{

			try {
				mHelper.launchPurchaseFlow(
						this, 
						Code, 
						10003, 
						mPurchaseFinishedListener, 
						"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ2");
			}
			catch (IllegalStateException e1)
			{
				// The donate scene is changed on the engine's update thread so the scene graph is
				// not modified while it is drawn. The overlay is removed and the donate dialog
				// closed, so the user is not left behind the darkened layer.
				this.runOnUpdateThread(new Runnable() 
				{
		  			  @Override
		  		      public void run() 
		  		      {
						  Toast.makeText(SampleGameApp.this, "Error in IAP", Toast.LENGTH_SHORT).show();
		  				  mDonateScene.detachChild(DarkenRect);
		  				  mDonateScene.back();
		  			  }
		  		});
			}
		}
		
		return "";
	}
	

	/*
	 * Converts one level entry from the old save format to the new one
	 */
	private String ManageLevelInfo(int Index , String strInfo)
	{
		String LevelInfoOut = "";
		int intLevelType;
		int intSuccess;
		int intStepUsed;
				
		StringTokenizer Attrtokens;
		
		Attrtokens = new StringTokenizer(strInfo,",");		
		// Index
		 Integer.parseInt(Attrtokens.nextToken());
		// Level Type
		 intLevelType = Integer.parseInt(Attrtokens.nextToken());
		// Success
		 intSuccess = Integer.parseInt(Attrtokens.nextToken());
		// Step Used 
		 intStepUsed = Integer.parseInt(Attrtokens.nextToken());		

		// The stored index is dropped and replaced by Index. For new level 1 any type other than 2
		// becomes 1: with Index 1, "5,3,1,12" gives "1,1,1,12"; with Index 4 it gives "4,3,1,12".
		if (Index == 1)
		{
			if(intLevelType==2)
			{
				LevelInfoOut = Index+",2,"+intSuccess+","+intStepUsed;
			}else
			{
				LevelInfoOut = Index+",1,"+intSuccess+","+intStepUsed;
			}
		}else
		{
			LevelInfoOut = Index+","+intLevelType+","+intSuccess+","+intStepUsed;
		}

		return LevelInfoOut;
		
	}

	
	
	
	/**
	 * Builds one new-format save string for Level 1 or 2 by renumbering selected old entries and
	 * joining them with "|".
	 */
	private String TransferOldToNew(int Level,String[] arrInfo)
	{
		String strLevel_Attr = "";
	
		switch (Level)
		{
		
			case 1:
					// Old entries 0-6, 8, 9, 13, 15, 17, 18 and 19 become new levels 1-14 in that
					// order, and level 15 is appended empty as "15,0,0,0". Together with case 2
					// every old index 0-19 is used exactly once, so arrInfo needs at least 20
					// elements here.
					strLevel_Attr =  this.ManageLevelInfo(1,arrInfo[0])+"|"+this.ManageLevelInfo(2,arrInfo[1])+"|"+this.ManageLevelInfo(3,arrInfo[2])+"|"+this.ManageLevelInfo(4,arrInfo[3])+"|"
									+ this.ManageLevelInfo(5,arrInfo[4])+"|"+this.ManageLevelInfo(6,arrInfo[5])+"|"+this.ManageLevelInfo(7,arrInfo[6])+"|"
									+ this.ManageLevelInfo(8,arrInfo[8])+"|"+this.ManageLevelInfo(9,arrInfo[9])+"|"+this.ManageLevelInfo(10,arrInfo[13])+"|"
									+ this.ManageLevelInfo(11,arrInfo[15])+"|"+this.ManageLevelInfo(12,arrInfo[17])+"|"+this.ManageLevelInfo(13,arrInfo[18])+"|"
									+ this.ManageLevelInfo(14,arrInfo[19])+"|"+15+",0,0,0";					break;
			case 2:	
					// Old entries 7, 10, 11, 12, 14 and 16 become new levels 1-6, and levels 7-10
					// are appended empty. arrInfo needs at least 17 elements.
					strLevel_Attr =  this.ManageLevelInfo(1,arrInfo[7])+"|"+this.ManageLevelInfo(2,arrInfo[10])+"|"+this.ManageLevelInfo(3,arrInfo[11])+"|"
									+ this.ManageLevelInfo(4,arrInfo[12])+"|"+this.ManageLevelInfo(5,arrInfo[14])+"|"+this.ManageLevelInfo(6,arrInfo[16])+"|"
									+7+",0,0,0"+"|"+8+",0,0,0"+"|"+9+",0,0,0"+"|"+10+",0,0,0";
					break;
			// Any other Level yields an empty string.
			default:	break;
		
		}	
		
		return strLevel_Attr;
	}
	

	
	private void LoadResource()
	{
		
		// Every createFromAsset call below resolves its file name under this base path, so it must
		// be set first.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Full 800x480 overlay, 70% black, alpha-blended over whatever is behind it.
		this.DarkenRect = new Rectangle(0, 0, 800, 480); // To darken the background
		this.DarkenRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.DarkenRect.setColor(0, 0, 0, 0.7f);
		
//==============================================================================================================================
//ABOUT DIALOG		
		mAboutTexture  		= new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		mAboutTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAboutTexture, this, "about_v3.png", 0, 0);
		getTextureManager().loadTexture(this.mAboutTexture);
//==============================================================================================================================
		
//==============================================================================================================================
//WATER DROP DISAPPEARED
		this.BitmapWaterDrop = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The six drops are placed on a 36-pixel grid inside the 128x128 atlas. arrWaterDrops must
		// already hold at least six slots.
		arrWaterDrops[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop1_v2.png", 0, 36);
		arrWaterDrops[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop2_v2.png", 0, 72);
		arrWaterDrops[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop3_v2.png", 0, 108);
		arrWaterDrops[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop4_v2.png", 36, 0);
		arrWaterDrops[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop5_v2.png", 72, 0);
		arrWaterDrops[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop6.png", 36, 36);
//==============================================================================================================================
		
//==============================================================================================================================
// MENU ITEM
		mTiledMenuTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each button is 2 columns by 1 row of tiles. Rows are 100 px apart (200 px for the random
		// game and level mode buttons). Regions must not overlap and must stay inside the
		// 1024x2048 atlas; the 1900 row leaves 148 px of height.
		mTiled_RandomMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_random_tile.png", 0, 0, 2, 1);		
		mTiled_ResetMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_reset_tiled.png", 0, 100, 2, 1);
		mTiled_CancelMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_cancel_tiled.png", 0, 200, 2, 1);
		mTiled_ResumeMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_resume_tiled.png", 0, 300, 2, 1);
		mTiled_LevelMenu    	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_level_tiled.png", 0, 400, 2, 1);
		mTiled_NextMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_next_tiled.png", 0, 500, 2, 1);
		mTiled_ReplayMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_replay_tiled.png", 0, 600, 2, 1);
		mTiled_YesMenu    		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_yes_tiled.png", 0, 700, 2, 1);
		mTiled_MainMenuMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_mainmenu_tiled_v2.png", 0, 800, 2, 1);
		mTiled_AdFreeMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "ad_free_tiles.png", 500, 800, 2, 1);
		mTiled_DonateMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "donate_square_tiled.png", 500, 700, 2, 1);
		
		mTiled_RandomGameMenu	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_randomgame_tiled_v4.png", 0, 900, 2, 1);
		mTiled_LevelModeMenu    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_levelmode_tiled_v4.png", 0, 1100, 2, 1);
		mTiled_LevelBackButton  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_back_tiled.png", 0, 1300, 2, 1);

		mTiled_TutorialReplay  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "tutorial_replay_tiled.png", 0, 1500, 2, 1);
		mTiled_TutorialPlay    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "tutorial_play_tiled.png", 0, 1600, 2, 1);
		mTiled_TutorialNext    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "next_round_tiled.png", 0, 1700, 2, 1);
		mTiled_TutorialPrevious = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "previous_round_tiled.png", 0, 1800, 2, 1);

		
		mTiled_SoundSetting     = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_soundsetting_tiled.png", 0, 1900, 2, 1);
		mTiled_FacebookSetting  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "facebook_icon_tiled_v2.png", 800, 1900, 2, 1);
		mTiled_MarketSetting    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "play_icon.png", 500, 1900, 2, 1);		
//===============================================================================================================================
//DONATE TITLE
	
		mTiledDonateTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		// Title at the top; the three donate buttons follow at 100-px steps. The row at 400 leaves
		// 112 px within this 512-high atlas.
		mMenuDonateTitleTextureRegion  =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTiledDonateTextureAtlas, this, "supportus_title.png", 0, 0);
		// Donate Level
		mTiled_Donate199		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate199_tiles.png", 0, 200, 2, 1);
		mTiled_Donate499		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate499_tiles.png", 0, 300, 2, 1);
		mTiled_Donate999		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate999_tiles.png", 0, 400, 2, 1);
		getTextureManager().loadTexture(this.mTiledDonateTextureAtlas);
//===============================================================================================================================
		
//==============================================================================================================================
// GAME TEXTURE
		
		backgroundTexture = new  BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		levelBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTexture, this, "level_theme_background.png", 0, 0);

		
		MainbackgroundTexture = new  BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
		MainbackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_background_v5.png", 0, 0);	
		MainCloudRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_cloud.png", 0, 500);
		MainTitleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "main_title_v2.png", 0, 700);
		MainBottleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_bottle.png", 810, 0);
		
		grassTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);				
		grassRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.grassTexture,this,"grass_front_v3.png", 0, 0);
	
		
		bottle1Texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
		bottle_level_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bottle1Texture,this,"level_bottle.png", 0, 0);
		level_back_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bottle1Texture,this,"level_back.png", 0, 150);
		
// FONT TEXTURE
		
		this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		this.mBigFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLevelFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// From here on, font files resolve under this path instead of the graphics path.
		FontFactory.setAssetBasePath("font/");
		// Each font owns a separate 256x256 atlas. mFont (36 px) draws into mBigFontTexture, while
		// the larger 44 px mStrokeFont uses mFontTexture.
		mFont = FontFactory.createStrokeFromAsset(this.mBigFontTexture, this, "GROBOLD.ttf", 36, true, Color.rgb(1, 8, 71), 1, Color.rgb(155, 217, 255));
		
		mStrokeFont = FontFactory.createStrokeFromAsset(this.mFontTexture, this, "GROBOLD.ttf", 44, true, Color.rgb(1, 8, 71), 1, Color.rgb(155, 217, 255));
		
		levelFont = FontFactory.createStrokeFromAsset(this.mLevelFontTexture, this, "GROBOLD.ttf", 36, true, Color.rgb(255, 205, 48), 1, Color.BLACK);
		
		// Font atlases are loaded before their fonts are registered with the font manager.
		mEngine.getTextureManager().loadTexture(this.mFontTexture);
		mEngine.getTextureManager().loadTexture(this.mBigFontTexture);
		mEngine.getTextureManager().loadTexture(this.mLevelFontTexture);
		getFontManager().loadFont(this.mFont);
		getFontManager().loadFont(this.mStrokeFont);
		getFontManager().loadFont(this.levelFont);
		
		mEngine.getTextureManager().loadTexture(this.backgroundTexture);
		mEngine.getTextureManager().loadTexture(this.grassTexture);
		mEngine.getTextureManager().loadTexture(this.bottle1Texture);
		mEngine.getTextureManager().loadTexture(this.BitmapWaterDrop);
		mEngine.getTextureManager().loadTexture(this.MainbackgroundTexture);
		mEngine.getTextureManager().loadTexture(this.mTiledMenuTextureAtlas);
		
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		 
		waterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "water_v3.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		
// MENU BACKGROUND
		mMenuTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Titles sit on 256-pixel boundaries of the 1024x1024 atlas; a new region must avoid the
		// ones already placed.
		mMenuPausedTitleTextureRegion  		 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "paused_title.png", 512, 768);		
		mMenuSuccessTitleTextureRegion  	 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "success_title.png", 0, 768);
		mMenuConfirmExit_TitleTextureRegion  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "confirm_quit_title.png", 256, 512);
		mLoadingGame_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "loadinggame.png", 0, 0);
		mLoadingLevel_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "loadinglevel.png", 0, 256);
		mComingSoon_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "comingsoon.png", 512, 256);
		
		mEngine.getTextureManager().loadTexture(this.mMenuTexture);
		
	}
	
}
